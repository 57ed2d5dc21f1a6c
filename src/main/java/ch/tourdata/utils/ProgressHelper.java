/*
 * Shows and hides a single spinner over the root view supplied by a DesignHelper. The spinner is
 * inflated the first time it is shown and attached once to the root. After that it is only
 * switched between VISIBLE and GONE.
 */
package ch.tourdata.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ch.tourdata.design.R;

public class ProgressHelper {
    private ProgressBar spinner;
    private DesignHelper designhelper = null;

    public ProgressHelper(DesignHelper designhelper){
        this.designhelper = designhelper;
        initialize();
    }

    public void initialize(){
        // With no spinner yet, this call returns at once, so construction inflates nothing.
        changeProgress(false);
    }

    public void changeProgress(boolean visibility){
        // Wenn kein Progress vorhanden ist und er auch auf nicht Sichtbar gesetzt werden will
        if(spinner == null && visibility == false)
            return;

        if(visibility) {
            if(spinner == null) {
                // Inflating with the root as parent but attachToRoot false gives layout params
                // suited to the root without adding the view yet.
                spinner = (ProgressBar) LayoutInflater.from(designhelper.getContext()).inflate(R.layout.tdprogressbar, (ViewGroup) designhelper.getRootView(), false);
            }
            // Attaching only when the spinner has no parent prevents adding it twice. If the root
            // is not a ViewGroup, the spinner is made visible but never attached.
            if(spinner.getParent() == null && designhelper.getRootView() instanceof ViewGroup) {
                if(designhelper.getRootView() instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    ((ViewGroup) designhelper.getRootView()).addView(spinner, params);
                }else{
                    ((ViewGroup)designhelper.getRootView()).addView(spinner);
                }

            }
            spinner.setVisibility(View.VISIBLE);
        }else {
            spinner.setVisibility(View.GONE);
        }
    }


}
