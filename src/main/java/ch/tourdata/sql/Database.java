/*
 * Wraps SQLiteOpenHelper so table rows described by TdBuffer objects can be deleted, inserted or
 * updated, selected and counted, while schema creation and upgrades go to an optional
 * OnCreateListener. The file name and version come from the DatabaseInformation singleton, and the
 * four-argument constructor writes them into it first. The delete methods, update and getCount
 * open the database, do their work and close it again, while select leaves it open for the Cursor
 * it returns. The db field holds the last handle obtained and is shared by every method, including
 * close.
 */
package ch.tourdata.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ch.tourdata.buffer.TdBuffer;

public class Database extends SQLiteOpenHelper {
    /**
     * Last handle from getWritableDatabase, getReadableDatabase or a lifecycle callback; addColumn
     * and checkIfColumnExist use it as is, so it must already be open when they run.
     */
    private SQLiteDatabase db;
    private OnCreateListener onCreateListener = null;

    public Database(Context context) {
        super(context, DatabaseInformation.getInstance().getDbName(), null, DatabaseInformation.getInstance().getDatabaseVersion());
    }

    /**
     * Stores name and version in DatabaseInformation, so instances built later with the other
     * constructors open the same file at the same version.
     */
    public Database(Context context, int version, String name, OnCreateListener openlistener) {
        super(context, name, null, version);
        DatabaseInformation.getInstance().setDbName(name);
        DatabaseInformation.getInstance().setDatabaseVersion(version);
        onCreateListener = openlistener;
    }

    public Database(Context context, OnCreateListener openlistener) {
        super(context, DatabaseInformation.getInstance().getDbName(), null, DatabaseInformation.getInstance().getDatabaseVersion());
        onCreateListener = openlistener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            this.db = db;
            if (onCreateListener != null) {
                onCreateListener.onCreate(db);
            }
        } catch (Exception ex) {
            Log.e("tourdata", "onCreate failed", ex);
            // Rethrown after logging, so the helper does not record the new version and creation
            // runs again at the next open.
            throw ex;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.db = db;
        if (onCreateListener != null) {
            // Without a listener an upgrade leaves the schema unchanged, yet the helper still
            // records the new version.
            onCreateListener.onUpgrade(db, oldVersion, newVersion);
        }
    }

    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        super.close();
    }

    public void delete(TdBuffer buffer) {
        db = this.getWritableDatabase();
        // An id above zero removes that single row; an id of zero or below removes every row whose
        // id is above zero.
        if (buffer.getId() > 0) {
            db.delete(buffer.getTableName(), "id=" + buffer.getId(), null);
        } else {
            db.delete(buffer.getTableName(), "id > 0 ", null);
        }
        db.close();
    }

    public void delete(TdBuffer buffer, String where) {
        db = this.getWritableDatabase();
        if (buffer.getId() > 0) {
            // The where text is appended after AND unchanged, so it must be a complete condition;
            // for id 5 and "x=1" the clause is id=5 AND x=1.
            db.delete(buffer.getTableName(), "id=" + buffer.getId() + " AND " + where, null);
        } else {
            db.delete(buffer.getTableName(), "id > 0 AND " + where, null);
        }
        db.close();
    }

    public void delete(String table, String where) {
        db = this.getWritableDatabase();
        // An empty table name skips the delete, but the handle is still closed.
        if (!table.isEmpty()) {
            db.delete(table, where, null);
        }
        db.close();
    }

    public long update(TdBuffer buffer) {
        long id = -1;
        db = this.getWritableDatabase();
        try {
            // Only -1 marks a new row: insert returns the new row id, or -1 if SQLite rejects the
            // row. Any other id updates that row and is returned as given, so id 8 builds id=8 and
            // returns 8. An exception leaves the result at -1.
            if (buffer.getId() == -1) {
                id = db.insert(buffer.getTableName(), null, buffer.getContentValues());
            } else {
                db.update(buffer.getTableName(), buffer.getContentValues(), "id=" + buffer.getId(), null);
                id = buffer.getId();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Tourdata", ex.getMessage());
        }
        db.close();
        return (id);
    }

    public Cursor select(TdBuffer buffer) {
        return (select(buffer, buffer.getId() > 0 ? "id = " + buffer.getId() : null, null));
    }

    public Cursor select(TdBuffer buffer, String where) {
        return (select(buffer, where, null));
    }

    /**
     * The returned Cursor depends on the database staying open; the caller closes it.
     */
    public Cursor select(TdBuffer buffer, String where, String orderby) {
        db = this.getReadableDatabase();
        return (db.query(buffer.getTableName(), null, where, null, null, null, orderby));
    }

    public int getCount(TdBuffer buffer) {
        db = this.getReadableDatabase();
        Cursor cursor = db.query(buffer.getTableName(), null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return (count);
    }

    private void addColumn(String tablename, String columnname, String columntyp, String defaultValue) {
        if (!checkIfColumnExist(tablename, columnname)) {
            // After the column is added, the UPDATE writes the default into every existing row
            // explicitly.
            db.execSQL("ALTER TABLE " + tablename + " ADD COLUMN " + columnname + " " + columntyp + " NULL DEFAULT '" + defaultValue + "'");
            db.execSQL("UPDATE " + tablename + " set " + columnname + " = '" + defaultValue + "' ");
        }
    }

    private boolean checkIfColumnExist(String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        // Column names come from the query itself, so the check works even on an empty table.
        cursor = db.query(table, null, null, null, null, null, null);
        result = cursor.getColumnIndex(column) != -1;
        cursor.close();
        return result;
    }

    public interface OnCreateListener {
        public void onCreate(SQLiteDatabase db);

        public void onUpgrade(SQLiteDatabase db, int oldv, int newv);
    }

}
