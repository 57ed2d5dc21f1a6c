/*
 * Connects the app's local SQLite model with the WebConnector service. Tour operators, dossiers
 * with their attachments and guide packages, Einsätze, menus and staff are read from the database
 * where possible and otherwise fetched, converted into model objects and published through the
 * DataHandler singleton. Service results are checked through checkWebserviceReturn or direct
 * getHasError calls. Model objects are built with a TDHandingOver bundle that CreateHandingOver
 * makes from a context, an open DatabaseHelper and DataHandler's current tour operator. Progress
 * and errors go through MakeMessage to the optional MessageListener, and the Runtimehandler menu
 * flag makes a second menu load return at once.
 */
package ch.tourdata.connect;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import ch.tourdata.buffer.TDTableSettings;
import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.additional.R;
import ch.tourdata.utils.Connection;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.FileHandling;
import ch.tourdata.utils.TdLog;
import ch.tourdata.utils.zip.UnzipUtility;
import ch.tourdata.webservice.WebConnector;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import elnevan.tourdata.ch.tdobjekt.Attachment;
import elnevan.tourdata.ch.tdobjekt.Berichteintrag;
import elnevan.tourdata.ch.tdobjekt.Chauffeur;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.Dokument;
import elnevan.tourdata.ch.tdobjekt.Dossier;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.Landleistung;
import elnevan.tourdata.ch.tdobjekt.LoginData;
import elnevan.tourdata.ch.tdobjekt.Menu;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Content;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Maps;
import elnevan.tourdata.ch.tdobjekt.ReiseleiterEinsatz;
import elnevan.tourdata.ch.tdobjekt.SmsHelper;
import elnevan.tourdata.ch.tdobjekt.TDHandingOver;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;
import elnevan.tourdata.ch.tdobjekt.TourOperator;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;
import elnevan.tourdata.ch.wstdobject.IWSEinsatz;
import elnevan.tourdata.ch.wstdobject.VectorWSDispoEinsatz;
import elnevan.tourdata.ch.wstdobject.VectorWSMenu;
import elnevan.tourdata.ch.wstdobject.VectorWSPartner;
import elnevan.tourdata.ch.wstdobject.VectorWSReiseleiterEinsatz;
import elnevan.tourdata.ch.wstdobject.VectorWSTouroperator;
import elnevan.tourdata.ch.wstdobject.WSAppHolder;
import elnevan.tourdata.ch.wstdobject.WSAttachment;
import elnevan.tourdata.ch.wstdobject.WSDispoEinsatz;
import elnevan.tourdata.ch.wstdobject.WSDossier;
import elnevan.tourdata.ch.wstdobject.WSJpm;
import elnevan.tourdata.ch.wstdobject.WSJpmGuide;
import elnevan.tourdata.ch.wstdobject.WSLoginData;
import elnevan.tourdata.ch.wstdobject.WSMainMenu;
import elnevan.tourdata.ch.wstdobject.WSMenu;
import elnevan.tourdata.ch.wstdobject.WSPartner;
import elnevan.tourdata.ch.wstdobject.WSReiseleiterEinsatz;
import elnevan.tourdata.ch.wstdobject.WSSmsPerson;
import elnevan.tourdata.ch.wstdobject.WSTouroperator;

/**
 * Keeps no database handle between calls; its own state is the WebConnector, the listener and the
 * context. updateEinsatzPlan creates a second instance on a background thread, which has its own
 * WebConnector and no listener, so that thread reports nothing to this instance's listener.
 */
public class Connector extends AConnector {

    /**
     * getHasError and getLastError describe the latest request made through this object, so every
     * check must follow its own call before the next request is made; checkWebserviceReturn relies
     * on this.
     */
    private WebConnector webconnector = null;

    /**
     * May stay null, in which case MakeMessage only logs. getData's version check calls it
     * directly instead of going through MakeMessage.
     */
    public MessageListener messageListener = null;

    /**
     * Supplies the connectivity service, the files directory and string resources, and is handed
     * into the TDHandingOver bundles, except in deleteDossier and deleteDispo, which pass their
     * own Context argument.
     */
    private Context context;

    /**
     * Passed unchanged as the code argument of webconnector.addDossierGeschichte.
     */
    private static final short GESCHICHTE_CODE = 750;

    /**
     * The InitOrUpgrateSql object is created for its constructor's effect and not kept; it runs
     * before the WebConnector exists, so no request can be made until it has returned.
     */
    public Connector(Context context) {
        TdLog.logI(Connector.class + " construktor");
        this.context = context;
        new InitOrUpgrateSql(context);
        webconnector = new WebConnector();
    }

    /**
     * The progress int is not limited to 0–100: callers pass fixed values with empty text, and the
     * item loops compute 2000 / (20 + size * count / 100), which gives 100 for the first item and
     * falls as count grows.
     */
    public interface MessageListener {
        void getMessage(String message, int progress);
    }

    /**
     * An empty mandant means no particular mandant is required, so any stored tour operators are
     * accepted as they are.
     */
    public boolean loadVeranstalter() {
        return loadVeranstalter("");
    }

    /**
     * Fills DataHandler's tour operator list and returns whether it could. Stored operators are
     * used when present; the service is asked only when none are stored or the requested mandant
     * has no stored operator with a partner. With a mandant, the matching operator also becomes
     * DataHandler's current one and inherits the icons of the operator that was current before.
     */
    public boolean loadVeranstalter(String mandant) {
        TdLog.logI(Connector.class + " loadVeranstalter");
        boolean success = true;
        boolean calWebservice = true;

        List<TourOperator> listTourOperator = new ArrayList<TourOperator>();
        TourOperator tourOperator = new TourOperator();
        DatabaseHelper db = new DatabaseHelper();
        // A count of zero skips the cursor entirely and leads straight to the web branch, because
        // calWebservice stays true.
        int vCount = db.getCount(tourOperator);

        if (vCount > 0) {
            Cursor cursorForTourOperator = db.select(tourOperator);
            MakeMessage("", 50);
            while (cursorForTourOperator.moveToNext()) {
                tourOperator = new TourOperator(cursorForTourOperator, db);
                listTourOperator.add(tourOperator);
            }
            // When rows exist but no mandant is given, or the cursor yielded nothing, the else
            // branch below keeps the stored list as it is and skips the service.
            if ((!mandant.equals("")) && (listTourOperator.size() > 0)) {

                boolean mandantFound = false;
                for (TourOperator to : listTourOperator) {
                    // Only a match that has a partner counts, and the loop stops at the first one;
                    // the home logo is carried over here as well as the three icons.
                    if (to.getPaMandant().equals(mandant)) {
                        if (to.getPartner() != null) {
                            to.setIcon(DataHandler.getInstance().getTourOperator().getIcon());
                            to.setLoginIcon(DataHandler.getInstance().getTourOperator().getLoginIcon());
                            to.setProcessIcon(DataHandler.getInstance().getTourOperator().getProcessIcon());
                            to.setHomeLogo(DataHandler.getInstance().getTourOperator().getHomeLogo());
                            DataHandler.getInstance().setTourOperator(to);
                            mandantFound = true;
                            break;
                        }
                    }
                }

                // No usable match: the stored operators are discarded in memory and through
                // db.delete so that the web result replaces them. A found match makes the web call
                // unnecessary.
                if (!mandantFound) {
                    listTourOperator.clear();
                    db.delete(new TourOperator());
                } else {
                    calWebservice = false;
                }
            } else {
                calWebservice = false;
            }
            cursorForTourOperator.close();
        }


        if (calWebservice) {
            MakeMessage("", 666);
            // Offline with calWebservice set ends with success false and whatever list is left,
            // which after a missed mandant is empty.
            if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {

                MakeMessage("Bitte warten, lade Veranstalter", 10);

                VectorWSTouroperator wstouroperator = webconnector.LoadVeranstalter(mandant);


                if (!"".equals(mandant)) {
                    // Reads the current operator's partner name, so a current tour operator with a
                    // partner is required whenever a mandant was passed.
                    MakeMessage("Lade " + DataHandler.getInstance().getTourOperator().getPartner().getName() + " Daten", 20);
                } else {
                    MakeMessage("Verarbeite Veranstalter", 20);
                }

                // A null vector or a service error sets success false; the list then holds only
                // what survived the database branch.
                if (wstouroperator != null && webconnector.getHasError() == false) {

                    int count = 0;

                    for (WSTouroperator wsT : wstouroperator) {

                        // CreateHandingOver reads DataHandler's current operator at this moment,
                        // so with a mandant each bundle carries the operator made current in the
                        // previous iteration, and the last operator in the vector ends up current.
                        TourOperator t = new TourOperator(wsT, CreateHandingOver(context, db));
                        // Progress goes out on even counts only. With 50 operators, count 4 gives
                        // 2000 / (20 + 200 / 100) = 2000 / 22 = 90 in integer arithmetic, and
                        // count 0 gives 100.
                        if ((count % 2) == 0) {
                            MakeMessage(t.getPartner().getName(), 2000 / (20 + ((wstouroperator.size() * count) / 100)));
                        }
                        count++;

                        if (!"".equals(mandant)) {
                            t.setIcon(DataHandler.getInstance().getTourOperator().getIcon());
                            t.setLoginIcon(DataHandler.getInstance().getTourOperator().getLoginIcon());
                            t.setProcessIcon(DataHandler.getInstance().getTourOperator().getProcessIcon());
                            DataHandler.getInstance().setTourOperator(t);
                        }
                        listTourOperator.add(t);
                    }
                    MakeMessage("Verarbeitung Beendet ", 100);
                } else {
                    success = false;
                }
            } else {
                MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
                success = false;
            }
        }

        // The list is published even on failure, so callers see an empty or database-only list
        // rather than the previous one.
        db.close();


        DataHandler.getInstance().setListTourOperator(listTourOperator);
        return success;
    }

    /**
     * Database first, by the login's mandant and dossier number; the service is asked only when no
     * stored dossier matches. The UUID argument is not read in this method.
     */
    public Boolean loadDossier(LoginData logindata, UUID android_id) {

        TdLog.logI(Connector.class + " loadDossier");

        Boolean success = true;

        DatabaseHelper db = new DatabaseHelper();
        success = loadDossierFromDb(db, logindata.getMandant(), logindata.getDossierNummer());

        if (success == false) {

            MakeMessage("", 666);
            if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {

                MakeMessage("Bitte warten, lade Dossier", 20);

                WSAppHolder wsAppHolder = webconnector.loadDossier(logindata);
                // True only for a non-null holder and no service error; on an error, its text has
                // already been sent to the listener.
                success = checkWebserviceReturn(wsAppHolder);

                if (success == true) {
                    // Needs a current tour operator in DataHandler; it is refreshed from the
                    // holder before the dossier is built, so the dossier's bundle carries the
                    // refreshed operator.
                    DataHandler.getInstance().getTourOperator().readTourOperator(wsAppHolder.touroperator, CreateHandingOver(context, db));

                    // If the holder carries no dossier, success stays true while DataHandler's
                    // dossier is left as it was.
                    if (wsAppHolder.listdossier != null && wsAppHolder.listdossier.size() > 0) {

                        // Only the first dossier of the list is used.
                        WSDossier wsdossier = wsAppHolder.listdossier.get(0);

                        MakeMessage("Verarbeite Dossier", 50);

                        Dossier d = new Dossier(wsdossier, CreateHandingOver(context, db));
                        MakeMessage("Verarbeitung Beendet ", 100);
                        success = true;

                        DataHandler.getInstance().setDossier(d);
                    }
                }
            } else {
                MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
                success = false;
            }
        }
        db.close();
        return success;
    }

    /**
     * Deletes DataHandler's current dossier through its own delete method, using a freshly opened
     * helper, then clears it. loadDossierFromWeb calls this before setDossier, so the previous
     * dossier is the one removed, after its reusable attachment paths were moved to the new one.
     */
    public void refreshDossier() {
        TdLog.logI(Connector.class + " refreshDossier");
        TDHandingOver to = new TDHandingOver();
        to.setDbHelper(new DatabaseHelper());
        to.setContext(context);
        to.setTouroperator(DataHandler.getInstance().getTourOperator());

        Dossier d = DataHandler.getInstance().getDossier();
        if (d != null) {
            d.delete(to);
        }
        DataHandler.getInstance().setDossier(null);
        to.getDbHelper().close();
    }

    /**
     * Guide folders lie at filesDir/<dsid>_<jpm_id>, the same path loadReisefuehrer unzips into.
     */
    public void deleteDossier(Context context, boolean deleteFiles) {
        // getDossier and getLoginInformation are dereferenced without null checks, so a current
        // dossier and login data must exist. The Context parameter shadows the field; the file
        // paths and the handing-over bundle use the argument.
        TdLog.logI(Connector.class + " deleteDossier");

        DatabaseHelper db = new DatabaseHelper();
        Dossier dossier = DataHandler.getInstance().getDossier();
        if (deleteFiles) {
            try {
                Reisefuehrer rf_search = new Reisefuehrer();
                // One Reisefuehrer object is reloaded for each row, so its map and content lists
                // are those of the row just read.
                Cursor cursor = db.select(rf_search, "verweis = " + DataHandler.getInstance().getDossier().getId());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MakeMessage("", 50);
                        rf_search.loadFromCursor(cursor, db);

                        // Folder name example: dossier dsid 4711 and jpm id 9 give
                        // filesDir/4711_9.
                        File f = new File(context.getFilesDir() + "/" + Long.toString(dossier.getDsid()) + "_" + rf_search.getJpm_id());

                        //Ordner mit Bildern löschen
                        if (f.exists()) {
                            // Two levels are emptied: files inside a subfolder are deleted, but a
                            // subfolder's own subfolders are not, and File.delete does not remove
                            // a directory that still has content.
                            for (File file : f.listFiles()) {
                                if (file.isDirectory()) {
                                    for (File bild : file.listFiles()) {
                                        bild.delete();
                                    }
                                }
                                file.delete();
                            }
                            f.delete();
                        }

                        //Karten des Reiseführers
                        for (Reisefuehrer_Maps rf_maps : rf_search.getListMaps()) {
                            // Maps and contents are removed before the guide row itself.
                            db.delete(rf_maps);
                        }
                        //Inhalte des Reiseführers
                        for (Reisefuehrer_Content rf_content : rf_search.getListContent()) {
                            db.delete(rf_content);
                        }
                        //Reiseführer
                        db.delete(rf_search);

                    }
                    // The in-memory guide state is cleared only when the cursor was non-null and
                    // nothing threw; an exception skips it, but the login and dossier deletion
                    // below still run.
                    cursor.close();
                    DataHandler.getInstance().setListOfReisefuehrer(null);
                    DataHandler.getInstance().setCurrentReiseFuehrer(null);
                    DataHandler.getInstance().setCurrentReisefuehrerContent(null);
                }
            } catch (Exception ex) {
                Log.e("tourdata", "Reisführer konnte nicht gelöscht werden");
            }
        }

        // Login data is removed before the dossier, and resetFromDossier runs last, when
        // DataHandler's dossier is already null.
        DataHandler.getInstance().getLoginInformation().delete(db);

        DataHandler.getInstance().getDossier().delete(CreateHandingOver(context, db));
        DataHandler.getInstance().setDossier(null);

        DataHandler.getInstance().resetFromDossier();
        db.close();
    }

    /**
     * Database only. A positive id selects by id; an id of zero or less falls back to the mandant
     * branch with an empty mandant and dsid -1.
     */
    public Boolean loadDossier(long dossierID) {
        DatabaseHelper db = new DatabaseHelper();
        Boolean success = loadDossierFromDb(db, "", -1, dossierID);
        db.close();
        return success;
    }

    /**
     * Fetches through loadEinsaetze and builds a new dossier. With refreshAll false, attachments
     * unchanged since the current dossier are taken over instead of downloaded again, and the
     * previous dossier is deleted afterwards.
     */
    private Boolean loadDossierFromWeb(DatabaseHelper db, String mandant, String nachname, long dossiernummer, boolean refreshAll) {

        MakeMessage("", 666);
        boolean success = false;
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            MakeMessage("Bitte warten, lade Dossier", 20);
            // Stored login data wins; the arguments are used only when DataHandler holds none.
            LoginData loginData = DataHandler.getInstance().getLoginInformation();
            if (loginData == null) {
                loginData = new LoginData(mandant, nachname, String.valueOf(dossiernummer));
            }

            WSAppHolder wsAppHolder = webconnector.loadEinsaetze(loginData);

            success = checkWebserviceReturn(wsAppHolder);

            if (success == true) {
                DataHandler.getInstance().getTourOperator().readTourOperator(wsAppHolder.touroperator, CreateHandingOver(context, db));
                // The login user is refreshed only when one is loaded, and keeps its own mandant.
                if (DataHandler.getInstance().getLoginUser() != null) {
                    DataHandler.getInstance().getLoginUser().readWebServiceObject(wsAppHolder.loginpartner, DataHandler.getInstance().getLoginUser().getPaMandant(), CreateHandingOver(context, db));
                }

                if (wsAppHolder.listdossier != null && wsAppHolder.listdossier.size() > 0) {

                    WSDossier wsdossier = wsAppHolder.listdossier.get(0);

                    MakeMessage("Verarbeite Dossier", 50);
                    Dossier d = new Dossier(wsdossier, CreateHandingOver(context, db));
                    MakeMessage("Verarbeite Bilder", 60);
                    // Attachment handling is skipped when the new dossier has no Landleistung; the
                    // dossier is still published below.
                    if (d.getListLandleistung() != null && d.getListLandleistung().size() > 0) {

                        Dossier oldDossier = null;
                        //<- mögliche alte Attachments ->
                        if (!refreshAll) {
                            // With refreshAll true no old dossier is consulted, so every
                            // attachment with an empty path is downloaded.
                            oldDossier = DataHandler.getInstance().getDossier();
                        }
                        //</- mögliche alte Attachments  ->

                        for (Landleistung landleistung : d.getListLandleistung()) {
                            // Old and new Landleistung are paired by KurzBez and LaufNr; the first
                            // match is used.
                            Landleistung oldLand = null;
                            if (oldDossier != null && oldDossier.getListLandleistung() != null && oldDossier.getListLandleistung().size() > 0) {
                                for (Landleistung search : oldDossier.getListLandleistung()) {
                                    if (search.getKurzBez().equals(landleistung.getKurzBez())
                                            && search.getLaufNr() == landleistung.getLaufNr()) {
                                        oldLand = search;
                                        break;
                                    }
                                }
                            }
                            if (landleistung.getListAttachment() != null && landleistung.getListAttachment().size() > 0) {
                                for (Attachment a : landleistung.getListAttachment()) {
                                    // Attachments that already carry a path keep it and are
                                    // neither matched nor downloaded.
                                    if (a.getPfad().isEmpty()) {
                                        //<-Suche nach einem alten Attachment ->
                                        if (oldLand != null && oldLand.getListAttachment() != null && oldLand.getListAttachment().size() > 0) {

                                            // An old attachment matches on laufnr, code and
                                            // kurzbez. The loop does not break, so each matching
                                            // old attachment is processed.
                                            for (Attachment oldAttachment : oldLand.getListAttachment()) {
                                                if (oldAttachment.getLaufnr() == a.getLaufnr()
                                                        && oldAttachment.getCode() == a.getCode()
                                                        && oldAttachment.getKurzbez().equals(a.getKurzbez())) {

                                                    // Equal non-null change dates mean the file is still
                                                    // current: its path moves to the new attachment and
                                                    // is cleared on the old one, so the old record no
                                                    // longer points to it. A null date on either side
                                                    // counts as changed, and the old file is deleted.
                                                    if (oldAttachment.getAenderungsdatum() != null && a.getAenderungsdatum() != null
                                                            && oldAttachment.getAenderungsdatum().compareTo(a.getAenderungsdatum()) == 0) {
                                                        //<-übernehme den pfad des alten Attachments ->
                                                        a.setPfad(oldAttachment.getPfad());
                                                        oldAttachment.setPfad("");
                                                    } else {
                                                        //<-Alte Datei wird gelöscht ->
                                                        oldAttachment.deleteFile(context);
                                                        oldAttachment.setPfad("");
                                                    }

                                                    //<-Beide Attachments aktualisieren ->
                                                    db.update(oldAttachment);
                                                    // Both records are saved so the moved or cleared
                                                    // path is stored on each.
                                                    db.update(a);

                                                }
                                            }
                                        }

                                        //</-Suche nach einem alten Attachment  ->
                                        if (a.getPfad().isEmpty()) {
                                            //Pfad leer => Attachment wird vom Webservice geladen

                                            final WSAttachment wsAttachment = webconnector.GetAttachment(
                                                    loginData, landleistung.getKurzBez(), a.getCode(), a.getLaufnr());

                                            // No answer or no base64 content leaves the path empty
                                            // and the attachment unsaved here, and no error is
                                            // raised.
                                            if (wsAttachment != null && wsAttachment.base64Attachment != null) {
                                                MakeMessage("Verarbeite Bilder " + landleistung.getKurzBez(), 60);
                                                // The file name is mandant, kurzbez, code and laufnr
                                                // joined as text: mandant ab, kurzbez X1, code 3 and
                                                // laufnr 12 give abX1312.
                                                a.setPfad(FileHandling.extractFile(wsAttachment.base64Attachment,
                                                        DataHandler.getInstance().getTourOperator().getPaMandant()
                                                                + a.getKurzbez() + String.valueOf(a.getCode())
                                                                + String.valueOf(a.getLaufnr()), context));


                                                // The service's change date, when given, is kept so
                                                // a later load with refreshAll false can compare it
                                                // with the next answer.
                                                if (wsAttachment.aenderungsdatum != null) {
                                                    a.setAenderungsdatum(DateHandler.GetDate(wsAttachment.aenderungsdatum));
                                                }
                                                db.update(a);


                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Order matters: refreshDossier deletes whatever DataHandler holds as dossier,
                    // so it must run before setDossier(d), otherwise the new dossier would be the
                    // one deleted.
                    if (!refreshAll) {
                        refreshDossier();
                    }
                    MakeMessage("Verarbeitung Beendet ", 100);

                    DataHandler.getInstance().setDossier(d);
                    // Reached only with a dossier; when the holder lists none, success is still
                    // true from checkWebserviceReturn and nothing is published.
                    success = true;
                }
            }
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
            success = false;
        }

        return success;
    }

    private boolean loadDossierFromDb(DatabaseHelper db, String mandant, long dossiernummer) {
        return loadDossierFromDb(db, mandant, dossiernummer, -1);
    }

    /**
     * Example where clauses: id 15 gives id = '15'; mandant o'k with dossier 123 gives pamandant =
     * 'o''k' AND dsid = '123'.
     */
    private boolean loadDossierFromDb(DatabaseHelper db, String mandant, long dossiernummer, long dossierID) {
        TdLog.logI(Connector.class + " loadDossierFromDb");

        StringBuilder selectWhere = new StringBuilder();
        if (dossierID > 0) {
            selectWhere.append("id");
            selectWhere.append(" = '");
            selectWhere.append(dossierID);
            selectWhere.append("'");
        } else {
            selectWhere.append("pamandant");
            selectWhere.append(" = '");
            selectWhere.append(escapeSql(mandant));
            selectWhere.append("' AND ");
            selectWhere.append("dsid");
            selectWhere.append(" = '" + dossiernummer + "'");
        }

        // The Dossier is built straight from the cursor, and its guides are loaded for its id
        // before the dossier itself is set in DataHandler.
        Cursor cursor = db.select(new Dossier(), selectWhere.toString());

        boolean success = false;
        // A null or empty cursor leaves DataHandler untouched and returns false, which sends
        // loadDossier and getData on to the service.
        if (cursor != null && cursor.getCount() > 0) {
            Dossier d = new Dossier(cursor, db);
            cursor.close();
            if (d != null) {
                loadReisefuehrerfromDatabase(db, d.getId());
            }
            DataHandler.getInstance().setDossier(d);
            success = true;
        } else if (cursor != null) {
            cursor.close();
        }

        return success;
    }

    /**
     * Menus first, then the dossier, then the guide references. loadDossier reads the database
     * first, so a stored dossier is taken from there. updateMenus2 returns true at once while
     * another menu load is running.
     */
    public Boolean refreshAll() {
        TdLog.logI(Connector.class + " refreshAll");
        Boolean success = updateMenus2(null, true);
        if (success) {
            UUID uuid = null;
            success = loadDossier(DataHandler.getInstance().getLoginInformation(), uuid);
        }
        if (success) {
            UpdateReisefuehrer();
        }
        return success;
    }

    /**
     * The text labelled Model holds Build.BRAND and the one labelled Name holds Build.MODEL. The
     * service result is not checked.
     */
    public void addDossierGeschichte(LoginData loginData) {
        TdLog.logI(Connector.class + " addDossierGeschichte");
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            String model = Build.BRAND;
            String marke = Build.MODEL;
            String release = Build.VERSION.RELEASE;
            String info = "Model: " + model + ", Name: " + marke + ", System: " + release;
            String mandant = loginData.getMandant();
            String dossiernummer = String.valueOf(loginData.getDossierNummer());
            webconnector.addDossierGeschichte(mandant, dossiernummer, GESCHICHTE_CODE, info);
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
        }
    }

    /**
     * Returns the service's answer while online; offline gives a message and false.
     */
    public Boolean sendEmailAnAdmin(String mandant) {
        TdLog.logI(Connector.class + " sendEmailAnAdmin");
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            return webconnector.sendEmailAnAdmin(mandant);
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
        }
        return false;
    }

    /**
     * Sends entries one by one and stops at the first failure; entries before it were already
     * passed to the service. An empty list returns false, as does being offline.
     */
    public Boolean sendSms(List<SmsHelper> liste) {
        TdLog.logI(Connector.class + " sendSms");
        Boolean success = false;

        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            for (SmsHelper s : liste) {
                success = webconnector.sendSMS(s);
                if (success == false) {
                    break;
                }
            }
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
        }
        return success;
    }

    /**
     * Returns the service's int, or 0 when offline. The whole list goes in one request after
     * SmsHelper.Generate converts it.
     */
    public int SendVerspaetungsNachricht(List<SmsHelper> liste, int verspeatung, int erkrankungsCode) {
        TdLog.logI(Connector.class + " sendSms");
        int codeIdByNachricht = 0;

        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {

            List<WSSmsPerson> listSmsPersonen = SmsHelper.Generate(liste);
            codeIdByNachricht = webconnector.SendVerspaetungsNachricht(listSmsPersonen, verspeatung, erkrankungsCode);

        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
        }
        return codeIdByNachricht;
    }

    /**
     * The whole list goes in one request, unlike sendSms.
     */
    public Boolean sendSmsAnAlle(List<SmsHelper> liste) {
        TdLog.logI(Connector.class + " sendSms");
        Boolean success = false;

        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            success = webconnector.sendSMSAnAlle(liste);
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
        }
        return success;
    }

    /**
     * The new status is written into the object before the call, since the object itself is sent;
     * if the call fails or the returned status differs, the old status is put back and false is
     * returned.
     */
    public Boolean changeDispoStatus(DispoEinsatz dispoEinsatz, int status) {
        TdLog.logI(Connector.class + " changeDispoStatus");

        Boolean success = false;
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            LoginData lD = DataHandler.getInstance().getLoginInformation();

            int oldStatus = dispoEinsatz.getDpPersIndStatus();
            dispoEinsatz.setDpPersIndStatus(status);

            WSDispoEinsatz wsDispoEinsatz = webconnector.changeDispoStatus(lD.getNachName(), lD.getPasswort(), lD.getMandant(), dispoEinsatz);

            // The loops below cast entries of DataHandler's Einsatz list to DispoEinsatz, so the
            // list must hold that type.
            if (checkWebserviceReturn(wsDispoEinsatz) && wsDispoEinsatz.dppersindstatus == dispoEinsatz.getDpPersIndStatus()) {
                DispoEinsatz.TD_validierungsTyp validiereung = validierungWsEinsatz(wsDispoEinsatz);
                DatabaseHelper db = new DatabaseHelper();
                TDHandingOver touroperator = CreateHandingOver(context, db);
                // allesOk replaces the stored Einsatz: the old one leaves the list and is deleted,
                // and a new one is built from the response. Other results keep the old object and
                // let reloadDispoEinsatz decide what to take over.
                if (validiereung == DispoEinsatz.TD_validierungsTyp.allesOk) {
                    for (IEinsatz iOldEinsatz : DataHandler.getInstance().getListEinsaetze()) {
                        DispoEinsatz oldDispo = (DispoEinsatz) iOldEinsatz;
                        if (oldDispo.getDiid() == wsDispoEinsatz.diid) {
                            // The removal inside the for-each is followed by break, so the
                            // iterator is not advanced after the change and no
                            // ConcurrentModificationException occurs.
                            DataHandler.getInstance().getListEinsaetze().remove(oldDispo);
                            oldDispo.delete(touroperator);
                            break;
                        }
                    }
                    DispoEinsatz dispoEinsatzNeu = new DispoEinsatz(wsDispoEinsatz, touroperator);
                    DataHandler.getInstance().getListEinsaetze().add(dispoEinsatzNeu);
                } else {
                    for (IEinsatz iOldEinsatz : DataHandler.getInstance().getListEinsaetze()) {
                        DispoEinsatz oldDispo = (DispoEinsatz) iOldEinsatz;
                        if (oldDispo.getDiid() == wsDispoEinsatz.diid) {
                            oldDispo.reloadDispoEinsatz(validiereung, wsDispoEinsatz, touroperator);
                            break;
                        }
                    }
                }

                // Resorted by ComparatorDatumVon because a new entry is appended at the end.
                Collections.sort(DataHandler.getInstance().getListEinsaetze(), Einsatz.ComparatorDatumVon);

                db.close();
                success = true;
            } else {
                dispoEinsatz.setDpPersIndStatus(oldStatus);
            }
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
        }
        return success;
    }

    public Boolean setDispoEinsatzAbschluss(DispoEinsatz dispoEinsatz) {
        TdLog.logI(Connector.class + " setDispoEinsatzAbschluss");
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            WSLoginData wsLoginData = DataHandler.getInstance().getLoginInformation().getWSLogindata();
            boolean success = webconnector.setDispoEinsatzAbschluss(wsLoginData, dispoEinsatz);
            if (success) {
                // Status 10 and the current date are set only after the service accepted, and
                // saved through this class's update with a short-lived helper.
                dispoEinsatz.setStatus(10);
                dispoEinsatz.setChauffeurNachrichtDate(DateHandler.now());
                DatabaseHelper db = new DatabaseHelper();
                update(dispoEinsatz, db);
                db.close();
            }
            return success;
        }
        MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
        return false;
    }

    /**
     * Replaces DataHandler's list from the database for the login's mandant; login data must be
     * set.
     */
    public void loadEinsatzPlanFromDb() {
        List<IEinsatz> listEinsaetze = loadEinsatzPlanFromDb(DataHandler.getInstance().getLoginInformation().getMandant());
        DataHandler.getInstance().setListEinsaetze(listEinsaetze);
    }

    /**
     * Rows for the mandant in ascending vondatum order; each becomes an Einsatz through
     * Einsatz.create and readCursor. No rows give an empty list, not null.
     */
    public List<IEinsatz> loadEinsatzPlanFromDb(String mandant) {
        TdLog.logI(Connector.class + " loadEinsatzPlanFromDb2");
        List<IEinsatz> listEinsaetze = new ArrayList<IEinsatz>();
        DatabaseHelper db = new DatabaseHelper();
        Cursor c = db.select(Einsatz.create(), "pamandant = '" + escapeSql(mandant) + "'", "vondatum ASC");
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                Einsatz newEinsatz = Einsatz.create();
                newEinsatz.readCursor(c, db);
                listEinsaetze.add(newEinsatz);
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return listEinsaetze;
    }

    /**
     * The login user is saved with the chauffeur and login user flags set. The Einsätze (Dispo for
     * ChauffeurApp, loadReiseleiterEinsaetze for the others) replace the in-memory list.
     */
    private boolean loadUserLoginUndEinsatzFromWeb(DatabaseHelper db, String mandant, String nachName, String dossiernummer) {

        // wsSuccess becomes true once the login partner arrives. In the ChauffeurApp branch it
        // stays true even when the Einsätze cannot be loaded, and only a message reports that.
        // Other app types take the result of loadReiseleiterEinsaetze.
        MakeMessage("", 666);
        boolean wsSuccess = false;
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            MakeMessage("Prüfe Benutzerdaten", 10);

            LoginData lD = new LoginData(mandant, nachName, dossiernummer);

            WSPartner wsMainPartner = webconnector.loadLoginData(lD);

            TDHandingOver touroperator = CreateHandingOver(context, db);

            if (wsMainPartner != null) {
                Partner mainPartner = new Partner(wsMainPartner, mandant, touroperator);
                wsSuccess = true;
                mainPartner.setChauffeur(true);
                mainPartner.setLoginUser(true);
                // The partner is saved before the error check below, so it is stored even if the
                // service then reports an error.
                db.update(mainPartner);
                DataHandler.getInstance().setLoginUser(mainPartner);

                if (wsMainPartner != null && !webconnector.getHasError()) {

                    MakeMessage("Bitte warten, lade Einsatzplan", 20);
                    if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                        WSAppHolder wsAppHolder = webconnector.loadEinsaetze(lD);

                        if (wsAppHolder != null) {
                            if (wsAppHolder.listeinsaetze != null && !webconnector.getHasError()) {
                                MakeMessage("Verarbeite einsaetze", 50);

                                // An existing list object is cleared rather than replaced, so any
                                // holder of that object sees the new content.
                                if (DataHandler.getInstance().getListEinsaetze() == null) {
                                    DataHandler.getInstance().setListEinsaetze(new ArrayList<IEinsatz>());
                                } else {
                                    DataHandler.getInstance().getListEinsaetze().clear();
                                }
                                // The cast expects the ChauffeurApp answer to be a
                                // VectorWSDispoEinsatz.
                                for (WSDispoEinsatz wsd : (VectorWSDispoEinsatz) wsAppHolder.listeinsaetze) {
                                    DispoEinsatz dispo = new DispoEinsatz(wsd, touroperator);
                                    DataHandler.getInstance().getListEinsaetze().add(dispo);
                                }

                                Collections.sort(DataHandler.getInstance().getListEinsaetze(), Einsatz.ComparatorDatumVon);
                                // Menus are loaded after the Einsätze are published, with the same
                                // login data.
                                updateMenus2(lD, true);
                                MakeMessage("Verarbeitung Beendet ", 100);
                            } else if (webconnector.getHasError()) {
                                MakeMessage(webconnector.getLastError(), 100);
                            }
                        } else if (webconnector.getHasError()) {
                            MakeMessage(webconnector.getLastError(), 100);
                        }
                    } else {
                        wsSuccess = loadReiseleiterEinsaetze(db, lD);
                    }

                } else {
                    MakeMessage(webconnector.getLastError(), 100);
                }
            } else {
                MakeMessage("Überprüfen sie die Eingaben, Chauffeur informationen konnten nicht geladen werden", 100);
            }
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
            wsSuccess = false;
        }

        return wsSuccess;
    }

    /**
     * Each cleanup step has its own try, so a failure in deleteDispo still lets the menus and the
     * menu date be reset. The token is removed only while online.
     */
    public void logout(Context context, LoginData loginData) {
        TdLog.logI(Connector.class + " logout");
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            webconnector.removeToken(loginData);
        }
        try {
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp
                    || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
                deleteDispo(context);
            }
        } catch (Exception ex) {
            TdLog.logE(ex.getMessage());
        }

        try {
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp
                    || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
                deleteMenu();
                DatabaseHelper db = new DatabaseHelper();
                // An empty Menudate makes checkUpdateMenu send a null date on its next call, since
                // it parses only a non-empty value.
                TDTableSettings.save(db, 201, "Menudate", "");
                db.close();
            }
        } catch (Exception ex) {
            TdLog.logE(ex.getMessage());
        }
    }

    /**
     * Removes the in-memory Einsätze through their own delete, then menus, login user and login
     * data, then calls db.delete with fresh instances of six model types, removes staff and resets
     * DataHandler. A caught exception skips the remaining steps, but the helper is still closed.
     */
    private void deleteDispo(Context context) {
        TdLog.logI(Connector.class + " deleteDispo");
        TdLog.logI(Connector.class + " " + Hotel.class.getName());
        DatabaseHelper db = new DatabaseHelper();
        TDHandingOver to = CreateHandingOver(context, db);

        try {
            if (DataHandler.getInstance().getListEinsaetze() != null) {
                for (IEinsatz einsatz : DataHandler.getInstance().getListEinsaetze()) {
                    einsatz.delete(to);
                }
            }

            deleteMenu(to.getDbHelper());
            to.getDbHelper().delete(DataHandler.getInstance().getLoginUser());
            if (DataHandler.getInstance().getLoginInformation() != null) {
                DataHandler.getInstance().getLoginInformation().delete(to.getDbHelper());
            }

            to.getDbHelper().delete(new Dokument());
            to.getDbHelper().delete(new Chauffeur());
            to.getDbHelper().delete(new TransportbewegungPax());
            to.getDbHelper().delete(new Transportbewegung());
            to.getDbHelper().delete(new DispoEinsatz());
            to.getDbHelper().delete(new Hotel());

            deleteMitarbeiter(to.getDbHelper());
            DataHandler.getInstance().reset();
        } catch (Exception ex) {
            Log.e("tourdata", ex.getMessage());
        }
        to.getDbHelper().close();
    }

    public boolean reloadEinsatz(IEinsatz einsatz) {
        return reloadEinsatz(einsatz, true);
    }

    /**
     * Reloads one Einsatz from the service. The app type decides the cast: ChauffeurApp expects a
     * DispoEinsatz and uses diid and dimandant, other types a ReiseleiterEinsatz with prid and
     * prmandant; a mismatched object throws ClassCastException.
     */
    public boolean reloadEinsatz(IEinsatz einsatz, boolean updateListener) {
        TdLog.logI(Connector.class + " reloadEinsatz");
        DatabaseHelper db = new DatabaseHelper();
        TDHandingOver touroperator = CreateHandingOver(context, db);

        if (updateListener) {
            MakeMessage("", 666);
        }
        boolean success = true;

        // Offline returns false without a message even when updateListener is true, while a
        // service error is sent to the listener through checkWebserviceReturn regardless of
        // updateListener.
        success = checkInternetConnection(false);

        if (success == true) {

            if (updateListener) {
                MakeMessage("Bitte warten, lade Einsatzplan", 20);
            }
            LoginData lD = DataHandler.getInstance().getLoginInformation();

            long einsatzLong = -1;
            String einsatzMandant = "";
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                DispoEinsatz dispoEinsatz = (DispoEinsatz) einsatz;
                einsatzLong = dispoEinsatz.getDiid();
                einsatzMandant = dispoEinsatz.getDimandant();
            } else {
                ReiseleiterEinsatz reiseleiterEinsatz = (ReiseleiterEinsatz) einsatz;
                einsatzLong = reiseleiterEinsatz.getPrid();
                einsatzMandant = reiseleiterEinsatz.getPrmandant();
            }

            WSAppHolder wsAppHolder = webconnector.loadEinsatz(einsatzLong, einsatzMandant, lD);
            success = checkWebserviceReturn(wsAppHolder);

            if (success) {
                ((Einsatz) einsatz).delete(touroperator); //<- Einsatz löschen

                //<- Einsatz (neu) speichern ->
                IWSEinsatz newLoadEinsatz = null;
                // The exact vector class decides the branch; anything that is not
                // VectorWSReiseleiterEinsatz is cast to VectorWSDispoEinsatz. firstElement throws
                // NoSuchElementException on an empty vector.
                if (wsAppHolder.listeinsaetze.getClass() == VectorWSReiseleiterEinsatz.class) {
                    VectorWSReiseleiterEinsatz rlItem = (VectorWSReiseleiterEinsatz) wsAppHolder.listeinsaetze;
                    newLoadEinsatz = rlItem.firstElement();
                } else {
                    VectorWSDispoEinsatz item = (VectorWSDispoEinsatz) wsAppHolder.listeinsaetze;
                    newLoadEinsatz = item.firstElement();
                }

                // A null result from Einsatz.create is not added.
                IEinsatz newEinsatz = Einsatz.create(newLoadEinsatz, touroperator);

                if (newEinsatz != null) {
                    DataHandler.getInstance().getListEinsaetze().add(newEinsatz);
                    Collections.sort(DataHandler.getInstance().getListEinsaetze(), Einsatz.ComparatorDatumVon);
                }
                //</- Einsatz (neu) speichern -/>
            }

            // The list is then replaced by a fresh database read, so it ends up as the database
            // now holds it rather than as edited above.
            if (success) {
                List<IEinsatz> listEinsaetze = loadEinsatzPlanFromDb(lD.getMandant());
                DataHandler.getInstance().setListEinsaetze(listEinsaetze);
            }
        }
        db.close();
        return success;
    }

    /**
     * Menus are refreshed on a separate thread by a new Connector, which has no listener, while
     * this thread reloads the Einsätze; the shared Runtimehandler flag makes a concurrent menu
     * load return at once.
     */
    public Boolean updateEinsatzPlan() {
        new Thread() {
            @Override
            public void run() {
                new Connector(context).updateMenus(DataHandler.getInstance().getLoginInformation(), false);
            }
        }.start();

        TdLog.logI(Connector.class + " UpdateEinsatzPlan");
        Boolean success = true;

        List<IEinsatz> listNewEinsaetze = new ArrayList<IEinsatz>();
        LoginData lD = DataHandler.getInstance().getLoginInformation();

        MakeMessage("", 666);

        DatabaseHelper db = new DatabaseHelper();
        TDHandingOver touroperator = CreateHandingOver(context, db);

        // Offline returns false without a message; success false also skips the cleanup and the
        // database reload at the end.
        success = checkInternetConnection(false);

        if (success == true) {

            MakeMessage("Bitte warten, lade Einsatzplan", 20);

            WSAppHolder wsAppHolder = webconnector.loadEinsaetze(lD);

            success = checkWebserviceReturn(wsAppHolder);

            if (success) {

                //<- Veranstalter und Chauffeur ->
                DataHandler.getInstance().getTourOperator().readTourOperator(wsAppHolder.touroperator, touroperator);
                if (DataHandler.getInstance().getLoginUser() != null) {
                    DataHandler.getInstance().getLoginUser().readWebServiceObject(wsAppHolder.loginpartner, DataHandler.getInstance().getLoginUser().getPaMandant(), touroperator);
                }
                //</- Veranstalter und Chauffeur  -/>

                List<IEinsatz> listOldEinsetze = DataHandler.getInstance().getListEinsaetze();

                // ChauffeurApp compares each received DispoEinsatz with the stored one of the same
                // diid through validierungWsEinsatz. Old entries matched here are removed from
                // listOldEinsetze; those left over afterwards were not sent again and are deleted.
                if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                    for (WSDispoEinsatz wse : (VectorWSDispoEinsatz) wsAppHolder.listeinsaetze) {
                        MakeMessage("Verarbeite Einsatz " + wse.bezeichnung, 50);

                        DispoEinsatz.TD_validierungsTyp validiereung = validierungWsEinsatz(wse);
                        // allesOk: the old object is deleted and a new one built from the
                        // response. A diid with no stored match also gives allesOk and is simply
                        // built.
                        if (validiereung == DispoEinsatz.TD_validierungsTyp.allesOk) {
                            for (IEinsatz iOldEinsatz : DataHandler.getInstance().getListEinsaetze()) {
                                DispoEinsatz oldDispo = (DispoEinsatz) iOldEinsatz;
                                if (oldDispo.getDiid() == wse.diid) {

                                    //<- Altes Element in der Liste suchen und beseitigen ->
                                    listOldEinsetze.remove(oldDispo); //Alte Einsatzliste
                                    DataHandler.getInstance().getListEinsaetze().remove(oldDispo);
                                    oldDispo.delete(touroperator); //<- Auf der Datenbank auch löschen ->
                                    //</- Altes Element in der Liste suchen und beseitigen  -/>
                                    break;
                                }
                            }
                            DispoEinsatz newDispo = new DispoEinsatz(wse, touroperator);
                            listNewEinsaetze.add(0, newDispo);
                        } else {
                            // Other results keep the old object, let it reload from the response,
                            // and remove it from the leftovers so it is not deleted by the
                            // cleanup.
                            for (IEinsatz iOldEinsatz : DataHandler.getInstance().getListEinsaetze()) {
                                DispoEinsatz oldDispo = (DispoEinsatz) iOldEinsatz;
                                if (oldDispo.getDiid() == wse.diid) {

                                    oldDispo.reloadDispoEinsatz(validiereung, wse, touroperator);
                                    listNewEinsaetze.add(0, oldDispo);
                                    //<-Alte Einsatzliste beseitigen ->
                                    listOldEinsetze.remove(oldDispo);
                                    break;
                                }
                            }
                        }
                    }
                } else {

                    // Other app types rebuild every received Einsatz without validation; nothing
                    // is removed from listOldEinsetze, so each old entry is passed to delete
                    // afterwards.
                    for (WSReiseleiterEinsatz re : (VectorWSReiseleiterEinsatz) wsAppHolder.listeinsaetze) {
                        MakeMessage("Verarbeite Einsatz " + re.bezeichnung, 50);
                        IEinsatz reiseleiterEinsatz = Einsatz.create(re, touroperator);
                        listNewEinsaetze.add(0, reiseleiterEinsatz);
                    }
                }

                // A failure while deleting leftovers is only logged and does not change success.
                try {
                    //Alte Einsätze, die jetzt noch übrig sind, auf der Datenbank beseitigen
                    for (IEinsatz iOldEinsatz : listOldEinsetze) {
                        iOldEinsatz.delete(touroperator);
                    }
                    listOldEinsetze.clear();
                } catch (Exception ex) {
                    TdLog.log("Fehler beim löschen alter Dispo Einträge");
                }
                MakeMessage("Verarbeitung Beendet ", 100);
            }
        }
        if (success) {

            // Removes dispoeinsatz rows whose bisdatum is below the epoch-millisecond value of now
            // minus 40 days, then rebuilds DataHandler's list from the database for the login's
            // mandant.
            db.delete("dispoeinsatz", "bisdatum < " + String.valueOf(DateHandler.addDate(DateHandler.now(), -40).getTime()));

            db.close();
            List<IEinsatz> listModelEinsaetze = loadEinsatzPlanFromDb(lD.getMandant());
            DataHandler.getInstance().setListEinsaetze(listModelEinsaetze);
        }

        db.close();
        return success;
    }

    /**
     * Decides how much of a received DispoEinsatz may replace the stored one with the same diid.
     * Example: a stored entry, same status, checkChange true, a filled report, istEinsatzAmLaufen
     * true and istEinsatzEinTagVorAbreiseoderSpaeter true; the first rule gives keineTeilnehmer
     * and the second turns it into nurKopfdaten.
     */
    private DispoEinsatz.TD_validierungsTyp validierungWsEinsatz(WSDispoEinsatz wse) {
        TdLog.logI(Connector.class + " validierungWsEinsatz");

        DispoEinsatz.TD_validierungsTyp tu = DispoEinsatz.TD_validierungsTyp.allesOk;

        DispoEinsatz dispoEinsatzModel = null;
        // Entries are cast to DispoEinsatz while searching, so DataHandler's list must hold that
        // type.
        for (IEinsatz iOldEinsatz : DataHandler.getInstance().getListEinsaetze()) {
            DispoEinsatz oldDispo = (DispoEinsatz) iOldEinsatz;
            if (wse.diid == oldDispo.getDiid()) {
                dispoEinsatzModel = oldDispo;
                break;
            }
        }

        // No stored entry with this diid means nothing local to keep, so the answer is allesOk.
        if (dispoEinsatzModel == null) {
            return tu;
        }

        boolean checkChange = dispoEinsatzModel.checkChange(DataHandler.getInstance().getAktEinsatztransportObjekt());
        boolean einsatzNichtVorBereitet = isFahrtberichtEmpty(dispoEinsatzModel);
        boolean leerEinsatz = dispoEinsatzModel.istEinsatzAmLaufen();

        // Unchanged locally and with an empty report: allesOk, the received data may replace it.
        if (!checkChange && einsatzNichtVorBereitet) {
            return tu;
        }

        // A status that differs from the stored one also gives allesOk.
        if (wse.dppersindstatus != dispoEinsatzModel.getDpPersIndStatus()) {
            return tu;
        }

        // leerEinsatz holds istEinsatzAmLaufen; together with checkChange it yields
        // keineTeilnehmer.
        if (leerEinsatz && checkChange) {
            tu = DispoEinsatz.TD_validierungsTyp.keineTeilnehmer;
        }

        boolean check = dispoEinsatzModel.istEinsatzEinTagVorAbreiseoderSpaeter();
        // With a filled report, keineTeilnehmer becomes nurKopfdaten and allesOk becomes
        // keinFahrtbericht.
        if (check && !einsatzNichtVorBereitet) {
            tu = (tu == DispoEinsatz.TD_validierungsTyp.keineTeilnehmer) ? DispoEinsatz.TD_validierungsTyp.nurKopfdaten : DispoEinsatz.TD_validierungsTyp.keinFahrtbericht;
        }

        return tu;
    }

    /**
     * With a Bericht, empty means no entry has a non-empty value, and an empty entry list counts
     * as empty. Without one, empty means all eight garage, release and expense strings are empty,
     * and these getters must not return null.
     */
    private boolean isFahrtberichtEmpty(DispoEinsatz dispoEinsatzModel) {
        boolean empty = true;
        if (dispoEinsatzModel.getBericht() != null) {
            empty = true;
            for (Berichteintrag berichteintrag : dispoEinsatzModel.getBericht().getListBerichtEintraege()) {
                if (berichteintrag.getValue() != null && !berichteintrag.getValue().isEmpty()) {
                    empty = false;
                    break;
                }
            }
        } else {
            if (dispoEinsatzModel.getKmGarageAb().isEmpty() && dispoEinsatzModel.getKmGarageAn().isEmpty()
                    && dispoEinsatzModel.getEntlassungOrt().isEmpty() && dispoEinsatzModel.getEntlassungZeit().isEmpty()
                    && dispoEinsatzModel.getSpesenFS().isEmpty() && dispoEinsatzModel.getSpesenME().isEmpty()
                    && dispoEinsatzModel.getSpesenNE().isEmpty() && dispoEinsatzModel.getSpesenTG().isEmpty()) {
                empty = true;
            } else {
                empty = false;
            }

        }
        return empty;
    }

    /**
     * Opens and closes its own helper around the shared lookup.
     */
    public boolean loadLoginUserFromDb(String mandant) {
        DatabaseHelper db = new DatabaseHelper();
        boolean wsSuccess = loadLoginUserFromDb(db, mandant);
        db.close();
        return wsSuccess;
    }

    /**
     * Reads the login user for a mandant from Partner rows flagged chauffeur or loginunser; the
     * helper stays open for the caller. An empty cursor leaves DataHandler unchanged.
     */
    public boolean loadLoginUserFromDb(DatabaseHelper db, String mandant) {
        TdLog.logI(Connector.class + " loadChauffeurFromDb");
        Cursor cursor = db.select(new Partner(), "pamandant = '" + escapeSql(mandant) + "' AND (chauffeur > 0  OR loginunser > 0 )");

        boolean success = false;
        if (cursor != null && cursor.getCount() > 0) {
            Partner p = new Partner(cursor);
            DataHandler.getInstance().setLoginUser(p);
            success = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return success;
    }

    /**
     * A positive id queries by id, otherwise a non-empty mandant queries by mandant. A found row
     * is loaded into the passed object and returned, a query without rows returns null, and no
     * usable key returns the argument untouched. getMandant must not be null when the id is not
     * positive.
     */
    public LoginData getLoginData(LoginData loginData) {

        // setMustLoadToFalse runs before any lookup, whatever the outcome.
        DataHandler.getInstance().setMustLoadToFalse();

        TdLog.logI(Connector.class + " getLoginData");

        String sWhere = "";

        if (loginData.getId() > 0) {
            sWhere = "id = " + loginData.getId();
        } else if (loginData.getMandant().length() > 0) {
            sWhere = "mandant = '" + escapeSql(loginData.getMandant()) + "'";
        }

        DatabaseHelper db = new DatabaseHelper();
        if (sWhere.length() > 0) {
            Cursor c = db.select(loginData, sWhere);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                loginData.loadFromCursor(c, db);
            } else {
                loginData = null;
            }

            if (c != null) {
                c.close();
            }
        }

        db.close();
        return loginData;
    }

    public Boolean getData(String mandant, String nachname, String dossiernummer, UUID guid) {
        return getData(mandant, nachname, dossiernummer, guid, true);
    }

    /**
     * Login entry point. refreshAll true reads the database first and goes to the service only
     * when nothing is stored; refreshAll false goes to the service after the database read as
     * well, and for dossier apps reuses unchanged attachments.
     */
    public Boolean getData(String mandant, String nachname, String dossiernummer, UUID guid, Boolean refreshAll) {
        TdLog.logI(Connector.class + "getData");

        // Devices below API level 19 are refused; the listener is called directly, so nothing is
        // logged.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            if (messageListener != null) {
                messageListener.getMessage("Dieses Android Gerätversion wird nicht mehr unterstützt", 5);
            }
            return false;
        }

        boolean success = true;

        DatabaseInformation.E_AppType apptype = DatabaseInformation.getInstance().getAppType();

        DatabaseHelper db = new DatabaseHelper();

        // Chauffeur and Reiseleiter apps load the login user, ToElneVan and ElneVan the dossier.
        // Long.valueOf throws NumberFormatException for a non-numeric dossiernummer. Other app
        // types leave success true.
        if (apptype == DatabaseInformation.E_AppType.ChauffeurApp || apptype == DatabaseInformation.E_AppType.ReiseleiterApp) {
            success = loadLoginUserFromDb(db, mandant);
        } else if (apptype == DatabaseInformation.E_AppType.ToElneVan
                || apptype == DatabaseInformation.E_AppType.ElneVan) {
            success = loadDossierFromDb(db, mandant, Long.valueOf(dossiernummer));
        }

        // Example: an ElneVan login with a stored dossier and refreshAll true returns after the
        // database read; the same login with refreshAll false also calls loadDossierFromWeb.
        if (success == false || (success == true && refreshAll == false)) {

            // Any app type other than Chauffeur and Reiseleiter takes the dossier branch here.
            if (apptype == DatabaseInformation.E_AppType.ChauffeurApp || apptype == DatabaseInformation.E_AppType.ReiseleiterApp) {
                success = loadUserLoginUndEinsatzFromWeb(db, mandant, nachname, dossiernummer);
            } else {
                success = loadDossierFromWeb(db, mandant, nachname, Long.valueOf(dossiernummer), refreshAll);
            }
        }
        db.close();
        return success;
    }

    /**
     * Guides exist only for the mandants tw and te; any other mandant returns true at once. The
     * method returns true in every case: errors are logged, and with no rows the DataHandler guide
     * list is left as it was.
     */
    public boolean loadReisefuehrerfromDatabase(DatabaseHelper db, long DossierIdToSearchOn) {
        TdLog.logI(Connector.class + " loadReisefuehrerfromDatabase");


        if (!DataHandler.getInstance().getTourOperator().getPaMandant().equals("tw")) {
            if (!DataHandler.getInstance().getTourOperator().getPaMandant().equals("te")) {
                return true;
            }
        }

        try {
            List<Reisefuehrer> reisefuehrerListe = new ArrayList<>();
            Reisefuehrer rf_search = new Reisefuehrer();
            Cursor cursor = db.select(rf_search, "verweis = " + String.valueOf(DossierIdToSearchOn));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Reisefuehrer rf_new = new Reisefuehrer();
                    rf_new.loadFromCursor(cursor, db);
                    reisefuehrerListe.add(rf_new);
                }
                cursor.close();
            }
            if (reisefuehrerListe.size() > 0) {
                // ExtractMaps2 runs after the list is set, so it works on the guides just read.
                DataHandler.getInstance().setListOfReisefuehrer(reisefuehrerListe);
                DataHandler.getInstance().ExtractMaps2();
            }
        } catch (Exception ex) {
            Log.e("tourdata", "loadReisefuehrerfromDatabase gehlgeschlagen");
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Loads guides for DataHandler's current dossier: stored rows first, otherwise downloaded zip
     * packages that are unpacked and parsed. A null android_id returns true without loading. Needs
     * a current dossier and, for downloading, login data.
     */
    public Boolean loadReisefuehrer(UUID android_id) {
        TdLog.logI(Connector.class + " loadReisefuehrer");


        if (!DataHandler.getInstance().getTourOperator().getPaMandant().equals("tw")) {
            if (!DataHandler.getInstance().getTourOperator().getPaMandant().equals("te")) {
                return true;
            }
        }

        if (android_id == null) {
            return true;
        }

        boolean success = true;

        List<String> listJsonFile = new ArrayList<>();
        List<Reisefuehrer> listReisefuehrer = new ArrayList<>();

        long dossierID = DataHandler.getInstance().getDossier().getId();
        DatabaseHelper db = new DatabaseHelper();
        Cursor c = db.select(new Reisefuehrer(), "verweis = " + dossierID);

        // Stored guides are used as they are; no download is attempted when any row exists.
        if (c.getCount() > 0) {
            MakeMessage("", 50);
            while (c.moveToNext()) {
                Reisefuehrer r = new Reisefuehrer();
                r.loadFromCursor(c, db);
                listReisefuehrer.add(r);
            }
            c.close();
        } else {

            if (c != null) {
                c.close();
            }

            MakeMessage("", 666);
            if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {

                MakeMessage("Bitte warten, Reiseführer herunterladen", 20);

                // A JPM answer already held by DataHandler is reused instead of asking the service
                // again.
                WSJpm wsJpm = DataHandler.getInstance().getWsJpm();

                if (wsJpm == null) {
                    wsJpm = webconnector.LoadJpm(DataHandler.getInstance().getTourOperator().getPaMandant(),
                            DataHandler.getInstance().getLoginInformation().getNachName(),
                            String.valueOf(DataHandler.getInstance().getLoginInformation().getDossierNummer()),
                            DataHandler.getInstance().getDossier().getReiseKurzBez(),
                            Build.MODEL, "Android", android_id.toString(), Build.VERSION.RELEASE, "",
                            "");
                }

                // A null answer, a null guide list or a service error gives false; an empty guide
                // list leaves success true with nothing loaded.
                if (wsJpm != null && wsJpm.jpmGuides != null && !webconnector.getHasError()) {

                    MakeMessage("Bitte warten, Reiseführer herunterladen", 40);

                    for (WSJpmGuide jpm : wsJpm.jpmGuides) {
                        // A guide whose download yields an empty path or no file is skipped
                        // without a message. Example: dsid 4711 and guide id 9 unpack into
                        // filesDir/4711_9, recorded as /4711_9 so it can be appended straight to
                        // getFilesDir().
                        String path = FileHandling.downloadFromWebToFile(jpm.url, jpm.id + ".zip", context, jpm.size);
                        if (path.length() > 0 && new File(context.getFilesDir() + "/" + path).exists()) {
                            UnzipUtility unzipUtility = new UnzipUtility();
                            MakeMessage("Bitte warten, Reiseführer entpacken", 60);
                            unzipUtility.unzipAll(context.getFilesDir() + "/" + path, context.getFilesDir().getPath() + "/" + Long.toString(DataHandler.getInstance().getDossier().getDsid()) + "_" + jpm.id);
                            listJsonFile.add("/" + Long.toString(DataHandler.getInstance().getDossier().getDsid()) + "_" + jpm.id);
                        }
                    }
                } else {
                    if (webconnector.getHasError() == true) {
                        MakeMessage(webconnector.getLastError(), 100);
                    }
                    success = false;
                }
            } else {
                MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100);
                success = false;
            }
        }

        if (success == true) {
            if (listReisefuehrer.size() == 0) {

                if (listJsonFile.size() > 0) {
                    for (String file : listJsonFile) {

                        // guide.json must sit at the root of each unpacked folder; a folder
                        // without it sets success false, but the loop continues.
                        String neuFile = file + "/guide.json";

                        if (new File(context.getFilesDir() + neuFile).exists()) {

                            String json = FileHandling.getStringFromFile(context.getFilesDir() + neuFile);

                            if (json.length() > 0) {
                                MakeMessage("Verarbeite Reiseführer", 60);
                                Reisefuehrer r = null;
                                // A JSON or constructor failure is reported through the listener
                                // and sets success false; later guides are still parsed.
                                try {
                                    r = new Reisefuehrer(new JSONObject(json), DataHandler.getInstance().getDossier().getId(), CreateHandingOver(context, db), DataHandler.getInstance().getDossier().getDsid());
                                } catch (Exception ex) {
                                    MakeMessage(ex.getMessage(), 90);
                                    success = false;
                                }

                                if (r != null) {
                                    listReisefuehrer.add(r);
                                    MakeMessage("Verarbeitung Beendet ", 100);
                                }
                            }
                        } else {
                            success = false;
                        }
                    }
                }
            }
        }
        // The list is published only while success is still true, so one bad guide keeps all
        // parsed guides out of DataHandler.
        if (success == true) {
            if (listReisefuehrer.size() > 0) {
                DataHandler.getInstance().setListOfReisefuehrer(listReisefuehrer);
                DataHandler.getInstance().ExtractMaps2();
            }
        }

        db.close();

        return success;
    }

    /**
     * Points every guide in DataHandler's list at the current dossier's id and saves it with one
     * helper; refreshAll calls this after the dossier has been loaded.
     */
    public void UpdateReisefuehrer() {
        TdLog.logI(Connector.class + " UpdateReisefuehrer");

        DatabaseHelper db = new DatabaseHelper();
        if (DataHandler.getInstance().getListOfReisefuehrer() != null) {
            for (Reisefuehrer rf : DataHandler.getInstance().getListOfReisefuehrer()) {
                rf.setVerweis(DataHandler.getInstance().getDossier().getId());
                update(rf, db);
            }
        }
        db.close();
    }

    /**
     * Removes menus through the helper overload, which uses DeleteALL, and then through db.delete;
     * errors of the second step are logged.
     */
    public void deleteMenu() {
        DatabaseHelper db = new DatabaseHelper();
        deleteMenu(db);

        try {
            db.delete(new Menu());
        } catch (Exception ex) {
            TdLog.logI(ex.getMessage());
        }

        db.close();
    }

    /**
     * Exceptions are swallowed without logging, and the helper stays open.
     */
    public void deleteMenu(DatabaseHelper db) {
        TdLog.logI(Connector.class + " deleteMenu");

        try {
            db.DeleteALL(new Menu());
        } catch (Exception ex) {
        }
    }

    public boolean loadInformationFromDatabase(boolean updateListener) {
        DatabaseHelper db = new DatabaseHelper();
        boolean success = loadInformationFromDatabase(updateListener, db);
        db.close();

        return success;
    }

    /**
     * Rebuilds the menu trees from the database and hands each tree to DataHandler.setMenu under
     * its mainmenu code. Returns false when no rows match, which makes updateMenus2 ask the
     * service.
     */
    public boolean loadInformationFromDatabase(boolean updateListener, DatabaseHelper db) {
        TdLog.logI(Connector.class + " loadInformationFromDatabase");
        TdLog.logI("PHC1");
        Hashtable th_verweise = new Hashtable();
        TdLog.logI("PHC2");
        String sWhere = null;

        String mandant = null;

        // Login data wins over the tour operator; with neither, or an empty mandant, sWhere stays
        // null and the select gets no condition.
        if (DataHandler.getInstance().getTourOperator() != null) {
            mandant = DataHandler.getInstance().getTourOperator().getPaMandant();
        }

        if (DataHandler.getInstance().getLoginInformation() != null) {
            mandant = DataHandler.getInstance().getLoginInformation().getMandant();
        }

        if (mandant != null) {
            if (mandant.length() > 0) {
                sWhere = "pamandant = '" + escapeSql(mandant) + "'";
            }
        }

        Cursor c = db.select(new Menu(), sWhere);
        TdLog.logI("PHC3");
        boolean success = false;

        // Rows are placed in cursor order, so a child must come after its parent, and the parent
        // must lie on the chain of last-added menus of the current group.
        if (c.getCount() > 0) {

            int parentMenuCode = -1;
            TdLog.logI("PHC3.1");
            while (c.moveToNext()) {
                TdLog.logI("PHC3.2");
                Menu neuMenu = new Menu(c, db);
                TdLog.logI("PHC3.3");
                MakeMessage(neuMenu.getId() + " " + neuMenu.getBezeichnung() + " verweis: " + neuMenu.getMenuVerweis(), 50, updateListener);

                TdLog.logI("PHC3.4");
                // A row with menuVerweis 0 is a root: it joins the list for its mainmenu and sets
                // the group for the rows that follow.
                if (neuMenu.getMenuVerweis() == 0) {

                    TdLog.logI("PHC3.5");

                    parentMenuCode = neuMenu.getMainmenu();
                    TdLog.logI("PHC3.6");
                    if (!th_verweise.containsKey(neuMenu.getMainmenu())) {
                        TdLog.logI("PHC3.7");
                        List<Menu> rootMenu = new ArrayList<>();
                        TdLog.logI("PHC3.8");
                        th_verweise.put(parentMenuCode, rootMenu);
                        TdLog.logI("PHC3.9");
                    }

                    TdLog.logI("PHC3.11");
                    ((List<Menu>) th_verweise.get(parentMenuCode)).add(neuMenu);
                    TdLog.logI("PHC3.12");
                    continue;
                }

                TdLog.logI("PHC3.20");
                boolean search = true;

                TdLog.logI("PHC3.21");

                // Non-root rows start at the last root of the current group and descend through
                // last children until an id equals menuVerweis. Example in order R(id 1), A(id 2,
                // ref 1), B(id 3, ref 2), C(id 4, ref 1): A and C attach to R, B to A. A following
                // row with ref 2 descends R, then C, finds C without children and is deleted.
                Menu curMenu = null;
                // A non-root row before any root finds no list for -1; the exception is caught and
                // the row deleted.
                try {
                    curMenu = ((List<Menu>) th_verweise.get(parentMenuCode)).
                            get(((List<Menu>) th_verweise.get(parentMenuCode)).size() - 1);
                } catch (Exception ex) {
                    TdLog.logE("Fehler beim Laden der Menus " + ex.getMessage());
                    db.delete(neuMenu);
                    search = false;
                }


                TdLog.logI("PHC3.22");
                while (search == true) {

                    TdLog.logI("PHC3.23");
                    if (curMenu.getId() == neuMenu.getMenuVerweis()) {

                        TdLog.logI("PHC3.24");
                        curMenu.getListMenu().add(neuMenu);

                        TdLog.logI("PHC3.25");
                        search = false;
                    } else {
                        TdLog.logI("PHC3.26");
                        // Running off the end of a chain throws from get(-1), which deletes the
                        // orphan row and stops the search.
                        try {
                            curMenu = (Menu) curMenu.getListMenu().get(curMenu.getListMenu().size() - 1);
                        } catch (Exception ex) {
                            TdLog.logE("Fehler beim Laden der Menus " + ex.getMessage());
                            db.delete(neuMenu);
                            search = false;
                        }

                    }
                    TdLog.logI("PHC3.27");
                }

            }
            TdLog.logI("PHC4");
            c.close();

            // Hashtable iteration order is unspecified, so the groups reach setMenu in no defined
            // order.
            Iterator iterator = th_verweise.entrySet().iterator();
            TdLog.logI("PHC5");
            while (iterator.hasNext()) {
                TdLog.logI("PHC6");
                Map.Entry pair = (Map.Entry) iterator.next();
                TdLog.logI("PHC7");
                DataHandler.getInstance().setMenu((Integer) pair.getKey(), (List<Menu>) pair.getValue());
                TdLog.logI("PHC8");
                iterator.remove(); // avoids a ConcurrentModificationException
                TdLog.logI("PHC9");
            }
            success = true;
        } else {
            TdLog.logI("PHC10");
            if (c != null) {
                c.close();
            }
            success = false;
        }
        TdLog.logI("PHC11");
        return success;
    }

    /**
     * Reiseleiter, ToElneVan and ElneVan apps report an update without asking the service. Others
     * send the stored Menudate or null and get true only when online, the service agrees and no
     * error is set.
     */
    public boolean checkUpdateMenu() {
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp
                || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ToElneVan
                || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ElneVan
                ) {
            return true;
        }


        DatabaseHelper db = new DatabaseHelper();
        TDTableSettings menuSettings = TDTableSettings.load(db, 201);
        Calendar modifitedDate = null;

        if (menuSettings != null && !menuSettings.getBezeichnung().isEmpty()) {
            modifitedDate = DateHandler.getCalendarFromString(menuSettings.getBezeichnung());
        }
        db.close();
        boolean success = false;

        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            success = webconnector.checkUpdateMenu(modifitedDate != null ? modifitedDate.getTime() : null, DataHandler.getInstance().getTourOperator().getPaMandant());
            if (success == false || webconnector.getHasError() == true) {
                success = false;
            }
            if (!success && webconnector.getHasError()) {
                MakeMessage(webconnector.getLastError(), 100, false);
            }
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100, false);
            success = false;
        }

        return success;
    }

    public boolean updateMenus2(LoginData loginData, boolean updateListener) {
        boolean success = true;
        // Re-entrance guard shared with updateMenus: a call while a load is running returns true
        // at once without waiting.
        boolean isRunning = Runtimehandler.getInstance().isMenuRunning();
        if (isRunning) {
            return true;
        }

        Runtimehandler.getInstance().setMenuRunning(true);

        TdLog.logI(Connector.class + " loadInformation");
        Hashtable th_verweise = new Hashtable();

        // Without explicit login data, DataHandler's login data is used when present, otherwise a
        // LoginData carrying only the tour operator's mandant; with both absent, loginData stays
        // null.
        if (loginData == null) {
            if (DataHandler.getInstance().getTourOperator() != null) {
                loginData = new LoginData();
                loginData.setMandant(DataHandler.getInstance().getTourOperator().getPaMandant());
            }

            if (DataHandler.getInstance().getLoginInformation() != null) {
                loginData = DataHandler.getInstance().getLoginInformation();
            }
        }

        DatabaseHelper db = new DatabaseHelper();
        TDHandingOver touroperator = CreateHandingOver(context, db);

        // Stored menus win: the service is asked only when the database yields none.
        success = loadInformationFromDatabase(updateListener, touroperator.getDbHelper());

        // When checkUpdateMenu refuses while online and without an error, success is still true.
        // The settings date is then saved and the database is read again.
        if (success == false) {
            if (checkUpdateMenu()) {
                MakeMessage("", 666, updateListener);
                if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {

                    MakeMessage("Bitte warten, lade Menus", 20, updateListener);
                    WSAppHolder wsAppHolder = webconnector.loadMenus(loginData);

                    if (!webconnector.getHasError() && wsAppHolder != null) {
                        if (wsAppHolder.listmenues != null && wsAppHolder.listmenues.size() > 0) {

                            for (Object wsMenuObj : wsAppHolder.listmenues) {

                                WSMenu ergebnis = null;
                                WSMainMenu wsMenu = null;

                                // Entries that are not WSMainMenu are ignored. Chauffeur and
                                // Reiseleiter apps keep main menus 4210, 4211 and 4212, other apps
                                // 4200; the kept entry's submenus become the top-level menus.
                                if (wsMenuObj instanceof WSMainMenu) {
                                    wsMenu = (WSMainMenu) wsMenuObj;

                                    if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp
                                            || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
                                        if (wsMenu.mnCode == 4210 || wsMenu.mnCode == 4211 || wsMenu.mnCode == 4212) {
                                            ergebnis = wsMenu.menupunkt;
                                        }
                                    } else if (wsMenu.mnCode == 4200) {
                                        ergebnis = wsMenu.menupunkt;
                                    }

                                }

                                if (ergebnis != null && ergebnis.submenu != null && ergebnis.submenu.size() > 0) {
                                    List<Menu> listMenu = new ArrayList<Menu>();
                                    for (WSMenu wsm : ergebnis.submenu) {
                                        // The first argument is 0 here and the parent's id in
                                        // parceMenuTree, matching the menuVerweis rule used when
                                        // the tree is read back.
                                        Menu mainMenu = new Menu(0, wsm, touroperator);
                                        MakeMessage("Verarbeite Menu " + mainMenu.getBezeichnung(), 50, updateListener);
                                        listMenu.add(parceMenuTree(mainMenu, wsm.submenu, updateListener, touroperator));
                                    }//Ende 1. Menu parsen
                                    th_verweise.put(wsMenu.mnCode, listMenu);
                                }//Ende Main Menu
                            }//Ende Schleife MainMenu

                            // Staff of the mandant are replaced: existing rows go first, then each
                            // received person is saved flagged as staff and chauffeur. Progress
                            // every fifth person: 200 persons at count 10 give 2000 / (20 + 2000 /
                            // 100) = 50.
                            deleteMitarbeiter(touroperator.getDbHelper());
                            if (wsAppHolder.listpersonen != null && wsAppHolder.listpersonen.size() > 0) {
                                List<Partner> listMitarbeiter = new ArrayList<Partner>();
                                int count = 0;
                                for (WSPartner part : wsAppHolder.listpersonen) {

                                    Partner p = new Partner(part, touroperator);
                                    p.setMitarbeiter(true);
                                    p.setChauffeur(true);
                                    touroperator.getDbHelper().update(p);

                                    if ((count % 5) == 0) {
                                        MakeMessage(p.getNameVorname(), 2000 / (20 + ((wsAppHolder.listpersonen.size() * count) / 100)), updateListener);
                                    }
                                    count++;
                                    listMitarbeiter.add(p);
                                }
                            }

                            success = true;
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                        if (webconnector.getHasError() == true) {
                            MakeMessage(webconnector.getLastError(), 100, updateListener);
                        }
                    }

                } else {
                    success = false;
                    MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100, updateListener);
                }
            } else {
                success = Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE)) && !webconnector.getHasError();
            }

            // On success the current time is saved as Menudate and the database is read again,
            // which publishes the menus to DataHandler.
            if (success) {
                TDTableSettings.save(touroperator.getDbHelper(), 201, "Menudate", String.valueOf(new Date().getTime()));
                loadInformationFromDatabase(false, touroperator.getDbHelper());
            }
        }

        // The flag is cleared before the helper is closed; the result of the reload above does not
        // change success.
        Runtimehandler.getInstance().setMenuRunning(false);
        touroperator.getDbHelper().close();
        return success;
    }

    /**
     * Always goes online. Stored menus are cleared only once checkUpdateMenu reports an update
     * and the service has returned new menus.
     */
    public boolean updateMenus(LoginData loginData, boolean updateListener) {
        boolean success = true;
        boolean isRunning = Runtimehandler.getInstance().isMenuRunning();
        if (isRunning) {
            return true;
        }

        Runtimehandler.getInstance().setMenuRunning(true);

        TdLog.logI(Connector.class + " updateInformation");
        Hashtable th_verweise = new Hashtable();

        // Without explicit login data a LoginData carrying only a mandant is built, and the
        // mandant of DataHandler's login data wins over the tour operator's; no credentials are
        // copied, unlike updateMenus2.
        if (loginData == null) {
            if (DataHandler.getInstance().getTourOperator() != null) {
                loginData = new LoginData();
                loginData.setMandant(DataHandler.getInstance().getTourOperator().getPaMandant());
            }

            if (DataHandler.getInstance().getLoginInformation() != null) {
                loginData = new LoginData();
                loginData.setMandant(DataHandler.getInstance().getLoginInformation().getMandant());
            }
        }

        MakeMessage("", 666, updateListener);

        DatabaseHelper db = new DatabaseHelper();
        TDHandingOver touroperator = CreateHandingOver(context, db);

        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            // now is taken before the check and the download, so Menudate marks the start of this
            // update.
            long now = System.currentTimeMillis();

            // When no update is reported, success stays true and the stored menus are simply
            // reloaded below.
            if (checkUpdateMenu()) {

                MakeMessage("Bitte warten, lade Menus", 20, updateListener);
                WSAppHolder wsAppHolder = webconnector.loadMenus(loginData);

                if (!webconnector.getHasError() && wsAppHolder != null) {
                    if (wsAppHolder.listmenues != null && wsAppHolder.listmenues.size() > 0) {
                        // Stored menus are cleared only after a non-empty answer, so a failed or
                        // empty download keeps the old ones.
                        deleteMenu(touroperator.getDbHelper());

                        for (Object wsMenuObj : wsAppHolder.listmenues) {

                            WSMenu ergebnis = null;
                            WSMainMenu wsMenu = null;

                            if (wsMenuObj instanceof WSMainMenu) {
                                wsMenu = (WSMainMenu) wsMenuObj;

                                if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp
                                        || DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
                                    if (wsMenu.mnCode == 4210 || wsMenu.mnCode == 4211 || wsMenu.mnCode == 4212) {
                                        ergebnis = wsMenu.menupunkt;
                                    }
                                } else if (wsMenu.mnCode == 4200) {
                                    ergebnis = wsMenu.menupunkt;
                                }

                            }

                            if (ergebnis != null && ergebnis.submenu != null && ergebnis.submenu.size() > 0) {
                                List<Menu> listMenu = new ArrayList<Menu>();
                                for (WSMenu wsm : ergebnis.submenu) {
                                    Menu mainMenu = new Menu(0, wsm, touroperator);
                                    MakeMessage("Verarbeite Menu " + mainMenu.getBezeichnung(), 50, updateListener);
                                    listMenu.add(parceMenuTree(mainMenu, wsm.submenu, updateListener, touroperator));
                                }//Ende 1. Menu parsen
                                th_verweise.put(wsMenu.mnCode, listMenu);
                            }//Ende Main Menu
                        }//Ende Schleife MainMenu

                        deleteMitarbeiter(touroperator.getDbHelper());
                        if (wsAppHolder.listpersonen != null && wsAppHolder.listpersonen.size() > 0) {
                            List<Partner> listMitarbeiter = new ArrayList<Partner>();
                            int count = 0;
                            for (WSPartner part : wsAppHolder.listpersonen) {

                                Partner p = new Partner(part, touroperator);
                                p.setMitarbeiter(true);
                                p.setChauffeur(true);
                                touroperator.getDbHelper().update(p);

                                if ((count % 5) == 0) {
                                    MakeMessage(p.getNameVorname(), 2000 / (20 + ((wsAppHolder.listpersonen.size() * count) / 100)), updateListener);
                                }
                                count++;
                                listMitarbeiter.add(p);
                            }
                        }
                        TDTableSettings.save(touroperator.getDbHelper(), 201, "Menudate", String.valueOf(now));

                    } else {
                        // An empty menu list counts as failure and skips the reload.
                        success = false;
                    }
                } else {
                    success = false;
                    if (webconnector.getHasError() == true) {
                        MakeMessage(webconnector.getLastError(), 100, updateListener);
                    }
                }
            }

            if (success) {
                loadInformationFromDatabase(false, touroperator.getDbHelper());
                success = true;
            }
        } else {
            success = false;
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100, updateListener);
        }

        Runtimehandler.getInstance().setMenuRunning(false);
        touroperator.getDbHelper().close();
        return success;
    }

    /**
     * Nothing happens when no login data is loaded; otherwise the stored row is deleted and
     * DataHandler cleared.
     */
    public void deleteLoginInformation() {
        if (DataHandler.getInstance().getLoginInformation() != null) {
            DatabaseHelper db = new DatabaseHelper();
            DataHandler.getInstance().getLoginInformation().delete(db);
            db.close();
            DataHandler.getInstance().setLoginInformation(null);
        }
    }

    /**
     * Staff rows of DataHandler's mandant, ordered by name. Returns null, not an empty list, when
     * there are none.
     */
    public List<Partner> loadPersonen() {
        TdLog.logI(Connector.class + " loadPersonen");
        String mandant = DataHandler.getInstance().getMandant();
        DatabaseHelper db = new DatabaseHelper();
        Cursor c = db.select(new Partner(), "pamandant = '" + escapeSql(mandant) + "' AND mitarbeiter= 1", "name ASC");
        List<Partner> listPartner = null;
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                Partner p = new Partner();
                p.loadFromCursor(c, db);
                if (listPartner == null) {
                    listPartner = new ArrayList<>();
                }
                listPartner.add(p);
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return listPartner;
    }

    public boolean getPersonen(LoginData loginData, DatabaseHelper db) {
        return getPersonen(loginData, true, db);
    }

    /**
     * ReiseleiterApp returns true without touching staff. Otherwise staff rows are deleted first,
     * before the connection check, so an offline or failed call ends with none stored for the
     * mandant.
     */
    public boolean getPersonen(LoginData loginData, boolean updateListener, DatabaseHelper db) {
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
            return true;
        }

        TdLog.logI(Connector.class + " getPersonen");
        deleteMitarbeiter(db);

        List<Partner> listPartner = new ArrayList<>();
        TDHandingOver touroperator = CreateHandingOver(context, db);

        MakeMessage("", 666, updateListener);
        boolean successFull = false;
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE))) {

            String nachName = "";
            String passwort = "";
            // Credentials come from the argument, else from DataHandler's login data, else stay
            // empty strings.
            if (loginData != null) {
                nachName = loginData.getNachName();
                passwort = loginData.getPasswort();
            } else if (DataHandler.getInstance().getLoginInformation() != null) {
                nachName = DataHandler.getInstance().getLoginInformation().getNachName();
                passwort = DataHandler.getInstance().getLoginInformation().getPasswort();
            }

            MakeMessage("Bitte warten, lade Chauffeur Adressdaten", 10, updateListener);
            VectorWSPartner wsPartner = webconnector.loadPersonen(
                    DataHandler.getInstance().getTourOperator().getPaMandant(),
                    nachName,
                    passwort,
                    1);

            MakeMessage("Verarbeite Chauffeur Adressdaten", 20, updateListener);
            // Success needs a non-null vector and no service error; each person is saved with the
            // staff and chauffeur flags.
            if (wsPartner != null && !webconnector.getHasError()) {
                int count = 0;
                for (WSPartner ws : wsPartner) {
                    Partner p = new Partner(ws, touroperator);
                    p.setMitarbeiter(true);
                    p.setChauffeur(true);
                    db.update(p);
                    if ((count % 5) == 0) {
                        MakeMessage(p.getNameVorname(), 2000 / (20 + ((wsPartner.size() * count) / 100)), updateListener);
                    }
                    count++;
                    listPartner.add(p);
                }
                MakeMessage("Verarbeitung Beendet ", 100, updateListener);
                successFull = true;
            }
        } else {
            MakeMessage("Es gibt keine Verbindung mit dem Internet, bitte kontrollieren sie die Internet verbindung und versuchen sie es nochmals", 100, updateListener);
        }

        return successFull;
    }

    /**
     * Requires a current tour operator; the Partner rows flagged mitarbeiter for its mandant are
     * removed.
     */
    private void deleteMitarbeiter(DatabaseHelper db) {
        db.delete(new Partner(), "mitarbeiter > 0 AND pamandant = '" + escapeSql(DataHandler.getInstance().getTourOperator().getPaMandant()) + "'");
    }

    /**
     * Depth-first: each child gets the parent's id, its own subtree is built before it is added to
     * the parent, and its progress message follows. A null submenu leaves the parent as a leaf.
     * The parent is returned for chaining.
     */
    private Menu parceMenuTree(Menu parent, VectorWSMenu subMenu, boolean updateListener, TDHandingOver touroperator) {
        TdLog.logI(Connector.class + " parceMenuTree");
        if (subMenu != null) {
            for (WSMenu wsm : subMenu) {
                Menu sbm = new Menu(parent.getId(), wsm, touroperator);
                parceMenuTree(sbm, wsm.submenu, updateListener, touroperator);
                parent.getListMenu().add(sbm);
                MakeMessage("Verarbeite Menu " + sbm.getBezeichnung(), 50, updateListener);
            }
        }
        return parent;
    }

    /**
     * Dispatches on the exact class: a TransportbewegungPax yields its Teilnehmer, a Teilnehmer
     * its TransportbewegungPax; subclasses and other types return null.
     */
    public Object loadTln(Object source) {

        Object returnObject = null;
        if (source.getClass() == TransportbewegungPax.class) {
            Teilnehmer tln = loadTln((TransportbewegungPax) source);
            returnObject = tln;
        }

        if (source.getClass() == Teilnehmer.class) {
            TransportbewegungPax pax = loadTln((Teilnehmer) source);
            returnObject = pax;
        }

        return returnObject;
    }

    /**
     * Matches dsmandant, dsid, laufnr and name, and returns the first row in name order, or null.
     * Example: mandant ab, dsid 5, laufnr 2 and name O'Neil give dsmandant = 'ab' AND dsid = 5 AND
     * laufnr = 2 AND name = 'O''Neil'.
     */
    private Teilnehmer loadTln(TransportbewegungPax pax) {
        String mandant = escapeSql(pax.getDsMandant());
        String dsid = " = " + pax.getDsid();
        String laufnr = " = " + pax.getLaufNr();
        String name = " = '" + escapeSql(pax.getName()) + "'";
        DatabaseHelper db = new DatabaseHelper();

        Cursor c = db.select(new Teilnehmer(), "dsmandant = '" + mandant + "' AND "
                + "dsid" + dsid + " AND "
                + "laufnr" + laufnr + " AND "
                + "name" + name, "name ASC");
        Teilnehmer tln = null;

        if (c != null && c.getCount() > 0) {
            if (c.moveToNext()) {
                tln = new Teilnehmer();
                tln.loadFromCursor(c, db);
            }

        }
        if (c != null) {
            c.close();
        }

        db.close();

        return tln;
    }

    /**
     * The same lookup in the other direction; on the pax side the number is matched against
     * tlnLaufnr instead of laufnr.
     */
    private TransportbewegungPax loadTln(Teilnehmer tln) {
        String mandant = escapeSql(tln.getDsMandant());
        String dsid = " = " + tln.getDsid();
        String laufnr = " = " + tln.getLaufNr();
        String name = " = '" + escapeSql(tln.getName()) + "'";
        DatabaseHelper db = new DatabaseHelper();

        Cursor c = db.select(new TransportbewegungPax(), "dsmandant = '" + mandant + "' AND "
                + "dsid" + dsid + " AND "
                + "tlnLaufnr" + laufnr + " AND "
                + "name" + name, "name ASC");
        TransportbewegungPax tlnPax = null;

        if (c != null && c.getCount() > 0) {
            if (c.moveToNext()) {
                tlnPax = new TransportbewegungPax();
                tlnPax.loadFromCursor(c, db);
            }

        }
        if (c != null) {
            c.close();
        }

        db.close();

        return tlnPax;
    }

    // Hochkommas für SQL-Literale verdoppeln
    private static String escapeSql(String value) {
        // A null value stays null, and string concatenation then writes the text null into the
        // query. Example: d'Artagnan becomes d''Artagnan.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Logs every message; the listener is called only when updateListener is true and a listener
     * is set.
     */
    private void MakeMessage(String message, int progress, boolean updateListener) {
        TdLog.log(message);
        if (updateListener && messageListener != null) {
            messageListener.getMessage(message, progress);
        }
    }

    /**
     * This overload always notifies, so service errors reported through checkWebserviceReturn
     * reach the listener even in calls that pass updateListener false.
     */
    private void MakeMessage(String message, int progress) {
        MakeMessage(message, progress, true);
    }

    /**
     * Resolves the string resource through the context before notifying.
     */
    private void MakeMessage(int idMessage, int progress) {
        MakeMessage(context.getResources().getString(idMessage), progress, true);
    }

    public void deleteAll() {
        InitOrUpgrateSql tdSql = new InitOrUpgrateSql();
        tdSql.deleteAll();
    }

    /**
     * Opens and closes its own helper and returns the long result of db.update.
     */
    public long update(TdBuffer iBuffer) {
        DatabaseHelper db = new DatabaseHelper();
        long id = db.update(iBuffer);
        db.close();
        return id;
    }

    /**
     * Uses the caller's helper and leaves it open.
     */
    public long update(TdBuffer iBuffer, DatabaseHelper dbHelper) {
        return dbHelper.update(iBuffer);
    }

    /**
     * Both callers pass false, so an offline state shows only in the false result.
     */
    private boolean checkInternetConnection(boolean message) {
        boolean success = true;
        if (Connection.isOnline(context.getSystemService(Context.CONNECTIVITY_SERVICE)) == false) {
            success = false;
            if (message) {
                MakeMessage(R.string.noConnection, 100);
            }
        }
        return success;
    }

    /**
     * A null result without a service error returns false with no message.
     */
    private boolean checkWebserviceReturn(Object wsObject) {
        boolean success = false;
        if (wsObject != null && webconnector.getHasError() == false) {
            success = true;
        } else {
            if (webconnector.getHasError() == true) {
                MakeMessage(webconnector.getLastError(), 100);
            }
        }
        return success;
    }

    /**
     * Same list handling as the ChauffeurApp branch of loadUserLoginUndEinsatzFromWeb, but through
     * loadEinsaetzeAlt, whose result is cast to VectorWSReiseleiterEinsatz. Menus are loaded after
     * the list is sorted.
     */
    private boolean loadReiseleiterEinsaetze(DatabaseHelper db, LoginData loginData) {

        VectorWSReiseleiterEinsatz wsEinsaetze = (VectorWSReiseleiterEinsatz) webconnector.loadEinsaetzeAlt(loginData);
        TDHandingOver touroperator = CreateHandingOver(context, db);

        boolean success = true;
        if (wsEinsaetze != null && !webconnector.getHasError()) {
            MakeMessage("Verarbeite einsaetze", 50);

            if (DataHandler.getInstance().getListEinsaetze() == null) {
                DataHandler.getInstance().setListEinsaetze(new ArrayList<IEinsatz>());
            } else {
                DataHandler.getInstance().getListEinsaetze().clear();
            }
            for (WSReiseleiterEinsatz wsd : wsEinsaetze) {
                ReiseleiterEinsatz dispo = new ReiseleiterEinsatz(wsd, touroperator);
                DataHandler.getInstance().getListEinsaetze().add(dispo);
            }

            Collections.sort(DataHandler.getInstance().getListEinsaetze(), Einsatz.ComparatorDatumVon);
            updateMenus2(loginData, true);
            MakeMessage("Verarbeitung Beendet ", 100);
        } else {
            if (webconnector.getHasError()) {
                MakeMessage(webconnector.getLastError(), 100);
            }
            success = false;
        }

        return success;
    }

    /**
     * Reads DataHandler's tour operator at call time, so bundles made after setTourOperator carry
     * the new operator.
     */
    private TDHandingOver CreateHandingOver(Context context, DatabaseHelper db) {
        return CreateHandingOver(DataHandler.getInstance().getTourOperator(), context, db);
    }

    /**
     * Context, helper and operator are stored as given; closing the helper stays with whoever
     * opened it.
     */
    private TDHandingOver CreateHandingOver(TourOperator tourOperator, Context context, DatabaseHelper db) {

        TDHandingOver touroperator = new TDHandingOver();
        touroperator.setContext(context);
        touroperator.setDbHelper(db);
        touroperator.setTouroperator(tourOperator);
        return touroperator;
    }
}
