/*
 * Shows the root screen of the current travel guide held by the DataHandler singleton: a header
 * with title and image, a table of contents and a list of maps. Each resume reloads saved state,
 * picks the first guide if none is current, rebuilds all three sections and attaches a gesture
 * handler. Each row carries its entry as view tag. onClick stores that entry as the current
 * content in DataHandler before opening the next screen, which reads it back from there. Leaving
 * the screen saves the state again.
 */
package ch.tourdata.elnevan.design;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.GestureHandler;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.IReisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Content;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Maps;

public class ActivityReisefuehrer extends android.support.v7.app.AppCompatActivity implements View.OnClickListener{

    private TdActionBar actionbar;
    /**
     * Created in initialize, so touch dispatch depends on onResume having run first.
     */
    private GestureHandler gestureHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reisefuehrer);
    }

    @Override
    protected void onPause()
    {
        // Persists the shared DataHandler state while the screen is left, so loadState in onResume
        // can restore it.
        DataHandler.getInstance().saveState(5);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // State is loaded before initialize because every section reads the current guide and
        // partner from DataHandler.
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    private void initialize()
    {
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());
        // Clears any entry selected on a deeper screen; a row click sets a fresh one before the
        // next screen opens.
        DataHandler.getInstance().setCurrentReisefuehrerContent(null);
        // Falls back to the first guide only when none is current and the list is non-empty, so a
        // chosen guide is kept across resumes.
        if (DataHandler.getInstance().getCurrentReiseFuehrer() == null
                && DataHandler.getInstance().getListOfReisefuehrer() != null && DataHandler.getInstance().getListOfReisefuehrer().size() > 0)
        {
            DataHandler.getInstance().setCurrentReiseFuehrer((Reisefuehrer) DataHandler.getInstance().getListOfReisefuehrer().get(0));
        }

        fillHeaderLayout();
        fillTableOfContents();
        fillMaps();

        // A new handler is made on every resume and set on the root layout; dispatchTouchEvent
        // also feeds it every event.
        gestureHandler = new GestureHandler(this);
        findViewById(R.id.main_rootlayout).setOnTouchListener(gestureHandler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
        // Every event reaches the views first, but the returned value comes from the gesture
        // handler, whatever the views returned.
        super.dispatchTouchEvent(motionEvent);
        return gestureHandler.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean bRet = super.onCreateOptionsMenu(menu);
        // The action bar is built from the menu here, so onOptionsItemSelected relies on the menu
        // having been created.
        actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.Reisefuehrer);
        return bRet;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Items the action bar handles return false; all others fall through to the default
        // handling.
        if (!actionbar.itemSelected(item))
        {
            return super.onOptionsItemSelected(item);
        }
        else
        {
            return false;
        }
    }

    /**
     * Rebuilds the table of contents from the current guide's content entries, one clickable
     * line_text row per entry, or hides the section when there are none.
     */
    @SuppressLint("NewApi")
    private void fillTableOfContents()
    {
        // Nichts, wenn keine Einträge vorhanden sind ausser dem Header
        if (DataHandler.getInstance().getCurrentReiseFuehrer().getListContent().size() > 0)
        {
            DesignHelper.SetTitle(findViewById(R.id.activity_reisefuehrer_inhaltsverzeichnis_title), R.string.Inhaltsverzeichnis);
            final LinearLayout listLayout = (LinearLayout) findViewById(R.id.activity_reisefuehrer_inhaltsverzeichnis_layout);

            // Remove all views besides header
            for (int i = listLayout.getChildCount() - 1; i > -1; i--)
            {
                // Walking from the last index down keeps removals from shifting children not yet
                // visited; clearing is needed because each resume refills the list.
                View view = listLayout.getChildAt(i);
                if (view.getId() != R.id.activity_reisefuehrer_inhaltsverzeichnis_title)
                    listLayout.removeView(view);
            }

            int count = 0;

            for (Reisefuehrer_Content content : DataHandler.getInstance().getCurrentReiseFuehrer().getListContent())
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.line_text, null);

                AppCompatTextView textview = (AppCompatTextView) layout.findViewById(R.id.line_text_text);
                if (textview != null)
                    textview.setText(content.toString());

                count++;
                // Only the last row gets a transparent background, e.g. with 3 entries the row
                // where count reaches 3.
                if (count == DataHandler.getInstance().getCurrentReiseFuehrer().getListContent().size())
                    layout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                // The tag is what onClick inspects to choose the next screen.
                layout.setTag(content);
                layout.setOnClickListener(this);
                listLayout.addView(layout);
            }
        }
        else
        {
            findViewById(R.id.activity_reisefuehrer_inhaltsverzeichnis_layout).setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void fillMaps()
    {
        // When the guide data is not loaded, the map section is hidden and nothing else runs.
        if (!DataHandler.getInstance().isRfIsLoaded()) {
            findViewById(R.id.activity_reisefuehrer_karten_layout).setVisibility(View.GONE);
            return;
        }
        // Nichts, wenn keine Einträge vorhanden sind ausser dem Header
        if (DataHandler.getInstance().getCurrentReiseFuehrer().getListMaps().size() > 0 && Build.VERSION.SDK_INT >= 11)
        {
            // The section shows only with at least one map and API level 11 or higher; otherwise
            // the else branch hides it.
            DesignHelper.SetTitle(findViewById(R.id.activity_reisefuehrer_karten_title), R.string.Karten);
            final LinearLayout listLayout = (LinearLayout) findViewById(R.id.activity_reisefuehrer_karten_layout);

            // Remove all views besides header
            for (int i = listLayout.getChildCount() - 1; i > -1; i--)
            {
                View view = listLayout.getChildAt(i);
                if (view.getId() != R.id.activity_reisefuehrer_karten_title)
                    listLayout.removeView(view);
            }

            int count = 0;

            for (Reisefuehrer_Maps map : DataHandler.getInstance().getCurrentReiseFuehrer().getListMaps())
            {
                // Nur anzeigen, wenn es einen Kartenstring hat
                count++;
                // count rises before this check, so it follows the position in the full map list:
                // a row turns transparent only if it belongs to the list's last map, and if that
                // map has no string, no row does.
                if (map.getMapString() != null && map.getMapString().length() > 0)
                {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.line_text, null);

                    AppCompatTextView textview = (AppCompatTextView) layout.findViewById(R.id.line_text_text);
                    if (textview != null)
                        textview.setText(map.toString());

                    if (count == DataHandler.getInstance().getCurrentReiseFuehrer().getListMaps().size())
                        layout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                    // Map rows are tagged with the map itself, which onClick uses to route them to
                    // the map screen.
                    layout.setTag(map);
                    layout.setOnClickListener(this);
                    listLayout.addView(layout);
                }
            }
        }
        else
        {
            findViewById(R.id.activity_reisefuehrer_karten_layout).setVisibility(View.GONE);
        }
    }

    private void fillHeaderLayout() {
        // Header title and image both come from the current guide.
        DesignHelper.SetTitle(findViewById(R.id.activity_reisefuehrer_title), DataHandler.getInstance().getCurrentReiseFuehrer().getTitle());

        final AppCompatImageView iWebView = (AppCompatImageView) findViewById(R.id.activity_reisefuehrer_image);
        AppCompatTextView textView = (AppCompatTextView) findViewById(R.id.activity_reisefuehrer_title);

        // If decodeFile yields null, or the image is not wider than tall, the else branch loads
        // the file as a Drawable without scaling.
        Bitmap bm = BitmapFactory.decodeFile(DataHandler.getInstance().getCurrentReiseFuehrer().getHeaderImage());

        float f_padding = getResources().getDimension(R.dimen.RoodPadding);
        // Usable width is the screen width minus four paddings, e.g. 1080 px with 16 px padding
        // gives 1016.
        int i_screenwidth = getResources().getDisplayMetrics().widthPixels - (int)(f_padding*4);

        if (bm != null && bm.getWidth() > bm.getHeight()) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int densityDpi = metrics.densityDpi;
            float f_ratio = ((float) bm.getWidth()) / ((float) bm.getHeight());
            // The target width is the bitmap width times density, capped at the usable width, and
            // the height follows the aspect ratio: an 800x400 bitmap at density 2 asks for 1600,
            // is capped to 1016, and gets height 1016 / 2.0 = 508.
            int i_width = (int) (bm.getWidth() * metrics.density);
            if (i_screenwidth < i_width)
                i_width = i_screenwidth;
            int i_height = (int) (i_width / f_ratio);

            iWebView.setImageBitmap(DesignHelper.getResizedBitmap(bm, i_height, i_width));
        } else {
            Drawable drawable = Drawable.createFromPath(DataHandler.getInstance().getCurrentReiseFuehrer().getHeaderImage());
            iWebView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View view) {

        // getClass() must equal the class exactly, so a tag of a subclass matches neither branch;
        // the tags come from fillTableOfContents or fillMaps.
        if(view.getTag().getClass() == Reisefuehrer_Content.class)
        {
            startNextActivity((Reisefuehrer_Content)view.getTag());
        }
        if (view.getTag().getClass() == Reisefuehrer_Maps.class)
        {
            // Set the Content
            DataHandler.getInstance().setCurrentReisefuehrerContent((IReisefuehrer)view.getTag());

            // The map screen reads this map back from DataHandler's current content and casts it
            // to Reisefuehrer_Maps.
            Intent intent = new Intent(this, ActivityReisefuehrerMap.class);
            startActivity(intent);
        }
    }

    private void startNextActivity(Reisefuehrer_Content content)
    {
        // Set the Content
        DataHandler.getInstance().setCurrentReisefuehrerContent((IReisefuehrer)content);

        Intent intent = null;

        // Entries with children open another list screen and leaf entries open the text screen, so
        // intent is always set.
        if (content.getListReisefuehrerContent().size() > 0)
            intent = new Intent(this, ActivityReisefuehrerContentList.class);
        else
            intent = new Intent(this, ActivityReisefuehrerContentText.class);

        if (intent != null)
            startActivity(intent);
    }
}
