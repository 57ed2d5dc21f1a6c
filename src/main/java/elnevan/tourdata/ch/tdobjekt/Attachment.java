/*
 * Holds one attachment record and moves it between a web-service object, a SQLite row and a file
 * on the device. The web-service constructor sets kurzbez and code first, because
 * readWebServiceObject builds its lookup clause from them together with laufnr.
 * readWebServiceObject then writes the row through DatabaseHelper.update and keeps the returned
 * value as id. Rows come back through loadFromCursor, whose column indices follow the order of
 * getSpalten, and delete removes the stored file before the row.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.FileHandling;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.Date;

import elnevan.tourdata.ch.wstdobject.WSAttachment;

@SuppressWarnings("serial")
public class Attachment implements TdBuffer, Serializable {
	
	/**
	 * -1 marks an object that has not yet received an id from DatabaseHelper.update.
	 */
	private long id = -1;
	private String titel;
	private String kurzbez;
	private String pfad;
	private short laufnr;
	private Date aenderungsdatum;
	private short code;


	public static final String TABLENAME = "attachment";
	public static final String TITEL = "titel";
	public static final String KURZBEZ = "kurzbez";
	public static final String PFAD = "pfad";
	public static final String LAUFNR = "laufnr";
	public static final String AENDERUNGSDATUM = "aenderungsdatum";
	public static final String CODE = "code";

	
	
	public Attachment () {
		
	}
	
	public Attachment (Cursor cur, DatabaseHelper dbHelper) {
		this.loadFromCursor(cur, dbHelper);
	}
	

	/**
	 * kurzbez and code must be set before readWebServiceObject runs, because its where clause
	 * reads both of them.
	 */
	public Attachment (String kurzBez, short enumAttachment, WSAttachment wsAttObj, TDHandingOver td) {
		this.setKurzbez(kurzBez);
		this.setCode(enumAttachment);
		
		this.readWebServiceObject(wsAttObj, td);
	}
	
	
	@Override
	public long getId() {
		return this.id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}
	
	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public String getPfad() {
		return pfad;
	}

	public void setPfad(String pfad) {
		this.pfad = pfad;
	}

	public short getLaufnr() {
		return laufnr;
	}

	public void setLaufnr(short laufnr) {
		this.laufnr = laufnr;
	}
	
	public Date getAenderungsdatum() {
		return aenderungsdatum;
	}
	
	public void setAenderungsdatum(Date aenderungsdatum) {
		this.aenderungsdatum = aenderungsdatum;
	}
	
	public short getCode() {
		return code;
	}
	
	public void setCode(short code) {
		this.code = code;
	}
	
	public String getKurzbez() {
		return kurzbez;
	}

	public void setKurzbez(String kurzbez) {
		this.kurzbez = kurzbez;
	}

	@Override
	public String[] getSpalten () {
		String[] s = { "id", TITEL, KURZBEZ, PFAD, LAUFNR, CODE, AENDERUNGSDATUM};
		return s;
	}
	
	/**
	 * id is never put, so the key column is left to the table. The change date is the only value
	 * that may be absent: it is stored as epoch milliseconds and left out when null.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(TITEL, this.getTitel());
		cv.put(KURZBEZ, this.getKurzbez());
		cv.put(PFAD, this.getPfad());
		cv.put(LAUFNR, this.getLaufnr());
		cv.put(CODE, this.getCode());
		if (this.getAenderungsdatum() != null) cv.put(AENDERUNGSDATUM,this.getAenderungsdatum().getTime());
		return cv;
	}

	@SuppressLint("SimpleDateFormat")
	private void readWebServiceObject(WSAttachment ws, TDHandingOver td) {

		TdLog.logI(this.toString() + " start readWebServiceObject");
		
		// Null titles become empty strings to satisfy the NOT NULL column, and pfad is emptied
		// below for the same column rule.
		this.setTitel(ws.titel == null ? "" : ws.titel);
		
		this.setLaufnr(ws.laufnr);
		
		if (ws.aenderungsdatum != null) {
			this.setAenderungsdatum(DateHandler.GetDate(ws.aenderungsdatum));
		}
		this.setPfad("");
		
		// Hochkommas für SQL maskieren
		String kurzbezSql = this.getKurzbez() == null ? null : this.getKurzbez().replace("'", "''");
		// Example: kurzbez A'B, code 3 and laufnr 2 give kurzbez = 'A''B' AND code = 3 AND laufnr
		// = 2.
		String whereClause = KURZBEZ + " = '" + kurzbezSql + "' AND " + CODE + " = " + this.getCode() + " AND " + LAUFNR + " = " + this.getLaufnr();
		Cursor dbCursor = td.getDbHelper().select(new Attachment(), whereClause);
		
		if (dbCursor != null && dbCursor.getCount() > 0) {
			 dbCursor.moveToFirst();
			 Attachment att = new Attachment(dbCursor, td.getDbHelper());
			 if (att.getPfad() != null && (this.aenderungsdatum == null || att.aenderungsdatum == null || !this.aenderungsdatum.after(att.aenderungsdatum))) { att.setPfad(""); } 
		}
		if (dbCursor != null) dbCursor.close();
		// The value returned by update becomes this object's id, replacing -1.
		this.setId(td.getDbHelper().update(this));
		TdLog.logI(this.toString() + " end readWebServiceObject");
	}
	
	public void delete(TDHandingOver td){
		this.deleteFile(td.getContext());
		td.getDbHelper().delete(this);
	}
	
	public void deleteFile(Context v){
		// A null or empty path means no file was stored, so FileHandling is not called.
		if (this.getPfad() != null && !this.getPfad().isEmpty()) {
			FileHandling.deleteFile(this.getPfad(), v);
		}
	}

	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper d) {
		if (c != null) {
			// A fresh cursor sits before its first row. Moving only in that case lets a caller
			// that already positioned the cursor, as readWebServiceObject does, have its current
			// row read.
			if (c.getPosition() == -1 && c.getCount() > 0) c.moveToFirst();
			this.setId(c.getLong (0));
			this.setTitel(c.getString(1));
			this.setKurzbez(c.getString(2));
			this.setPfad(c.getString(3));
			this.setLaufnr(c.getShort(4));
			this.setCode(c.getShort(5));
			// Column 6 is the only nullable column, so a NULL there leaves aenderungsdatum null
			// instead of turning 0 into a date.
			if (!c.isNull(6)) this.setAenderungsdatum(DateHandler.GetDate(c.getLong(6)));
		}
	}


	/**
	 * aenderungsdatum is the only column allowed to be NULL, which is why getContentValues may
	 * omit it.
	 */
	public static String createTabelString() {
		StringBuilder sTable = new StringBuilder();
		sTable.append("CREATE TABLE ");
		sTable.append(TABLENAME);
		sTable.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sTable.append(TITEL);
		sTable.append(" VARCHAR(128) NOT NULL, ");
		sTable.append(KURZBEZ);
		sTable.append(" VARCHAR(128) NOT NULL, ");
		sTable.append(PFAD);
		sTable.append(" VARCHAR(256) NOT NULL, ");
		sTable.append(LAUFNR);
		sTable.append(" INTEGER NOT NULL,");
		sTable.append(CODE);
		sTable.append(" INTEGER NOT NULL, ");
		sTable.append(AENDERUNGSDATUM );
		sTable.append(" DATE NULL )");
		
		return sTable.toString();
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	
}
