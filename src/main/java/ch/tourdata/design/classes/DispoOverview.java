/*
 * Draws the list of dispatch assignments from DataHandler into the LinearLayout in mainView and
 * handles taps on it. loadContentWithHeader rebuilds the list: it clears rootLayout and wraps each
 * assignment row in its own vertical layout. That layout gets a date-range header whenever the
 * range differs from the one before, tracked in lastHeaderName. Tapping a row's button sends a
 * status update through LoadAsyncTask2 and redraws on success. Tapping the row itself opens
 * ActivityDispoEinsatz. A long press offers to remove the assignment or reload it from the server.
 * The spinner, rootLayout and current item layout are shared between these steps, so
 * loadContentWithHeader must run before the click handlers can show progress.
 */
package ch.tourdata.design.classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.R;
import ch.tourdata.design.fragment.TDBaseFragment;
import ch.tourdata.sql.Database;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.LoadAsyncTask2;

import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;

@SuppressLint("InflateParams")
public class DispoOverview implements View.OnClickListener, View.OnLongClickListener{

    public static final int ROOT =0;
    private ProgressBar spinner;
    private View mainView = null;
    /**
     * The Activity or Fragment hosting the list; getContext resolves the Context from it.
     */
    private Object visuelObject = null;
    DesignHelper designHelper = null;
    private LinearLayout curItemLayout = null;
    private LinearLayout rootLayout = null;
    /**
     * Counts calls to fillDispoEinsatzControl over this object's lifetime and is never reset here.
     */
    int itemCounter = 0;
    /**
     * Range text of the last header drawn; createHeader compares each assignment against it so
     * consecutive assignments with the same range share one header.
     */
    private String lastHeaderName="";
    /**
     * spinner is still null at this point, so changeProgress here has no effect; the spinner is
     * only looked up in loadContentWithHeader.
     */
    public DispoOverview(Object visuel, View mainViewObject){
        this.visuelObject =visuel;
        this.mainView = mainViewObject;
        designHelper = new DesignHelper(mainView, getContext());
        if(this.mainView != null)
            changeProgress(null, false);
    }

    @SuppressLint("NewApi")
    public void loadContentWithHeader(){
        // Looks the spinner up again on every redraw so changeProgress can show and hide it
        // afterwards.
        spinner = (ProgressBar)mainView.findViewById(R.id.overview_progresspar);
        changeProgress(null, false);
        // Sets rootLayout from mainView and empties it; the loop below adds to rootLayout, so this
        // call must come first.
        clearEinsatzLayout();
        // Reset so the header from the previous drawing does not hide the first header of this
        // one.
        lastHeaderName = "";
        if(DataHandler.getInstance().getListEinsaetze().size()==0)
        {
            Toast.makeText(getContext(), R.string.keineEinsaetze, Toast.LENGTH_LONG).show();
        }
        else {
            for (IEinsatz eins : DataHandler.getInstance().getListEinsaetze()) {
                DispoEinsatz curEinsatz = (DispoEinsatz) eins;
                // A fresh wrapper per assignment; createHeader adds into it, so it must exist
                // before createHeader runs.
                curItemLayout = createItemLayout();
                createHeader(curEinsatz);
                View itemView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_dispo_einsatz, null);
                designHelper.setsubView(itemView);
                // Prefixes the bus when there is one, e.g. bus "B12" and sort label "Tour A" give
                // "B12 - Tour A"; with an empty bus only "Tour A" is shown.
                String title = curEinsatz.getBus().isEmpty() ? curEinsatz.getSortBezeichnung() : curEinsatz.getBus() + " - " + curEinsatz.getSortBezeichnung();
                designHelper.setTextColorOnTextview(R.id.einsatz_titel, title);
                // Only the chauffeur app type shows times, places and status; other app types
                // blank these fields.
                if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                    designHelper.setTextColorOnTextview(R.id.dispostart, DateHandler.formatedTime(curEinsatz.getVondatum()) + " Uhr");
                    designHelper.setTextColorOnTextview(R.id.dispoende, DateHandler.formatedTime(curEinsatz.getZurueckdatum()) + " Uhr");
                    designHelper.setTextColorOnTextview(R.id.dispostartort, curEinsatz.getVon());
                    designHelper.setTextColorOnTextview(R.id.dispoendort, curEinsatz.getBis());
                    String color = "";
                    // Status bands: below 10, 10 to 19, 20 to 29, and 30 or more each get their
                    // own bold colour. For example, status 15 falls into the second band.
                    if (curEinsatz.getDpPersIndStatus() < 10) {
                        color = "#FF0000";
                    } else if (curEinsatz.getDpPersIndStatus() < 20) {
                        color = "#00CC00";
                    } else if (curEinsatz.getDpPersIndStatus() < 30) {
                        color = "#006600";
                    } else {
                        color = "#0000FF";
                    }

                    if (color.isEmpty())
                        designHelper.setTextColorOnTextview(R.id.dispostatus, curEinsatz.getStatusText(getContext()));
                    else
                        designHelper.setTextColorOnTextview(R.id.dispostatus, curEinsatz.getStatusText(getContext()), color, true, Typeface.BOLD);
                }
                else{
                    designHelper.setTextColorOnTextview(R.id.dispostartort, "");
                    designHelper.setTextColorOnTextview(R.id.dispoendort, "");
                    designHelper.setTextColorOnTextview(R.id.dispostatus,"");
                    designHelper.setTextColorOnTextview(R.id.dispostart, "");
                    designHelper.setTextColorOnTextview(R.id.dispoende, "");
                }

                AppCompatButton button = designHelper.setTextOnButtonview(R.id.dispoButton, R.string.bestaetigen);
                if (button != null) {
                    boolean visible = false;
                    if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                        // Confirm button shows for status 10 to 19 when the assignment is not an
                        // outage and either not ended or the settings are in test mode; e.g.
                        // status 15 and not ended shows it, status 20 hides it.
                        visible = (!curEinsatz.isBeendet() || TDSettings.getInstance().isTest()) &&
                                curEinsatz.getE_Dicode() != Einsatz.tdEinsatzTyp.TD_DITYP_Ausfall&&
                                curEinsatz.getDpPersIndStatus() >= 10 &&
                                curEinsatz.getDpPersIndStatus() <= 19;
                        // An assignment in progress always shows the button, with the in-progress
                        // label instead of the confirm label.
                        if (curEinsatz.isImEinsatz()) {
                            visible = true;
                            button.setText(R.string.imeinsatz);
                        }
                    }
                    if (!visible)
                        button.setVisibility(View.GONE);
                    button.setOnClickListener(this);
                    // onClick reads the assignment back from this tag to decide which status to
                    // send.
                    button.setTag(curEinsatz);
                }
                AppCompatImageView imageview = (AppCompatImageView) itemView.findViewById(R.id.dispologoeinsatz);
                if (imageview != null) {
                    Drawable d = curEinsatz.getIcon(getContext());
                    if (d != null) {
                        imageview.setImageDrawable(d);
                    } else {
                        imageview.setVisibility(View.GONE);
                    }
                }
                // Later checks override earlier ones: status 10 sets the OK colour, a detected
                // change against the current transport overrides it, and an ended assignment
                // overrides both.
                if (curEinsatz.getStatus() == 10) {
                    curItemLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BGColorOk));
                    itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BGColorOk));
                }
                if(curEinsatz.checkChange(DataHandler.getInstance().getAktEinsatztransportObjekt()))
                {
                    curItemLayout.setBackgroundColor(Color.parseColor("#FFEEEE"));
                    itemView.setBackgroundColor(Color.parseColor("#FFEEEE"));
                }
                if (curEinsatz.isBeendet()) {
                    curItemLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    itemView.setBackgroundColor(Color.parseColor("#F2F2F2"));
                }
                itemView.setTag(curEinsatz);
                itemView.setOnClickListener(this);
                // Only the row gets the long-click listener, so removing or reloading starts from
                // a long press on the row, not on its button.
                itemView.setOnLongClickListener(this);
                curItemLayout.addView(itemView);
                rootLayout.addView(curItemLayout);
            }
        }
    }

    @SuppressLint("NewApi")
    private Context getContext(){
        // Compares only the direct superclass, so a class two levels below Activity or Fragment
        // falls through and gets null.
        if(visuelObject.getClass().getSuperclass()==Activity.class)
        {
            return (Context)visuelObject;
        }
        else if(visuelObject.getClass().getSuperclass()==Fragment.class
                || visuelObject.getClass().getSuperclass()== TDBaseFragment.class)
        {
            return ((Fragment)visuelObject).getActivity();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Matches the exact view class: the confirm button takes the status-update path, and any
        // other view, such as the inflated row, opens the detail activity.
        if(view.getClass() == Button.class || view.getClass() == AppCompatButton.class)
        {
            DispoEinsatz einsatz = (DispoEinsatz)view.getTag();
            changeProgress((ViewGroup)view.getParent(), true);
            LoadAsyncTask2.RootListener listener = new LoadAsyncTask2.RootListener() {
                @Override
                public void onDownloadComplete(boolean sucess) {
                    if (sucess) {
                        Toast.makeText(getContext(), R.string.nachrichterfolgreichverschickt, Toast.LENGTH_LONG).show();
                        loadContentWithHeader();
                    } else {
                        Toast.makeText(getContext(), R.string.nachrichtnichtverschickt, Toast.LENGTH_LONG).show();
                        changeProgress(null, false);
                    }
                }
                @Override
                public void getReturnToastMessage(String message, int returnTostId) {

                }
            };
            LoadAsyncTask2 load = null;
            if(einsatz!=null)
            {
                // Status below 20 sends the confirmed code, 20 to 29 sends the in-operation code;
                // e.g. 25 sends CDDIPI_EINSATZ_APP, while 30 or more starts no task.
                if(einsatz.getDpPersIndStatus() < 20) {
                    load = new LoadAsyncTask2(listener, getContext(), LoadAsyncTask2.E_LoadType2.UpdateEinsatzStatus, einsatz, DispoEinsatz.CDDIPI_BESTAETIGT_APP);
                }
                else if(einsatz.getDpPersIndStatus() <= 29) {
                    load = new LoadAsyncTask2(listener, getContext(), LoadAsyncTask2.E_LoadType2.UpdateEinsatzStatus, einsatz, DispoEinsatz.CDDIPI_EINSATZ_APP);
                }
            }
            // When no task was created the spinner is hidden again right away, so it does not stay
            // visible.
            if(load != null)
                load.execute();
            else
                changeProgress(null, false);
        }
        else {
            Intent intent = new Intent(getContext(), ActivityDispoEinsatz.class);
            getContext().startActivity(intent);
            // Stores the tapped assignment as the current one in DataHandler for the detail
            // screen.
            DataHandler.getInstance().setAktuellerEinsatz((DispoEinsatz) view.getTag());
        }
    }

    @SuppressLint("InflateParams")
    public void changeProgress(View parent, boolean enabled){
        if (spinner != null) {
            if (enabled)
                spinner.setVisibility(View.VISIBLE);
            else
                spinner.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void fillDispoEinsatzControl(DispoEinsatz einsatz) {
        View itemView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_dispo_einsatz, null);

        designHelper.setsubView(itemView);

        String title = einsatz.getBus().isEmpty() ? einsatz.getSortBezeichnung() : einsatz.getBus() + " - " + einsatz.getSortBezeichnung();

        designHelper.setTextColorOnTextview(R.id.einsatz_titel, title);

        designHelper.setTextColorOnTextview(R.id.dispostart, DateHandler.formatedTime(einsatz.getVondatum()) + " Uhr");
        designHelper.setTextColorOnTextview(R.id.dispoende, DateHandler.formatedTime(einsatz.getZurueckdatum()) + " Uhr");
        designHelper.setTextColorOnTextview(R.id.dispostartort, einsatz.getVon());
        designHelper.setTextColorOnTextview(R.id.dispoendort, einsatz.getBis());
        String color = "";
        if(einsatz.getDpPersIndStatus() < 10)
        {
            color = "#FF0000";
        }
        else if(einsatz.getDpPersIndStatus() < 20)
        {
            color = "#00CC00";
        }
        else if (einsatz.getDpPersIndStatus() < 30)
        {
            color = "#006600";
        }
        else
        {
            color = "#0000FF";
        }
        if(color.isEmpty())
            designHelper.setTextColorOnTextview(R.id.dispostatus, einsatz.getStatusText(getContext()));
        else
            designHelper.setTextColorOnTextview(R.id.dispostatus, einsatz.getStatusText(getContext()), color, Typeface.BOLD);

        AppCompatButton button = designHelper.setTextOnButtonview(R.id.dispoButton, R.string.bestaetigen);
        if (button != null) {
            boolean visible = false;
            // Same visibility rule as in the list loop, without the test-mode exception: not
            // ended, not an outage, status 10 to 19.
            if(!einsatz.isBeendet() && einsatz.getE_Dicode() != Einsatz.tdEinsatzTyp.TD_DITYP_Ausfall) {
                if (einsatz.getDpPersIndStatus() >= 10 && einsatz.getDpPersIndStatus() <= 19) {
                    visible = true;
                }
            }
            if(einsatz.isImEinsatz())
            {
                visible = true;
                button.setText(R.string.imeinsatz);
            }
            if (!visible)
                button.setVisibility(View.GONE);
            button.setOnClickListener(this);
            button.setTag(einsatz);
        }
        AppCompatImageView imageview = (AppCompatImageView) itemView.findViewById(R.id.dispologoeinsatz);
        if(imageview != null)
        {
            Drawable d = einsatz.getIcon(getContext());
            if(d!=null) {
                imageview.setImageDrawable(d);
            }
            else
            {
                imageview.setVisibility(View.GONE);
            }
        }

        itemCounter++;
        // The row is styled as the last one when the running count equals the list size, e.g. the
        // third call with three assignments; API 16 and above get the bottom drawable, older
        // versions a transparent background.
        if(itemCounter == DataHandler.getInstance().getListEinsaetze().size())
        {
            // Last item
            if(Build.VERSION.SDK_INT >= 16)
                itemView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.item_style_bottom_without_border));
            else
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        }


        itemView.setTag(einsatz);
        itemView.setOnClickListener(this);
        curItemLayout.addView(itemView);
        // Relies on curItemLayout and rootLayout having been set by the caller beforehand.
        rootLayout.addView(curItemLayout);
    }


    private void clearEinsatzLayout(){
        // Without mainView, rootLayout keeps its previous value and nothing is cleared.
        if(mainView!=null) {
            rootLayout = (LinearLayout) mainView.findViewById(R.id.dispooverviewlayout);
            rootLayout.removeAllViews();
        }
    }

    private LinearLayout createItemLayout(){
        LinearLayout layout =new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @SuppressLint("InflateParams")
    private void createHeader(DispoEinsatz dispoeinsatz){
        if(curItemLayout!=null){
            // A header is only added when a wrapper exists and the range text changed, so
            // assignments in sequence with equal ranges appear under one header.
            if(!lastHeaderName.equals(dispoeinsatz.getVonBis())) {
                AppCompatTextView headerview = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(R.layout.headerline, null);
                // Header is made non-focusable and non-clickable so taps do not act on it.
                headerview.setFocusable(false);
                headerview.setClickable(false);
                DesignHelper.SetTitle(headerview, dispoeinsatz.getVonBis());
                lastHeaderName = dispoeinsatz.getVonBis();
                curItemLayout.addView(headerview);
            }
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        // Only rows tagged with exactly a DispoEinsatz open the dialog; the handler returns true
        // either way, consuming the long press so no click follows it.
        if(v.getTag() != null && v.getTag().getClass() == DispoEinsatz.class) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.Einsatz)
                    .setMessage(R.string.EinsatzNeuLadenOderEntfernen)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.entfernen, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Aus Datenbank löschen
                    DispoEinsatz einsatz = (DispoEinsatz) v.getTag();
                    // Removes the assignment from the in-memory list and the database, then hides
                    // the row instead of rebuilding the list.
                    DataHandler.getInstance().getListEinsaetze().remove(einsatz);
                    Database database = new Database(getContext());
                    database.delete(einsatz);
                    // Aus View löschen
                    v.setVisibility(View.GONE);


                }
            }).setNeutralButton(R.string.neuladen, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    reloadDispoEinsatz(v);
                }
            })
                    .setNegativeButton(R.string.zurueck, null).show();
        }

        return true;
    }

    public void reloadDispoEinsatz(final View v){
        // Requests a fresh copy of the tagged assignment with the UpdateEinsatz load type and
        // shows the spinner while it runs.
        if(v.getTag() != null && v.getTag().getClass() == DispoEinsatz.class) {
            DispoEinsatz einsatz = (DispoEinsatz) v.getTag();
            changeProgress(v, true);
            LoadAsyncTask2.RootListener listener = new LoadAsyncTask2.RootListener() {
                @Override
                public void onDownloadComplete(boolean sucess) {
                    if (sucess) {
                        // On success the list is redrawn; exceptions during the redraw are
                        // swallowed, so a failed redraw leaves the old rows on screen.
                        try {
                            loadContentWithHeader();
                        } catch (Exception ex) {
                            // errors while redrawing are ignored
                        }
                    } else {
                        // On failure a toast is shown and the spinner is hidden, leaving the
                        // current rows unchanged.
                        Toast.makeText(getContext(), R.string.EinsatzNichtNeuGeladen, Toast.LENGTH_LONG).show();
                        changeProgress(null, false);
                    }
                }
                @Override
                public void getReturnToastMessage(String message, int returnTostId) {

                }
            };
            LoadAsyncTask2 load = null;
            if(einsatz!=null){
                load = new LoadAsyncTask2(listener, getContext(), LoadAsyncTask2.E_LoadType2.UpdateEinsatz, einsatz);
            }
            if(load != null)
                load.execute();
        }
    }
}
