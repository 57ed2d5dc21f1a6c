/*
 * Runs the login screen. It first loads tour operator data in the background. If a login is
 * already stored, it loads the plan or dossier from the local database and opens the next screen
 * without showing the form; otherwise it reveals the form. On a button press it checks both fields
 * and runs a second background load with the entered values. When that load succeeds, it stores
 * the login through Connector, schedules an alarm for the booking app types and moves on. The
 * fields dcl and task always hold the latest listener and load, and each load replaces both.
 */
package ch.tourdata.design;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import ch.tourdata.connect.ContextHolder;
import ch.tourdata.connect.Connector;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.design.ActivityOverview;
import ch.tourdata.utils.AlarmReceiver;
import ch.tourdata.utils.AlarmService;
import ch.tourdata.utils.LoadAsyncTask;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.LoginData;

public class ActivityLogin2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code sent with the permission request; nothing in this class reads the result
     * callback.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All four permissions are requested together, although verifyStoragePermissions only tests
     * write storage before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };


    private AppCompatEditText editControl1;
    private AppCompatEditText editControl2;
    private AppCompatTextView textViewControl1;
    private AppCompatTextView textViewControl2;
    private AppCompatButton button;
    private Connector con;
    private AppCompatImageView imgView;
    /**
     * Read by both listeners at callback time, so an error check sees whichever task was started
     * last.
     */
    private LoadAsyncTask.RootListener dcl = null;
    private LoadAsyncTask task = null;
    private View rootview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TdLog.logE(this.toString());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login2);

        rootview = findViewById(R.id.main_rootlayout);
        AppCompatTextView titelView = (AppCompatTextView) rootview.findViewById(R.id.activity_login_tdTitel);
        // Title is the partner name, a line separator, then a label: chauffeur, tour guide, or the
        // generic label for any other app type.
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
            titelView.setText(DataHandler.getInstance().getTourOperator().getPartner().getName() + System.getProperty("line.separator") + getResources().getString(R.string.AppChauffeur));
        else if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp)
            titelView.setText(DataHandler.getInstance().getTourOperator().getPartner().getName() + System.getProperty("line.separator") + getResources().getString(R.string.AppReiseleiter));
        else
            titelView.setText(DataHandler.getInstance().getTourOperator().getPartner().getName() + System.getProperty("line.separator") + getResources().getString(R.string.AppElneVan));
        // The form stays hidden until checkDispoEinsatz finds no stored login. This must run after
        // rootview is assigned, because setRootVisibility does nothing while rootview is null.
        setRootVisibility(false);
        // Mandant "tw" gets a white background; a failure here is only logged and does not stop
        // the screen.
        if (DataHandler.getInstance().getTourOperator().getPaMandant().equals("tw")) {
            try {
                findViewById(R.id.main_rootlayout).setBackgroundColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("tourdata", "Hintergrund nicht hinzugefuegt", null);
            }
        }

        // con must exist before initEditFields, because that starts loadView, whose success path
        // uses con in checkDispoEinsatz.
        con = new Connector(this);
        initEditFields();
        imgView = (AppCompatImageView) findViewById(R.id.activity_login_image);
        // Icon and title are set from the current tour operator data now and again after the tour
        // operator load succeeds.
        if (imgView != null)
            imgView.setImageResource(DataHandler.getInstance().getTourOperator().getLoginIcon());
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());


        // Runs on every creation of the activity, so the prompt can reappear until write access is
        // granted.
        verifyStoragePermissions(this);

    }

    /**
     * Labels depend on app type: user name and password for ChauffeurApp and ReiseleiterApp, with
     * matching input types. Other types get booking number and surname, and their input types stay
     * as the layout sets them.
     */
    private void initEditFields() {
        textViewControl1 = (AppCompatTextView) findViewById(R.id.TextViewControl1);
        textViewControl2 = (AppCompatTextView) findViewById(R.id.TextViewControl2);
        editControl1 = (AppCompatEditText) findViewById(R.id.EditControl1);
        editControl2 = (AppCompatEditText) findViewById(R.id.EditControl2);
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp ||
                DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
            this.textViewControl1.setText(R.string.Benutzername);
            this.textViewControl2.setText(R.string.Passwort);
            editControl1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            editControl2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            this.textViewControl1.setText(R.string.BookingNumber);
            this.textViewControl2.setText(R.string.Nachname);
        }

        // The label above each field works as a placeholder. It is hidden once the field holds
        // text and shown again when the field is emptied.
        editControl1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    textViewControl1.setVisibility(View.INVISIBLE);
                else
                    textViewControl1.setVisibility(View.VISIBLE);
            }
        });
        editControl2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    textViewControl2.setVisibility(View.INVISIBLE);
                else
                    textViewControl2.setVisibility(View.VISIBLE);
            }
        });
        button = (AppCompatButton) findViewById(R.id.ButtonLogin);
        button.setOnClickListener(this);


        // Starts the tour operator load only after the button and fields are wired, so a quick
        // callback finds them set.
        loadView();

        // Registers this activity as the shared context in ContextHolder.
        ContextHolder.getInstance().setContext(this);
    }

    @Override
    public void onClick(View view) {

        // Values are trimmed, so text made only of spaces counts as empty in ValidateEntry.
        final String contrl2Val = ((AppCompatEditText) findViewById(R.id.EditControl2)).getText().toString().trim();
        final String contrl1Val = ((AppCompatEditText) findViewById(R.id.EditControl1)).getText().toString().trim();

        // Field 2 is passed first, so the password or surname is checked before the user name or
        // booking number.
        if (ValidateEntry(contrl2Val, contrl1Val)) {
            // This listener replaces the one from loadView in dcl.
            dcl = new LoadAsyncTask.RootListener() {
                @Override
                public void onDownloadComplete(boolean successful) {
                    if (successful) {

                        Connector con = new Connector(ActivityLogin2.this);
                        LoginData data;
                        // For ToElneVan and ElneVan, field 2 (surname) goes before field 1
                        // (booking number). Every other type keeps field order. The load task
                        // below always receives field 2 first.
                        if ((DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ToElneVan) || (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ElneVan)) {
                            data = new LoginData(DataHandler.getInstance().getTourOperator().getPaMandant(), contrl2Val, contrl1Val);
                        } else {
                            data = new LoginData(DataHandler.getInstance().getTourOperator().getPaMandant(), contrl1Val, contrl2Val);
                        }

                        // The row id returned by con.update is kept on the LoginData before it is
                        // handed to DataHandler.
                        data.setId(con.update(data));
                        DataHandler.getInstance().setFirstDownloaded(true);
                        DataHandler.getInstance().setLoginInformation(data);
                        if ((DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ToElneVan) || (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ElneVan)) {
                            addAlarm();
                        }
                        startNextActifity();
                        finish();
                    } else {
                        // A failure without error text shows nothing, and the form stays open for
                        // another try.
                        if (task != null && task.hasError())
                            dcl.getReturnToastMessage(task.getErrorText(), Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void getReturnToastMessage(String message, int iLen) {
                    Toast.makeText(ActivityLogin2.this, message, iLen).show();
                }

            };
            // Nothing is stored before the load; the login is saved only in the success callback.
            task = new LoadAsyncTask(dcl, this, LoadAsyncTask.E_LoadType.Einsatzplan, DataHandler.getInstance().getTourOperator().getPaMandant(), contrl2Val, contrl1Val);
            task.execute();
        }
    }

    public void loadView() {
        dcl = new LoadAsyncTask.RootListener() {
            @Override
            public void onDownloadComplete(boolean successful) {
                if (successful) {
                    imgView = (AppCompatImageView) findViewById(R.id.activity_login_image);
                    if (imgView != null)
                        imgView.setImageResource(DataHandler.getInstance().getTourOperator().getLoginIcon());
                    setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());
                    // The stored-login check runs only after the tour operator load succeeds. On
                    // failure with an error, a toast is shown and the progress bar is removed,
                    // while the form stays hidden.
                    checkDispoEinsatz();
                } else {
                    if (task != null && task.hasError()) {
                        dcl.getReturnToastMessage(task.getErrorText(), Toast.LENGTH_LONG);
                        ((ProgressBar) findViewById(R.id.TdProgressBar)).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void getReturnToastMessage(String message, int iLen) {
                Toast.makeText(ActivityLogin2.this, message, iLen).show();
            }
        };
        task = new LoadAsyncTask(dcl, this, LoadAsyncTask.E_LoadType.TourOperator);
        task.execute();
    }

    /**
     * feld1Inhalt is checked first. The message for an empty feld1Inhalt or feld2Inhalt depends on
     * app type. At most one message is shown per call.
     */
    private Boolean ValidateEntry(String feld1Inhalt, String feld2Inhalt) {
        Boolean returnWert = true;
        if (feld1Inhalt.length() == 0) {
            Toast.makeText(this, (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) ? R.string.LoginPasswort : R.string.LoginNachnameAbfuellen, Toast.LENGTH_SHORT).show();
            returnWert = false;
        } else {
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
                if (feld2Inhalt.length() == 0) {
                    // For ChauffeurApp and ReiseleiterApp, the message shown is the user name
                    // label text itself.
                    Toast.makeText(this, R.string.Benutzername, Toast.LENGTH_SHORT).show();
                    returnWert = false;
                }
            } else {
                if (feld2Inhalt.length() == 0) {
                    Toast.makeText(this, R.string.LoginBuchungsnummer, Toast.LENGTH_SHORT).show();
                    returnWert = false;
                }
            }
        }
        // Example: field 2 empty and field 1 "123" gives the password or surname message and
        // false, and field 1 is never checked.
        return returnWert;
    }

    private void checkDispoEinsatz() {
        // Query template with the current mandant, an empty value and "-1"; a null result means no
        // stored login and reveals the form.
        LoginData data = new LoginData(DataHandler.getInstance().getTourOperator().getPaMandant(), "", "-1");
        data = con.getLoginData(data);

        // With a stored login, the plan (the dossier for the booking apps) and the user are loaded
        // from the local database and the form is skipped.
        if (data != null) {
            DataHandler.getInstance().setLoginInformation(data);
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
                // Chauffeur and tour guide apps load the stored plan into DataHandler; the other
                // types load the dossier for the stored login.
                DataHandler.getInstance().setListEinsaetze(con.loadEinsatzPlanFromDb(data.getMandant()));
            } else {
                con.loadDossier(data, null);
            }
            con.loadLoginUserFromDb(data.getMandant());
            startNextActifity();
        } else {
            setRootVisibility(true);
        }
    }

    /**
     * Chauffeur and tour guide apps open the drawer in a fresh task, which clears the back stack.
     * The other types open the overview above this task. In both cases this activity is finished.
     */
    private void startNextActifity() {
        Intent intent = null;
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
            intent = new Intent(this, ActivityDrawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(this, ActivityOverview.class);
        }
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both frames and the button, so the layout does
     * not shift when they are revealed.
     */
    private void setRootVisibility(boolean value) {
        if (rootview != null) {
            rootview.findViewById(R.id.LoginFrameControl1).setVisibility((value) ? View.VISIBLE : View.INVISIBLE);
            rootview.findViewById(R.id.LoginFrameControl2).setVisibility((value) ? View.VISIBLE : View.INVISIBLE);
            rootview.findViewById(R.id.ButtonLogin).setVisibility((value) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Below API 23 the check is skipped and 0 equals PackageManager.PERMISSION_GRANTED, so no
        // request is made there.
        int permission = 0;
        // Check if we have write permission
        if (Build.VERSION.SDK_INT >= 23)
            permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    private void addAlarm() {
        // ActivityRefresh cancels the alarm and its notification through the receiver kept in ContextHolder.
        ContextHolder.getInstance().setContextReceiver(new AlarmReceiver());
        // The alarm intent targets AlarmReceiver, the class of the receiver just kept in
        // ContextHolder.
        AlarmService.addAlarm(this, new Intent(this, AlarmReceiver.class), false);
    }
}
