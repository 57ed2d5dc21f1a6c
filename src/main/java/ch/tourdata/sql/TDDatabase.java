/*
 * Opens the app database through SQLiteOpenHelper and sends schema creation and upgrades to an
 * optional OnCreateListener. Constructing it records the name and version in DatabaseInformation
 * and registers this helper with DatabaseManager.
 */
package ch.tourdata.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TDDatabase extends SQLiteOpenHelper {
    private OnCreateListener onCreateListener = null;

    public TDDatabase(Context context, String name, int version, OnCreateListener openlistener) {
        super(context, name, null, version);
        DatabaseInformation.getInstance().setDbName(name);
        DatabaseInformation.getInstance().setDatabaseVersion(version);
        onCreateListener = openlistener;

        // Registers this helper with DatabaseManager; the no-argument constructor of
        // DatabaseHelper obtains its handle from DatabaseManager.
        DatabaseManager.initializeInstance(this);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Exceptions in the create callback are logged and rethrown, so the version is not recorded
        // and creation runs again at the next open; exceptions from onUpgrade propagate.
        try {
            if (onCreateListener != null) {
                onCreateListener.onCreate(db);
            }
        } catch (Exception ex) {
            Log.e("tourdata", "onCreate failed", ex);
            throw ex;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without a listener an upgrade leaves the schema unchanged, yet the helper still records
        // the new version.
        if (onCreateListener != null) {
            onCreateListener.onUpgrade(db, oldVersion, newVersion);
        }
    }

    public interface OnCreateListener {
        public void onCreate(SQLiteDatabase db);

        public void onUpgrade(SQLiteDatabase db, int oldv, int newv);
    }
}
