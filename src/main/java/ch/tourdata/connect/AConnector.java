package ch.tourdata.connect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch.tourdata.utils.TdLog;

/**
 * Column helpers for schema upgrades. Each checks first, so running one again on an upgraded table
 * changes nothing.
 */
public abstract class AConnector
{


    /**
     * Fügt die passende Spalte in einer Context-Tabelle hinzu
     *
     * @param db
     * @param table
     * @param field
     * @param length
     * @param statement
     */
    public void insertStringColumn(SQLiteDatabase db, String table, String field, int length, String statement)
    {
        if (!isFieldExist(db, table, field))
        {
            // After ALTER TABLE, existing rows hold NULL, so the UPDATE fills them. Rows inserted
            // later get no value, because no DEFAULT is declared.
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field + " VARCHAR(" + String.valueOf(length) + ")");
            // The value is bound as a parameter. A null statement is stored as the text "null",
            // via String.valueOf.
            db.execSQL("UPDATE " + table + " set " + field + " = ? ", new Object[]{String.valueOf(statement)});
        }
    }

    /**
     * Fügt die passende Spalte in einer Context-Tabelle hinzu
     *
     * @param db
     * @param table
     * @param field
     */
    public void insertDateColumn(SQLiteDatabase db, String table, String field)
    {
        if (!isFieldExist(db, table, field))
        {
            // Date columns are not filled, so existing rows stay NULL.
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field + " DATE ");
        }
    }

    /**
     * Fügt die passende Spalte in einer Context-Tabelle hinzu
     *
     * @param db
     * @param table
     * @param field
     */
    public void insertIntColumn(SQLiteDatabase db, String table, String field, int defaultValue)
    {
        if (!isFieldExist(db, table, field))
        {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field + " INTEGER");

            // The default is written into existing rows only and is spliced into the SQL as a
            // literal.
            db.execSQL("UPDATE " + table + " set " + field + " = " + String.valueOf(defaultValue));
        }
    }

    /**
     * Fügt die passende Spalte in einer Context-Tabelle hinzu
     *
     * @param sqLiteDatabase
     * @param table
     * @param field
     */
    public void insertDoubleColumn(SQLiteDatabase sqLiteDatabase, String table, String field, double defaultValue)
    {
        if (!isFieldExist(sqLiteDatabase, table, field))
        {
            sqLiteDatabase.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field + " DOUBLE");

            sqLiteDatabase.execSQL("UPDATE " + table + " set " + field + " = " + String.valueOf(defaultValue));
        }
    }

    /**
     * Prüft, ob die Spalte in der Tabelle existiert
     *
     * @param sqLiteDatabase
     * @param table
     * @param field
     * @return true, wenn die Spalte abgefragt werden kann
     */
    public boolean isFieldExist(SQLiteDatabase sqLiteDatabase, String table, String field)
    {
        boolean result = false;
        TdLog.logI(Connector.class + " isFieldExist");
        try
        {
            // The column is probed by selecting it. Any exception, including a missing table,
            // counts as the column being absent.
            Cursor c = sqLiteDatabase.rawQuery("SELECT " + field + " from " + table, null);
            c.close();

            result = true;
        }
        catch (Exception e)
        {
            result = false;
        }

        return result;
    }

}
