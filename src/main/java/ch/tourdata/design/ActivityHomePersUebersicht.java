/*
 * Shows the logged-in user's personal data and lets the user send a typed message to the admin,
 * plus an SMS that only test mode offers. Each onResume restores DataHandler state and then
 * rebuilds the screen in initialize. initialize fills in name, mail, mobile, role and app version,
 * and wires both buttons to one click listener. A send first checks the connection and that the
 * text is not empty, then shows the progress bar and hands the text to LoadAsyncTask2. The task's
 * callback shows the result as a toast and hides the bar again. onPause saves DataHandler state,
 * and a touch on the root layout closes the soft keyboard.
 */
package ch.tourdata.design;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.Connection;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.SmsHelper;

public class ActivityHomePersUebersicht extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    /**
     * Created in onCreateOptionsMenu; onOptionsItemSelected calls it, so it has to exist by then.
     */
    private TdActionBar actionbar;
    /**
     * Assigned in initialize; changeProgress uses it, so it is only set after the first onResume.
     */
    private ProgressBar spinner;
    /**
     * Each sendMessage or SendSMS call overwrites this, so it holds only the callback of the
     * latest send.
     */
    LoadAsyncTask2.RootListener downloadListener = null;
    /**
     * Replaced on every initialize call and bound to the homepers_around view.
     */
    DesignHelper designHelper=null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        TdLog.logE("onCreate");
        TdLog.logE(this.toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepersuebersicht);
        View globallayout = findViewById(R.id.main_rootlayout);
        // A touch on the root layout hides the keyboard; returning false leaves the event
        // unconsumed, so normal touch handling still runs.
        globallayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Initialisiert alle Felder
     */
    private void initialize()
    {
        // Runs on every onResume, after DataHandler.loadState, so the fields show the login user
        // that DataHandler holds at that moment rather than values fixed once in onCreate.
        designHelper=new DesignHelper(findViewById(R.id.homepers_around),this);
        // The SMS button is made visible only in test mode; otherwise its layout visibility is
        // left as it is.
        if (TDSettings.getInstance().isTest())
            findViewById(R.id.SmsSenden).setVisibility(View.VISIBLE);

        setTitle(R.string.HomeHeaderPersDaten);
        designHelper.setEingelogtAlsItem();
        // The label/value pairs below are set between setsubView and releaseSubview on the
        // homepersEntryAdr entry.
        designHelper.setsubView(R.id.homepersEntryAdr);
        designHelper.setTextColorOnTextview(R.id.textViewName1,R.string.Name);
        designHelper.setTextColorOnTextview(R.id.textViewName2,DataHandler.getInstance().getLoginUser().getNameVorname());
        designHelper.setTextColorOnTextview(R.id.textViewMail1,R.string.mail);
        designHelper.setTextColorOnTextview(R.id.textViewMail2,DataHandler.getInstance().getLoginUser().getEmail());
        designHelper.setTextColorOnTextview(R.id.textViewPhone1,R.string.mobile);
        designHelper.setTextColorOnTextview(R.id.textViewPhone2,DataHandler.getInstance().getLoginUser().getMobile());
        designHelper.setTextColorOnTextview(R.id.textViewStatus1,R.string.Status);
        // The status depends only on the app type: ChauffeurApp shows Fahrer, and any other type
        // shows Reiseleiter.
        if (DatabaseInformation.getInstance().getAppType()== DatabaseInformation.E_AppType.ChauffeurApp)
            designHelper.setTextColorOnTextview(R.id.textViewStatus2,R.string.Fahrer);
        else
            designHelper.setTextColorOnTextview(R.id.textViewStatus2,R.string.Reiseleiter);
        // Without device data the version field is set to an empty string instead of keeping
        // earlier text.
        if (TDSettings.getInstance().getDeviceData()!=null)
            designHelper.setTextColorOnTextview(R.id.textViewVersionsname,TDSettings.getInstance().getDeviceData().app_versionName);
        else
            designHelper.setTextColorOnTextview(R.id.textViewVersionsname,"");
        designHelper.releaseSubview();
        // One listener serves both buttons: the homeperssendmessage id sends to the admin, and any
        // other id (here SmsSenden) sends the SMS.
        View.OnClickListener listener=new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(view.getId()==R.id.homeperssendmessage)
                    sendMessage();
                else
                    SendSMS();
            }
        };
        designHelper.setButtonBackgroundColor(R.id.homeperssendmessage,listener,true);
        designHelper.setButtonBackgroundColor(R.id.SmsSenden,listener,true);

        // The bar is looked up and hidden at the end of each initialize, so a resume hides it even
        // if a send was still running at pause time.
        spinner = (ProgressBar) findViewById(R.id.progressBar1);
        changeProgress(false);

        // Stops the soft keyboard from opening by itself when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean ret=super.onCreateOptionsMenu(menu);
        actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // If TdActionBar handles the item this returns false; otherwise the default activity
        // handling decides.
        if (!actionbar.itemSelected(item))
            return super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    protected void onResume() {
        TdLog.logE("onResume");
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        TdLog.logE("onPause");
        DataHandler.getInstance().saveState(1);
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        TdLog.logE("onItemClick");
        // Only a row whose tag is exactly the Menu class, not a subclass, opens the drawer.
        if (arg1.getTag().getClass() == elnevan.tourdata.ch.tdobjekt.Menu.class)
        {
            elnevan.tourdata.ch.tdobjekt.Menu menu = (elnevan.tourdata.ch.tdobjekt.Menu)arg1.getTag();
            Intent intent = new Intent(this, ActivityDrawer.class);
            // NEW_TASK together with CLEAR_TASK clears the current task, so ActivityDrawer becomes
            // its new root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The menu id is stored before the start; a row with id 2, for example, sets
            // navigation type 2.
            DataHandler.getInstance().setMenuNaviTyp( (int)menu.getId());
            this.startActivity(intent);

        }
    }

    public void sendMessage()
    {
        //Online ?
        if (! Connection.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE)))
        {
            Toast.makeText(this, R.string.KeineVerbindung, Toast.LENGTH_LONG).show();
            return;
        }
        AppCompatEditText message = (AppCompatEditText) findViewById(R.id.homepersnachrichtvalue);
        // A missing view or empty text returns silently, without showing the user any message.
        if (message == null)
            return;
        String nachricht = message.getText().toString();
        if (nachricht.isEmpty())
            return;

        // The bar stays visible until onDownloadComplete hides it, whether the send succeeded or
        // failed.
        changeProgress(true);
        downloadListener = new LoadAsyncTask2.RootListener()
        {
            @Override
            public void onDownloadComplete(boolean success)
            {
                if (success)
                    Toast.makeText(ActivityHomePersUebersicht.this, R.string.nachrichterfolgreichverschickt, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ActivityHomePersUebersicht.this, R.string.nachrichtnichtverschickt, Toast.LENGTH_LONG).show();
                changeProgress(false);
            }

            @Override
            public void getReturnToastMessage(String returnmessage, int smstyp) {

            }
        };
        // The text is sent exactly as typed, without trimming, and the field is not cleared
        // afterwards.
        LoadAsyncTask2 loadAsyncTask2 = new LoadAsyncTask2(downloadListener, this, LoadAsyncTask2.E_LoadType2.SendMessageToAdmin, nachricht);
        loadAsyncTask2.execute();
    }

    private void SendSMS()
    {
        //Online ?
        if (! Connection.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE)))
        {
            Toast.makeText(this, R.string.KeineVerbindung, Toast.LENGTH_LONG).show();
            return;
        }
        AppCompatEditText message = (AppCompatEditText) findViewById(R.id.homepersnachrichtvalue);
        if (message == null)
            return;
        if (message.getText().toString().isEmpty())
            return;

        List<SmsHelper> sms = new ArrayList<>();
        // The list holds a single SmsHelper: the Mandant from DataHandler, the fixed title and
        // number, and the typed text.
        sms.add(new SmsHelper(DataHandler.getInstance().getMandant(),"Test SMS",
                "000 000 00 00",
                message.getText().toString()));
        changeProgress(true);
        downloadListener = new LoadAsyncTask2.RootListener()
        {
            @Override
            public void onDownloadComplete(boolean success)
            {
                if (success)
                    Toast.makeText(ActivityHomePersUebersicht.this, R.string.nachrichterfolgreichverschickt, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ActivityHomePersUebersicht.this, R.string.nachrichtnichtverschickt, Toast.LENGTH_LONG).show();
                changeProgress(false);
            }

            @Override
            public void getReturnToastMessage(String returnmessage, int smstyp) {

            }
        };
        LoadAsyncTask2 loadAsyncTask2 = new LoadAsyncTask2(downloadListener, this, LoadAsyncTask2.E_LoadType2.SendSMS, sms, -1);
        loadAsyncTask2.execute();
    }

    public void changeProgress(boolean start)
    {
        TdLog.logE("start changeProgress");
        // GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
        if (start == true)
            spinner.setVisibility(View.VISIBLE);
        else
            spinner.setVisibility(View.GONE);
        TdLog.logE("end changeProgress");
    }
}
