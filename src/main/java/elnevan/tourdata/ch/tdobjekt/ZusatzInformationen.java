/*
 * Holds one row of the zusatzinformation table (verweis, typ, text, laufnr) and moves it between a
 * web-service object, a Cursor row and ContentValues. The web-service constructor sets verweis,
 * copies the other fields and hands the object to dbHelper.update, taking the returned value as
 * id. The Cursor constructor reads columns by position in the order getSpalten lists them.
 * createTabelString supplies the matching table schema.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;

import elnevan.tourdata.ch.wstdobject.WSZusatzinformation;

public class ZusatzInformationen implements TdBuffer, Serializable
{
	private static final long serialVersionUID = 3379544278215972442L;

	/**
	 * -1 marks an object with no row id yet; it stays -1 when loadFromCursor gets a null or empty
	 * cursor.
	 */
	private long				id = -1;
	private long				verweis = 0;
	private int				 typ;
	private String			  text;
	private int				 laufnr;

	public static final String	TABLENAME = "zusatzinformation";
	public static final String	VERWEIS   = "verweis";
	public static final String	TYP	   = "typ";
	public static final String	TEXT	  = "text";
	public static final String	LAUFNR	= "laufnr";

	/**
	 * Constructor
	 */
	public ZusatzInformationen()
	{
	}

	/**
	 * Constructor
	 * @param verweis
	 * @param zusatzinformation
	 * @param dbHelper
	 */
	public ZusatzInformationen(long verweis, WSZusatzinformation zusatzinformation, DatabaseHelper dbHelper)
	{
		// verweis must be set before readWebServiceObject, which passes the whole object to
		// dbHelper.update; in the other order that call would see the default 0.
		setVerweis(verweis);
		readWebServiceObject(zusatzinformation, dbHelper);
	}

	/**
	 * Constructor
	 * @param cursor
	 * @param dbHelper
	 */
	public ZusatzInformationen(Cursor cursor, DatabaseHelper dbHelper)
	{
		loadFromCursor(cursor, dbHelper);
	}

	@Override	public long getId()										{return id;}
	public long getVerweis()											{return verweis;}
	public int getTyp()												{return typ;}
	public String getText()											{return text;}
	public int getLaufnr()											{return laufnr;}

	@Override	public void setId(long id)								{this.id = id;}
	public void setVerweis(long verweis)								{this.verweis = verweis;}
	public void setTyp(int typ)										{this.typ = typ;}
	public void setText(String text)									{this.text = text;}
	public void setLaufnr(int laufnr)									{this.laufnr = laufnr;}

	/**
	 * This order matches the indices loadFromCursor reads: 0 id, 1 verweis, 2 text, 3 laufnr, 4
	 * typ. Reordering either side shifts every field, for example text would be read from the
	 * laufnr column.
	 */
	@Override	public String[] getSpalten()
	{
		return new String[]{"id", VERWEIS, TEXT, LAUFNR, TYP};
	}

	@Override
	public ContentValues getContentValues()
	{
		// id is left out, so the values hold only the four data columns; the schema declares id as
		// AUTOINCREMENT.
		ContentValues values = new ContentValues();

		values.put(VERWEIS, getVerweis());
		values.put(TEXT, getText());
		values.put(LAUFNR, getLaufnr());
		values.put(TYP, getTyp());

		return values;
	}	// public ContentValues getContentValues()

	private void readWebServiceObject(WSZusatzinformation wsZusatzinformation, DatabaseHelper dbHelper)
	{
		TdLog.logI(this.toString() + " start readWebServiceObject");

		// A null text becomes an empty string, since the text column is declared NOT NULL.
		setText((wsZusatzinformation.text == null) ? "" : wsZusatzinformation.text);
		setTyp(wsZusatzinformation.typ);
		setLaufnr(wsZusatzinformation.laufnr);
		// Runs after all setters so that update sees the final field values; its return value
		// becomes this object's id.
		setId(dbHelper.update(this));

		TdLog.logI(this.toString() + " end readWebServiceObject");
	}

	public void delete(TDHandingOver tdHandingOver)
	{
		// Removal goes through the DatabaseHelper held by tdHandingOver.
		tdHandingOver.getDbHelper().delete(this);
	}

	@Override public String getTableName()								{return TABLENAME;}

	@Override public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper)
	{
		// With a null cursor every field keeps its default.
		if(cursor != null)
		{
			// An unpositioned cursor is moved to its first row. With no rows, every field keeps
			// its default, with id still -1.
			if(cursor.getPosition() == -1 && !cursor.moveToFirst())	{return;}

			setId(cursor.getLong(0));
			setVerweis(cursor.getLong(1));
			setText(cursor.getString(2));
			setLaufnr(cursor.getInt(3));
			setTyp(cursor.getInt(4));
		}
	}	// public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper)

	public static String createTabelString()
	{
		// Column types mirror the fields: verweis, laufnr and typ are INTEGER and text is
		// VARCHAR(256), which SQLite does not enforce as a length. Every data column is NOT NULL.
		return "CREATE TABLE zusatzinformation " +
				"(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"verweis INTEGER NOT NULL, " +
				"text VARCHAR(256) NOT NULL, " +
				"laufnr INTEGER NOT NULL, " +
				"typ INTEGER NOT NULL" +
				")";
	}
}
