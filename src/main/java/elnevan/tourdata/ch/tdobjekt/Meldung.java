/*
 * Stores one message in the meldung table, tied to another record through verweis. When built from
 * a WSMeldung, it parses the date and replaces missing text and title with empty strings. It is
 * then saved at once through the handover's DatabaseHelper and keeps the id that update returns.
 * When read back from a cursor, the date is rebuilt from the epoch milliseconds kept in the datum
 * column, and getMeldung fetches a single row by id.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.Database;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import elnevan.tourdata.ch.wstdobject.WSMeldung;

public class Meldung implements TdBuffer, Serializable {
	private static final long serialVersionUID = 3854329538200458931L;
	private long id = -1L;
	private long verweis = 0L;
	private Date datum;
	private short status;
	private short stufe;
	private String text;
	private String titel;
	private short typ;
	
	public static final String TABLENAME = "meldung";
	public static final String VERWEIS = "verweis";
	public static final String DATUM = "datum";
	public static final String STATUS = "status";
	public static final String STUFE = "stufe";
	public static final String TEXT = "text";
	public static final String TITEL = "titel";	
	public static final String TYP = "typ";
	
	public static final String MELDUNG_INFO = "MeldungsInfo";
	
	public Meldung() {
		setId(-1);
		setVerweis(0);
	}
	
	/**
	 * verweis is set first because readWebServiceObject saves the row and getContentValues reads
	 * it.
	 */
	public Meldung(long verweis, WSMeldung wsm, TDHandingOver hand) {
		setVerweis(verweis);
		readWebServiceObject(wsm, hand);
	}
	
	/**
	 * No helper is passed because loadFromCursor here reads only plain columns.
	 */
	public Meldung(Cursor c) {
		loadFromCursor(c, null);
	}
	
	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	@Override
	public String[] getSpalten() {
		return new String[] { 
				"id", 
				VERWEIS, 
				DATUM, 
				STATUS, 
				STUFE, 
				TEXT, 
				TITEL,
				TYP };
	}
		
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		
		cv.put(VERWEIS, getVerweis());
		// Datum kann fehlen, wenn es sich nicht parsen liess
		if (getDatum() != null)
			cv.put(DATUM, getDatum().getTime());
		else
			cv.putNull(DATUM);
		cv.put(STATUS, getStatus());
		cv.put(STUFE, getStufe());
		cv.put(TEXT, getText());
		cv.put(TITEL, getTitel());
		cv.put(TYP, getTyp());
				
		return cv;
	}
	
	public static String createTabelString() {
		return "CREATE TABLE " + TABLENAME + " (" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				VERWEIS + " INTEGER NOT NULL, " +
				DATUM + " DATE, " +
				STATUS + " INTEGER NOT NULL, " +
				STUFE + " INTEGER NOT NULL, " +
				TEXT + " VARCHAR(256) NOT NULL, " +
				TITEL + " VARCHAR(128) NOT NULL, " +
				TYP + " INTEGER NOT NULL" +
				") ";
	}
	
	/**
	 * Opens its own Database, reads the row with the given id and closes both cursor and database
	 * before returning.
	 */
	public static Meldung getMeldung(long id, Context context) {
		Meldung meldung = null;
		Database db = new Database(context);
		Cursor m = db.select(new Meldung(), "id = " + id);
		meldung = new Meldung(m);
		m.close();
		db.close();
		return meldung;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void readWebServiceObject(WSMeldung wsm, TDHandingOver hand) {
		Date dt = null;
		// The date must be in dd.MM.yyyy form. On a ParseException, dt stays null and the row gets
		// a NULL datum; only ParseException is caught.
		try { dt = new SimpleDateFormat("dd.MM.yyyy").parse(wsm.datum); } 
		catch (ParseException e) { e.printStackTrace(); }
		setDatum(dt);
		// The web-service values are narrowed to short, so anything outside -32768 to 32767 wraps
		// around.
		setStatus((short)wsm.status);
		setStufe((short)wsm.stufe);
		setText(wsm.text == null ? "" : wsm.text);
		setTitel(wsm.titel == null ? "" : wsm.titel);
		setTyp((short)wsm.typ);
		// update persists the fully filled object, and its return value becomes the id.
		setId(hand.getDbHelper().update(this));
	}
	
	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper dbHelper) {
		if (c != null) {
			// Moves to the first row only when the cursor is still unpositioned, so iteration by a
			// caller keeps its row.
			if (c.getPosition() == -1 && c.getCount() > 0)
				c.moveToFirst();
			
			setId(c.getLong(0));
			setVerweis(c.getLong(1));
			// datum holds epoch milliseconds, as written by getContentValues through getTime.
			setDatum(DateHandler.GetDate(c.getLong(2)));
			setStatus(c.getShort(3));
			setStufe(c.getShort(4));
			setText(c.getString(5));
			setTitel(c.getString(6));
			// typ is read as a long and narrowed to short.
			setTyp((short)c.getLong(7));
	    }
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getVerweis() {
		return verweis;
	}

	public void setVerweis(long verweis) {
		this.verweis = verweis;
	}

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public short getStufe() {
		return stufe;
	}

	public void setStufe(short stufe) {
		this.stufe = stufe;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public short getTyp() {
		return typ;
	}

	public void setTyp(short typ) {
		this.typ = typ;
	}
}
