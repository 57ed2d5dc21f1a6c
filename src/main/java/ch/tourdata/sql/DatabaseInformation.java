/*
 * Holds process-wide database settings in a lazily created singleton: file name, schema version,
 * an identifier and the app and login types. Database and TDDatabase write name and version into
 * it when constructed. save copies all five values into settings rows with keys 120 to 124 on a
 * background thread, and load reads the same keys back through a given DatabaseHelper. During
 * load, an entry that is missing or cannot be parsed leaves its current value in place.
 */
package ch.tourdata.sql;

import android.content.Context;
import android.util.Log;

import ch.tourdata.buffer.TDTableSettings;

public class DatabaseInformation {
    private static DatabaseInformation databaseInformation = null;
    private String dbName;
    private int databaseVersion;
    /**
     * Defaults used until the values are set or loaded.
     */
    private E_AppLoginType appLoginType = E_AppLoginType.NONE;
    private E_AppType appType = E_AppType.ElneVan;
    private String identifier;


    public final static short C_DESIGNTYP_FAHRER = 10;
    public final static short C_DESIGNTYP_REISELEITER = 20;

    public final static short C_DESIGNTYP_REISELEITERADR = -20;

    private DatabaseInformation() {}

    public static DatabaseInformation getInstance() {
        if (databaseInformation == null) {
            databaseInformation = new DatabaseInformation();
        }
        return databaseInformation;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion(int databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public E_AppType getAppType() {
        return appType;
    }

    public void setAppType(E_AppType appType) {
        this.appType = appType;
    }

    public E_AppLoginType getAppLoginType() {
        return appLoginType;
    }

    public void setAppLoginType(E_AppLoginType appLoginType) {
        this.appLoginType = appLoginType;
    }

    public String getIdentifier() {return identifier;}

    public void setIdentifier(String identifier) {this.identifier = identifier;}

    /**
     * Returns at once; the write runs on a new thread with its own DatabaseHelper, so it can
     * finish after the caller has moved on.
     */
    public void save() {

        Thread thread = new Thread() {
            @Override
            public void run() {
                internalsave();
            }
        };
        thread.start();

    }

    private void internalsave() {

        DatabaseHelper databaseHelper = new DatabaseHelper();

        // These keys must match the ones read in load. Enums are stored with String.valueOf, which
        // gives the constant name that valueOf in load accepts.
        TDTableSettings.save(databaseHelper, 120L, "Datenbank Version", String.valueOf(getDatabaseVersion()));
        TDTableSettings.save(databaseHelper, 121L, "Datenbank name", getDbName());
        TDTableSettings.save(databaseHelper, 122L, "Datenbank identifizierung", getIdentifier());
        TDTableSettings.save(databaseHelper, 123L, "Datenbank Typ", String.valueOf(getAppType()));
        TDTableSettings.save(databaseHelper, 124L, "Datenbank Logintyp", String.valueOf(getAppLoginType()));

        databaseHelper.close();

    }

    public enum E_AppType {
        ElneVan,
        ToElneVan,
        ChauffeurApp,
        ReiseleiterApp
    }


    public void load(Context context, DatabaseHelper databaseHelper) {

        Log.i("TOURDATA", "Databaseinfo load 1");

        // Daten aus den Settings laden
        try {
            // Database Version Laden
            String dbversion = load(databaseHelper, 120L);
            try {
                // A missing row yields an empty string, which fails to parse and keeps the
                // previous version.
                setDatabaseVersion(Integer.parseInt(dbversion));
            } catch (NumberFormatException ex) {
                Log.e("TOURDATA", "DBVERSION konnte nicht geladen werden");
            }

            Log.i("TOURDATA", "Databaseinfo load 2");

            // Datenbank Name laden
            String dbname = load(databaseHelper, 121L);
            // Empty means missing or unreadable, so the current name is kept.
            if (!dbname.isEmpty()) {
                setDbName(dbname);
            }

            Log.i("TOURDATA", "Databaseinfo load 3");

            // Indentifier
            String identifier = load(databaseHelper, 122L);
            if (!identifier.isEmpty()) {
                setIdentifier(identifier);
            }

            Log.i("TOURDATA", "Databaseinfo load 4");

            // App Type laden
            String appType = load(databaseHelper, 123L);
            try {
                // valueOf throws for an empty or unknown name, leaving the current type in place;
                // the login type below follows the same rule.
                setAppType(E_AppType.valueOf(appType));
            } catch (Exception ex) {
                Log.e("TOURDATA", "TD_DB_TYP konnte nicht geladen werden");
            }

            // App LoginTyp laden
            String appLoginType = load(databaseHelper, 124L);
            try {
                setAppLoginType(E_AppLoginType.valueOf(appLoginType));
            } catch (Exception ex) {
                Log.e("TOURDATA", "TD_DB_LOGINTYP konnte nicht geladen werden");
            }

            Log.i("TOURDATA", "Databaseinfo load 5.5");

        } catch (Exception ex) {
            Log.e("TOURDATA", ex.getMessage());
        }
    }

    /**
     * Returns the stored text of settings row id, or an empty string when that row does not exist
     * or loading throws.
     */
    public String load(DatabaseHelper databaseHelper, long id) {
        String ret = "";
        try {
            TDTableSettings tableSettings = TDTableSettings.load(databaseHelper, id);
            if (tableSettings != null) {
                ret = tableSettings.getBezeichnung();
            }
        } catch (Exception ex) {
            Log.e("TOURDATA", ex.getMessage());
        }
        return ret;
    }

    public enum E_AppLoginType {
        NONE,
        ReiseleiterDispo,
        ReiseleiterTRS_SR
    }
}
