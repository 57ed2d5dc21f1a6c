/*
 * Contract for records stored in one SQLite table each: they expose the row id, their column names
 * and table name, ContentValues for writing, and loading from a Cursor.
 */
package ch.tourdata.buffer;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.sql.DatabaseHelper;

public interface TdBuffer
{
    public static final String ID = "id";

    public long getId();
    public void setId(long id);

    public String[] getSpalten();

    public String getTableName();

    public ContentValues getContentValues();

    public void loadFromCursor (Cursor cursor, DatabaseHelper dbHelper);
}
