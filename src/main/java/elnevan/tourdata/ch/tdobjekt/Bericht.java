/*
 * Represents a report header that owns a list of Berichteintrag rows, linked through their verweis
 * column to this header's id. Built from a web-service object, it writes itself to the database
 * before the first entry so each entry gets a real parent id, and it writes again at the end.
 * Loaded from a cursor, it reads its own row and then selects and loads its entries. delete
 * removes the entries before the header row.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSBericht;
import elnevan.tourdata.ch.wstdobject.WSBerichtEintrag;

@SuppressWarnings("serial")
public class Bericht implements TdBuffer, Serializable {
	
	private long _id = -1;
	private String _name;
	private short _type;
	private long _verweis = -1;
	/**
	 * Every constructor replaces this null with an empty list before anything is added, so the add
	 * calls in this class never meet null.
	 */
	private List<Berichteintrag> listBerichtEintraege = null;
	
	public static final String TABLENAME = "bericht";
    public static final String VERWEIS = "verweis";
	
	public static final String C_BERICHT_NAME = "Name";
	public static final String C_BERICHT_TYPE = "Type";	
	
	
	public Bericht() {
		this.initialize();
	}
	
	/**
	 * verweis is set before reading, so both database writes inside readWebServiceObject already
	 * carry it.
	 */
	public Bericht(long verweis, WSBericht wsObj, TDHandingOver td) {
		this.setVerweis(verweis);
		this.initialize();
		
		this.readWebServiceObject(wsObj, td);
	}
	
	public Bericht(Cursor c, DatabaseHelper d) {
		this.initialize();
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
	
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	
	public short getType() {
		return _type;
	}
	public void setType(short type) {
		_type = type;
	}
	public long getVerweis() {
		return _verweis;
	}
	public void setVerweis(long verweis) {
		_verweis = verweis;
	}
	
	public List<Berichteintrag> getListBerichtEintraege(){
		return listBerichtEintraege;
	}
	
	public void setListBerichtEintraege(List<Berichteintrag> listBerichtEintraege) {
		this.listBerichtEintraege = listBerichtEintraege;
	}
	
	
	
	@Override
	public String[] getSpalten () {
		// This order fixes the cursor indices used in loadFromCursor: id 0, verweis 1, name 2,
		// type 3.
		String[] s = { "id", VERWEIS, C_BERICHT_NAME, C_BERICHT_TYPE };
		return s;
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(VERWEIS, this.getVerweis());
		cv.put(C_BERICHT_NAME, this.getName());
		cv.put(C_BERICHT_TYPE, this.getType());
		return cv;
	}
	
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	
	private void initialize() {
		this.setListBerichtEintraege(new ArrayList<Berichteintrag>());
	}
	
	
	
	private void readWebServiceObject(WSBericht ws, TDHandingOver td) {
		this.setName(ws.name == null ? "" : ws.name);
		// The cast narrows the value to short, so numbers above 32767 wrap around.
		this.setType((short)ws.type);
		
		if (ws.listeintraege != null) {
			Iterator<WSBerichtEintrag> it = ws.listeintraege.iterator();
			while (it.hasNext()) {
				WSBerichtEintrag wsBe = it.next();
				// The header is written only once here, before the first entry, because each
				// Berichteintrag stores getId() as its verweis. With two entries there is one
				// write here plus the final one; with none, only the final write runs.
				if (this.getId() == -1) this.setId(td.getDbHelper().update(this));
				
				Berichteintrag be = new Berichteintrag(this.getId(), wsBe, td);
				this.listBerichtEintraege.add(be);
			}
		}
		
		//Schreiben der Daten:
		this.setId(td.getDbHelper().update(this));
	}
	
	public void delete(DatabaseHelper dbHelper) {
		// Entries go first, so no child row is left pointing at a header id that has already been
		// deleted.
		Iterator<Berichteintrag> it = this.getListBerichtEintraege().iterator();
		while (it.hasNext()) {
			Berichteintrag be = it.next();
			be.delete(dbHelper);
		}
		dbHelper.delete(this);
	}
	
	
	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper d) {
		TdLog.internallog(Bericht.class + " readCursor");
		if (c != null) {
			TdLog.internallog(Bericht.class + " 1 PHC");
			TdLog.internallog(Bericht.class + " 1.1 PHC" + c.getPosition());
			TdLog.internallog(Bericht.class + " 1.2 PHC" + c.getCount());
			// Only an untouched, non-empty cursor is moved, so a row that a caller has already
			// positioned is kept.
			if (c.getPosition() == -1 && c.getCount() > 0) {
				TdLog.internallog(Bericht.class + " 2 PHC");
				c.moveToFirst();
			}
			TdLog.internallog(Bericht.class + " 3 PHC");
			this.setId(c.getLong (0));
			this.setVerweis(c.getLong(1));
			TdLog.internallog(Bericht.class + " 4 PHC");
			this.setName(c.getString(2));
			TdLog.internallog(Bericht.class + " 5 PHC");
			this.setType(c.getShort(3));
			TdLog.internallog(Bericht.class + " 6 PHC");

			
			// Child rows are those whose verweis equals the header id just read from column 0.
			Cursor dbCursor = d.select(new Berichteintrag(), VERWEIS + " = " + this.getId(), "id");
			TdLog.internallog(Bericht.class + " 7 PHC");
			if (dbCursor != null) {
				// moveToNext from the before-first position visits every row. The position is then
				// no longer -1, so each Berichteintrag reads the current row instead of jumping
				// back to the first.
				while (dbCursor.moveToNext()) {
					Berichteintrag be = new Berichteintrag(dbCursor, d);
					listBerichtEintraege.add(be);
				}
				dbCursor.close();
			}
			TdLog.internallog(Bericht.class + " 8 PHC");

			
		}
	}



	public static String createTabelString() {
		StringBuilder sTable = new StringBuilder();
		sTable.append("CREATE TABLE ").append(TABLENAME);
    	sTable.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT,").append(VERWEIS);
		sTable.append(" INTEGER NOT NULL, ").append(C_BERICHT_NAME);
    	sTable.append(" VARCHAR(80) NOT NULL, ").append(C_BERICHT_TYPE);
    	sTable.append(" INTEGER NOT NULL)");
    	
    	return sTable.toString();
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
}
