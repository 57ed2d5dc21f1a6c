/*
 * Reloads the app's saved state through DataHandler on a background thread and reports the outcome
 * to a listener. The task result is the negation of what loadState returns, and that same returned
 * value is kept for hasError. A Connector is created with a message listener that stores each
 * message in errorMessage for getErrorText. onProgressUpdate adds nothing to the default, so no
 * progress is shown.
 */
package ch.tourdata.utils;

import android.content.Context;
import android.os.AsyncTask;

import ch.tourdata.connect.Connector;
import ch.tourdata.elnevan.DataHandler;

public class LoadAsyncTaskOnResume extends AsyncTask<Void, Integer, Boolean> {

//interface
    public interface RootListener {
        void onDownloadComplete(boolean success);
        void getReturnToastMessage(String message, int duration);
    }


    private boolean hasError;
    /**
     * Starts as an empty string rather than null, so getErrorText returns a non-null value before
     * any message arrives.
     */
    private String errorMessage = "";
    private RootListener dc = null;
    private Context context;

    public LoadAsyncTaskOnResume(RootListener dc, Context context) {
        hasError = false;
        this.dc = dc;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        Connector connect = new Connector(context);
        connect.messageListener = new Connector.MessageListener() {
            @Override
            public void getMessage(String message, int progress) {
                errorMessage = message;
                publishProgress(progress);
            }
        };
        hasError = DataHandler.getInstance().loadState(context);

        return !hasError;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(dc != null){
            dc.onDownloadComplete(result);
        }
    }
    public boolean hasError() {
        return hasError;
    }
    public String getErrorText() {
        return errorMessage;
    }



}
