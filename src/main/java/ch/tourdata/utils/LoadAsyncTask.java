/*
 * Runs one Connector load, chosen by the E_LoadType, on a background thread. doInBackground gives
 * the Connector a listener that stores the latest message and publishes its progress value. On the
 * UI thread, onProgressUpdate builds a progress panel on first use and updates it, and
 * onPostExecute reports the result and closes the panel. hasError and progressMessage are written
 * during the load and read afterwards through hasError() and getErrorText().
 */
package ch.tourdata.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ch.tourdata.connect.Connector;
import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.sql.DatabaseInformation;

import java.util.UUID;

import elnevan.tourdata.ch.tdobjekt.LoginData;

/**
 * Runs the Connector load chosen by loadType off the UI thread and reports success to the
 * RootListener (which may be null).
 */
public class LoadAsyncTask extends AsyncTask<Void, Integer, Boolean> {

// interface
    public interface RootListener {
        void onDownloadComplete(boolean success);
        void getReturnToastMessage(String message, int duration);
    }
    public enum E_LoadType {
        TourOperator, Einsatzplan, DossierFromTLN, Dossier, Info,
        DossierGeschichteAdd, Reisefuehrer, DossierUpdate, RefreshAll
    }

    /**
     * Set from the selected load's boolean result; DossierGeschichteAdd never sets it, so that
     * load always counts as successful.
     */
    private boolean hasError;
    /**
     * Written on the background thread by the Connector's listener and read on the UI thread; it
     * keeps only the most recent message.
     */
    private String progressMessage;
    private RootListener dc = null;
    private E_LoadType loadType;
    private Context context;
    private ProgressHandler progresshandler = null;
    /**
     * Only Einsatzplan and DossierFromTLN read the three inputs; the three-argument constructor
     * leaves them null.
     */
    private String inputValue1;
    private String inputValue2;
    private String inputValue3;

    public LoadAsyncTask(RootListener dc, Context context, E_LoadType loadtype) {
        hasError = false;
        AddLoginInformation(dc, context, loadtype);
    }

    /**
     * Einsatzplan: mandant, field 2, field 1 of the login form. DossierFromTLN: mandant, name, dsid.
     */
    public LoadAsyncTask(RootListener dc, Context context, E_LoadType loadtype, String inputValue1, String inputValue2, String inputValue3) {
        this.inputValue1 = inputValue1;
        this.inputValue2 = inputValue2;
        this.inputValue3 = inputValue3;
        AddLoginInformation(dc, context, loadtype);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Connector connect = new Connector(context);
        connect.messageListener = new Connector.MessageListener() {
            @Override
            public void getMessage(String message, int progress) {
                progressMessage = message;
                publishProgress(progress);
            }
        };
        // The stored login feeds Dossier, Info, DossierGeschichteAdd and DossierUpdate;
        // DossierUpdate dereferences it directly, so it needs a stored login.
        LoginData login = DataHandler.getInstance().getLoginInformation();
        switch (loadType) {
            case TourOperator:
                // With a known tour operator the load is limited to its mandant; otherwise the
                // parameterless variant runs.
                hasError = !(DataHandler.getInstance().getTourOperator() != null
                        ? connect.loadVeranstalter(DataHandler.getInstance().getTourOperator().getPaMandant())
                        : connect.loadVeranstalter());
                break;
            case Einsatzplan:
                // The form passes field 2 first. As in ActivityLogin2's stored login, booking apps
                // send surname (field 2) and booking number (field 1), the others user name (field 1)
                // and password (field 2).
                if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ToElneVan
                        || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ElneVan) {
                    hasError = !connect.getData(inputValue1, inputValue2, inputValue3, getDeviceUuid());
                } else {
                    // Swapping the last two inputs sends field 1 before field 2.
                    hasError = !connect.getData(inputValue1, inputValue3, inputValue2, getDeviceUuid());
                }
                break;
            case DossierFromTLN:
                // Builds the login from the three inputs rather than using the stored one.
                hasError = !connect.loadDossier(new LoginData(inputValue1, inputValue2, inputValue3), getDeviceUuid());
                break;
            case Dossier:
                hasError = !connect.loadDossier(login, getDeviceUuid());
                break;
            case Info:
                hasError = !connect.updateMenus2(login, true);
                break;
            case DossierGeschichteAdd:
                // The result is not used, so hasError stays false.
                connect.addDossierGeschichte(login);
                break;
            case Reisefuehrer:
                hasError = !connect.loadReisefuehrer(getDeviceUuid());
                break;
            case DossierUpdate:
                // refreshAll false reloads from the web, reuses unchanged attachments and replaces
                // the old dossier (refreshDossier) before the new one is set.
                hasError = !connect.getData(login.getMandant(), login.getNachName(),
                        String.valueOf(login.getDossierNummer()), getDeviceUuid(), false);
                break;
            case RefreshAll:
                hasError = !connect.refreshAll();
                break;
        }
        // The same value reaches onPostExecute and the listener.
        return !hasError;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The panel needs an Activity whose main_rootlayout is a LinearLayout or RelativeLayout
        // (what ProgressHandler can hold); otherwise none is shown.
        if (progresshandler == null && context instanceof Activity) {
            View root = ((Activity) context).findViewById(R.id.main_rootlayout);
            // The class must be exactly LinearLayout, while any RelativeLayout subclass also
            // qualifies.
            if (root != null && (root.getClass() == LinearLayout.class || root instanceof RelativeLayout))
                progresshandler = new ProgressHandler(context.getResources().getString(R.string.TourOperator), context, root);
        }
        // The panel shows the newest stored message, which may be newer than the progress value in
        // values[0].
        if (progresshandler != null)
            progresshandler.setInformation(values[0], progressMessage);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener is optional, so a task without one just runs the load.
        if (dc != null) {
            dc.onDownloadComplete(result);
        }
        // The panel is null when no progress was ever published or the screen had no suitable
        // root.
        if (progresshandler != null) {
            progresshandler.Complete();
        }
    }
    public boolean hasError() {
        return hasError;
    }
    /**
     * Returns the last message the Connector reported, so after a failed load it is that load's
     * final report.
     */
    public String getErrorText() {
        return progressMessage;
    }
    /**
     * Both constructors store the listener, context and type here.
     */
    private void AddLoginInformation(RootListener dc, Context context, E_LoadType loadtype) {
        this.dc = dc;
        this.context = context;
        loadType = loadtype;
    }
    /**
     * The device's id for the web service, derived from ANDROID_ID.
     */
    private UUID getDeviceUuid() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a missing id into "null", so a UUID is still produced; the same id
        // always yields the same name-based UUID.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes());
    }
}
