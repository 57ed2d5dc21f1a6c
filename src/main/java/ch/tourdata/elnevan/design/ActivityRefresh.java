/*
 * Handles a refresh for the current dossier, reached with a message number in the intent. onCreate
 * clears the dossier's notification and refresh alarm, shows the operator's logo and finishes at
 * once when no nonzero number arrives. A tap while online deletes the stored dossier but keeps
 * tour operator, login and guide list by reading them first and setting them back into
 * DataHandler, then ReloadData runs a RefreshAll load. On success the listener clears the
 * notification again and opens the overview in a fresh task.
 */
package ch.tourdata.elnevan.design;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Toast;

import ch.tourdata.connect.ContextHolder;
import ch.tourdata.connect.Connector;
import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.Connection;
import ch.tourdata.utils.LoadAsyncTask;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.LoginData;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer;
import elnevan.tourdata.ch.tdobjekt.TourOperator;

public class ActivityRefresh extends AppCompatActivity implements View.OnClickListener {

    LoadAsyncTask.RootListener downloadListener = null;
    LoadAsyncTask task = null;
    /**
     * Read from the "MeldungsInfo" extra; 0 means no message and makes onCreate finish.
     */
    long Meldungsnr = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);
        RemoveNotifivation();

        try {
            Bundle bundle = this.getIntent().getExtras();
            // With no extras the bundle is null and getLong throws, so the catch falls back to 0;
            // a missing key also yields 0.
            Meldungsnr = bundle.getLong("MeldungsInfo");
        } catch (Exception ex) {
            Meldungsnr = 0;

        }

        AppCompatImageView imageViewLogo = (AppCompatImageView) findViewById(R.id.refreshLogo);
        if (imageViewLogo != null) {
            // A process icon of -1 means the operator has none, so the default logo is used.
            if (DataHandler.getInstance().getTourOperator().getProcessIcon() == -1)
                imageViewLogo.setImageResource(R.drawable.to_td_default_process_logo);
            else
                imageViewLogo.setImageResource(DataHandler.getInstance().getTourOperator().getProcessIcon());

        }

        AppCompatButton buttonRefresh = (AppCompatButton) findViewById(R.id.ButtonRefresh);
        buttonRefresh.setOnClickListener(this);

        // The setup above runs before finishing, so a missing message number still cancels the
        // notification.
        if (Meldungsnr == 0)
            this.finish();
    }

    @Override
    public void onClick(View v) {

        // Taps while offline do nothing.
        if (Connection.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE))) {
            Connector connector = new Connector(this);
            connector.deleteMenu();
            TourOperator tourOperator = DataHandler.getInstance().getTourOperator();
            LoginData login = DataHandler.getInstance().getLoginInformation();
            List<Reisefuehrer> listRf = DataHandler.getInstance().getListOfReisefuehrer();
            // Operator, login and guides were read before this call and are set back afterwards,
            // so the reload starts with the same values.
            connector.deleteDossier(this, false);
            // The login gets id -1 before it is written with connector.update and handed back to
            // DataHandler.
            login.setId(-1L);
            connector.update(login);
            DataHandler.getInstance().setLoginInformation(login);
            DataHandler.getInstance().setTourOperator(tourOperator);
            DataHandler.getInstance().setListOfReisefuehrer(listRf);
            ReloadData();
        }
    }

    public void ReloadData() {
        downloadListener = new LoadAsyncTask.RootListener() {

            @Override
            public void onDownloadComplete(boolean downloadComplet) {
                if (downloadComplet) {

                    Toast.makeText(ActivityRefresh.this,
                            "Dossier " + DataHandler.getInstance().getDossier().getBezeichnung() + " erfolgreich aktualisiert",
                            Toast.LENGTH_LONG).show();
                    RemoveNotifivation();
                    Intent intent = new Intent(ActivityRefresh.this,
                            ActivityOverview.class);
                    // Clearing the task removes this screen and the old back stack before the
                    // overview opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityRefresh.this.startActivity(intent);
                } else {
                    if (task != null && task.hasError())
                        downloadListener.getReturnToastMessage(
                                task.getErrorText(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void getReturnToastMessage(String text, int duration) {
                Toast.makeText(ActivityRefresh.this, text, duration).show();
            }
        };
        task = new LoadAsyncTask(downloadListener, ActivityRefresh.this,
                LoadAsyncTask.E_LoadType.RefreshAll);
        task.execute();
    }

    private void RemoveNotifivation() {
        //Löscht die Notification und den Timer für Refresh
        if (ContextHolder.getInstance().getContextReceiver() != null) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            // The notification id and the alarm's request code are both the dossier id cast to
            // int; the PendingIntent must match the scheduled one in request code and intent
            // target for the alarm cancel to find it.
            notificationManager.cancel((int) DataHandler.getInstance().getDossier().getId());
            AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), ContextHolder.getInstance().getContextReceiver().getClass());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) DataHandler.getInstance().getDossier().getId(), intent, 0);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }
}
