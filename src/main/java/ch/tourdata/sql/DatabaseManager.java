package ch.tourdata.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared database connection for all DatabaseHelpers. Each openDatabase must be matched by one
 * closeDatabase; the connection is closed when the last holder gives it back.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private SQLiteOpenHelper databaseHelper;
    private SQLiteDatabase database;
    private int openCounter = 0;

    private DatabaseManager(SQLiteOpenHelper helper) {
        databaseHelper = helper;
    }

    /**
     * A new helper (TDDatabase registers itself on construction) takes over only while nobody
     * holds the connection.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        } else {
            synchronized (instance) {
                if (instance.openCounter == 0) {
                    instance.databaseHelper = helper;
                }
            }
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        if (openCounter == 1 || database == null || !database.isOpen()) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter > 0) {
            openCounter--;
            if (openCounter == 0 && database != null) {
                database.close();
                database = null;
            }
        }
    }
}
