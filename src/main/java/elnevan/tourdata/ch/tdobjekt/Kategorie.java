/*
 * Holds one category row (a count, a label, a sequence number and a room number) together with its
 * Teilnehmer, and maps it to and from the kategorie table. Instances come either from a database
 * cursor, which also loads the Teilnehmer whose verweis equals this row's id, or from one of two
 * web-service objects. The web-service path writes the row at once through DatabaseHelper.update
 * and keeps the returned value as the id. The internal type records which of the two sources built
 * the object, and Landleistung uses it to select only its dossier categories. The column order in
 * createTabelString, getSpalten and the cursor indices in loadFromCursor must stay aligned.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSDossierKategorie;
import elnevan.tourdata.ch.wstdobject.WSKategorie;
import elnevan.tourdata.ch.wstdobject.WSTeilnehmer;

public class Kategorie implements TdBuffer, Serializable {
	private static final long serialVersionUID = 7919314789240891642L;
	/**
	 * -1 marks an object not yet stored; loadFromCursor and the web-service reading path replace
	 * it with a row id.
	 */
	private long _id=-1;

	public long getInternalTyp() {
		return _internalTyp;
	}

	public void setInternalTyp(int _internalTyp) {
		this._internalTyp = _internalTyp;
	}

	/**
	 * DISPO is set by the WSKategorie constructor and DOSSIER by the WSDossierKategorie
	 * constructor; Landleistung loads only rows of the DOSSIER type.
	 */
	public final static int INTERNALTYP_DISPO = 1;
	public final static int INTERNALTYP_DOSSIER = 2;
	
	/**
	 * Id of the owning row, stored in the verweis column; owners look up their categories by this
	 * value.
	 */
	private long _verweis=0; 
	private String _bezeichnung;
	private short _anzahl=0;
	private long _laufNr=0;
	private String _zimmerNr;
	private List<Teilnehmer> listTeilnehmer;
	private int _internalTyp=-1;
	
	public Kategorie()
	{
	}
	
	/**
	 * Reads the cursor's current row, so callers can call it inside their own moveToNext loop.
	 */
	public Kategorie(Cursor c,DatabaseHelper dbHandlerHelper)
	{
		initialize();
		this.loadFromCursor(c, dbHandlerHelper);
	}
	
	/**
	 * Verweis and type are set before reading because readWebServiceObject writes the row
	 * immediately, and getContentValues includes both values.
	 */
	public Kategorie(long verweis,WSDossierKategorie k,DatabaseHelper dbHelper)
	{
		initialize();
		this.setVerweis(verweis);
		setInternalTyp(INTERNALTYP_DOSSIER);
		readWebServiceObject(k, dbHelper);
	}
	
	public Kategorie(long verweis,WSKategorie k,DatabaseHelper dbHelper)
	{
		initialize();
		this.setVerweis(verweis);
		setInternalTyp(INTERNALTYP_DISPO);
		readWebServiceObject(k, dbHelper);
	}
	
	public String getBezeichnung() {
		return _bezeichnung;
	}
	/**
	 * @param bezeichnung the bezeichnung to set
	 */
	public void setBezeichnung(String bezeichnung) {
		this._bezeichnung = bezeichnung;
	}
	/**
	 * @return the anzahl
	 */
	public short getAnzahl() {
		return _anzahl;
	}
	/**
	 * @param _anzahl the anzahl to set
	 */
	public void setAnzahl(short _anzahl) {
		this._anzahl = _anzahl;
	}
	public long getLaufNr() {
		return _laufNr;
	}
	public void setLaufNr(long laufNr) {
		this._laufNr = laufNr;
	}
	/**
	 * @return the verweis
	 */
	public long getVerweis() {
		return _verweis;
	}
	/**
	 * @param verweis the verweis to set
	 */
	public void setVerweis(long verweis) {
		this._verweis = verweis;
	}
	

	public String getZimmerNr() {
		return _zimmerNr;
	}

	public void setZimmerNr(String _zimmerNr) {
		this._zimmerNr = _zimmerNr;
	}

	/**
	 * @return the listTeilnehmer
	 */
	public List<Teilnehmer> getListTeilnehmer() {
		return listTeilnehmer;
	}

	/**
	 * @param listTeilnehmer the listTeilnehmer to set
	 */
	public void setListTeilnehmer(List<Teilnehmer> listTeilnehmer) {
		this.listTeilnehmer = listTeilnehmer;
	}

	@Override
	public String toString() {
		StringBuilder ret=new StringBuilder();
		// A count of zero or less is left out: anzahl 2 with label "Double" gives "2x Double",
		// while anzahl 0 gives just "Double".
		if (this.getAnzahl()>0)
			ret.append(this.getAnzahl()).append("x ");
		ret.append(this.getBezeichnung());
		return ret.toString();
	}
	
	
	private void readWebServiceObject(WSDossierKategorie k,DatabaseHelper dbHandlerHelper)
	{
		setAnzahl((short)k.anzahl);
		// Null strings become empty strings; the zimmernr column is declared NOT NULL.
		setBezeichnung(k.bezeichnung!=null?k.bezeichnung:"");
		setLaufNr(k.laufnr);
		setZimmerNr(k.zimmernr!=null?k.zimmernr:"");
		// Writes the row and keeps the value returned by update as the id.
		setId(dbHandlerHelper.update(this));
	}

	private void readWebServiceObject(WSKategorie k,DatabaseHelper dbHandlerHelper)
	{
		setAnzahl((short)k.anzahl);
		setBezeichnung(k.bezeichnung!=null?k.bezeichnung:"");
		setLaufNr(k.laufnr);
		setZimmerNr(k.zimmernr!=null?k.zimmernr:"");
		setId(dbHandlerHelper.update(this));
		// Each participant gets this category's id as its verweis. The update is repeated while
		// the id is still -1, so no participant is stored with -1 as its reference.
		if (k.teilnehmer!=null)
		{
				for (WSTeilnehmer wsTeilnehmer:k.teilnehmer) { 
				{
					if (this.getId()==-1)
					{
						setId(dbHandlerHelper.update(this));
					}
					listTeilnehmer.add(new Teilnehmer(getId(),wsTeilnehmer,dbHandlerHelper));
				}
			}
		}
	}
	
	private void initialize()
	{
		// All three constructors with arguments call this; a Kategorie made with new Kategorie()
		// keeps a null participant list.
		listTeilnehmer=new ArrayList<Teilnehmer>();
	}

	/**
	 * Deletes each participant through its own delete first, then this row through the helper held
	 * by tdHandingOver.
	 */
	public void delete(TDHandingOver tdHandingOver)
	{
		//Teilnehmer
		for(Teilnehmer item : listTeilnehmer)
		{
			item.delete(tdHandingOver);
		}
		//Kategorie
		tdHandingOver.getDbHelper().delete(this);		
	}

	@Override
	public void loadFromCursor(Cursor c,DatabaseHelper dbHelper) {
		TdLog.internallog(Hotel.class + " readCursor k");
		if (c != null) {
			// A fresh cursor sits before its first row, so it is moved there; a cursor already
			// positioned by a caller's loop keeps its current row.
			if (c.getPosition()==-1 && c.getCount()>0)
				c.moveToFirst();

			// Indices follow getSpalten: 0 id, 1 verweis, 2 anzahl, 3 bezeichnung, 4 laufnr, 5
			// zimmernr, 6 internaltyp.
			this.setId(c.getLong(0));
			this.setVerweis(c.getLong(1));
			this.setAnzahl((short)c.getShort(2));
			this.setBezeichnung(c.getString(3));
			this.setLaufNr(c.getLong(4));
			this.setZimmerNr(c.getString(5));
			this.setInternalTyp(c.getInt(6));

			//Teilnehmer
			Cursor cvers=dbHelper.select(new Teilnehmer(), "VERWEIS = " + getId());
			// The loaded participants are those whose verweis equals this row's id; the cursor is
			// closed after reading.
			if (cvers!=null){
				while (cvers.moveToNext()) {
					this.listTeilnehmer.add(new Teilnehmer(cvers,dbHelper)); 
				}
				cvers.close();
			}
		}
	}

	@Override
	public ContentValues getContentValues() {
		// No id entry is put here; the id is kept separately in _id.
		ContentValues cv = new ContentValues();		
		cv.put(this.VERWEIS, this.getVerweis());
		cv.put(this.ANZAHL, this.getAnzahl());
		cv.put(this.BEZEICHNUNG, this.getBezeichnung());
		cv.put(this.LAUFNR, this.getLaufNr());
		cv.put(this.ZIMMERNR, this.getZimmerNr());
		cv.put(this.INTERNALTYP, this.getInternalTyp());
		return cv;
	}

	@Override
	public long getId() {
		return this._id;
	}

	@Override
	public void setId(long id) {
		this._id=id;
	}

	@Override
	public String[] getSpalten() {
		return new String[]{"id",this.VERWEIS,this.ANZAHL,this.BEZEICHNUNG,this.LAUFNR,this.ZIMMERNR,this.INTERNALTYP};
	}

	
	public static final String TABLENAME="kategorie";
	public static final String VERWEIS="verweis";
	public static final String ANZAHL="anzahl";
	public static final String BEZEICHNUNG="bezeichnung";
	public static final String LAUFNR="laufnr";
	public static final String ZIMMERNR="zimmernr";
	public static final String INTERNALTYP="internaltyp";
	
	/**
	 * The column order here must match getSpalten and the indices read in loadFromCursor.
	 */
	public static String createTabelString()
	{
		return     "CREATE TABLE " + Kategorie.TABLENAME + 
				   "  (" + 
				   "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				   Kategorie.VERWEIS + " INTEGER NOT NULL, " +
				   Kategorie.ANZAHL + " INTEGER NOT NULL, " +
				   Kategorie.BEZEICHNUNG + " VARCHAR(128) NULL, " +
				   Kategorie.LAUFNR + " INTEGER NOT NULL, " +
				   Kategorie.ZIMMERNR + " VARCHAR(30) NOT NULL, " +
				   Kategorie.INTERNALTYP + " INTEGER NOT NULL)" ;
	}


	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	/**
	 * Comparator für die Kategorien nach Laufnr 
	 */ 
	public static Comparator<Kategorie> ComparatorLaufnr = new Comparator<Kategorie>() {

		@Override
		public int compare(Kategorie lhs, Kategorie rhs) {
			// Compares the two values explicitly instead of subtracting them, so large laufnr
			// values cannot overflow the int result; equal values give 0.
			return lhs.getLaufNr() > rhs.getLaufNr() ? 1 : (lhs.getLaufNr() < rhs.getLaufNr() ) ? -1 : 0;
		}
	};
}
