/*
 * Represents one line of a report, stored in its own table with verweis holding the id of the
 * owning Bericht. The web-service constructor copies the fields, replacing null text with empty
 * strings, and writes the row at once, keeping the value DatabaseHelper.update returns as id.
 * Bericht creates these entries while reading its own web-service object. It loads them back
 * through the cursor constructor, whose column indices follow getSpalten.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;

import elnevan.tourdata.ch.wstdobject.WSBerichtEintrag;

public class Berichteintrag implements TdBuffer, Serializable {
	
	public static final String C_BERICHTEINTRAG_GRUPPE = "Gruppe";
	public static final String C_BERICHTEINTRAG_VALUE = "Value";
	public static final String C_BERICHTEINTRAG_NAME = "Name";
	public static final String C_BERICHTEINTRAG_LAUFNR = "Laufnr";
	public static final String C_BERICHTEINTRAG_TYPE = "Type";
	public static final String C_BERICHTEINTRAG_DATATYPE = "DataType";

	/**
	 * Numeric codes in the ranges 0–3, 21–24, 31–32, 41–45 and 61. None of this class's methods
	 * read them.
	 */
	public static final int C_BERICHTEINTRAG_ENUM_PAX = 0;
	public static final int C_BERICHTEINTRAG_ENUM_PAXERWACHSENE = 1;
	public static final int C_BERICHTEINTRAG_ENUM_KIND_BIS_16 = 2;
	public static final int C_BERICHTEINTRAG_ENUM_KINDE_BIS_6 = 3;
	public static final int C_BERICHTEINTRAG_ENUM_ENTLASSUNG_ZEIT = 31;
	public static final int C_BERICHTEINTRAG_ENUM_ENTLASSUNG_ORT = 32;
	public static final int C_BERICHTEINTRAG_ENUM_KM_GARAGE_AB = 21;
	public static final int C_BERICHTEINTRAG_ENUM_KM_GARAGE_AN = 22;
	public static final int C_BERICHTEINTRAG_ENUM_KM_AUSLAND = 23;
	public static final int C_BERICHTEINTRAG_ENUM_KM_INLAND = 24;
	public static final int C_BERICHTEINTRAG_ENUM_SPESEN_FS = 41;
	public static final int C_BERICHTEINTRAG_ENUM_SPESEN_ME = 42;
	public static final int C_BERICHTEINTRAG_ENUM_SPESEN_NE = 43;
	public static final int C_BERICHTEINTRAG_ENUM_SPESEN_TG = 44;
	public static final int C_BERICHTEINTRAG_ENUM_SPESEN_UB = 45;
	public static final int C_BERICHTEINTRAG_ENUM_NACHRICHT = 61;


	/**
	 * A second set of codes. These are not read by this class's methods either.
	 */
	public static final int C_BERICHTEINTRAG_TYPE_STR = 1;
	public static final int C_BERICHTEINTRAG_TYPE_INT = 2;
	public static final int C_BERICHTEINTRAG_TYPE_DOUBLE = 3;
	public static final int C_BERICHTEINTRAG_TYPE_TITEL = 50;

	private long _id = -1;
	/**
	 * Stays -1 until the constructor sets it to the owning Bericht's id.
	 */
	private long _verweis = -1;
	private String _name;
	private short _gruppe;
	private String _value;
	private short _laufNr;
	private short _type;
	private short _dataType;

	public static final String TABLENAME = "berichteintrag";
    public static final String VERWEIS = "verweis";
	
	
	public Berichteintrag() {
		
	}
	
	public Berichteintrag(long verweis, WSBerichtEintrag wsObj, TDHandingOver td) {
		this.setVerweis(verweis);
		this.readWebServiceObject(wsObj, td);
		
	}
	
	public Berichteintrag(Cursor c, DatabaseHelper d) {
		this.loadFromCursor(c, d);
	}
	
	
	
	@Override
	public long getId() {
		return _id;
	}
	@Override
	public void setId(long id) {
		_id = id;
	}
	
	public long getVerweis() {
		return _verweis;
	}
	public void setVerweis(long verweis) {
		_verweis = verweis;
	}
	
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	
	public short getGruppe() {
		return _gruppe;
	}
	public void setGruppe(short gruppe) {
		_gruppe = gruppe;
	}
	
	public String getValue() {
		return _value;
	}
	public void setValue(String value) {
		_value = value;
	}
	
	public short getLaufNr() {
		return _laufNr;
	}
	public void setLaufNr(short laufNr) {
		_laufNr = laufNr;
	}
	
	public short getType() {
		return _type;
	}
	public void setType(short type) {
		_type = type;
	}
	
	public short getDataType() {
		return _dataType;
	}
	public void setDataType(short dataType) {
		_dataType = dataType;
	}
	
	@Override
	public String[] getSpalten () {
		// This order fixes the cursor indices in loadFromCursor: id 0, verweis 1, name 2, gruppe
		// 3, value 4, laufnr 5, type 6, datatype 7.
		String[] s = { "id", VERWEIS, C_BERICHTEINTRAG_NAME, C_BERICHTEINTRAG_GRUPPE, 
						C_BERICHTEINTRAG_VALUE, C_BERICHTEINTRAG_LAUFNR, C_BERICHTEINTRAG_TYPE, C_BERICHTEINTRAG_DATATYPE}; 
		return s;
	}
	
	/**
	 * id is left out, so the key column is left to the table.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(VERWEIS, this.getVerweis());
		cv.put(C_BERICHTEINTRAG_NAME, this.getName());
		cv.put(C_BERICHTEINTRAG_GRUPPE, this.getGruppe());
		cv.put(C_BERICHTEINTRAG_VALUE, this.getValue());
		cv.put(C_BERICHTEINTRAG_LAUFNR, this.getLaufNr());
		cv.put(C_BERICHTEINTRAG_TYPE, this.getType());
		cv.put(C_BERICHTEINTRAG_DATATYPE, this.getDataType());
		return cv;
	}


	/**
	 * A space is added only after a non-empty name. Example: name Km with value 120 gives "Km
	 * 120", while an empty name gives just "120".
	 */
	@Override
	public String toString() {
		return this.getName() + (this.getName().length() > 0 ? " " : "") + this.getValue();
	}
	
	private void readWebServiceObject(WSBerichtEintrag ws, TDHandingOver td) {
		// Null name and value become empty strings, because both columns are NOT NULL.
		this.setName(ws.name == null ? "" : ws.name);
		// Each int is narrowed to short by the cast, so out-of-range values wrap around. For
		// example, 40000 is stored as -25536.
		this.setGruppe((short)ws.gruppe);
		this.setValue(ws.value == null ? "" : ws.value);
		this.setLaufNr((short)ws.laufNr);
		this.setType((short)ws.type);
		this.setDataType((short)ws.dataType);
		
		
		//Schreiben der Daten:
		this.setId(td.getDbHelper().update(this));
	}
	
	/**
	 * Removes only this row. Bericht.delete calls this for each entry before it removes the
	 * header.
	 */
	public void delete(DatabaseHelper dbHelper) {
		dbHelper.delete(this);
	}
	
	
	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper d) {
		TdLog.internallog(Berichteintrag.class + " readCursor");
		if (c != null) {
			// Moves only an untouched, non-empty cursor, so the row a caller's moveToNext loop
			// stands on is the one read.
			if (c.getPosition() == -1 && c.getCount() > 0) c.moveToFirst();
			this.setId(c.getLong (0));
			this.setVerweis(c.getLong (1));
			this.setName(c.getString(2));
			this.setGruppe(c.getShort(3));
			this.setValue(c.getString(4));
			this.setLaufNr(c.getShort(5));
			this.setType(c.getShort(6));
			this.setDataType(c.getShort(7));

		}
	}


	/**
	 * Every column except id is NOT NULL, which is why readWebServiceObject replaces null text
	 * before writing.
	 */
	public static String createTabelString() {
		StringBuilder sTable = new StringBuilder();
		sTable.append("CREATE TABLE ").append(TABLENAME);
    	sTable.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT,").append(VERWEIS);
		sTable.append(" INTEGER NOT NULL, ").append(C_BERICHTEINTRAG_NAME);
    	sTable.append(" VARCHAR(80) NOT NULL, ").append(C_BERICHTEINTRAG_GRUPPE);
    	sTable.append(" INTEGER NOT NULL, ").append(C_BERICHTEINTRAG_VALUE);
    	sTable.append(" VARCHAR(80) NOT NULL, ").append(C_BERICHTEINTRAG_LAUFNR);
    	sTable.append(" INTEGER NOT NULL, ").append(C_BERICHTEINTRAG_TYPE);
    	sTable.append(" INTEGER NOT NULL, ").append(C_BERICHTEINTRAG_DATATYPE);
    	sTable.append(" INTEGER NOT NULL)");
    	
    	return sTable.toString();
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	
}
