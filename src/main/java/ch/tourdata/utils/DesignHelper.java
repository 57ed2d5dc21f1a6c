/*
 * Fills Android views with text, images, tints and click handlers, taking colors from
 * TDDesignConfigurator and from the tour operator settings held by DataHandler. An instance keeps
 * a stack of views whose bottom entry is the view it was built with. Every instance setter looks
 * up its target id inside the top entry, so callers push a sub view, fill it through the setters,
 * then attach it to the view below and pop it. The static methods do the same kind of work on a
 * view passed in and share no state with instances. The header methods fill title, image, date and
 * booking fields from a dossier or service.
 */
package ch.tourdata.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.R;
import ch.tourdata.design.TDDesignConfigurator;
import ch.tourdata.elnevan.DataHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Dossier;
import elnevan.tourdata.ch.tdobjekt.Landleistung;
import elnevan.tourdata.ch.tdobjekt.Leistung;

/**
 * Func: Klasse wird bei allen Views verwendet.
 */
public class DesignHelper
{
    /**
     * Stack of views whose bottom entry is the constructor's view. getLastView reads the top
     * entry, and releaseSubview never removes the bottom one, so after construction the list is
     * never empty.
     */
    List<View> listOfView = null;
    /**
     * Used to inflate layouts and resolve drawable, color and string resources. The first
     * constructor casts it to Activity and setEventInformation(Object) casts it to
     * View.OnClickListener.
     */
    Context    context;

    /**
     * Konstruktor
     * @param id RootView Id
     * @param context Context
     */
    public DesignHelper(int id, Context context)
    {
        // The context must be an Activity, because the root is looked up with
        // Activity.findViewById. Whatever that returns, null included, becomes the bottom of the
        // stack.
        this.context = context;
        listOfView   = new ArrayList<>();
        listOfView.add (((Activity)this.context).findViewById(id));
    }

    /**
     * Takes an already inflated view as the bottom of the stack, so here the context does not have
     * to be an Activity.
     */
    public DesignHelper(View rootView, Context context)
    {
        this.listOfView = new ArrayList<>();
        this.listOfView.add(rootView);
        this.context = context;
    }

    /**
     * Sub View an die bestehende Liste hinzufügen
     * @param view
     */
    public void setsubView(View view)
    {
        // Pushes the view. All later id lookups by the instance methods search inside it until
        // releaseSubview pops it.
        listOfView.add (view);
    }

    /**
     * Klick zuweisen
     * @param clickListener Interface
     * @param id TAg ID
     */
    public void setEventInformation(View.OnClickListener clickListener, Object id)
    {
        // Listener and tag both go on the current top view, so one shared listener can tell
        // clicked rows apart by their tag.
        getLastView().setOnClickListener(clickListener);
        getLastView().setTag(id);
    }

    /**
     * Uses the context itself as the click listener. The context's class must implement
     * View.OnClickListener, otherwise the cast throws ClassCastException.
     */
    public void setEventInformation(Object id)
    {
        getLastView().setOnClickListener((View.OnClickListener)getContext());
        getLastView().setTag(id);
    }

    /**
     * Subview hinzufügen
     * @param id Subview id.
     */
    public void setsubView(int id)
    {
        // Looks the id up inside the current top view, not inside the constructor's view, and
        // pushes the result. The result is null when the id is not in that subtree.
        listOfView.add (getLastView().findViewById(id));
    }

    /**
     * SubView entfernen
     */
    public void releaseSubview ()
    {
        // Keeps at least one entry, so the constructor's view is never popped. When only that
        // entry is left, the call does nothing.
        if(listOfView.size() >1)
        {
            listOfView.remove(listOfView.size() -1);
        }
    }

    /**
     * RootView zurückgeben
     * @return View
     */
    public View getRootView()
    {
        // Returns the top of the stack. While a sub view is pushed, this is that sub view and not
        // the constructor's view, so every lookup built on it is scoped to the sub view.
        return (getLastView());
    }

    public Context getContext()
    {
        return (context);
    }

    public String getString(int id)
    {
        return (getContext().getResources().getString(id));
    }

    /**
     * Setzt Text und Textfarbe des Textviews
     * @param viewId ID des Views
     * @param stringId ID des Strings
     */
    public void setTextColorOnTextview(int viewId, int stringId )
    {
        // A typeface of -1 is the marker for leaving the typeface unchanged.
        setTextColorOnTextview(viewId, stringId, -1);
    }

    /**
     * The typeface is a style constant such as Typeface.BOLD, passed to setTypeface with a null
     * family. The text color is replaced only when the configurator has color changes switched on.
     */
    public void setTextColorOnTextview(int viewId, int stringId, int typeface)
    {
        AppCompatTextView textView = (AppCompatTextView) getRootView().findViewById(viewId);
        if(textView != null)
        {
            textView.setText(stringId);
            if(TDDesignConfigurator.getInstance().isChangeColor()) {textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1()); }
            if(typeface != -1) {textView.setTypeface(null, typeface);}
        }
    }

    /**
     * Setzt Background Color
     * @param defaultColor
     */
    public void SetBackground(String defaultColor)
    {
        // An empty color string leaves the background untouched. A non-empty one must parse with
        // Color.parseColor, for example "#FF0000", otherwise IllegalArgumentException is thrown.
        if(!defaultColor.isEmpty())
        {
            Drawable background = getLastView().getBackground();
            if (background != null)
            {
                // MULTIPLY multiplies each channel of the drawable by the color. A white
                // background therefore takes on exactly the given color, and darker pixels stay
                // darker.
                background.setColorFilter(Color.parseColor(defaultColor), PorterDuff.Mode.MULTIPLY);
                // Sets the same drawable object back. setBackground exists from JELLY_BEAN on;
                // older levels use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    getLastView().setBackground(background);
                }
                else
                {
                    getLastView().setBackgroundDrawable(background);
                }
            }
        }
    }

    /**
     * View kann ein View sein (Textview, Imageview etc.
     * @param viewId ID des Views
     * @param visibility GONE, INVISIBLE, VISIBLE
     */
    public void setVisibility(int viewId, int visibility)
    {
        // An id that is not found under the current top view is ignored without error.
        View view = getRootView().findViewById(viewId);
        if(view != null){view.setVisibility(visibility);}
    }
    public void setTextColorOnTextview(int viewId, String string)
    {
        setTextColorOnTextview(viewId, string, -1);
    }

    public void setTextColorOnTextview(View subView, String string)
    {
        // An empty color string makes the chain below fall back to the configurator's
        // BackGroundColor1.
        setTextColorOnTextview(subView, string, "");
    }

    public void setTextColorOnTextview(int viewId, String string, int typeface)
    {
        setTextColorOnTextview(viewId, string,"", typeface );
    }
    public void setTextColorOnTextview(int viewId, String string, String color)
    {
        setTextColorOnTextview(viewId, string, color, -1);
    }
    public void setTextColorOnTextview(View subView, String string, String color)
    {
        setTextColorOnTextview(subView, string, color, -1);
    }

    /**
     * The shorter overloads all funnel into the five-argument form with forceColor false, so their
     * color applies only when the configurator has color changes on.
     */
    public void setTextColorOnTextview(int viewId, String string, String color, int typeface)
    {
        setTextColorOnTextview(viewId, string, color, false, typeface);
    }
    public void setTextColorOnTextview(View subView, String string, String color, int typeface)
    {
        setTextColorOnTextview(subView, string, color, false, typeface);
    }
    public void setTextColorOnTextview(int viewId, String string, String color, boolean forceColor, int typeface)
    {
        // Resolves the id in the current top view and delegates. A missing id arrives as null and
        // is skipped.
        setTextColorOnTextview(getRootView().findViewById(viewId), string, color, forceColor, typeface);
    }
    public void setTextColorOnTextview(View subView, String string, String color, boolean forceColor, int typeface)
    {
        // Casting null succeeds, so a missing view falls through to the null check. A view of any
        // other class throws ClassCastException.
        AppCompatTextView textView = (AppCompatTextView)subView;
        if(textView != null)
        {
            textView.setText(string);
            // forceColor applies the color even when color changes are off. For example, color ""
            // with forceColor true gives BackGroundColor1, and "#000000" gives black.
            if(TDDesignConfigurator.getInstance().isChangeColor() || forceColor)
            {
                if(color.isEmpty()) { textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());}
                else                { textView.setTextColor(Color.parseColor(color));}
            }
            if(typeface != -1) {textView.setTypeface(null, typeface);}
        }
    }

    public void setTextColorOnTextview(int viewId, String string, int colorId, int typeface)
    {
        AppCompatTextView textView = (AppCompatTextView) getRootView().findViewById(viewId);
        if(textView != null)
        {
            textView.setText(string);
            if(TDDesignConfigurator.getInstance().isChangeColor())
            {
                // colorId is a color resource id. Any value of 0 or below selects the
                // configurator's BackGroundColor1 instead.
                if(colorId > 0){textView.setTextColor(ContextCompat.getColor(context, colorId));}
                else {textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());}
            }
            if(typeface != -1) {textView.setTypeface(null, typeface);}

        }
    }

    public void setTextColorOnTextview(int viewId, int stringid, int colorId, int typeface)
    {
        AppCompatTextView textView = (AppCompatTextView) getRootView().findViewById(viewId);
        if(textView != null)
        {
            textView.setText(stringid);
            if(TDDesignConfigurator.getInstance().isChangeColor())
            {
                if(colorId > 0){textView.setTextColor(ContextCompat.getColor(context, colorId));}
                else {textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());}
            }
            if(typeface != -1) {textView.setTypeface(null, typeface);}

        }
    }

    public void setTextColorOnTextview(int viewId, int stringid, String color, int typeface)
    {
        setTextColorOnTextview(viewId, stringid, color, false, typeface);
    }

    public void setTextColorOnTextview(int viewId, int stringid, String color, boolean forceColor, int typeface)
    {
        // Same color rules as the View-based variant, but the text comes from a string resource
        // id.
        AppCompatTextView textView = (AppCompatTextView) getRootView().findViewById(viewId);
        if(textView != null)
        {
            textView.setText(stringid);
            if(TDDesignConfigurator.getInstance().isChangeColor() || forceColor)
            {
                if(color.isEmpty()) { textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());}
                else                { textView.setTextColor(Color.parseColor(color));}
            }
            if(typeface != -1) {textView.setTypeface(null, typeface);}
        }
    }

    /**
     * Unlike setTextColorOnTextview, the color is applied whether or not the configurator's
     * isChangeColor switch is on. A colorId of 0 or less again means BackGroundColor1.
     */
    public void setTextOverWriteColorOnTextview(int viewId, int stringId, int colorId, int typeface)
    {
        AppCompatTextView textView = (AppCompatTextView) getRootView().findViewById(viewId);
        if(textView != null)
        {
            textView.setText(stringId);
            if(colorId > 0){textView.setTextColor(ContextCompat.getColor(context, colorId));}
            else {textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());}
            if(typeface != -1) {textView.setTypeface(null, typeface);}
        }
}

    /**
     * Same unconditional coloring as the resource variant above, for a literal string.
     */
    public void setTextOverWriteColorOnTextview(int viewId, String string, int colorId, int typeface)
    {
        AppCompatTextView textView = (AppCompatTextView) getRootView().findViewById(viewId);
        if(textView != null)
        {
            textView.setText(string);
            if(colorId > 0){textView.setTextColor(ContextCompat.getColor(context, colorId));}
            else {textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());}
            if(typeface != -1) {textView.setTypeface(null, typeface);}
        }
    }

    /**
     * Fügt Textlinie/String nach vorheriger hinzu
     * @param viewId ID des Views
     * @param string String
     */
    public void appendTextOnTextview(int viewId, String string)
    {
        AppCompatTextView textView = (AppCompatTextView) getRootView().findViewById(viewId);
        if(textView != null)
        {
            // Always inserts the platform line separator before the new text, so on an empty view
            // the result starts with an empty line. For example, "A" followed by "B" becomes "A",
            // a separator, then "B".
            textView.setText(textView.getText().toString() + System.getProperty("line.separator") + string);
        }
    }

    /**
     * Ändert Wert in Edittext
     * @param viewId ID des Views
     * @param value double
     * @return EditView
     */
    public AppCompatEditText setTextColorOnEditview(int viewId, double value)
    {
        AppCompatEditText editText = (AppCompatEditText) getRootView().findViewById(viewId);
        if(editText != null)
        {
            // Formats with two decimals in the default locale: 3.14159 becomes "3.14", or "3,14"
            // under a German locale. The value is rounded, not truncated.
            editText.setText(String.format("%.2f", value));
            if(TDDesignConfigurator.getInstance().isChangeColor())
            {
                editText.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());
            }
        }
        // Returns the field, or null when the id is missing, so callers can attach listeners or
        // watchers.
        return editText;
    }

    /**
     * Ändert String in Edittext
     * @param viewId ID des Views
     * @param string
     * @return EditView
     */
    public AppCompatEditText setTextColorOnEditview(int viewId, String string)
    {
        AppCompatEditText editText = (AppCompatEditText) getRootView().findViewById(viewId);
        if(editText != null)
        {
            editText.setText(string);
            if(TDDesignConfigurator.getInstance().isChangeColor())
            {
                editText.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());
            }
        }
        return editText;
    }

    /**
     * Zuweisung Imageview Bitmap
     * @param viewId ID des Views
     * @param drawable Drawable Id, negativ wird ignoriert
     */
    public void setImageColorOnImageView(int viewId, int drawable)
    {
        // Passes no listener and no tag, so the view keeps whatever click behaviour it already
        // has.
        setImageColorOnImageView(viewId, drawable, null, null);
    }

    /**
     * Zuweisung Imageview Bitmap
     * @param viewId ID des Views
     * @param drawable Drawable Id, negativ wird ignoriert
     */
    public void setImageColorOnImageView(int viewId, int drawable, View.OnClickListener clickListener, String tag)
    {
        setImageColorOnImageView(viewId, drawable, "", clickListener, tag);
    }

    /**
     * Zuweisung Img
     * @param viewId ID des Views
     * @param drawableId Drawable Id, negativ wird ignoriert
     * @param color String
     * @param clickListener Click Listener
     */
    public void setImageColorOnImageView(int viewId, int drawableId, String color, View.OnClickListener clickListener, String tag)
    {
        // A negative id is the marker for "no icon"; the view keeps its current image.
        if(drawableId < 0) {return;}
        View iconView    =  getRootView().findViewById(viewId);
        if(iconView != null)
        {
            // Tag and listener are set only when a listener is given. A null listener therefore
            // leaves any earlier listener and tag in place.
            if(clickListener != null)
            {
                iconView.setTag(tag);
                iconView.setOnClickListener(clickListener);
            }
            AppCompatImageView    imageView = (AppCompatImageView)iconView;
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            if(drawable != null)
            {
                // There are three tint choices. With color changes on, the given color is used, or
                // BackGroundColor1 when the string is empty. With color changes off, the Icon
                // color resource is used. The filter is set on the drawable before it is handed to
                // the view.
                if(TDDesignConfigurator.getInstance().isChangeColor())
                {
                    if(!color.isEmpty())
                    {
                        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                    }
                    else
                    {
                        drawable.setColorFilter(TDDesignConfigurator.getInstance().getBackGroundColor1(), PorterDuff.Mode.MULTIPLY);
                    }
                }
                else
                {
                    drawable.setColorFilter(ContextCompat.getColor(context, R.color.Icon), PorterDuff.Mode.MULTIPLY);
                }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Zuweisung Img
     * @param viewId viewId
     * @param drawableId drawableId
     * @param color String
     */
    public void setImageColorOnImageView(int viewId, int drawableId, String color)
    {
        // With forceColor false, this behaves like the five-argument variant without a listener.
        setImageColorOnImageView(viewId, drawableId, color, false);
    }

    /**
     * Zuweisung Img
     * @param viewId ID des Views
     * @param drawableId Drawable Id, negativ wird ignoriert
     * @param color String
     */
    public void setImageColorOnImageView(int viewId, int drawableId, String color, boolean forceColor)
    {
        if(drawableId < 0) {return;}
        View iconView    =  getRootView().findViewById(viewId);
        if(iconView != null)
        {
            AppCompatImageView    imageView = (AppCompatImageView) iconView;
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            if(drawable != null)
            {
                // forceColor tints with the given color, or BackGroundColor1, even when the
                // configurator's color changes are off.
                if(TDDesignConfigurator.getInstance().isChangeColor() || forceColor)
                {
                    if(!color.isEmpty()) { drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY); }
                    else                 { drawable.setColorFilter(TDDesignConfigurator.getInstance().getBackGroundColor1(),PorterDuff.Mode.MULTIPLY);}
                }
                else {drawable.setColorFilter(ContextCompat.getColor(context, R.color.Icon), PorterDuff.Mode.MULTIPLY); }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Zuweisung Drawable auf Imageview
     * @param viewId
     * @param drawable
     */
    public void setImageColorOnImageView(int viewId, Drawable drawable)
    {
        // The color filter is set on the caller's drawable object itself, not on a new one.
        View iconView    =  getRootView().findViewById(viewId);
        if(iconView != null)
        {
            AppCompatImageView    imageView = (AppCompatImageView)iconView;
            if(drawable != null)
            {
                if(TDDesignConfigurator.getInstance().isChangeColor())
                {
                    drawable.setColorFilter(TDDesignConfigurator.getInstance().getBackGroundColor1(), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    drawable.setColorFilter(ContextCompat.getColor(context, R.color.Icon), PorterDuff.Mode.MULTIPLY);
                }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Zuweisung Drawable auf Imageview mit Farbe
     * @param viewId
     * @param drawable
     * @param color
     */
    public void setImageColorOnImageView(int viewId, Drawable drawable, String color)
    {
        // Same tint rules as the resource id variant, applied to a drawable the caller already
        // holds. An empty color falls back to BackGroundColor1.
        View iconView    =  getRootView().findViewById(viewId);
        if(iconView != null)
        {
            AppCompatImageView    imageView = (AppCompatImageView)iconView;
            if(drawable != null)
            {
                if(TDDesignConfigurator.getInstance().isChangeColor())
                {
                    if(!color.isEmpty())
                    {
                        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                    }
                    else
                    {
                        drawable.setColorFilter(TDDesignConfigurator.getInstance().getBackGroundColor1(), PorterDuff.Mode.MULTIPLY);
                    }
                }
                else
                {
                    drawable.setColorFilter(ContextCompat.getColor(context, R.color.Icon), PorterDuff.Mode.MULTIPLY);
                }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Background Color auf Button
     * @param viewId ID des Views
     * @param clickListener Click Listener
     */
    public void setButtonBackgroundColor(int viewId, View.OnClickListener clickListener)
    {
        // Defaults to tinting both the background and the text.
        setButtonBackgroundColor(viewId, clickListener, true);
    }
    public void setButtonBackgroundColor(int viewId, View.OnClickListener clickListener, boolean addAsBackground)
    {
        // The text color flag follows the background flag unless it is passed separately.
        setButtonBackgroundColor(viewId, clickListener, addAsBackground, addAsBackground);
    }

    public void setButtonBackgroundColor(int viewId, View.OnClickListener clickListener, boolean addAsBackground, boolean addAsTextColor)
    {
        View view = getRootView().findViewById(viewId);
        if(view != null)
        {
            AppCompatButton button = (AppCompatButton)view;
            // The button needs a background drawable here, because its filter is set directly. The
            // tint applies only while color changes are on.
            if(TDDesignConfigurator.getInstance().isChangeColor() && addAsBackground)
            {
                button.getBackground().setColorFilter(TDDesignConfigurator.getInstance().getBackGroundColor1(), PorterDuff.Mode.MULTIPLY);
            }
            if(TDDesignConfigurator.getInstance().isChangeColor() && addAsTextColor)
            {
                // With a tinted background, the text takes getTextColor, which is resolved as a
                // color resource id. Without one, the text itself takes BackGroundColor1.
                if(addAsBackground) { button.setTextColor(ContextCompat.getColor(context, TDDesignConfigurator.getInstance().getTextColor()));}
                else                { button.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());}
            }
            // The listener is set in every case, so passing null replaces any earlier listener.
            button.setOnClickListener(clickListener);
        }
    }

    /**
     * Setzt Text auf Button
     * @param viewId ID des Views
     * @param stringId ID des Strings
     * @return Button
     */
    public AppCompatButton setTextOnButtonview(int viewId, int stringId )
    {
        // Returns null when the id is not found under the current top view.
        View view =  getRootView().findViewById(viewId);
        AppCompatButton button = null;
        if(view != null)
        {
            button = (AppCompatButton) view;
            button.setText(stringId);
        }
        return button;
    }

    /**
     * Standart Textmeldungen für eingeloggten Benutzer
     */
    public void setEingelogtAlsItem()
    {
        // Fills the fixed person header ids. DataHandler must already hold a logged-in user,
        // because its name is read without a null check.
        setTextColorOnTextview(R.id.homeEntryPers1, R.string.HomeHeaderPers);
        setTextColorOnTextview(R.id.homeEntryPers2, DataHandler.getInstance().getLoginUser().getNameVorname());
        setImageColorOnImageView(R.id.home_logoPerson, R.drawable.icon_fahrer1);
    }

    public void createHeader(String txtHeader)
    {
        // The root is passed as parent only so the inflater builds matching layout params. Because
        // attachToRoot is false, the header is attached by the explicit addView below, which
        // appends it as the last child.
        AppCompatTextView headerLine = (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.headerline, ((ViewGroup)getRootView()), false);
        headerLine.setFocusable(false);
        headerLine.setClickable(false);
        SetTitle(headerLine, txtHeader);
        if (getRootView() instanceof ViewGroup)
        {
            ((ViewGroup)getRootView()).addView(headerLine);
        }
    }


    public void createHeader(int txtHeader)
    {
        AppCompatTextView headerLine = (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.headerline, ((ViewGroup)getRootView()), false);
        headerLine.setFocusable(false);
        headerLine.setClickable(false);
        // SetTitle also tints the header background through SetHeaderBackGround, so the tour
        // operator's bar colors must be readable at this point.
        SetTitle(headerLine, txtHeader);
        if (getRootView() instanceof ViewGroup)
        {
            ((ViewGroup)getRootView()).addView(headerLine);
        }
    }


    /**
     * View zu RootView hinzufügen
     * @param view View
     */
    public void addToRootView (View view)
    {
        // Adds to the current top of the stack, not necessarily the constructor's view. Tops that
        // are not a ViewGroup are skipped without error.
        if (getRootView() != null)
        {
            if (getRootView() instanceof ViewGroup)
            {
                ((ViewGroup)getRootView()).addView(view);
            }
        }
    }

    public void addToPreviousViewAndRelease()
    {
        // Pops the current sub view and appends it as the last child of the view below it. This
        // needs a pushed sub view, because releaseSubview keeps the bottom entry.
        View previousView = getLastView();
        releaseSubview();
        addToRootView(previousView);
    }

    public void addToPreviousView()
    {
        // Like addToPreviousViewAndRelease, but pushes the attached view back so following setters
        // still target it. For example, the stack [list, row] becomes [list, row] again, with row
        // now a child of list.
        View previousView = getLastView();
        releaseSubview();
        addToRootView(previousView);
        setsubView(previousView);
    }

    public void setGroupViewBackground(int viewId)
    {
        // viewId is a drawable resource id; 0 or less leaves the background alone. Below
        // JELLY_BEAN the drawable is not used and the background becomes transparent instead.
        if(viewId > 0)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                getRootView().setBackground(ContextCompat.getDrawable(getContext(),viewId));
            }
            else
            {
                getRootView().setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }
    }

    public static void SetTitle(View header, int txt)
    {
        View txtView = null;
        // Compares exact classes, so subclasses of these text views are searched for a HeaderLine
        // child instead.
        if(header.getClass() == TextView.class || header.getClass() == AppCompatTextView.class)
        {
            txtView = header;
        }
        else
        {
            txtView = header.findViewById(R.id.HeaderLine);
        }
        if (txtView != null)
        {
            if(txtView.getClass() == TextView.class)
            {
                ((TextView) txtView).setText(txt);
            }
            else if(txtView.getClass() == AppCompatTextView.class)
            {
                ((AppCompatTextView) txtView).setText(txt);
            }
        }
        // The header is tinted even when no text view was found.
        SetHeaderBackGround(header);
    }

    public static void SetTitle(View header, String txt)
    {
        AppCompatTextView txtView = null;
        // Only an exact AppCompatTextView is used directly; anything else is searched for the
        // HeaderLine child. Nothing is tinted when no such child exists.
        if(header.getClass() == AppCompatTextView.class)
        {
            txtView = (AppCompatTextView)header;
        }
        else
        {
            txtView = header.findViewById(R.id.HeaderLine);
        }
        if (txtView != null)
        {
            txtView.setText(txt);
            SetHeaderBackGround(txtView);
        }
    }

    @SuppressLint("NewApi")
    public static void SetHeaderBackGround(View txtView)
    {
        // Chooses in this order: both gradient colors set gives a gradient; otherwise a single bar
        // color tints the existing background; otherwise the Header color resource tints it and
        // the text turns white. The getters must return non-null strings, because length() is
        // called on them.
        if(DataHandler.getInstance().getTourOperator().getBalkenFarbe1().length() > 0 && DataHandler.getInstance().getTourOperator().getBalkenFarbe2().length() > 0)
        {
            CreateHeaderBackGround(txtView);
        }
        else if(DataHandler.getInstance().getTourOperator().getBalkenFarbe().length() > 0)
        {
            // This branch needs an existing background drawable on the view, because the filter is
            // set on it directly.
            Drawable background = txtView.getBackground();
            background.setColorFilter(Color.parseColor(DataHandler.getInstance().getTourOperator().getBalkenFarbe()), PorterDuff.Mode.MULTIPLY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                txtView.setBackground(background);
            }
            else
            {
                txtView.setBackgroundDrawable(background);
            }

        }
        else
        {
            Drawable background = txtView.getBackground();
            background.setColorFilter(txtView.getContext().getResources().getColor(R.color.Header), PorterDuff.Mode.MULTIPLY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                txtView.setBackground(background);
            }
            else
            {
                txtView.setBackgroundDrawable(background);
            }
            // Only this fallback branch turns the text white. The exact class checks skip
            // subclasses of the two text view types.
            if(txtView!= null) {
                if(txtView.getClass() == TextView.class)
                {
                    ((TextView) txtView).setTextColor(Color.WHITE);
                }
                else if(txtView.getClass() == AppCompatTextView.class)
                {
                    ((AppCompatTextView) txtView).setTextColor(Color.WHITE);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public static void SetPressedBackGround(View txtView)
    {
        // Does nothing below JELLY_BEAN; there the background keeps its current look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            Drawable background = txtView.getBackground();
            // Mandant "be" gets its own pressed color. getPaMandant must not return null, because
            // equals is called on it.
            if (DataHandler.getInstance().getTourOperator().getPaMandant().equals("be"))
            {
                background.setColorFilter(txtView.getResources().getColor(R.color.item_pressed_be), PorterDuff.Mode.MULTIPLY);
            }
            else
            {
                background.setColorFilter(txtView.getResources().getColor(R.color.item_pressed), PorterDuff.Mode.MULTIPLY);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                txtView.setBackground(background);
            }
            else
            {
                txtView.setBackgroundDrawable(background);
            }
        }
    }

    public static void SetDossierHeader(View headerline)
    {
        // Reads the current dossier from DataHandler. It must be set, because its fields are read
        // without null checks.
        Dossier dossier = DataHandler.getInstance().getDossier();
        View txtTitel = headerline.findViewById(R.id.header_pic_three_text_title);
        DesignHelper.SetTitle(txtTitel, dossier.getBezeichnung());
        AppCompatImageView dossierImage = (AppCompatImageView) headerline.findViewById(R.id.header_pic_three_text_image);
        if (dossierImage != null)
        {
            if (dossier.getBild().length() > 0)
            {
                try
                {
                    // The picture is a file in the app's private storage, named by getBild. The
                    // finally block closes the stream whether decoding succeeds or not.
                    FileInputStream input = headerline.getContext().openFileInput(dossier.getBild());
                    try
                    {
                        dossierImage.setImageBitmap(BitmapFactory.decodeStream(input));
                    }
                    finally
                    {
                        try { input.close(); } catch (IOException ignored) { }
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    // A missing file falls back to the same transparent image and 20 pixel width
                    // used for an empty picture name. The width is written into the existing
                    // layout params in pixels.
                    dossierImage.setImageResource(android.R.color.transparent);
                    ViewGroup.LayoutParams params = dossierImage.getLayoutParams();
                    params.width = 20;
                }
            }
            else
            {
                dossierImage.setImageResource(android.R.color.transparent);
                ViewGroup.LayoutParams params = dossierImage.getLayoutParams();
                params.width = 20;
            }
        }
        AppCompatTextView txtLabelVon = (AppCompatTextView) headerline.findViewById(R.id.header_pic_three_text_from_label);
        if (txtLabelVon != null)
        {
            txtLabelVon.setText(R.string.txt_von);
        }
        AppCompatTextView txtVon = (AppCompatTextView) headerline.findViewById(R.id.dossierHeaderFromText);
        if (txtVon != null)
        {
            txtVon.setText(DateHandler.FormatedDate(dossier.getStartDatum()));
        }
        AppCompatTextView txtLabelBis = (AppCompatTextView) headerline.findViewById(R.id.header_pic_three_text_to_label);
        if (txtLabelBis != null)
        {
            txtLabelBis.setText(R.string.txt_bis);
        }
        AppCompatTextView txtBis = (AppCompatTextView) headerline.findViewById(R.id.dossierHeaderToText);
        if (txtBis != null)
        {
            // The end date is computed from the start date with Dauer minus one as the offset, so
            // a Dauer of 1 passes 0.
            txtBis.setText(DateHandler.addDateToString(dossier.getStartDatum(), dossier.getDauer() - 1));
        }
        AppCompatTextView txtLabelBuchungsnummer = (AppCompatTextView) headerline.findViewById(R.id.header_pic_three_text_book_label);
        if (txtLabelBuchungsnummer != null)
        {
            txtLabelBuchungsnummer.setText(R.string.txt_Buchung_title);
        }
        AppCompatTextView txtBuchungsnummer = (AppCompatTextView) headerline.findViewById(R.id.dossierHeaderBookText);
        if (txtBuchungsnummer != null)
        {
            txtBuchungsnummer.setText(String.valueOf(dossier.getDsid()));
        }
        View topTenIcon = headerline.findViewById(R.id.header_pic_three_text_next_item);
        if (topTenIcon != null)
        {
            // In the dossier header the next-item icon is always hidden.
            topTenIcon.setVisibility(View.GONE);
        }
    }

    public static void SetLeistungHeader(View headerline)
    {
        // The current service comes from DataHandler and must be non-null for the title and text
        // calls below.
        Leistung leistung = DataHandler.getInstance().getCurrentLeistung();
        SetTitle(headerline.findViewById(R.id.leistungHeaderTitle), leistung.getStartEndDatum());
        View leistungInfo = headerline.findViewById(R.id.leistungHeaderLine);
        AppCompatImageView typ;
        if (leistungInfo != null)
        {
            typ = (AppCompatImageView) leistungInfo.findViewById(R.id.linePicTextImage);
            if (typ != null)
            {
                // getIdFromImageTyp yields a drawable resource id. The icon is tinted with the
                // Icon color resource whatever the configurator says.
                Drawable drawable = ContextCompat.getDrawable(headerline.getContext(), leistung.getIdFromImageTyp());
                drawable.setColorFilter(ContextCompat.getColor(headerline.getContext(),R.color.Icon), PorterDuff.Mode.MULTIPLY);
                typ.setImageDrawable(drawable);
            }
            AppCompatTextView text = (AppCompatTextView) leistungInfo.findViewById(R.id.linePicTextText);
            if (text != null)
            {
                text.setText(leistung.toString());
            }
        }
    }

    @SuppressLint("NewApi")
    private static void CreateHeaderBackGround(View headerview)
    {
        // BOTTOM_TOP puts BalkenFarbe1 at the bottom, fading to BalkenFarbe2 at the top. Both
        // strings must parse with Color.parseColor.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(DataHandler.getInstance().getTourOperator().getBalkenFarbe1()), Color.parseColor(DataHandler.getInstance().getTourOperator().getBalkenFarbe2())});
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the top two corners are rounded, by global_corner.
        gradientDrawable.setCornerRadii(new float[]{headerview.getResources().getDimension(R.dimen.global_corner), headerview.getResources().getDimension(R.dimen.global_corner), headerview.getResources().getDimension(R.dimen.global_corner), headerview.getResources().getDimension(R.dimen.global_corner), 0, 0, 0, 0});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            headerview.setBackground(gradientDrawable);
        }
        else
        {
            headerview.setBackgroundDrawable(gradientDrawable);
        }
    }

    public static void setHeaderThreeText(View rootFile, TdBuffer object, boolean hideNextItem)
    {
        Drawable drawable = null;
        // For objects that are exactly neither Dossier nor Landleistung, these stay empty and the
        // drawable stays null, so such objects only get empty text and the booking label.
        String title = "", from = "", too = "", bookmark = "";
        Boolean hasImage = false;
        int visibility = View.VISIBLE;
        // Exact class comparison, so subclasses match neither branch.
        if (object.getClass() == Dossier.class)
        {
            Dossier dossier = (Dossier) object;
            title = dossier.getBezeichnung();
            if (dossier.getBild().length() > 0)
            {
                // createFromPath returns null when the file cannot be read or decoded. In that
                // case the image view keeps its current image.
                drawable = Drawable.createFromPath(rootFile.getContext().getFilesDir() + "/" + dossier.getBild());
            }
            else
            {
                // hasImage is set to true exactly when the dossier has no picture. Below, it
                // narrows the image view to 20 pixels.
                hasImage = true;
                drawable = ContextCompat.getDrawable(rootFile.getContext(), android.R.color.transparent);
            }
            from = DateHandler.FormatedDate(dossier.getStartDatum());
            too = DateHandler.addDateToString(dossier.getStartDatum(), dossier.getDauer() - 1);
            bookmark = String.valueOf(dossier.getDsid());
        }
        if (object.getClass() == Landleistung.class)
        {

            Landleistung leistung = (Landleistung) object;
            title = leistung.getBezeichnung();
            if (leistung.getBild().length() > 0)
            {
                drawable = Drawable.createFromPath(rootFile.getContext().getFilesDir() + "/" + leistung.getBild());
            }
            else
            {
                // Without a picture, the icon for the service type is used, tinted with the Icon
                // color.
                drawable = ContextCompat.getDrawable(rootFile.getContext(), leistung.getIdFromImageTyp());
                drawable.setColorFilter(ContextCompat.getColor(rootFile.getContext(), R.color.Icon), PorterDuff.Mode.MULTIPLY);
            }
            from = DateHandler.FormatedDate(leistung.getStartDatum());
            too = DateHandler.addDateToString(leistung.getStartDatum(), leistung.getDauer() - 1);
            // The booking number comes from the current dossier when one is set, otherwise from
            // the dossier number in the login information.
            bookmark = (DataHandler.getInstance()
                                   .getDossier() != null) ? String.valueOf(DataHandler.getInstance()
                                                                                      .getDossier()
                                                                                      .getDsid()) : String.valueOf(DataHandler.getInstance()
                                                                                                                              .getLoginInformation()
                                                                                                                              .getDossierNummer());
            // A service with Dauer 0 or 1 whose title already contains its start date in day-month
            // form hides the from/to labels and values. Those views get GONE instead of text.
            if (leistung.getDauer() <= 1 && title.contains(DateHandler.FormatedDateDDMM(leistung.getStartDatum())))
            {
                visibility = View.GONE;
            }
        }
        View subViewHeader = rootFile.findViewById(R.id.header_pic_three_text_title);
        if (subViewHeader != null)
        {
            DesignHelper.SetTitle(subViewHeader, title);
        }
        AppCompatImageView imageView = (AppCompatImageView) rootFile.findViewById(R.id.header_pic_three_text_image);
        if (imageView != null)
        {
            if (drawable != null)
            {
                if (hasImage)
                {
                    // The width is written into the existing layout params in pixels.
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = 20;
                }
                imageView.setImageDrawable(drawable);
            }
        }
        AppCompatTextView txtLabelVon = (AppCompatTextView) rootFile.findViewById(R.id.header_pic_three_text_from_label);
        if (txtLabelVon != null)
        {
            if (visibility == View.VISIBLE)
            {
                txtLabelVon.setText(R.string.txt_von);
            }
            else
            {
                txtLabelVon.setVisibility(View.GONE);
            }
        }
        AppCompatTextView txtVon = (AppCompatTextView) rootFile.findViewById(R.id.dossierHeaderFromText);
        if (txtVon != null)
        {
            if (visibility == View.VISIBLE)
            {
                txtVon.setText(from);
            }
            else
            {
                txtVon.setVisibility(View.GONE);
            }
        }
        AppCompatTextView txtLabelBis = (AppCompatTextView) rootFile.findViewById(R.id.header_pic_three_text_to_label);
        if (txtLabelBis != null)
        {
            if (visibility == View.VISIBLE)
            {
                txtLabelBis.setText(R.string.txt_bis);
            }
            else
            {
                txtLabelBis.setVisibility(View.GONE);
            }
        }
        AppCompatTextView txtBis = (AppCompatTextView) rootFile.findViewById(R.id.dossierHeaderToText);
        if (txtBis != null)
        {
            if (visibility == View.VISIBLE)
            {
                txtBis.setText(too);
            }
            else
            {
                txtBis.setVisibility(View.GONE);
            }
        }
        AppCompatTextView txtLabelBuchungsnummer = (AppCompatTextView) rootFile.findViewById(R.id.header_pic_three_text_book_label);
        if (txtLabelBuchungsnummer != null)
        {
            txtLabelBuchungsnummer.setText(R.string.txt_Buchung_title);
        }
        AppCompatTextView txtBuchungsnummer = (AppCompatTextView) rootFile.findViewById(R.id.dossierHeaderBookText);
        if (txtBuchungsnummer != null)
        {
            txtBuchungsnummer.setText(bookmark);
        }
        // The next-item icon is hidden when hideNextItem is false and left as it is when true.
        if (!hideNextItem)
        {
            View topTenIcon = rootFile.findViewById(R.id.header_pic_three_text_next_item);
            if (topTenIcon != null)
            {
                topTenIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the height before the width. For example, a 200x100 image with h 50 and w 100 is
     * scaled by 0.5 on both axes. The aspect ratio is kept only if the caller passes matching
     * sizes, and filter false skips bilinear filtering.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int h, int w)
    {
        //Setze die Bildgrösse fest
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        // Float division; integer division would give 0 for every downscale.
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) h) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                image, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * The static helpers from here on work on an explicit root view and never touch the instance
     * stack.
     */
    public static void setTextOnTextview(View rootView, int viewId, int stringId)
    {
        AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(viewId);
        if(textView != null)
        {
            textView.setText(stringId);
        }
    }

    public static void setTextColorOnTextview(View rootView, int viewId, String string)
    {
        AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(viewId);
        if(textView != null)
        {
            textView.setText(string);
            // Applies BackGroundColor1 only when color changes are on; there is no forceColor or
            // explicit color here.
            if(TDDesignConfigurator.getInstance().isChangeColor())
            {
                textView.setTextColor(TDDesignConfigurator.getInstance().getBackGroundColor1());
            }
        }
    }

    public static void setImageColorOnImageView(View rootView, Context context, int viewId, int drawable)
    {
        View iconView    =  rootView.findViewById(viewId);
        if(iconView != null)
        {
            AppCompatImageView    imageView = (AppCompatImageView)iconView;
            Drawable drawableResource = ContextCompat.getDrawable(context, drawable);
            if(drawableResource != null)
            {
                // Unlike the instance variants, there is no Icon fallback tint and no check for
                // negative ids. With color changes off, the drawable is shown untinted.
                if(TDDesignConfigurator.getInstance().isChangeColor())
                {
                    drawableResource.setColorFilter(TDDesignConfigurator.getInstance().getBackGroundColor1(), PorterDuff.Mode.MULTIPLY);
                }
                imageView.setImageDrawable(drawableResource);
            }

        }
    }

    public static AppCompatButton setTextOnButtonview(View rootView, int viewId, int stringId )
    {
        AppCompatButton button = (AppCompatButton) rootView.findViewById(viewId);
        if(button != null)
        {
            button.setText(stringId);
        }
        return button;
    }

    public static void setTextOnTextview(View rootView, int viewId, String string)
    {
        AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(viewId);
        if(textView != null)
        {
            textView.setText(string);
        }
    }

    public static AppCompatEditText setTextOnEditview(View rootView, int viewId, double value)
    {
        AppCompatEditText editText = (AppCompatEditText) rootView.findViewById(viewId);
        if(editText != null)
        {
            // Same two-decimal, locale-dependent formatting as setTextColorOnEditview, but without
            // any text color change.
            editText.setText(String.format("%.2f", value));
        }
        return editText;
    }

    public static AppCompatEditText setTextOnEditview(View rootView, int viewId, String string)
    {
        AppCompatEditText editText = (AppCompatEditText) rootView.findViewById(viewId);
        if(editText != null)
        {
            editText.setText(string);
        }
        return editText;
    }

    public static void setImageOnView(View rootView, int viewId, Drawable drawable)
    {
        // A null drawable hides the image view instead of clearing it.
        AppCompatImageView imageView  = (AppCompatImageView)  rootView.findViewById(viewId);
        if (imageView != null)
        {
            if(drawable != null)
            {
                imageView.setImageDrawable(drawable);
            }
            else
            {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public static ToggleButton setCheckedOnToggleButton(View rootView, int viewId, boolean checked)
    {
        // Returns null when the id is missing. A view that is not a ToggleButton throws
        // ClassCastException.
        ToggleButton toggleButton = null;
        View button = rootView.findViewById(viewId);
        if(button != null)
        {
            toggleButton = (ToggleButton) button;
            toggleButton.setChecked(checked);
        }
        return  toggleButton;
    }

    public static void addToRootView (View rootView, View view)
    {
        if(view != null)
        {
            // Checks exact classes only, so other ViewGroups and subclasses of these two layouts
            // are ignored without error, as is a null view.
            if (rootView.getClass() == LinearLayout.class)
            {
                ((LinearLayout) rootView).addView(view);
            }
            else if (rootView.getClass() == RelativeLayout.class)
            {
                ((RelativeLayout) rootView).addView(view);
            }
        }
    }

    private View getLastView()
    {
        // Returns null only for an empty list. The constructors always add one entry, and
        // releaseSubview never removes it.
        if(listOfView.size() ==0) { return (null); }
        else                      { return ( listOfView.get(listOfView.size() -1 )  ); }
    }

    public void addLinePicTextView(int textId, int drawableId, Object tag, View.OnClickListener clickListener)
    {

        // getText returns styled text; toString drops its styling spans before delegating.
        addLinePicTextView(context.getText(textId).toString(), drawableId, tag, clickListener);
    }

    /**
     * Erzeugt eine Zeile mit einem Icon und dem uebergebenen Text.
     *
     * @param text     Text
     * @param tag      Info
     */
    public void addLinePicTextView(String text, int drawableId, Object tag, View.OnClickListener clickListener) {
        TdLog.logI(toString() + " addLinePicTextView");
        // Inflated without a parent, so the row has no layout params from a parent until it is
        // added. setsubView makes it the top of the stack, so the two setters below target its
        // children. The row stays pushed after return, and callers attach and pop it, for example
        // with addToPreviousViewAndRelease.
        View view = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, null);
        setsubView(view);
        setTextColorOnTextview(R.id.linePicTextText, text);
        setImageColorOnImageView(R.id.linePicTextImage, drawableId);
        view.setTag(tag);
        // Without a listener, the line_text_text_image child is hidden; the row must contain that
        // child, because findViewById is not null-checked here. With a listener, the whole row
        // becomes clickable and carries the tag.
        if (clickListener == null)
        {
            getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.GONE);
        }
        else
        {
            view.setOnClickListener(clickListener);
        }
    }
}
