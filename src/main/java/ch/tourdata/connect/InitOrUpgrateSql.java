/*
 * Creates and migrates the app's local SQLite schema, and clears or updates stored rows. The
 * Context constructor records the database name and version in DatabaseInformation and hands
 * itself to TDDatabase as listener, so onCreate builds the tables from each entity class's
 * createTabelString and onUpgrade moves an older file forward. Files below version 15 are dropped
 * and rebuilt. From 15 on, a switch that falls through runs every step from the stored version up
 * to 50 in order. Steps from upgradeFrom21To23 onward rebuild the whole database when a statement
 * throws, while the first two only log the error.
 */
package ch.tourdata.connect;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ch.tourdata.buffer.TDTableSettings;
import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.sql.TDDatabase;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.Attachment;
import elnevan.tourdata.ch.tdobjekt.Bericht;
import elnevan.tourdata.ch.tdobjekt.Berichteintrag;
import elnevan.tourdata.ch.tdobjekt.Chauffeur;
import elnevan.tourdata.ch.tdobjekt.Code;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.Dokument;
import elnevan.tourdata.ch.tdobjekt.Dossier;
import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;
import elnevan.tourdata.ch.tdobjekt.Halteort;
import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.Kategorie;
import elnevan.tourdata.ch.tdobjekt.Landleistung;
import elnevan.tourdata.ch.tdobjekt.LoginData;
import elnevan.tourdata.ch.tdobjekt.Meldung;
import elnevan.tourdata.ch.tdobjekt.Menu;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Content;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Maps;
import elnevan.tourdata.ch.tdobjekt.ReiseleiterEinsatz;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;
import elnevan.tourdata.ch.tdobjekt.TourOperator;
import elnevan.tourdata.ch.tdobjekt.Transport;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;
import elnevan.tourdata.ch.tdobjekt.ZusatzInformationen;

public class InitOrUpgrateSql extends AConnector implements TDDatabase.OnCreateListener {
    public static final String DBNAME = "ElneVanEB.dat";
    /**
     * onUpgrade only migrates when newVersion equals this value, so raising it also needs a
     * matching case label and step in the switch.
     */
    private static final int DATENBANK_VERSION = 50;
    public MessageListener messageListener = null;

    /**
     * Sets up nothing: no name or version goes to DatabaseInformation and no TDDatabase is
     * created, so this instance is never registered as the create or upgrade listener.
     */
    public InitOrUpgrateSql() {

    }

    public InitOrUpgrateSql(Context context) {
        String t = InitOrUpgrateSql.class + " construktor";
        TdLog.logI(t);
        // Name and version are stored in the shared DatabaseInformation singleton before
        // TDDatabase is built with the same two values.
        DatabaseInformation.getInstance().setDbName(DBNAME);
        DatabaseInformation.getInstance().setDatabaseVersion(DATENBANK_VERSION);
        // TDDatabase receives this object as its OnCreateListener, which is how onCreate and
        // onUpgrade get called; the TDDatabase object itself is not kept in a field.
        new TDDatabase(context, DBNAME, DATENBANK_VERSION, this);
    }

    /**
     * Opens a fresh DatabaseHelper, passes the buffer to its update and returns that call's long
     * result unchanged.
     */
    public long update(TdBuffer inTdBuffer) {
        DatabaseHelper updateData = new DatabaseHelper();
        long result = updateData.update(inTdBuffer);
        // The helper is closed before returning, so no helper stays open between calls.
        updateData.close();
        return result;
    }

    /**
     * Empties the stored data by passing one new, empty instance of each entity type to a single
     * DatabaseHelper's delete. ZusatzInformationen and TDTableSettings are not in this list,
     * although onCreate creates tables for them.
     */
    public void deleteAll() {
        String t = InitOrUpgrateSql.class + " deleteAll";
        TdLog.logI(t);
        DatabaseHelper deleteData = new DatabaseHelper();
        deleteData.delete(new Partner());
        deleteData.delete(new LoginData());
        deleteData.delete(new Dossier());
        deleteData.delete(new TourOperator());
        deleteData.delete(new Halteort());
        deleteData.delete(new Kategorie());
        deleteData.delete(new Meldung());
        deleteData.delete(new Menu());
        deleteData.delete(new Landleistung());
        deleteData.delete(new Teilnehmer());
        deleteData.delete(new Transport());
        deleteData.delete(new Dokument());
        deleteData.delete(new DispoEinsatz());
        deleteData.delete(new Transportbewegung());
        deleteData.delete(new TransportbewegungPax());
        deleteData.delete(new Chauffeur());
        deleteData.delete(new Hotel());
        deleteData.delete(new ReiseleiterEinsatz());
        deleteData.delete(new Reisefuehrer());
        deleteData.delete(new Reisefuehrer_Content());
        deleteData.delete(new Reisefuehrer_Maps());
        deleteData.delete(new Code());
        deleteData.delete(new EinsatzTransport());
        deleteData.delete(new Berichteintrag());
        deleteData.delete(new Bericht());
        deleteData.delete(new Attachment());

        // Closed only once, after all deletes have run on the same helper.
        deleteData.close();
    }

    /**
     * Runs each entity's CREATE statement on the given database. ReloadDatabase also calls it
     * after its drops, so it is the one place that defines the full set of tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String t = InitOrUpgrateSql.class + " onCreate";
        TdLog.logI(t);

        db.execSQL(Menu.createTabelString());
        db.execSQL(Partner.createTabelString());
        db.execSQL(LoginData.createTabelString());
        db.execSQL(Dossier.createTabelString());
        db.execSQL(TourOperator.createTabelString());
        db.execSQL(Halteort.createTabelString());
        db.execSQL(Kategorie.createTabelString());
        db.execSQL(Meldung.createTabelString());
        db.execSQL(Landleistung.createTabelString());
        db.execSQL(Teilnehmer.createTabelString());
        db.execSQL(Transport.createTabelString());
        db.execSQL(Reisefuehrer.createTabelString());
        db.execSQL(Reisefuehrer_Content.createTabelString());
        db.execSQL(Reisefuehrer_Maps.createTabelString());
        db.execSQL(Dokument.createTabelString());
        db.execSQL(DispoEinsatz.createTabelString());
        db.execSQL(Transportbewegung.createTabelString());
        db.execSQL(TransportbewegungPax.createTabelString());
        db.execSQL(Chauffeur.createTabelString());
        db.execSQL(Hotel.createTabelString());
        db.execSQL(ZusatzInformationen.createTabelString());
        db.execSQL(ReiseleiterEinsatz.createTabelString());
        // The settings table comes from the buffer package rather than from an entity class.
        db.execSQL(TDTableSettings.createTabelString());
        db.execSQL(Code.createTabelString());
        db.execSQL(EinsatzTransport.createTabelString());
        db.execSQL(Bericht.createTabelString());
        db.execSQL(Berichteintrag.createTabelString());
        db.execSQL(Attachment.createTabelString());
    }

    /**
     * Does nothing unless newVersion equals DATENBANK_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String t = InitOrUpgrateSql.class + " onUpgrade";
        TdLog.logI(t);
        if (newVersion == DATENBANK_VERSION) {
            // Below 15 the whole schema is rebuilt and every row is lost. No case label lies below
            // 15, so for such versions the switch adds nothing; oldVersion 10, for example, ends
            // after ReloadDatabase.
            if (oldVersion < 15) {
                ReloadDatabase(db);
            }

            // Absichtliches Durchfallen: alle Schritte ab der alten Version nacheinander ausführen
            switch (oldVersion) {
                // Entry point is the stored version. oldVersion 33 enters at case 33 and runs
                // upgradeFrom32To34, 34To36, 36To37, 37To40, 40To42, 42To44, 44To45, 46To47,
                // 47To48 and 48To50 in that order. oldVersion 15 runs every step.
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    upgradeFrom15To20(db);
                case 20:
                    upgradeFrom20To21(db);
                case 21:
                case 22:
                case 23:
                    upgradeFrom21To23(db);
                // Version 24 enters below upgradeFrom21To23, so that step is skipped for it.
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                    upgradeFrom23To28(db);
                case 29:
                case 30:
                case 31:
                case 32:
                    upgradeFrom28To32(db);
                case 33:
                case 34:
                    upgradeFrom32To34(db);
                case 35:
                case 36:
                    upgradeFrom34To36(db);
                case 37:
                    upgradeFrom36To37(db);
                case 38:
                case 39:
                case 40:
                    upgradeFrom37To40(db);
                case 41:
                case 42:
                    upgradeFrom40To42(db);
                case 43:
                case 44:
                    upgradeFrom42To44(db);
                // Versions 45 and 46 both start at upgradeFrom44To45.
                case 45:
                case 46:
                    upgradeFrom44To45(db);
                case 47:
                    upgradeFrom46To47(db);
                case 48:
                    upgradeFrom47To48(db);
                // Versions 49 and 50 run only the last step.
                case 49:
                case 50:
                    upgradeFrom48To50(db);
            }
        }
    }

    /**
     * Drops tables by literal name and then calls onCreate, so all stored rows are discarded. The
     * upgrade steps' catch blocks also call this when a statement fails.
     */
    private void ReloadDatabase(SQLiteDatabase db) {
        TdLog.logI(InitOrUpgrateSql.class + " ReloadDatabase");

        db.execSQL("DROP TABLE IF EXISTS menu");
        db.execSQL("DROP TABLE IF EXISTS partner");
        db.execSQL("DROP TABLE IF EXISTS dossier");
        db.execSQL("DROP TABLE IF EXISTS touroperator");
        db.execSQL("DROP TABLE IF EXISTS halteort");
        db.execSQL("DROP TABLE IF EXISTS LOGINDATA");
        db.execSQL("DROP TABLE IF EXISTS kategorie");
        db.execSQL("DROP TABLE IF EXISTS meldung");
        db.execSQL("DROP TABLE IF EXISTS landleistung");
        db.execSQL("DROP TABLE IF EXISTS teilnehmer");
        db.execSQL("DROP TABLE IF EXISTS transport");
        db.execSQL("DROP TABLE IF EXISTS reisefuehrer");
        // The Reisefuehrer_Content and Reisefuehrer_Maps tables are dropped under the names
        // content and maps.
        db.execSQL("DROP TABLE IF EXISTS content");
        db.execSQL("DROP TABLE IF EXISTS maps");
        db.execSQL("DROP TABLE IF EXISTS dokument");
        db.execSQL("DROP TABLE IF EXISTS dispoeinsatz");
        db.execSQL("DROP TABLE IF EXISTS transportbewegung");
        db.execSQL("DROP TABLE IF EXISTS transportbewegungpax");
        db.execSQL("DROP TABLE IF EXISTS chauffeur");
        db.execSQL("DROP TABLE IF EXISTS hotel");
        db.execSQL("DROP TABLE IF EXISTS reiseleitereinsatz");
        db.execSQL("DROP TABLE IF EXISTS bericht");
        db.execSQL("DROP TABLE IF EXISTS berichteintrag");
        db.execSQL("DROP TABLE IF EXISTS attachment");

        // Recreates every table from the current entity definitions once the drops are done.
        onCreate(db);
    }

    /**
     * Each ALTER runs only when isFieldExist does not find the column, so columns that already
     * exist do not stop the rest of this step.
     */
    private void upgradeFrom15To20(final SQLiteDatabase db) {
        TdLog.logI("upgradeFrom15To20");
        // A failure here is only logged; unlike the later steps there is no rebuild, and the
        // switch goes on to upgradeFrom20To21.
        try {

            // Table dossier: neue Spalte reisekurzbez
            if(!isFieldExist(db, "dossier", "reisekurzbez")) {
                db.execSQL("ALTER TABLE dossier ADD COLUMN reisekurzbez VARCHAR(128)");
            }

            // Table dossier: neue Spalte hasreisefuehrer
            if(!isFieldExist(db, "dossier", "hasreisefuehrer")) {
                db.execSQL("ALTER TABLE dossier ADD COLUMN hasreisefuehrer INTEGER");
                ContentValues initialValuesDos = new ContentValues();
                initialValuesDos.put("hasreisefuehrer", "0");
                // ALTER TABLE ADD COLUMN leaves existing rows NULL, so this UPDATE gives them 0.
                // The same backfill pattern follows each ALTER below.
                db.execSQL("UPDATE dossier set hasreisefuehrer = 0 ");
            }

            // Tabelle dokument neu erstellen
            db.execSQL("DROP TABLE IF EXISTS dokument");
            db.execSQL(Dokument.createTabelString());

            // neues Feld Zusatzinformationen
            if(!isFieldExist(db, "menu", "mpzusinfo")) {
                db.execSQL("ALTER TABLE menu ADD COLUMN mpzusinfo VARCHAR(256)");
            }

            if(!isFieldExist(db, "partner", "vorname")) {
                db.execSQL("ALTER TABLE partner ADD COLUMN vorname VARCHAR(128)");
                ContentValues initialValues = new ContentValues();
                initialValues.put("vorname", "");
                db.execSQL("UPDATE partner set vorname = '' ");
            }

        } catch (Exception e) {
            TdLog.logE(e.getMessage());
        }
    }

    /**
     * Adds kategorie.zimmernr with an empty-string backfill. As in the step before, a failure is
     * only logged and no rebuild follows.
     */
    private void upgradeFrom20To21(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom20To21";
        TdLog.logI(t);
        try {

            if(!isFieldExist(db, "kategorie", "zimmernr")) {
                db.execSQL("ALTER TABLE kategorie ADD COLUMN zimmernr VARCHAR(30)");
                ContentValues initialValues = new ContentValues();
                initialValues.put("zimmernr", "");
                db.execSQL("UPDATE kategorie set zimmernr = '' ");
            }

        } catch (Exception e) {
            TdLog.logE(e.getMessage());
        }
    }

    /**
     * Adds columns to menu, LOGINDATA, partner, dokument and teilnehmer, and recreates four
     * tables. On any exception the whole database is rebuilt.
     */
    private void upgradeFrom21To23(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom21To23";
        TdLog.logI(t);
        try {

            if(!isFieldExist(db, "menu", "mainmenu")) {
                db.execSQL("ALTER TABLE menu ADD COLUMN mainmenu INTEGER");
                // Every existing menu row gets mainmenu 4200.
                db.execSQL("UPDATE menu set mainmenu = 4200 ");
            }

            if(!isFieldExist(db, "LOGINDATA", "passwort")) {
                db.execSQL("ALTER TABLE LOGINDATA ADD COLUMN passwort VARCHAR(128)");
                db.execSQL("UPDATE LOGINDATA set passwort = '' ");
            }

            // These four tables, and hotel below, are dropped and recreated from their current
            // class definitions, so their rows are discarded rather than migrated.
            db.execSQL("DROP TABLE IF EXISTS dispoeinsatz");
            db.execSQL(DispoEinsatz.createTabelString());
            db.execSQL("DROP TABLE IF EXISTS transportbewegung");
            db.execSQL(Transportbewegung.createTabelString());
            db.execSQL("DROP TABLE IF EXISTS transportbewegungpax");
            db.execSQL(TransportbewegungPax.createTabelString());
            db.execSQL("DROP TABLE IF EXISTS chauffeur");
            db.execSQL(Chauffeur.createTabelString());

            if(!isFieldExist(db, "partner", "chauffeur")) {
                db.execSQL("ALTER TABLE partner ADD COLUMN chauffeur INTEGER");
                db.execSQL("UPDATE partner set chauffeur = 0 ");
            }

            if(!isFieldExist(db, "partner", "mitarbeiter")) {
                db.execSQL("ALTER TABLE partner ADD COLUMN mitarbeiter INTEGER");
                db.execSQL("UPDATE partner set mitarbeiter = 0 ");
            }

            // Checks the dokument table, which upgradeFrom15To20 recreated earlier in the same
            // fall-through.
            if(!isFieldExist(db, "dokument", "internaltyp")) {
                db.execSQL("ALTER TABLE dokument ADD COLUMN internaltyp INTEGER");
                db.execSQL("UPDATE dokument set internaltyp = 2");
            }

            db.execSQL("DROP TABLE IF EXISTS hotel");
            db.execSQL(Hotel.createTabelString());

            // Adds teilnehmer columns through the insert helpers, which take the table, the
            // column, for strings a length, and the value passed as default (-1 for dsid, empty
            // strings otherwise).
            insertIntColumn(db, "teilnehmer", "dsid", -1);
            insertStringColumn(db, "teilnehmer", "dsmandant", 10, "");
            insertStringColumn(db, "teilnehmer", "srbemerkung", 256, "");
            insertStringColumn(db, "teilnehmer", "einheitsnr", 128, "");

        } catch (Exception e) {
            // Logs, then drops and rebuilds every table. The switch keeps falling through
            // afterwards, so the later steps run against the freshly created tables.
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds geo and Paid columns to partner and status fields to dispoeinsatz, and recreates
     * zusatzinformation. On any exception the whole database is rebuilt.
     */
    private void upgradeFrom23To28(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom23To28";
        TdLog.logI(t);
        try {

            insertDoubleColumn(db, "partner", "GeoLaenge", 0d);
            insertDoubleColumn(db, "partner", "GeoBreite", 0d);
            insertStringColumn(db, "partner", "Paid", 10, "");
            // Inside the guard, so the copy below only happens the first time loginunser is added.
            if(!isFieldExist(db, "partner", "loginunser")) {
                insertIntColumn(db, "partner", "loginunser", 0);
                // loginunser aus chauffeur übernehmen
                db.execSQL("UPDATE partner set loginunser = chauffeur");
            }

            // The table is named zusatzinformation here; the drop discards its rows before
            // ZusatzInformationen recreates it.
            db.execSQL("DROP TABLE IF EXISTS zusatzinformation");
            db.execSQL(ZusatzInformationen.createTabelString());

            insertIntColumn(db, "dispoeinsatz", "status", 0);
            insertIntColumn(db, "dispoeinsatz", "sachbearbeiter", 0);

        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds kategorie.internaltyp with 2 as the default and recreates the reiseleitereinsatz and
     * settings tables. On any exception the whole database is rebuilt.
     */
    private void upgradeFrom28To32(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom28To32";
        TdLog.logI(t);
        try {

            insertIntColumn(db, "kategorie", "internaltyp", 2);
            insertIntColumn(db, "dispoeinsatz", "sachbearbeiter", 0);

            db.execSQL("DROP TABLE IF EXISTS reiseleitereinsatz");
            // The settings table is dropped so TDTableSettings can recreate it from its current
            // definition.
            db.execSQL("DROP TABLE IF EXISTS settings");
            db.execSQL(ReiseleiterEinsatz.createTabelString());
            db.execSQL(TDTableSettings.createTabelString());

            insertStringColumn(db, "dispoeinsatz", "IhreReferenz", 60, "");

        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds a hint column to transportbewegung and SpesenUEB to dispoeinsatz, then recreates the
     * code table. On any exception the whole database is rebuilt.
     */
    private void upgradeFrom32To34(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom32To34";
        TdLog.logI(t);
        try {
            insertStringColumn(db, "transportbewegung", "TrbHinweis", 80, "");
            insertStringColumn(db, "dispoeinsatz", "SpesenUEB", 10, "");

            db.execSQL("DROP TABLE IF EXISTS code");
            db.execSQL(Code.createTabelString());
        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds teilnehmer.Bemerkung and hotel.LandleistungsArt. On any exception the whole database is
     * rebuilt.
     */
    private void upgradeFrom34To36(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom34To36";
        TdLog.logI(t);
        try {
            insertStringColumn(db, "teilnehmer", "Bemerkung", 256, "");
            insertIntColumn(db, "hotel", "LandleistungsArt", 0);
        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds transportbewegung.VerweisTransport and recreates EinsatzTransport. On any exception the
     * whole database is rebuilt.
     */
    private void upgradeFrom36To37(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom36To37";
        TdLog.logI(t);
        try {
            insertIntColumn(db, "transportbewegung", "VerweisTransport", 0);
            db.execSQL("DROP TABLE IF EXISTS EinsatzTransport");
            db.execSQL(EinsatzTransport.createTabelString());
        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    private void upgradeFrom37To40(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom37To40";
        TdLog.logI(t);
        try {
            // Relies on EinsatzTransport having been created in upgradeFrom36To37 or by onCreate.
            insertIntColumn(db, "EinsatzTransport", "TransportArt", 0);
            insertIntColumn(db, "transportbewegungpax", "AnzahlTicket", 0);
            insertIntColumn(db, "touroperator", "ShowTyp", 0);
        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds touroperator.Anzahl_Vorschau_Tage and partner.berechtcode, the latter with -1 as
     * default. On any exception the whole database is rebuilt.
     */
    private void upgradeFrom40To42(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom40To42";
        TdLog.logE(t);
        try {
            insertIntColumn(db, "touroperator", "Anzahl_Vorschau_Tage", 0);
            insertIntColumn(db, "partner", "berechtcode", -1);
        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds a date column to code; on any exception the whole database is rebuilt.
     */
    private void upgradeFrom42To44(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom42To44";
        TdLog.logE(t);
        try {
            // Unlike the other insert helpers, this call passes no default value.
            insertDateColumn(db, "code", "datum");

        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds chauffeur references and names, touroperator.balkenfarbe3, partner.PersonFunktion and
     * further link fields, then recreates the report tables. On any exception the whole database
     * is rebuilt.
     */
    private void upgradeFrom44To45(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom44To45";
        TdLog.logE(t);
        try {
            insertIntColumn(db, "chauffeur", "laufnr", 0);
            insertStringColumn(db, "chauffeur", "paid", 7, "");
            insertStringColumn(db, "chauffeur", "reise", 80, "");
            insertIntColumn(db, "chauffeur", "verweisEinsatzVon", 0);
            insertIntColumn(db, "chauffeur", "verweisEinsatzNach", 0);
            insertStringColumn(db, "touroperator", "balkenfarbe3", 32, "");
            insertStringColumn(db, "partner", "PersonFunktion", 80, "");
            insertIntColumn(db, "dispoeinsatz", "Fahrtbericht", 0);
            insertIntColumn(db, "transportbewegungpax", "ChauffeurVonLaufNr", 0);
            insertIntColumn(db, "transportbewegungpax", "ChauffeurNachLaufNr", 0);

            // bericht and berichteintrag are dropped and recreated, so any report rows stored
            // before this step are discarded.
            db.execSQL("DROP TABLE IF EXISTS bericht");
            db.execSQL(Bericht.createTabelString());
            db.execSQL("DROP TABLE IF EXISTS berichteintrag");
            db.execSQL(Berichteintrag.createTabelString());

        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds dokument.gruppe; on any exception the whole database is rebuilt.
     */
    private void upgradeFrom46To47(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom46To47";
        TdLog.logE(t);
        try {
            insertStringColumn(db, "dokument", "gruppe", 128, "");
        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Adds landleistung.kurzbez and recreates the attachment table. On any exception the whole
     * database is rebuilt.
     */
    private void upgradeFrom47To48(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom47To48";
        TdLog.logE(t);
        try {
            insertStringColumn(db, "landleistung", "kurzbez", 50, "");

            db.execSQL("DROP TABLE IF EXISTS attachment");
            db.execSQL(Attachment.createTabelString());
        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Last step of the chain. It adds three chauffeur columns and runs for every stored version
     * from 15 to 50. On any exception the whole database is rebuilt.
     */
    private void upgradeFrom48To50(final SQLiteDatabase db){
        String t = InitOrUpgrateSql.class + " upgradeFrom48To50";
        TdLog.logE(t);
        try {

            insertIntColumn(db, "chauffeur", "verweisEinsatzTeam", 0);
            insertStringColumn(db, "chauffeur", "carler", 128, "");
            insertStringColumn(db, "chauffeur", "dihinweis", 80, "");

        } catch (Exception e) {
            TdLog.logE(e.getMessage());
            String updateError = "Datenbank neu erstellen!";
            TdLog.logI(updateError);
            ReloadDatabase(db);
        }
    }

    /**
     * Callback type for the public messageListener field; it receives a text and an int.
     */
    public interface MessageListener {
        void getMessage(final String t, final int nClass);
    }
}
