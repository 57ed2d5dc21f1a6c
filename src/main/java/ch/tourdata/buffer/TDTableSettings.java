/*
 * Holds one row of the settings table, with a numeric id, a name and a description, and converts
 * it to and from SQLite. Writing goes through getContentValues and DatabaseHelper.insertOrUpdate.
 * Reading builds a key-only instance, passes it to DatabaseHelper.select, and fills a new instance
 * from the returned Cursor with loadFromCursor. getSpalten, loadFromCursor and createTabelString
 * all use the same column order: id, name, description. The long constants are setting keys of the
 * same type as the row id, so they can be passed to save and load.
 */
package ch.tourdata.buffer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ch.tourdata.sql.DatabaseHelper;

import java.io.Serializable;

public class TDTableSettings implements TdBuffer, Serializable
{
    private static final long serialVersionUID = 7112771864134578579L;

    /**
     * -1 stays in place when no row could be read, so a load that finds nothing returns an object
     * with id -1 and empty strings.
     */
    private long id = -1;
    private String name = "";
    private String bezeichnung = "";


    /**
     * Table and column names shared by getSpalten, getContentValues and createTabelString;
     * renaming one changes the schema for all three.
     */
    public static final String TABLENAME="settings";
    public static final String NAME="name";
    public static final String BEZEICHNUNG="bezeichnung";

    /**
     * Plain long keys that callers can pass as the id argument of save and load.
     */
    public static final long TD_SET_APPVERSION = 1;
    public static final long TD_SET_ISTEST = 2;
    public static final long TD_SET_ISTESTURL = 3;
    public static final long TD_SET_PROJEKTNUMMER = 4;
    public static final long TD_SET_FTPUSER = 5;
    public static final long TD_SET_FTPPW = 6;


    //Menu
    public static final long TD_ACT_LOGIN_ID = 50;
    public static final long TD_ACT_TOUROPERATOR_ID= 51;
    public static final long TD_ACT_DOSSIER_ID = 52;
    public static final long TD_ACT_DOSSIERLEISTUNG_ID = 54;

    //Anderes
    public static final long TD_ACT_RF = 70;
    public static final long TD_ACT_RF_CONTENT = 71;
    public static final long TD_ACT_EINSATZ_ID = 73;
    public static final long TD_ACT_TRANSPORT_ID = 74;
    public static final long TD_ACT_ADRESSE_ID = 75;
    public static final long TD_ACT_TLN_ID = 76;
    public static final long TD_ACT_HOTEL_ID = 77;
    public static final long TD_ACT_TRANSPORTPAX_ID = 78;
    public static final long TD_ACT_TRANSPORT_ISHINFAHRT = 79;
    public static final long TD_ACT_HAS_DISPOHALTEORT = 80;
    public static final long TD_ACT_MENU_NAVI_TYP = 81;
    public static final long TD_ACT_HOTELKATEGORIE_ID = 82;
    public static final long TD_ACT_HOTELKATEGORIEDOSSIER_ID = 83;
    public static final long TD_ACT_EINSATZTRANSPORT_ID = 84;

    //Generell
    public static final long TD_ACT_WINDOWSTYP = 170;
    public static final long SYSTABLE_MENU_LAST_DAT = 201;

    //Dispo
    public static final long TD_DISPO_HO_ORT= 150;
    public static final long TD_DISPO_HO_ORTZEIT= 151;
    public static final long TD_DISPO_HO_ZEIT= 152;
    public static final long TD_DISPO_HO_EINSTIEG= 153;

    public static final long TD_DISPO_HO_AUSSTIEG= 154;

    //DatabaseInformation
    public static final long TD_DB_VERSION = 120;
    public static final long TD_DB_NAME = 121;
    public static final long TD_DB_IDENTIFIER = 122;

    public static final long TD_DB_TYP = 123;
    public static final long TD_DB_LOGINTYP = 124;




    public TDTableSettings() {
        super();
    }

    public TDTableSettings (long key )
    {
        id = key;
    }

    public TDTableSettings(long id, String string, String string2) {
        this.id = id;
        name = string;
        bezeichnung = string2;
    }

    /**
     * dbHelper is passed as null because loadFromCursor never reads it.
     */
    public TDTableSettings(Cursor cursor) {
        loadFromCursor (cursor, null);
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the bezeichnung
     */
    public String getBezeichnung() {
        return bezeichnung;
    }

    /**
     * @param bezeichnung
     *            the bezeichnung to set
     */
    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }


    /*************************************** DB  ********************************************/


    public String[] getSpalten()
    {
        // The order matters: loadFromCursor reads index 0 as id, 1 as name and 2 as description.
        String str[] =
        {TdBuffer.ID,
                NAME,
                BEZEICHNUNG
        };

        return str;
    }

    public String getTableName()
    {
        return TABLENAME;
    }

    /**
     * Gibt die Werte dieses Objektes als ContentValues Objekt zurueck.
     *
     * @return
     */
    public ContentValues getContentValues( )
    {
        // The id is written as well, so insertOrUpdate stores the row under the caller's key and
        // does not assign a new one.
        ContentValues values= new ContentValues();
        values.put (NAME, getName());
        values.put (BEZEICHNUNG, getBezeichnung());
        values.put (ID, getId());

        return values;
    }

    /**
     * Gibt einen String zurueck, der diese Klasse beschreibt.
     *
     * @return
     */
    public String toString()
    {
        return getName() + ": " + getBezeichnung();
    }


    /**
     * Speichert ein TDTableSettings Objekt mit allen ubergebenen Werten in die Datenbank
     *
     */
    public static void save(DatabaseHelper dbHelper,long id, String name, String bezeichnung) {
        // Any exception from building or storing the row is caught and not rethrown, so the caller
        // gets no result telling it whether the write happened, for example when name is null and
        // hits the NOT NULL column.
        try
        {
            TDTableSettings object = new TDTableSettings(id, name, bezeichnung);

            dbHelper.insertOrUpdate( object );
        }
        catch ( Exception ex )
        {

        }
    }


    /**
     * Liest ein TDTableSettings Objekt aus der Datenbank
     *
     * @return
     */
    public static TDTableSettings load( DatabaseHelper dbHelper, long id) {
        // The instance passed to select carries only the key, and its name and description stay
        // empty.
        Cursor cursor = dbHelper.select( new TDTableSettings(id) );
        try
        {
            // When the cursor is null or empty the result keeps its defaults: id -1, name "" and
            // description "".
            return new TDTableSettings( cursor );
        }
        finally
        {
            // The cursor is closed only after the constructor has copied the values out of it.
            if ( cursor != null )
                cursor.close();
        }
    }

    public void delete(DatabaseHelper dbHelper, Context context) {
        dbHelper.delete(this);

    }


    /*************************************** CURSOR  ********************************************/


    @Override
    public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper) {
        if ( cursor != null )
        {
            // The cursor is moved only if it is still before the first row, so a cursor the caller
            // has already positioned is read at its current row.
            if ( cursor.getPosition() == -1 && cursor.getCount() > 0 )
                cursor.moveToFirst();

            // An empty cursor leaves every field unchanged.
            if ( cursor.getCount() > 0 )
            {
                setId (cursor.getLong (0));
                setName (cursor.getString (1));
                setBezeichnung (cursor.getString (2));
            }
        }
    }



    /*************************************** CREATE STRING  ********************************************/

    public static String createTabelString()
    {
        // id is INTEGER PRIMARY KEY, and name and description must not be null, which matches what
        // getContentValues writes.
        String str = "CREATE TABLE " + TABLENAME + " ("
                + ID + " INTEGER PRIMARY KEY,"
                + NAME + " VARCHAR(128) NOT NULL, "
                + BEZEICHNUNG + " VARCHAR(265) NOT NULL"
                + ")";

        return str;
    }
}
