/*
 * Shows a progress overlay in place of a screen's content. It hides every child of a parent
 * LinearLayout or RelativeLayout, adds an inflated progress layout, and restores the children when
 * Complete is called. The constructor builds the overlay at once and sets its title.
 * setInformation then updates the text and bar, and Complete comes last because it removes the
 * overlay. The logo and text views are looked up on the Activity rather than on the overlay, so
 * context must be an Activity.
 */
package ch.tourdata.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;

public class ProgressHandler {
    private LinearLayout Rootlayout;
    private View Parentlayout;
    private ProgressBar progressBar;
    private AppCompatTextView textview;
    private AppCompatTextView textviewtitel;
    private AppCompatImageView imageView;

    public ProgressHandler(String titel, Context context, View parentlayout){
        // The field must be set before CreateLayout, which reads it to choose between the two
        // parent types.
        Parentlayout = parentlayout;
        CreateLayout(context, parentlayout);
        if(textviewtitel != null)
            textviewtitel.setText(titel);

    }
    public void CreateLayout(Context context, View parentlayout){
        Rootlayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.progress, null);
        // These rules pin the overlay to the top and stretch it across the width; they only take
        // effect under a RelativeLayout parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        Rootlayout.setLayoutParams(lp);

        // The exact-class test matches LinearLayout itself, and any other parent is cast to
        // RelativeLayout. Children are hidden before the overlay is added, so the overlay itself
        // stays visible.
        if(Parentlayout.getClass() == LinearLayout.class) {
            for (int i = 0; i < ((LinearLayout) parentlayout).getChildCount(); i++) {
                View thisview = ((LinearLayout) parentlayout).getChildAt(i);
                thisview.setVisibility(View.GONE);
            }
            ((LinearLayout) parentlayout).addView(Rootlayout);
        }else{
            for (int i = 0; i < ((RelativeLayout) parentlayout).getChildCount(); i++) {
                View thisview = ((RelativeLayout) parentlayout).getChildAt(i);
                thisview.setVisibility(View.GONE);
            }
            ((RelativeLayout) parentlayout).addView(Rootlayout);
        }

        imageView = (AppCompatImageView) ((Activity)context).findViewById(R.id.TdLogo);
        if(imageView != null) {
            // A process icon of -1 selects the default logo drawable.
            if(DataHandler.getInstance().getTourOperator().getProcessIcon() == -1 )
                imageView.setImageResource(R.drawable.to_td_default_process_logo);
            else
                imageView.setImageResource(DataHandler.getInstance().getTourOperator().getProcessIcon());
        }
        progressBar = (ProgressBar)Rootlayout.findViewById(R.id.TdProgressBar);
        // These lookups run after the overlay has been added, so they can reach views inside it
        // through the Activity.
        textview = (AppCompatTextView)((Activity)context).findViewById(R.id.TdProgressText);
        textviewtitel = (AppCompatTextView)((Activity)context).findViewById(R.id.TdProgressTitel);
    }
    public void setInformation(int Progress, String Text){

        // a progress value of 666 leaves the display unchanged
        if(Progress != 666) {
            if (textview != null)
                textview.setText(Text);
            if (progressBar != null)
                progressBar.setProgress(Progress);
        }
    }
    public void Complete(){
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);

        // Every remaining child is set to VISIBLE, including any that were already hidden before
        // the overlay appeared; ProgressBar children are set to INVISIBLE instead.
        if(Parentlayout.getClass() == LinearLayout.class) {
            ((LinearLayout) Parentlayout).removeView(Rootlayout);
            for (int i = 0; i < ((LinearLayout) Parentlayout).getChildCount(); i++) {
                View thisview = ((LinearLayout) Parentlayout).getChildAt(i);
                if (thisview instanceof ProgressBar) {
                    thisview.setVisibility(View.INVISIBLE);
                } else {
                    thisview.setVisibility(View.VISIBLE);
                }
            }
        }else{
            ((RelativeLayout) Parentlayout).removeView(Rootlayout);
            for(int i = 0; i < ((RelativeLayout) Parentlayout).getChildCount();i++)
            {
                View thisview =((RelativeLayout) Parentlayout).getChildAt(i);
                if(thisview instanceof ProgressBar) {
                    thisview.setVisibility(View.INVISIBLE);
                }else{
                    thisview.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
