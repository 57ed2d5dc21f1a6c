/*
 * Launcher activity that sets up the app and then hands over to the login screen. onCreate
 * initialises Firebase, and passes the launch extras to MyFirebaseMessagingService when they carry
 * a "tdtype" entry. It runs Initialisation.init synchronously, so the shared singletons are
 * configured before ActivityLogin2 starts. Extra data loading and the Firebase token refresh run
 * on a background thread that is never joined. The activity finishes itself right after starting
 * the login screen.
 */
package ch.tourdata.chauffeurapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.ActivityLogin2;
import ch.tourdata.service.MyFirebaseInstanceIdService;
import ch.tourdata.service.MyFirebaseMessagingService;
import ch.tourdata.elnevan.R;
import ch.tourdata.utils.TdLog;

import com.google.firebase.FirebaseApp;

public class ActivityMain extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FirebaseApp.initializeApp(this);


        Bundle intentExtras = getIntent().getExtras();
        if( intentExtras != null) {
            if( intentExtras.get("tdtype") != null) {
                MyFirebaseMessagingService tt = new MyFirebaseMessagingService(this);
                TdLog.log(intentExtras.toString());
                tt.ProcessIncomingMessage(intentExtras);
            }
        }

        Initialisation.init();


        // This thread runs alongside the login activity, so anything initialize sets up may not be
        // ready when the login screen first reads it.
        Thread splashTread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();

                initialize();
            }
        };
        splashTread.start();

        try
        {

            Intent i = null;


            i = new Intent(ActivityMain.this, ActivityLogin2.class);


            if (i != null)
                startActivity(i);
        }
        catch (Exception e)
        {
            Log.e("tourdata", e.getMessage());
        }



        // finish runs even if starting the login activity threw, so the launcher never stays on
        // screen.
        finish();
    }


    /**
     * Uses this activity as the context even though onCreate may already have called finish.
     */
    private void initialize()
    {


        TDSettings.initElnevanAdditionalData(this);
        MyFirebaseInstanceIdService mT = new MyFirebaseInstanceIdService();
        mT.SetContext(this);
        mT.onTokenRefresh();

    }
}
