/*
 * Shows a list of either documents or travel-guide entries, chosen by the LISTTYPE int extra of
 * the starting intent. onResume restores the shared DataHandler state and then rebuilds the list
 * through initialize, which picks the header and calls loadRF or loadDokumente; onPause saves that
 * state again. Each row carries its Dokument or Reisefuehrer as view tag, and onClick and
 * onLongClick choose their action from the tag's class. For the deployment-document type,
 * documents are grouped under one header line per group name, followed by an "Andere" section for
 * documents without a group.
 */
package ch.tourdata.elnevan.design;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ch.tourdata.design.ActivityWeb;
import ch.tourdata.design.R;
import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Dokument;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;

/**
 * Liste, welche alle vorhandenen Dokumente und Reisevorbereitungen anzeigt
 * Kann sowohl für die Auflistung der Dokumente wie für die Reisevorbereitungen verwendet werden
 */



public class ActivityDokumente extends AppCompatActivity implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Read from the intent on every initialize; any value other than ISRF leads to loadDokumente,
     * which tells ISDOK and ISEINSATZDOK apart itself.
     */
    private int listType;
    public static final String LISTTYPE = "ListType";
    public static final int ISDOK = 1;
    public static final int ISRF = 2;
    public static final int ISEINSATZDOK = 3;
    /**
     * Extra key for a preselected group, read only for ISEINSATZDOK.
     */
    public static final String GRUPPE = "gruppe";
    /**
     * Preselected group that is listed first; the empty default means no group is preselected.
     */
    private String gruppe = "";
    /**
     * Container that receives header lines and rows; both load methods clear it before filling it.
     */
    private ViewGroup dokumentview;
    /**
     * Set in onCreateOptionsMenu; onOptionsItemSelected depends on that having run.
     */
    private TdActionBar actionbar;


    /**
     * Lädt die Activity
     * @param savedInstanceState eventuell gespeicherter Zwischenstand
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here, because the data is read in onResume after DataHandler has
        // reloaded its state.
        setContentView(R.layout.activity_dokumente);
    }

    /**
     * Stellt die activity auf den richtigen typ ein, entweder Dokumente oder entweder Reisevorbereitung
     */
    private void initialize() {
        // Needs the state that onResume loads just before initialize runs.
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());
        // The activity must be started with extras; Bundle.getInt returns 0 for a missing key,
        // which falls through to the general document list.
        listType = getIntent().getExtras().getInt(LISTTYPE);
        // Every type except the deployment list shows the dossier header; the deployment list
        // hides it and later fills DokuHeader through EinsatzController instead.
        if (listType != ActivityDokumente.ISEINSATZDOK){
            DesignHelper.SetDossierHeader(findViewById(R.id.IncludeDokumentHeader));
            ((ViewGroup)findViewById(R.id.DokuHeader)).setVisibility(View.GONE);
        }else{
            ((ViewGroup)findViewById(R.id.IncludeDokumentHeader)).setVisibility(View.GONE);
            gruppe = getIntent().getExtras().getString(GRUPPE);
        }
        // ISRF lists travel guides; both document types share loadDokumente.
        if (listType == ISRF) {
            loadRF();
        } else {
            loadDokumente();
        }
    }

    @Override
    protected void onPause() {
        // Persists the shared state while the activity leaves the foreground; onResume restores
        // it.
        DataHandler.getInstance().saveState(5);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // State must be loaded before initialize, because initialize reads the tour operator,
        // dossier and current deployment from DataHandler.
        DataHandler.getInstance().loadState(this);
        // The list is rebuilt on every resume, so it always reflects the current data.
        initialize();
        super.onResume();
    }

    /**
     * Zeichnet das Optionsmenü
     * @param menu Optionsmenü
     * @return Ergebnis der Basisklasse
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        actionbar = new TdActionBar(this,menu, TdActionBar.E_MenuType.DossierChild);
        return ret;
    }

    /**
     * Gibt den gewählten Menüpunkt an die Actionbar weiter
     * @param item gewählter Menüpunkt
     * @return false, wenn die Actionbar den Menüpunkt behandelt hat, sonst das Ergebnis der Basisklasse
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // itemSelected reports whether the action bar handled the item; only unhandled items reach
        // the base class.
        if (! actionbar.itemSelected(item)){
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Reagiert auf einen klick auf eine Zeile, entweder die Webseite bei Reisehinweise oder lädt das Pdf bei Dokumenten
     * @param v angeklickte Zeile
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null){
            // Exact class comparison, so only tags whose runtime class is exactly Dokument or
            // Reisefuehrer trigger an action.
            if (v.getTag().getClass() == Dokument.class){
                Dokument dok = (Dokument) v.getTag();
                // Case-insensitive substring check, e.g. "info/Plan.HTML" opens in the web view,
                // while "a.pdf" goes to the PDF branch.
                if (dok.getPfad().toLowerCase().contains(".html")){
                    Intent act = new Intent(this, ActivityWeb.class);
                    act.putExtra("viewtype", ActivityWeb.WWW);
                    act.putExtra("viewparam","file://" + this.getFilesDir().getAbsoluteFile() + "/" + dok.getPfad());
                    startActivity(act);
                }else{
                    ActionHandler af = new ActionHandler(this);
                    af.openPDF(dok.getPfad());
                }
            }else if(v.getTag().getClass() == Reisefuehrer.class){
                // The selected guide is handed over through DataHandler rather than as an intent
                // extra.
                DataHandler.getInstance().setCurrentReiseFuehrer((Reisefuehrer)v.getTag());
                startActivity(new Intent(this, ActivityReisefuehrer.class));
            }
        }
    }

    /**
     * Erzeugt die Liste aller vorhandenen Dokumente mit Header
     */
    private void loadDokumente() {
        dokumentview = (ViewGroup) findViewById(R.id.activity_dokument_layout);
        // Clearing first keeps repeated onResume calls from duplicating rows.
        dokumentview.removeAllViews();
        if (dokumentview != null) {
            if (listType == ActivityDokumente.ISEINSATZDOK){
                ViewGroup mainlayout = (ViewGroup) findViewById(R.id.main_rootlayout);
                EinsatzController einsatzHeader = new EinsatzController(mainlayout,this);
                // Fills the header that initialize left visible for the deployment type.
                einsatzHeader.loadHeader(R.id.DokuHeader);
                IEinsatz einsatz = DataHandler.getInstance().getAktuellerEinsatz();
                // Ordered group names: the preset first, then each non-empty group in order of
                // first appearance. For example, preset "B" and documents in groups A, B, "", A
                // give [B, A].
                List<String> groups = new ArrayList<>();
                DesignHelper designHelper = new DesignHelper(mainlayout,this);

                if (gruppe.isEmpty() == false){
                    groups.add(gruppe);
                }

                //gruppen aufbauen
                for (Dokument dok : einsatz.getListDokument()) {
                    // The contains check keeps each group once; empty groups are left for the
                    // "Andere" section.
                    if (dok.getGruppe().isEmpty() == false && groups.contains(dok.getGruppe()) == false){
                        groups.add(dok.getGruppe());
                    }
                }

                //Gruppenweise Dokumente anzeigen
                for (String group : groups) {
                    AppCompatTextView headerline = (AppCompatTextView) LayoutInflater.from(this).inflate(R.layout.headerline, null);
                    //Kopfzeile soll weder klickbar noch fokussierbar sein
                    headerline.setFocusable(false);
                    headerline.setClickable(false);
                    // The preset group gets a header even if no document belongs to it.
                    DesignHelper.SetTitle(headerline,group);
                    dokumentview.addView(headerline);
                    // alle Dokumente der gruppe auflisten
                    for (Dokument dok : einsatz.getListDokument()) {
                        // Every non-empty group is in the list, so each grouped document is shown
                        // exactly once.
                        if (dok.getGruppe().equals(group)){
                            AddDokuLine(designHelper, dok);
                        }
                    }
                }
                // Ensures the "Andere" header is added once, and only if at least one document has
                // an empty group.
                boolean noother = true;

                //Andere Gruppe
                for (Dokument dok : einsatz.getListDokument()) {
                    if (dok.getGruppe().isEmpty() == true){
                        if (noother){
                            AppCompatTextView headerline = (AppCompatTextView) LayoutInflater.from(this).inflate(R.layout.headerline, null);
                            //Kopfzeile soll weder klickbar noch fokussierbar sein
                            headerline.setFocusable(false);
                            headerline.setClickable(false);
                            DesignHelper.SetTitle(headerline,"Andere");
                            dokumentview.addView(headerline);
                            noother = false;
                        }
                        AddDokuLine(designHelper, dok);
                    }
                }

            }else {

                //Dokumente allgemein
                AppCompatTextView headerline = (AppCompatTextView) LayoutInflater.from(this).inflate(R.layout.headerline, null);
                //Kopfzeile soll weder klickbar noch fokussierbar sein
                headerline.setFocusable(false);
                headerline.setClickable(false);
                DesignHelper.SetTitle(headerline, R.string.Dokumente);
                dokumentview.addView(headerline);
                // General list of the dossier's documents, built from the participant row layout
                // with the birthday field hidden and no long-click handler.
                for (Dokument dok : DataHandler.getInstance().getDossier().getListDokumente()) {
                    View dokview = LayoutInflater.from(this).inflate(R.layout.teilnehmer_zeile, null);
                    dokview.setClickable(true);
                    dokview.setFocusable(true);
                    // The row's root must be a LinearLayout or a RelativeLayout; focus on its
                    // descendants is blocked so the row itself receives the click.
                    dokview.setTag(dok);
                    //Click an Parent weitergeben wenn diese clicks auf children abfängt
                    if (dokview.getClass() == LinearLayout.class) {
                        ((LinearLayout) dokview).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    } else {
                        ((RelativeLayout) dokview).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                    AppCompatTextView tname = (AppCompatTextView) dokview.findViewById(R.id.teilnehmerName);
                    AppCompatTextView tgeb = (AppCompatTextView) dokview.findViewById(R.id.teilnehmerGeburtstag);
                    tgeb.setText("");
                    tgeb.setVisibility(View.GONE);
                    tname.setText(dok.getTitel());
                    // Children are made non-clickable and non-focusable so touches reach the row's
                    // listener.
                    tname.setClickable(false);
                    tgeb.setClickable(false);
                    tname.setFocusable(false);
                    tgeb.setFocusable(false);
                    dokview.setOnClickListener(this);
                    dokumentview.addView(dokview);
                }
            }
        }
    }

    /**
     * Adds one deployment document row; inflating with the parent but without attaching applies
     * the parent's layout params, and the row is added explicitly at the end. DesignHelper acts on
     * this row between setsubView and releaseSubview.
     */
    private void AddDokuLine(DesignHelper designHelper, Dokument dok) {
        View dokview =  LayoutInflater.from(this).inflate(R.layout.line_pic_text2,dokumentview,false);
        if (dokview != null) {
            designHelper.setsubView(dokview);
            dokview.setOnClickListener(this);
            dokview.setTag(dok);
            designHelper.setTextColorOnTextview(R.id.linePicTextText, dok.getTitel());
            int id_icon = R.drawable.app_pdf;
            // HTML documents get the web icon and no long-click; all others get the PDF icon and
            // can be sent by long-click.
            if (dok.getPfad().toLowerCase().contains(".html")) {
                id_icon = R.drawable.app_localinterneturl;
            }else {
                dokview.setOnLongClickListener(this);
            }
            // In the ChauffeurApp with mandant "eb" or "te", the icon is drawn with the fixed
            // color "#E5E5FF"; otherwise the default coloring applies.
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp &&
                    (DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") || DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) {
                designHelper.setImageColorOnImageView(R.id.linePicTextImage,id_icon,"#E5E5FF");
            }else{
                designHelper.setImageColorOnImageView(R.id.linePicTextImage, id_icon);
            }
            // The row is released from the helper before it is added to the list.
            designHelper.releaseSubview();
            dokumentview.addView(dokview);
        }
    }

    /**
     * Erzeugt die Liste aller vorhandenen Reisevorbereitungen
     */
    private void loadRF() {
        dokumentview = (ViewGroup) findViewById(R.id.activity_dokument_layout);
        // Cleared for the same reason as in loadDokumente.
        dokumentview.removeAllViews();
        if (dokumentview != null) {
            AppCompatTextView headerline = (AppCompatTextView) LayoutInflater.from(this).inflate(R.layout.headerline, null);
            headerline.setFocusable(false);
            headerline.setClickable(false);
            DesignHelper.SetTitle(headerline, R.string.Reisefuehrer);
            dokumentview.addView(headerline);

            // One row per guide with the label hidden; a row without its text field gets no tag,
            // so onClick ignores it.
            for (Reisefuehrer rf : DataHandler.getInstance().getListOfReisefuehrer()) {
                View line = LayoutInflater.from(this).inflate(R.layout.line_text_text,null);
                AppCompatTextView label = (AppCompatTextView) line.findViewById(R.id.line_text_text_label);
                AppCompatTextView text = (AppCompatTextView) line.findViewById(R.id.line_text_text_text);
                label.setVisibility(View.GONE);
                // Titel und Tag nur setzen, wenn das Textfeld vorhanden ist
                if (text != null){
                    text.setText(rf.getTitle());
                    line.setTag(rf);
                }
                line.setOnClickListener(this);
                dokumentview.addView(line);
            }

        }
    }

    /**
     * öffnet einen Dialog zum versenden der Datei bei einem LongClick auf ein Dokument
     * @param view geklicktes Element
     * @return true, damit kein click mehr ausgeführt wird
     */
    @Override
    public boolean onLongClick(View view) {
        // Long-click is registered only on non-HTML rows of the deployment list; processPDF
        // receives ACTION_SEND for sending the file.
        if (view.getTag() != null){
            if (view.getTag().getClass() == Dokument.class){
                Dokument dok = (Dokument)view.getTag();
                ActionHandler af = new ActionHandler(this);
                af.processPDF(((Dokument)view.getTag()).getPfad(),Intent.ACTION_SEND);
                // Returning true consumes the event, so no click follows; other tags return false.
                return true;
            }
        }
        return false;
    }
}
