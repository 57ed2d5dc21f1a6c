/*
 * Runs the same row operations as Database, but on one SQLiteDatabase kept open for the helper's
 * lifetime instead of being opened and closed on each call. The handle comes from DatabaseManager
 * or is passed in, and close hands it back through DatabaseManager once. TdBuffer supplies the
 * table name, id and ContentValues; insertOrUpdate writes the resulting id back into the buffer,
 * and selectSingelBuffer fills a buffer from a cursor. Several methods catch and log exceptions,
 * falling back from getMessage to getLocalizedMessage to toString, so Log.e always receives text.
 */
package ch.tourdata.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ch.tourdata.buffer.TdBuffer;

public class DatabaseHelper {
    private SQLiteDatabase db = null;

    public DatabaseHelper() {
        db = DatabaseManager.getInstance().openDatabase();
    }

    public DatabaseHelper(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Setting the field to null makes a second close skip closeDatabase; the release goes through
     * DatabaseManager whichever constructor supplied db.
     */
    public void close() {
        if (db != null) {
            DatabaseManager.getInstance().closeDatabase();
            db = null;
        }
    }

    /**
     * A null buffer is ignored. An id above zero deletes that row, otherwise every row with an id
     * above zero goes; failures are logged, not thrown.
     */
    public void delete(TdBuffer buffer) {
        if (buffer != null) {
            try {
                if (buffer.getId() > 0) {
                    db.delete(buffer.getTableName(), "id=" + buffer.getId(), null);
                } else {
                    db.delete(buffer.getTableName(), "id > 0 ", null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (ex.getMessage() != null) {
                    Log.e("Tourdata", ex.getMessage());
                } else {
                    if (ex.getLocalizedMessage() != null ) {
                        Log.e("Tourdata", ex.getLocalizedMessage());
                    } else {
                        Log.e("Tourdata", ex.toString());
                    }
                }
            }
        }
    }

    /**
     * A null where clause deletes every row, including rows whose id is zero or below, which
     * delete(buffer) keeps.
     */
    public void DeleteALL(TdBuffer buffer) {
        if (buffer != null) {
            db.delete(buffer.getTableName(), null, null);
        }
    }

    /**
     * No exception handling here, so SQLite errors reach the caller; the where text must be a
     * complete condition because it follows AND.
     */
    public void delete(TdBuffer buffer, String where) {
        if (buffer != null ) {
            if (buffer.getId() > 0) {
                db.delete(buffer.getTableName(), "id=" + buffer.getId() + " AND " + where, null);
            } else {
                db.delete(buffer.getTableName(), "id > 0 AND " + where, null);
            }
        }
    }

    public void delete(String table, String where) {
        if (!table.isEmpty()) {
            db.delete(table, where, null);
        }
    }

    /**
     * Same rule as in Database: -1 inserts and returns the new row id, any other id updates that
     * row and returns it, and a caught exception returns -1; the handle stays open.
     */
    public long update(TdBuffer buffer) {
        long id = -1;
        try {
            if (buffer.getId() == -1) {
                id = db.insert(buffer.getTableName(), null, buffer.getContentValues());
            } else {
                db.update(buffer.getTableName(), buffer.getContentValues(), "id=" + buffer.getId(), null);
                id = buffer.getId();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ex.getMessage() != null) {
                Log.e("Tourdata", ex.getMessage());
            } else {
                if (ex.getLocalizedMessage() != null ) {
                    Log.e("Tourdata", ex.getLocalizedMessage());
                } else {
                    Log.e("Tourdata", ex.toString());
                }
            }
        }
        return (id);
    }

    public void insertOrUpdate(TdBuffer buffer) {
        long id = -1;
        try {
            // Updated when a row with exactly this id exists, otherwise inserted.
            if (getID(buffer) == -1) {
                id = db.insert(buffer.getTableName(), null, buffer.getContentValues());
            } else {
                db.update(buffer.getTableName(), buffer.getContentValues(), "id=" + buffer.getId(), null);
                id = buffer.getId();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ex.getMessage() != null) {
                Log.e("Tourdata", ex.getMessage());
            } else {
                if (ex.getLocalizedMessage() != null ) {
                    Log.e("Tourdata", ex.getLocalizedMessage());
                } else {
                    Log.e("Tourdata", ex.toString());
                }
            }
        }
        // The buffer ends with the new row id after an insert, its own id after an update, or -1
        // if an exception was caught. Example: id 12 with no row 12 is inserted, and the buffer
        // takes the row id that insert returns.
        buffer.setId(id);
    }

    private int getID(TdBuffer buffer) {
        // The id is passed as a bound argument; the result is the stored id of the first match, or
        // -1 when no row matches.
        Cursor cursor = db.query(buffer.getTableName(), null, "id = ?", new String[]{String.valueOf(buffer.getId())}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    public void selectSingelBuffer(TdBuffer buffer, long id) {
        selectSingelBuffer(buffer, String.valueOf(id));
    }

    public void selectSingelBuffer(TdBuffer buffer, String id) {
        // The cursor is moved to the first match, if any, then passed together with this helper to
        // buffer.loadFromCursor and closed afterwards.
        Cursor cursor = db.query(buffer.getTableName(), null, "id = " + id, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            buffer.loadFromCursor(cursor, this);
            cursor.close();
        }
    }

    public Cursor select(TdBuffer buffer) {
        return (select(buffer, buffer.getId() > 0 ? "id = " + buffer.getId() : null, null));
    }

    public Cursor select(TdBuffer buffer, String where) {
        return (select(buffer, where, null));
    }


    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor select(TdBuffer buffer, String where, String orderby) {
        return (db.query(buffer.getTableName(), null, where, null, null, null, orderby));
    }

    public int getCount(TdBuffer buffer) {
        Cursor cursor = db.query(buffer.getTableName(), null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return (count);
    }

    public int getCount(TdBuffer buffer, String where) {
        int count = 0;
        try {
            // Any exception, such as an invalid where clause, makes the count 0.
            Cursor cursor = db.query(buffer.getTableName(), null, where, null, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e){}

        return (count);
    }

    private void addColumn(String tablename, String columnname, String columntyp, String defaultValue) {
        if (!checkIfColumnExist(tablename, columnname)) {
            db.execSQL("ALTER TABLE " + tablename + " ADD COLUMN " + columnname + " " + columntyp + " NULL DEFAULT '" + defaultValue + "'");
            db.execSQL("UPDATE " + tablename + " set " + columnname + " = '" + defaultValue + "' ");
        }
    }

    private boolean checkIfColumnExist(String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        cursor = db.query(table, null, null, null, null, null, null);
        result = cursor.getColumnIndex(column) != -1;
        cursor.close();
        return result;
    }
}
