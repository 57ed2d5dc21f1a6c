/*
 * Runs one server operation, chosen by E_LoadType2, on a background thread through a Connector and
 * reports whether it succeeded. A constructor stores the listener, context and load type, plus
 * whatever input the chosen operation reads: an Einsatz object or list, a status code, or a text.
 * doInBackground dispatches on the type and keeps any payload in returnValue for getReturnValue.
 * Progress messages from the Connector lazily build a ProgressHandler overlay. onPostExecute calls
 * the listener and then removes that overlay. setSprache and setMinuten only matter for SendSMS
 * and must be called before execute.
 */
package ch.tourdata.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import ch.tourdata.connect.Connector;
import ch.tourdata.design.R;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;

public class LoadAsyncTask2 extends AsyncTask<Void, Integer, Boolean> {

// interface
    public interface RootListener {
        void onDownloadComplete(boolean success);
        void getReturnToastMessage(String message, int duration);
    }
    public enum E_LoadType2 {
        SendSMS, SendSMSAnAlle,
        SendMessageToAdmin,
        UpdateEinsatzStatus, UpdateEinsatz,EinsatzAbschluss,
        FilledTln, LoadChauffeure
    }

    private boolean hasError;
    private String progressMessage;
    private RootListener dc = null;
    private E_LoadType2 loadType;
    private Context context;
    private ProgressHandler progresshandler = null;
    /**
     * Operation input, cast in doInBackground to DispoEinsatz, IEinsatz or List according to
     * loadType, and passed unchanged to loadTln for FilledTln.
     */
    private Object einsatz;
    /**
     * Language selector for SendSMS: above zero, the delay message using minuten is sent instead
     * of the plain SMS.
     */
    private int sprache = 0;
    private int minuten = 0;;
    private int statusChange;
    private Object returnValue;
    private String inputValue1;

    public void setSprache(int sprache){
        this.sprache = sprache;
    };

    public LoadAsyncTask2(RootListener dc, Context context, E_LoadType2 loadtype) {
        hasError = false;
        AddLoginInformation(dc, context, loadtype);
    }
    public LoadAsyncTask2(LoadAsyncTask2.RootListener dc, Context context, LoadAsyncTask2.E_LoadType2 loadtype, Object einsatz){
        this.einsatz = einsatz;
        // Set to -1 when no status is passed; only UpdateEinsatzStatus reads statusChange.
        statusChange = -1;
        AddLoginInformation(dc, context, loadtype);
    }
    public LoadAsyncTask2(LoadAsyncTask2.RootListener dc, Context context, LoadAsyncTask2.E_LoadType2 loadtype, Object einsatz, int statusChange) {
        this.einsatz = einsatz;
        this.statusChange = statusChange;
        AddLoginInformation(dc, context, loadtype);
    }
    public LoadAsyncTask2(LoadAsyncTask2.RootListener dc, Context context, LoadAsyncTask2.E_LoadType2 loadtype, String inputValue1) {
        this.inputValue1 = inputValue1;
        AddLoginInformation(dc, context, loadtype);
    }
    public void setMinuten(int minuten){
        this.minuten = minuten;
    };

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        Connector connect = new Connector(context);
        // Called on the worker thread. The text is kept in a field, and publishProgress hands the
        // progress to onProgressUpdate on the UI thread, for ProgressHandler.setInformation.
        connect.messageListener = new Connector.MessageListener() {
            @Override
            public void getMessage(String message, int progress) {
                progressMessage = message;
                publishProgress(progress);
            }
        };
        switch (loadType) {
            case SendMessageToAdmin:
                hasError = !connect.sendEmailAnAdmin(inputValue1);
                break;
            case UpdateEinsatzStatus:
                hasError = !connect.changeDispoStatus((DispoEinsatz) einsatz, statusChange);
                break;
            case UpdateEinsatz:
                hasError = !connect.reloadEinsatz((IEinsatz) einsatz, false);
                break;
            case EinsatzAbschluss:
                hasError = !connect.setDispoEinsatzAbschluss((DispoEinsatz) einsatz);
                break;
            case SendSMS:
                // This branch sets hasError to false regardless of what the delay-message call
                // returns, and keeps that call's result in returnValue.
                if (sprache>0){
                    returnValue = connect.SendVerspaetungsNachricht((List) einsatz, sprache, minuten);
                    hasError = false;
                }
                else{
                    hasError = !connect.sendSms((List) einsatz);
                }
                break;
            case SendSMSAnAlle:
                hasError = !connect.sendSmsAnAlle((List) einsatz);
                break;
            case FilledTln:
                returnValue = connect.loadTln(einsatz);
                if (returnValue != null) {
                    hasError = false;
                }
                break;
            case LoadChauffeure:
                // Starts as failed, so a null result from loadPersonen leaves the task reporting
                // failure.
                hasError = true;
                returnValue = connect.loadPersonen();
                if (returnValue != null) {
                    hasError = false;
                }
                break;
        }
        return !hasError;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The overlay is built on the first progress update, so a task that never publishes
        // progress shows none. Context must be an Activity whose layout holds main_rootlayout.
        if(progresshandler == null)
            progresshandler = new ProgressHandler(GetText(), context,
                    ((Activity)context).findViewById(R.id.main_rootlayout));
        if(progresshandler != null)
            progresshandler.setInformation(values[0], progressMessage);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener runs before Complete removes the overlay and makes the hidden views visible
        // again.
        if(dc != null){
            dc.onDownloadComplete(result);
        }
        if(progresshandler != null){
            progresshandler.Complete();
        }
    }
    public boolean hasError() {
        return hasError;
    }
    /**
     * Returns the last message the Connector sent, whether or not the operation failed.
     */
    public String getErrorText() {
        return progressMessage;
    }
    private void AddLoginInformation(RootListener dc, Context context, E_LoadType2 loadtype){
        this.dc = dc;
        this.context = context;
        loadType = loadtype;
    }
    /**
     * Every E_LoadType2 value maps to the TourOperator string, which becomes the overlay title.
     */
    private String GetText(){
        String Text = "";
        switch (loadType) {
            case SendMessageToAdmin:
            case UpdateEinsatzStatus:
            case UpdateEinsatz:
            case EinsatzAbschluss:
            case SendSMS:
            case SendSMSAnAlle:
            case FilledTln:
            case LoadChauffeure:
                Text = context.getResources().getString(R.string.TourOperator);
                break;
        }
        return Text;
    }
    public Object getReturnValue(){
        return returnValue;
    }


}
