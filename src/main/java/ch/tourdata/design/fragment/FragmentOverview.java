/*
 * Shows the Einsatz plan as cards and can reload the plan from the service in the background.
 * onCreateView marks the drawer entry and creates the UebersichtController. onResume uses it to
 * rebuild the cards and, when the fragment was given a push count, to check those messages once.
 * refreshUebersicht raises the drawer's refreshIsRunning flag and hides the action bar while a
 * Connector fetches the plan off the main thread. It then clears the flag, shows the bar again and
 * rebuilds the cards if the fragment is still attached.
 */
package ch.tourdata.design.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ch.tourdata.connect.Connector;
import ch.tourdata.design.R;
import ch.tourdata.design.classes.uebersicht.UebersichtController;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;

/**
 * Dispo in the drawer: the Einsatz plan as cards, built by UebersichtController.
 */
@SuppressLint("NewApi")
public class FragmentOverview extends TDBaseFragment {

    private UebersichtController uebersichtController = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);
        // Menu number 1 of TD_Navigation, so the drawer shows Dispo again when it resumes.
        DataHandler.getInstance().setMenuNaviTyp(1);
        uebersichtController = new UebersichtController(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ActivityDrawer has reloaded the Einsätze before its fragments resume.
        uebersichtController.loadContentWithHeader();
        // The count is cleared before it is handed on, so a later resume does not report the same
        // messages again.
        if (messageCount > 0) {
            int count = messageCount;
            messageCount = 0;
            uebersichtController.CheckPushMessage(count);
        }
    }

    /**
     * Reloads the whole Einsatz plan from the service and rebuilds the cards.
     */
    public void refreshUebersicht() {
        final ActivityDrawer activityDrawer = (ActivityDrawer) getActivity();
        if (activityDrawer == null || uebersichtController == null)
            return;
        activityDrawer.refreshIsRunning = true;
        hideActionBar();
        uebersichtController.changeProgress(null, true);
        // The download runs in doInBackground off the UI thread; onPostExecute runs back on the UI
        // thread, where views may be touched.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return new Connector(activityDrawer).updateEinsatzPlan();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Flag and action bar are restored before the isAdded check, so they are reset
                // even when the fragment was detached during the download.
                activityDrawer.refreshIsRunning = false;
                if (activityDrawer.getSupportActionBar() != null)
                    activityDrawer.getSupportActionBar().show();
                if (!isAdded())
                    return;
                // The cards are rebuilt whether or not the reload worked; a failure only adds the
                // toast.
                if (!success)
                    Toast.makeText(activityDrawer, R.string.EinsatzNichtNeuGeladen, Toast.LENGTH_LONG).show();
                uebersichtController.loadContentWithHeader();
            }
        }.execute();
    }

    public void hideActionBar() {
        // getActivity is cast and used without a check, so this must only run while the fragment
        // is attached.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }
}
