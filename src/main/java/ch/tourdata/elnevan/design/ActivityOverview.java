/*
 * Shows the current dossier's services grouped under headers, plus a documents section with rows
 * for travel documents and travel guides, and sends taps on those rows to detail screens, a PDF
 * viewer or a guide download. All data is read from the DataHandler singleton: onResume restores
 * saved state and calls initialize, which wires the header and logout button, builds the list
 * through LoadContent (which ends by calling LoadDiverses), and after a first download may start
 * background loads; onPause saves the state again. The background loads share the task and
 * downloadListener fields. Each row carries its target in its view tag, and onClick dispatches on
 * that tag's class or string value.
 */
package ch.tourdata.elnevan.design;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ch.tourdata.connect.ContextHolder;
import ch.tourdata.connect.Connector;
import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.LoadAsyncTask;
import ch.tourdata.utils.TdActionBar;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Dokument;
import elnevan.tourdata.ch.tdobjekt.Dossier;
import elnevan.tourdata.ch.tdobjekt.Landleistung;
import elnevan.tourdata.ch.tdobjekt.Leistung;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Transport;

/**
 * The activity is the click listener for every service and document row it builds, so all row taps
 * arrive in onClick.
 */
@SuppressLint("InflateParams")
public class ActivityOverview extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Set in onCreateOptionsMenu; ReloadDossier hides it while a dossier update runs and shows it
     * again from the listener, with null checks because the options menu may not exist yet.
     */
    private TdActionBar menu;
    /**
     * String tags for document-section rows; onClick compares the tag's toString to them: RFTDL
     * starts a guide download, DOK opens the document list with ListType 1, RF opens it with
     * ListType 2.
     */
    public final static String RFTDL = "RFToDownload";
    public final static String DOK = "IsListOfDok";
    public final static String RF = "IsListOfRF";
    /**
     * Shared by LoadRF, ReloadDossier and the guide prompt in initialize; each overwrites both
     * fields, so a listener's failure branch reads the error of the task assigned most recently.
     */
    LoadAsyncTask task = null;
    LoadAsyncTask.RootListener downloadListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the content is built in onResume through initialize, so it
        // is rebuilt every time the activity comes back to the foreground.
        setContentView(R.layout.activity_overview);
    }

    /**
     * Runs on each resume, after loadState, so every DataHandler read below sees the restored
     * dossier and tour operator.
     */
    private void initialize() {
        setTitle(DataHandler.getInstance().getTourOperator().getPartner()
                .getName());

        // Tapping the dossier header opens the participant screen.
        RelativeLayout ToTeilnehmer = (RelativeLayout) findViewById(R.id.IncludeDossierHeader);
        ToTeilnehmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityOverview.this,
                        ActivityTeilnehmer.class);
                startActivity(intent);
            }
        });

        AppCompatButton logoutButton = (AppCompatButton) findViewById(R.id.buttonlogout);
        if (logoutButton != null) {
            // The guide app hides logout entirely; other app types label it by mandant, where "tw"
            // gets the new-booking text instead of the logout text.
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
                logoutButton.setVisibility(View.GONE);
            } else {
                if (DataHandler.getInstance().getTourOperator().getPaMandant().equals("tw")){
                    logoutButton.setText(R.string.LoginNeueBuchung);
                } else {
                    logoutButton.setText(R.string.Abmelden3);
                }
                logoutButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The question is picked in order: base text, then the guide variant when
                        // guides are stored, then the "tw" text, which overrides both because it
                        // is checked last.
                        int messageText = R.string.txt_BuchungEntferntFrage;
                        if (DataHandler.getInstance().getListOfReisefuehrer() != null && !DataHandler.getInstance().getListOfReisefuehrer().isEmpty()){
                            messageText = R.string.txt_BuchungEntferntFrageMitRF;
                        }
                        if (DataHandler.getInstance().getTourOperator().getPaMandant().equals("tw")) {
                            messageText = R.string.txt_BuchungEntferntFrageInfo;
                        }

                        new AlertDialog.Builder(ActivityOverview.this).setTitle(R.string.txt_Meldung)
                                .setMessage(messageText)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(R.string.txt_Ja, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The stored dossier is deleted before navigating: ElneVan
                                        // goes back, other app types restart the activity class
                                        // held in ContextHolder, and back navigation is the
                                        // fallback when no context is held.
                                        new Connector(ActivityOverview.this).deleteDossier(ActivityOverview.this, true);
                                        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ElneVan)
                                            onBackPressed();
                                        else if (ContextHolder.getInstance().getContext() != null) {
                                            Intent intent = new Intent(ActivityOverview.this,
                                                    ContextHolder.getInstance().getContext().getClass());
                                            // NEW_TASK with CLEAR_TASK drops the existing back
                                            // stack, so screens showing the deleted dossier cannot
                                            // be returned to.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        } else
                                            onBackPressed();
                                        // finish runs in every branch, so this overview closes
                                        // even after a new task was started.
                                        finish();
                                        Toast.makeText(ActivityOverview.this, DataHandler.getInstance().getTourOperator().getPaMandant().equals("tw") ? R.string.txt_InfoEntfernt : R.string.txt_BuchungEntfernt, Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                })
                                .setNegativeButton(R.string.txt_Nein, null)
                                .show();

                    }

                });
            }
        }

        DesignHelper.setHeaderThreeText(findViewById(R.id.IncludeDossierHeader),
                DataHandler.getInstance().getDossier(), true);

        // The list is built from stored data before any download prompt, so the screen is filled
        // while the user decides.
        LoadContent();

        // The guide app skips both the history load and the guide prompt.
        if (DatabaseInformation.getInstance().getAppType() != DatabaseInformation.E_AppType.ReiseleiterApp) {
            if (DataHandler.getInstance().isFirstDownloaded()) {
                // Passes downloadListener as it stands when this line runs, which is the listener
                // of the last load started by this activity, or null if none was started yet.
                new LoadAsyncTask(downloadListener, this, LoadAsyncTask.E_LoadType.DossierGeschichteAdd).execute();
            }

            // A guide count above zero together with a fresh download triggers the prompt asking
            // whether to download the guides now.
            if (DataHandler.getInstance().getDossier().hasReisefuehrer() > 0 && DataHandler.getInstance().isFirstDownloaded()) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(R.string.Reisefuehrer);
                alertDialog.setMessage(getResources().getText(
                        R.string.Rf_vorhanden));
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getResources().getText(R.string.txt_Ja),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The listener is kept in a field so its failure branch can report
                                // through getReturnToastMessage. The task field is assigned before
                                // execute so the listener can read the task's error.
                                downloadListener = new LoadAsyncTask.RootListener() {

                                    @Override
                                    public void onDownloadComplete(
                                            boolean downloadCompleted) {
                                        // On success the list is rebuilt so the guide row switches
                                        // from the download prompt to the downloaded guide or
                                        // guide list.
                                        if (downloadCompleted) {
                                            Toast.makeText(
                                                    ActivityOverview.this,
                                                    getResources().getText(
                                                            R.string.Rf_aktualisiert),
                                                    Toast.LENGTH_SHORT).show();
                                            LoadContent();
                                        } else {
                                            if (task != null && task.hasError())
                                                downloadListener
                                                        .getReturnToastMessage(
                                                                task.getErrorText(),
                                                                Toast.LENGTH_LONG);
                                        }

                                        // setWsJpm(null) runs after every completion, successful
                                        // or not.
                                        DataHandler.getInstance().setWsJpm(null);
                                    }

                                    @Override
                                    public void getReturnToastMessage(
                                            String message, int duration) {
                                        Toast.makeText(ActivityOverview.this,
                                                message, duration).show();
                                    }
                                };

                                task = new LoadAsyncTask(downloadListener,
                                        ActivityOverview.this, LoadAsyncTask.E_LoadType.Reisefuehrer);
                                task.execute();
                            }
                        });
                // The No button only dismisses the dialog; the guides can still be fetched later
                // through the RFTDL row.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getResources().getText(R.string.txt_Nein),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                alertDialog.show();
            }
        }
        // Clearing the flag here means later resumes repeat neither the history load nor the guide
        // prompt.
        DataHandler.getInstance().setFirstDownloaded(false);
    }

    @Override
    protected void onPause() {
        // State is saved before the activity leaves the foreground; onResume reads it back with
        // loadState.
        DataHandler.getInstance().saveState(0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // loadState must run before initialize, which reads the dossier and tour operator from
        // DataHandler.
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The wrapper is kept in the field for onOptionsItemSelected and for hiding and showing
        // during a dossier update.
        this.menu = new TdActionBar(this, menu, TdActionBar.E_MenuType.DossierRoot);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When TdActionBar handles the item this returns false; otherwise the superclass handles
        // it.
        boolean result = this.menu.itemSelected(item);

        if (!result)
            return super.onOptionsItemSelected(item);
        return false;
    }

    /**
     * Rebuilds the service list from scratch on each call: the container is cleared, then each
     * pair from getSortedLeistung2 (a group name and its list of Leistung) becomes one vertical
     * group of rows. Also called after successful background loads to show new data.
     */
    @SuppressLint("NewApi")
    public void LoadContent() {

        LinearLayout layoutGroup;
        LinearLayout layoutAll = (LinearLayout) findViewById(R.id.OverviewLeistungLayout);
        layoutAll.removeAllViews();

        int counter;
        // Starts empty, so the first pair gets a header unless its own name is empty.
        String lastGroupName = "";
        Dossier dossier = DataHandler.getInstance().getDossier();
        for (Pair pair : dossier.getSortedLeistung2()) {
            layoutGroup = new LinearLayout(this);
            // Orientation value 1 is LinearLayout.VERTICAL.
            layoutGroup.setOrientation(1);
            // A header is added only when the name differs from the previous pair's; for names A,
            // A, B the first and third groups get headers and the second continues under the first
            // header.
            if (!lastGroupName.equals(pair.first)) {
                lastGroupName = (String) pair.first;
                AppCompatTextView headerLine = (AppCompatTextView) LayoutInflater.from(this)
                        .inflate(R.layout.headerline, null);
                headerLine.setFocusable(false);
                headerLine.setClickable(false);
                DesignHelper.SetTitle(headerLine, (String) pair.first);
                layoutGroup.addView(headerLine);
            }
            counter = 0;
            for (Leistung leistung : (List<Leistung>) pair.second) {
                View itemLeistung = getLayoutInflater().inflate(
                        R.layout.item_leistung, null);
                // Blocking descendant focus makes the whole row the single focus and click target
                // instead of its inner views.
                if (itemLeistung.getClass() == LinearLayout.class) {
                    ((LinearLayout) itemLeistung)
                            .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                } else {
                    ((RelativeLayout) itemLeistung)
                            .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
                itemLeistung.setFocusable(true);
                itemLeistung.setClickable(true);
                AppCompatTextView leistungsText = (AppCompatTextView) itemLeistung
                        .findViewById(R.id.DossierLineText);
                AppCompatImageView leistungsImage = (AppCompatImageView) itemLeistung
                        .findViewById(R.id.DossierLineImage);
                Drawable unwrappedDrawable = ContextCompat.getDrawable(this, leistung
                        .getIdFromImageTyp());
                // The icon comes from the service's image type and is tinted with the Icon color
                // by MULTIPLY blending.
                unwrappedDrawable.setColorFilter(ContextCompat.getColor(this, R.color.Icon),
                        PorterDuff.Mode.MULTIPLY);
                leistungsImage.setImageDrawable(unwrappedDrawable);
                leistungsText.setText(leistung.toString());
                // counter numbers the rows within one group; for a list of 3 the third row reaches
                // 3 == size and gets the borderless bottom background (transparent on API levels
                // below 16).
                if (++counter == ((List<?>) pair.second)
                        .size())
                    if (Build.VERSION.SDK_INT >= 16) {
                        itemLeistung.setBackground(ContextCompat
                                .getDrawable(
                                        this,
                                        R.drawable.item_style_bottom_without_border));
                    } else {
                        itemLeistung.setBackgroundColor(ContextCompat
                                .getColor(this, android.R.color.transparent));
                    }
                // The tag holds the Leistung itself so onClick can choose the detail screen from
                // its class.
                itemLeistung.setTag(leistung);
                itemLeistung.setOnClickListener(this);
                layoutGroup.addView(itemLeistung);
            }
            layoutAll.addView(layoutGroup);
        }

        // The documents section is rebuilt after the services on every call.
        LoadDiverses();
    }

    /**
     * Rebuilds the documents section, which holds up to two rows: one for documents and one for
     * travel guides.
     */
    private void LoadDiverses() {

        Dossier dossier = DataHandler.getInstance().getDossier();

        LinearLayout dokLayout = (LinearLayout) findViewById(R.id.OverviewDokumente);
        // Every child except the first is removed so rows from earlier runs do not pile up; the
        // first child stays.
        while (dokLayout.getChildCount() > 1) {
            dokLayout.removeViewAt(dokLayout.getChildCount() - 1);
        }
        View line = null;
        AppCompatTextView text1 = null;
        AppCompatTextView text2 = null;

        int counter = 0;
        Dokument firstDok = null;
        // Counts documents whose path is not empty and keeps the first of them; for paths "",
        // "a.pdf", "b.pdf" counter ends at 2 and firstDok is the second document.
        for (Dokument dok : dossier.getListDokumente()) {
            if (!dok.getPfad().isEmpty()) {
                if (counter == 0)
                    firstDok = dok;
                counter++;
            }
        }

        // The section is shown when at least one document has a path or the dossier has guides;
        // otherwise it is hidden.
        if ((dokLayout != null)
                && (counter > 0 || DataHandler.getInstance().getDossier().hasReisefuehrer() > 0)) {
            DesignHelper.SetTitle(findViewById(R.id.Includedokument),
                    R.string.Dokumente);
            dokLayout.setVisibility(View.VISIBLE);
            if (counter > 0) {
                line = LayoutInflater.from(this).inflate(
                        R.layout.line_text_text, null);

                text1 = (AppCompatTextView) line
                        .findViewById(R.id.line_text_text_label);
                text2 = (AppCompatTextView) line
                        .findViewById(R.id.line_text_text_text);

                // Only the text view of the two-text row is used; the label is hidden.
                text1.setVisibility(View.GONE);
                if (text2 != null) {
                    // With one counted document, the row opens that document directly. With
                    // more, the row is tagged DOK and opens the document list.
                    if (counter == 1) {
                        Dokument dok = firstDok;
                        text2.setText(dok.getTitel());
                        line.setTag(dok);
                    } else {
                        text2.setText(R.string.Reisedokumente);
                        line.setTag(DOK);
                    }
                }
                line.setOnClickListener(this);

                dokLayout.addView(line);
            }
            
            // Guide row, added only when the dossier reports guides.
            if (DataHandler.getInstance().getDossier().hasReisefuehrer() > 0) {
                line = LayoutInflater.from(this).inflate(
                        R.layout.line_text_text, null);

                text1 = (AppCompatTextView) line
                        .findViewById(R.id.line_text_text_label);
                text2 = (AppCompatTextView) line
                        .findViewById(R.id.line_text_text_text);

                text1.setVisibility(View.GONE);

                if (text2 != null) {
                    // More than one stored guide gives a generic row tagged RF that opens the
                    // list; exactly one shows its title and carries the guide as tag; a null or
                    // empty list gives a download row tagged RFTDL.
                    if (DataHandler.getInstance().getListOfReisefuehrer() != null && DataHandler.getInstance().getListOfReisefuehrer().size() > 0) {
                        if (DataHandler.getInstance().getListOfReisefuehrer().size() > 1) {
                            text2.setText(R.string.Reisefuehrer);
                            line.setTag(RF);
                        } else {
                            Reisefuehrer reisefuehrer = DataHandler.getInstance().getListOfReisefuehrer().get(0);
                            text2.setText(reisefuehrer.getTitle());
                            line.setTag(reisefuehrer);
                        }
                    } else{
                        text2.setText(R.string.Rf_Download);
                        line.setTag(RFTDL);
                    }


                    // Unlike the document row, the guide row is added only when its text view was
                    // found.
                    line.setOnClickListener(this);

                    dokLayout.addView(line);
                }
            }
        } else {
            if (dokLayout != null) {
                dokLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Started from the RFTDL row; runs the same guide load as the prompt in initialize, with the
     * same outcome handling.
     */
    private void LoadRF() {
        downloadListener = new LoadAsyncTask.RootListener() {

            @Override
            public void onDownloadComplete(boolean downloadComplet) {
                // Success shows a short toast and rebuilds the content; failure shows the task's
                // error text for a long duration, but only when the task reports an error.
                if (downloadComplet) {
                    Toast.makeText(ActivityOverview.this,
                            getResources().getText(R.string.Rf_aktualisiert),
                            Toast.LENGTH_SHORT).show();
                    LoadContent();
                } else {
                    if (task != null && task.hasError())
                        downloadListener.getReturnToastMessage(
                                task.getErrorText(), Toast.LENGTH_LONG);
                }

                DataHandler.getInstance().setWsJpm(null);
            }

            @Override
            public void getReturnToastMessage(String text, int duration) {
                Toast.makeText(ActivityOverview.this, text, duration).show();
            }
        };
        // The task field is assigned before execute so the listener's failure branch reads this
        // task's error.
        task = new LoadAsyncTask(downloadListener, ActivityOverview.this,
                LoadAsyncTask.E_LoadType.Reisefuehrer);
        task.execute();
    }

    /**
     * Starts a DossierUpdate load and hides the menu until the listener runs.
     */
    public void ReloadDossier() {
        downloadListener = new LoadAsyncTask.RootListener() {

            @Override
            public void onDownloadComplete(boolean downloadComplet) {
                if (downloadComplet) {
                    // After a successful update the guides are updated through Connector before
                    // the toast and the rebuild.
                    new Connector(ActivityOverview.this)
                            .UpdateReisefuehrer();
                    Toast.makeText(
                            ActivityOverview.this,
                            "Dossier "
                                    + DataHandler.getInstance().getDossier()
                                    .getBezeichnung()
                                    + " erfolgreich aktualisiert",
                            Toast.LENGTH_SHORT).show();
                    LoadContent();

                } else {
                    if (task != null && task.hasError())
                        downloadListener.getReturnToastMessage(
                                task.getErrorText(), Toast.LENGTH_LONG);
                }

                // The menu is shown again whether or not the update succeeded.
                if (menu != null)
                    menu.show();
            }

            @Override
            public void getReturnToastMessage(String text, int duration) {
                Toast.makeText(ActivityOverview.this, text, duration).show();
            }
        };
        task = new LoadAsyncTask(downloadListener, ActivityOverview.this,
                LoadAsyncTask.E_LoadType.DossierUpdate);
        task.execute();
        if (menu != null)
            menu.hide();

    }

    /**
     * Dispatches on the tag's class with exact class comparisons, so a tag matches a branch only
     * when its runtime class is exactly the one named; rows without a tag are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            if (view.getTag().getClass() == Landleistung.class || view.getTag().getClass() == Transport.class) {
                Leistung leistung = (Leistung) view.getTag();
                if (leistung != null) {
                    // The current service is stored first, because the detail screen reads it from
                    // DataHandler.
                    DataHandler.getInstance().setCurrentLeistung(leistung);
                    Intent intent = null;
                    if (leistung.getClass() == Transport.class)
                        intent = new Intent(this, ActivityTransport.class);
                    if (leistung.getClass() == Landleistung.class)
                        intent = new Intent(this, ActivityLandleistung.class);
                    if (intent != null)
                        this.startActivity(intent);
                }
            } else {
                if (view.getTag().getClass() == Reisefuehrer.class) {
                    // As for services, the chosen guide is stored before its screen starts.
                    DataHandler.getInstance().setCurrentReiseFuehrer((Reisefuehrer) view.getTag());
                    this.startActivity(new Intent(this, ActivityReisefuehrer.class));
                } else {
                    if (view.getTag().getClass() == Dokument.class) {
                        ActionHandler handler = new ActionHandler(this);
                        // A single document row opens the document's path as a PDF.
                        handler.openPDF(((Dokument) view.getTag()).getPfad());

                    } else {
                        // The remaining tags are the marker strings; any other string does
                        // nothing.
                        String info = view.getTag().toString();
                        if (info.equals(DOK)) {
                            Intent intent = new Intent(this,
                                    ActivityDokumente.class);
                            intent.putExtra("ListType", 1);
                            this.startActivity(intent);
                        } else {
                            if (info.equals(RF)) {
                                Intent intent = new Intent(this,
                                        ActivityDokumente.class);
                                intent.putExtra("ListType", 2);
                                this.startActivity(intent);
                            } else {
                                if (info.equals(RFTDL)) {
                                    LoadRF();
                                }
                            }
                        }
                    }
                }
            }
        }


    }

}
