/*
 * Holds one passenger entry of a transport movement and converts it between three forms: a SQLite
 * row, the WSTransportbewegungPax web service object, and an XML fragment. Rows are written
 * through getContentValues and read back by loadFromCursor, which reads by column position, so the
 * column order of getSpalten, createTabelString and loadFromCursor must stay identical. The web
 * service constructor fills the fields and then immediately stores the entry through the
 * DatabaseHelper in TDHandingOver, keeping the returned value as id. The static comparators sort
 * passenger lists by name, by laufNr, or by boarding or alighting time and place, with chauffeur
 * numbers, dossier and names as tie-breakers.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

import elnevan.tourdata.ch.wstdobject.WSTransportbewegungPax;

/**
 * An instance stands for one row of TABLENAME; id stays -1 until it is set from the value returned
 * by the DatabaseHelper update in readWebServiceObject, from column 0 in loadFromCursor, or
 * through setId.
 */
public class TransportbewegungPax implements TdBuffer, IMobileTeilnehmer, Serializable, Comparable<TransportbewegungPax> {

	/**
	 * The SerialVersionUID is necessary for Serializable of this class.
	 */
	private static final long serialVersionUID = -5880091684845351276L;
	
	/** The unique Id.**/
	private long id = -1;
	
	/**
	 * Like the other column constants, this name is used by getSpalten, createTabelString and
	 * getContentValues, while loadFromCursor reads the two chauffeur columns by position, 27 and
	 * 28.
	 */
	public static final String C_TRANSPORTBEWEGUNGPAX_CHAUFFEURVON = "ChauffeurVonLaufNr"; 
	
	public static final String C_TRANSPORTBEWEGUNGPAX_CHAUFFEURNACH = "ChauffeurNachLaufNr";
	
	public static final long INERNAL_SAVE_NUMBER = 50000;

	/** Name of the table into the sqlite database. **/
	public static final String TABLENAME = "transportbewegungpax";
	
	public static final String WSLISTNAME = "WSTransportbewegungPax";
	
	public static final String WSNAME = "TransportbewegungenPax";

	/**
	 * Column names; adding a column means appending it at the same position in getSpalten and
	 * createTabelString and reading it at that index in loadFromCursor, or every later index
	 * shifts.
	 */
	public static final String PAMANDANT = "pamandant";
	public static final String VERWEIS = "verweis";
	public static final String ANREDE = "anrede";
	public static final String DSID = "dsid";
	public static final String LAUFNR = "tlnLaufnr";
	public static final String DSMANDANT = "dsmandant";
	public static final String NAME = "name";
	public static final String VORNAME = "vorname";
	public static final String MOBIL = "telnr";
	public static final String BEMERKUNG = "bemerkung";
	public static final String EINSTIEGSORT = "einstiegsort";
	public static final String EINSTIEGSZEIT = "einstiegszeit";
	public static final String AUSSTIEGSORT = "ausstiegsort";
	public static final String AUSSTIEGSZEIT = "ausstiegszeit";
	public static final String BETRAGIST = "betragist";
	public static final String BETRAGSOLL = "betragsoll";
	public static final String SITZPLATZ = "sitzplatz";
	public static final String WAEHRUNG = "waehrung";
	public static final String ANZAHLPAXIST = "anzahlpaxist";
	public static final String ANZAHLPAXSOLL = "anzahlpaxsoll";
	public static final String HERKUNFT = "herkunft";
	public static final String EINGESTIEGEN = "eingestiegen";
	public static final String BETRAGINBEM = "betraginbem";
	public static final String MITTEILNEHMERNAMEN = "mitteilnehmername";
	public static final String DOSSIEROK = "dossierok";
	
	/**
	 * Unlike the other column names, this one is mixed case, matching the two chauffeur columns
	 * above.
	 */
	public static final String ANZAHLTICKET = "AnzahlTicket";

	private String anrede;
	private String dsid;
	private int laufNr;
	private String dsMandant;
	private String name;
	private String vorname;
	private String telNr;
	private String bemerkung;
	private String einstiegsOrt;
	private Date einstiegszeit;
	private String ausstiegsOrt;
	private Date ausstiegsZeit;
	private double betragIst;
	private double betragSoll;
	private String sitzplatz;
	private String waehrung;
	private int anzahlPaxSoll;
	private int anzahlPaxIst;
	private boolean eingestiegen;
	private boolean mitTeilnehmerNamen;
	private boolean dossierOk;
	private int herkunft;
	/**
	 * Starts at -1 for bare construction, while initializedefault sets it to 0.
	 */
	private long verweis = -1;
	private String pamandant;
	private boolean betragInBem;
	/**
	 * chauffeurVon and chauffeurNach serve as tie-breakers in ComparatorIsEinstieg and
	 * ComparatorIsAustiegs when the time and place texts are equal.
	 */
	private int chauffeurVon;
	private int chauffeurNach;
	
	public int getChauffeurVon() {
		return chauffeurVon;
	}


	public void setChauffeurVon(int chauffeurVon) {
		this.chauffeurVon = chauffeurVon;
	}


	public int getChauffeurNach() {
		return chauffeurNach;
	}


	public void setChauffeurNach(int chauffeurNach) {
		this.chauffeurNach = chauffeurNach;
	}

	private int anzahlTicket;


	/**
	 * initialize is empty, so every field keeps its Java default: strings are null, and id and
	 * verweis are -1. All string fields must be set before getContentValues is stored, because
	 * createTabelString declares them NOT NULL.
	 */
	public TransportbewegungPax(){
		
		initialize();
	}

	/**
	 * Passing true gives empty strings, zero amounts, laufNr 100 and herkunft -1 instead of the
	 * Java defaults.
	 */
	public TransportbewegungPax(boolean initWithDefaults){
		
		initialize();
		
		if (initWithDefaults){
			initializedefault();
		}
		
		
	}
	
	/**
	 * Builds a new entry from another one, starting from the defaults. It copies dossier, names,
	 * route, amounts, counts and chauffeur numbers. anrede, dsMandant, telNr, bemerkung,
	 * sitzplatz, ausstiegsZeit and id are not copied, so the copy keeps an id of -1.
	 */
	public TransportbewegungPax(TransportbewegungPax bewegung){
		
		initialize();
		initializedefault();
		
		this.dsid = bewegung.dsid;
		// The copy gets laufNr 100, the same value initializedefault uses, rather than the
		// source's number.
		this.laufNr = 100;
		this.name = bewegung.name;
		this.vorname = bewegung.vorname;
		
		
		this.einstiegsOrt = bewegung.einstiegsOrt;
		this.einstiegszeit = bewegung.einstiegszeit;
		this.ausstiegsOrt = bewegung.ausstiegsOrt;
		
		
		this.betragIst = bewegung.betragIst;
		this.betragSoll = bewegung.betragSoll;
		this.waehrung = bewegung.waehrung;
		this.anzahlPaxSoll = bewegung.anzahlPaxSoll;
		this.anzahlPaxIst = bewegung.anzahlPaxIst;
		// A copy starts not boarded, and with herkunft 1 instead of the source's value.
		this.eingestiegen = false;
		this.mitTeilnehmerNamen = bewegung.mitTeilnehmerNamen;
		this.dossierOk = bewegung.dossierOk;
		this.herkunft = 1;
		this.pamandant = bewegung.pamandant;
		this.betragInBem = bewegung.betragInBem;
		
		this.verweis = bewegung.verweis;
		
		this.chauffeurVon = bewegung.chauffeurVon;
		this.chauffeurNach = bewegung.chauffeurNach;
		

		// Prüfen, ob es eine Ticketreservation ist.
		if (this.ausstiegsOrt.contains("Eintrittsticket")) {
			
			// The source's ausstiegsOrt must not be null, because contains is called on it. When
			// it contains "Eintrittsticket", anzahlTicket becomes 1; otherwise it stays 0 from
			// initializedefault.
			this.anzahlTicket = 1;
			
		}
		
		
	}

	
	
	/**
	 * verweis is set first because readWebServiceObject already writes the row, and
	 * getContentValues includes verweis. Constructing with this overload therefore always writes
	 * to the database.
	 */
	public TransportbewegungPax(long verweis, WSTransportbewegungPax wstransportbewegungpax, TDHandingOver handingOver){
		
		setVerweis(verweis);
		initialize();
		readWebServiceObject(wstransportbewegungpax, handingOver);
		
	}
	
	/**
	 * Delegates to loadFromCursor, so a null cursor leaves a bare instance with Java default
	 * values.
	 */
	public TransportbewegungPax(Cursor cursor, DatabaseHelper dbHelper){
		
		initialize();
		loadFromCursor(cursor, dbHelper);
		
	}
	
	/**
	 * Empty strings are used instead of null so that every NOT NULL text column can be stored. The
	 * two dates stay null, which their nullable DATE columns allow.
	 */
	private void initializedefault(){
		
		this.anrede = "";
		this.anzahlPaxIst = 0;
		this.anzahlPaxSoll = 0;
		this.ausstiegsOrt = "";
		this.ausstiegsZeit = null;
		this.bemerkung = "";
		this.betragInBem = false;
		this.betragIst = 0;
		this.betragSoll = 0;
		this.dossierOk = false;
		this.dsid = "";
		this.dsMandant = "";
		this.eingestiegen = false;
		this.einstiegsOrt = "";
		this.einstiegszeit = null;
		this.herkunft = -1;
		this.laufNr = 100;
		this.mitTeilnehmerNamen = false;
		this.name = "";
		this.pamandant = "";
		this.sitzplatz = "";
		this.telNr = "";
		this.verweis = 0;
		this.vorname = "";
		this.anzahlTicket = 0;
		this.waehrung = "";
		this.chauffeurVon = 0;
		this.chauffeurNach = 0;
	}
	
	public long getId(){
		return id;
	}
	
	
	public void setId(long id){
		this.id = id;
	}
	
	
	public long getVerweis(){
		return verweis;
	}
	
	public void setVerweis(long verweis){
		this.verweis = verweis;
	}
	
	
	public String getPamandant(){
		return pamandant;
	}
	
	public void setPamandant(String pamandant){
		this.pamandant = pamandant;
	}

	public String getAnrede() {
		return anrede;
	}

	public void setAnrede(String anrede) {
		this.anrede = anrede;
	}

	public String getDsid() {
		return dsid;
	}

	public void setDsid(String dsid) {
		this.dsid = dsid;
	}

	public int getLaufNr() {
		return laufNr;
	}

	public void setLaufNr(int laufNr) {
		this.laufNr = laufNr;
	}

	public String getDsMandant() {
		return dsMandant;
	}

	public void setDsMandant(String dsMandant) {
		this.dsMandant = dsMandant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVorname() {
		return vorname;
	}

	public void setVorname(String vorname) {
		this.vorname = vorname;
	}

	public String getTelNr() {
		return telNr;
	}

	public void setTelNr(String telNr) {
		this.telNr = telNr;
	}

	public String getBemerkung() {
		return bemerkung;
	}

	public void setBemerkung(String bemerkung) {
		this.bemerkung = bemerkung;
	}

	public String getEinstiegsOrt() {
		return einstiegsOrt;
	}

	public void setEinstiegsOrt(String einstiegsOrt) {
		this.einstiegsOrt = einstiegsOrt;
	}

	public Date getEinstiegszeit() {
		return einstiegszeit;
	}

	public void setEinstiegszeit(Date einstiegszeit) {
		this.einstiegszeit = einstiegszeit;
	}

	public String getAusstiegsOrt() {
		return ausstiegsOrt;
	}
	
	/**
	 * Drops everything up to and including the first space, then trims the rest. For example,
	 * "Hotel Seeblick " becomes "Seeblick", and a value without a space is returned unchanged.
	 * ausstiegsOrt must not be null.
	 */
	public String getAusstiegsOrtLong()
	{
		String longname = this.ausstiegsOrt;
		
		// Prüfen, ob ein Ort angegeben ist.
		if (longname.contains(" "))
		{
			// Hotel HOLIDAY INN - Grand Chancellor;
			longname = longname.substring(longname.indexOf(" ") + 1).trim();
		}
		
		return longname;
	}

	public void setAusstiegsOrt(String ausstiegsOrt) {
		this.ausstiegsOrt = ausstiegsOrt;
	}

	public Date getAusstiegsZeit() {
		return ausstiegsZeit;
	}

	public void setAusstiegsZeit(Date ausstiegsZeit) {
		this.ausstiegsZeit = ausstiegsZeit;
	}

	public double getBetragIst() {
		return betragIst;
	}

	public void setBetragIst(double betragIst) {
		this.betragIst = betragIst;
	}

	public double getBetragSoll() {
		return betragSoll;
	}

	public void setBetragSoll(double betragSoll) {
		this.betragSoll = betragSoll;
	}

	public String getSitzplatz() {
		return sitzplatz;
	}

	public void setSitzplatz(String sitzplatz) {
		this.sitzplatz = sitzplatz;
	}

	public String getWaehrung() {
		return waehrung;
	}

	public void setWaehrung(String waehrung) {
		this.waehrung = waehrung;
	}

	public int getAnzahlPaxIst() {
		return anzahlPaxIst;
	}

	public void setAnzahlPaxIst(int anzahlPaxIst) {
		this.anzahlPaxIst = anzahlPaxIst;
	}

	public int getAnzahlPaxSoll() {
		return anzahlPaxSoll;
	}

	public void setAnzahlPaxSoll(int anzahlPaxSoll) {
		this.anzahlPaxSoll = anzahlPaxSoll;
	}

	public int getHerkunft() {
		return herkunft;
	}

	public void setHerkunft(int herkunft) {
		this.herkunft = herkunft;
	}

	public boolean isEingestiegen() {
		return eingestiegen;
	}

	public void setEingestiegen(boolean eingestiegen) {
		this.eingestiegen = eingestiegen;
	}

	

	public boolean isBetragInBem() {
		return betragInBem;
	}

	public void setBetragInBem(boolean betragInBem) {
		this.betragInBem = betragInBem;
	}

	public boolean isMitTeilnehmerNamen() {
		return mitTeilnehmerNamen;
	}

	public void setMitTeilnehmerNamen(boolean mitTeilnehmerNamen) {
		this.mitTeilnehmerNamen = mitTeilnehmerNamen;
	}

	public boolean isDossierOk() {
		return dossierOk;
	}

	public void setDossierOk(boolean dossierOk) {
		this.dossierOk = dossierOk;
	}

	public int getAnzahlTicket() {
		return anzahlTicket;
	}

	public void setAnzahlTicket(int anzahlTicket) {
		this.anzahlTicket = anzahlTicket;
	}

	
	/** Returns an array of all columns of this db object.**/
	public String[] getSpalten() {
		// The order here is the positional contract for loadFromCursor. Index 0 is id, then
		// verweis, and so on up to index 28, chauffeurNach.
		return new String[]{
			"id", 
			VERWEIS, 
			PAMANDANT, 
			ANREDE, 
			DSID, 
			LAUFNR, 
			DSMANDANT, 
			NAME, 
			VORNAME, 
			MOBIL, 
			BEMERKUNG, 
			EINSTIEGSORT, 
			EINSTIEGSZEIT,
			AUSSTIEGSORT, 
			AUSSTIEGSZEIT, 
			BETRAGIST, 
			BETRAGSOLL, 
			SITZPLATZ,
			WAEHRUNG, 
			ANZAHLPAXIST, 
			ANZAHLPAXSOLL, 
			HERKUNFT, 
			EINGESTIEGEN, 
			BETRAGINBEM,
			MITTEILNEHMERNAMEN, 
			DOSSIEROK, 
			ANZAHLTICKET,
			C_TRANSPORTBEWEGUNGPAX_CHAUFFEURVON,
			C_TRANSPORTBEWEGUNGPAX_CHAUFFEURNACH
	};
	}
	
	
	/** Creates the string to create the table into the database. */
	public static String createTabelString(){
		
		// The columns are listed in the same order as in getSpalten. id is autoincremented by
		// SQLite, and only the two time columns accept NULL.
		return "CREATE TABLE " + TABLENAME + " ("
		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ VERWEIS + " INTEGER NOT NULL, "
		+ PAMANDANT + " VARCHAR(10) NOT NULL, "
		+ ANREDE + " VARCHAR(30) NOT NULL, "
		+ DSID + " VARCHAR(30) NOT NULL, "
		+ LAUFNR + " INTEGER NOT NULL, "
		+ DSMANDANT + " VARCHAR(10) NOT NULL, "
		+ NAME + " VARCHAR(128) NOT NULL, "
		+ VORNAME + " VARCHAR(128) NOT NULL, "
		+ MOBIL + " VARCHAR(64) NOT NULL, "
		+ BEMERKUNG + " VARCHAR(512) NOT NULL, "
		+ EINSTIEGSORT + " VARCHAR(128) NOT NULL, "
		+ EINSTIEGSZEIT + " DATE NULL, "
		+ AUSSTIEGSORT + " VARCHAR(128) NOT NULL, "
		+ AUSSTIEGSZEIT + " DATE NULL, "
		+ BETRAGIST + " DOUBLE NOT NULL, "
		+ BETRAGSOLL + " DOUBLE NOT NULL, "
		+ SITZPLATZ + " VARCHAR(30) NOT NULL, "
		+ WAEHRUNG + " VARCHAR(10) NOT NULL, "
		+ ANZAHLPAXIST + " INTEGER NOT NULL, "
		+ ANZAHLPAXSOLL + " INTEGER NOT NULL, "
		+ HERKUNFT + " INTEGER NOT NULL, "
		+ EINGESTIEGEN + " INTEGER NOT NULL, "
		+ BETRAGINBEM + " INTEGER NOT NULL, "
		+ MITTEILNEHMERNAMEN + " INTEGER NOT NULL, "
		+ DOSSIEROK + " INTEGER NOT NULL, "
		+ ANZAHLTICKET + " INTEGER NOT NULL, "
		+ C_TRANSPORTBEWEGUNGPAX_CHAUFFEURVON + " INTEGER NOT NULL, " 
		+ C_TRANSPORTBEWEGUNGPAX_CHAUFFEURNACH + " INTEGER NOT NULL)";
		
	}
	
	/** Returns a ContentValues for the DatabaseHelper of this object **/
	public ContentValues getContentValues(){

		// id is not put, so the database assigns it on insert.
		ContentValues values = new ContentValues();
		values.put(PAMANDANT, this.getPamandant());
		values.put(VERWEIS, this.getVerweis());
		values.put(ANREDE, this.getAnrede());
		values.put(DSID, this.getDsid());
		values.put(LAUFNR, this.getLaufNr());
		values.put(DSMANDANT, this.getDsMandant());
		values.put(NAME, this.getName());
		values.put(VORNAME, this.getVorname());
		values.put(MOBIL, this.getTelNr());
		values.put(BEMERKUNG, this.getBemerkung());
		values.put(EINSTIEGSORT, this.getEinstiegsOrt());
		// Times are stored as epoch milliseconds from Date.getTime. A null time is left out of the
		// values entirely instead of being put as null.
		if (this.getEinstiegszeit() != null) values.put(EINSTIEGSZEIT, this.getEinstiegszeit().getTime());
		values.put(AUSSTIEGSORT, this.getAusstiegsOrt());
		if (this.getAusstiegsZeit() != null) values.put(AUSSTIEGSZEIT, this.getAusstiegsZeit().getTime());
		values.put(BETRAGIST, this.getBetragIst());
		values.put(BETRAGSOLL, this.getBetragSoll());
		values.put(SITZPLATZ, this.getSitzplatz());
		values.put(WAEHRUNG, this.getWaehrung());
		values.put(ANZAHLPAXIST, this.getAnzahlPaxIst());
		values.put(ANZAHLPAXSOLL, this.getAnzahlPaxSoll());
		values.put(HERKUNFT, this.getHerkunft());
		// Booleans are handed to ContentValues as Boolean; loadFromCursor reads them back as
		// integers, where any nonzero value counts as true.
		values.put(EINGESTIEGEN, this.isEingestiegen());
		values.put(BETRAGINBEM, this.isBetragInBem());
		values.put(MITTEILNEHMERNAMEN, this.isMitTeilnehmerNamen());
		values.put(DOSSIEROK, this.isDossierOk());
		values.put(ANZAHLTICKET, this.getAnzahlTicket());
		values.put(C_TRANSPORTBEWEGUNGPAX_CHAUFFEURVON, this.getChauffeurVon());
		values.put(C_TRANSPORTBEWEGUNGPAX_CHAUFFEURNACH, this.getChauffeurNach());
		return values;
	}

	
	/** Loads an object of this db class with the data of a cursor. **/
	public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper) {
	
		// Assumes the cursor's columns are in getSpalten order. A cursor that is still before its
		// first row is moved to the first row; otherwise the current row is read.
		if (cursor != null) {
			if ((cursor.getPosition()==-1) && (cursor.getCount()>0)) cursor.moveToFirst();

				int index = 0;
				this.setId(cursor.getLong(index));		
				this.setVerweis(cursor.getLong(1));
				this.setPamandant(cursor.getString(2));
				this.setAnrede(cursor.getString(3));
				this.setDsid(cursor.getString(4));
				this.setLaufNr(cursor.getInt(5));
				this.setDsMandant(cursor.getString(6));
				this.setName(cursor.getString(7));
				this.setVorname(cursor.getString(8));
				this.setTelNr(cursor.getString(9));
				this.setBemerkung(cursor.getString(10));
				this.setEinstiegsOrt(cursor.getString(11));
				// A NULL time column leaves the field unchanged, which is null for an instance
				// built through the Cursor constructor.
				if (!cursor.isNull(12)) this.setEinstiegszeit(DateHandler.GetDate(cursor.getLong(12)));
				this.setAusstiegsOrt(cursor.getString(13));
				if (!cursor.isNull(14)) this.setAusstiegsZeit(DateHandler.GetDate(cursor.getLong(14)));
				this.setBetragIst(cursor.getDouble(15));
				this.setBetragSoll(cursor.getDouble(16));
				this.setSitzplatz(cursor.getString(17));
				this.setWaehrung(cursor.getString(18));
				this.setAnzahlPaxIst(cursor.getInt(19));
				this.setAnzahlPaxSoll(cursor.getInt(20));
				this.setHerkunft(cursor.getInt(21));
				// For example, a stored 1 gives true and a stored 0 gives false.
				this.setEingestiegen(cursor.getInt(22)==0?false:true);
				this.setBetragInBem(cursor.getInt(23)==0?false:true);
				this.setMitTeilnehmerNamen(cursor.getInt(24)==0?false:true);
				this.setDossierOk(cursor.getInt(25)==0?false:true);
				this.setAnzahlTicket(cursor.getInt(26));
				this.setChauffeurVon(cursor.getInt(27));
				this.setChauffeurNach(cursor.getInt(28));
		}
	}
	
	
	/** Reads a WSTransportbewegungPax object, fills the data and stores it in the database. **/
	private void readWebServiceObject(WSTransportbewegungPax t, TDHandingOver handingOver){
				
		// pamandant comes from the touroperator of handingOver, not from the web service object.
		this.setPamandant(handingOver.getTouroperator().getPaMandant());

		// Null strings from the web service become "" so that the row satisfies the NOT NULL
		// columns.
		this.anrede = t.anrede == null?"":t.anrede;
		this.dsid = t.dsid == null?"":t.dsid;
		this.laufNr = t.tlnlaufnr;
		this.dsMandant = t.dsmandant == null?"":t.dsmandant;
		this.name = t.name == null?"":t.name;
		this.vorname = t.vorname == null?"":t.vorname;
		this.telNr = t.telnr == null?"":t.telnr;
		this.bemerkung = t.bemerkung == null?"":t.bemerkung;
		this.einstiegsOrt = t.einstiegsort == null?"":t.einstiegsort;
		// Missing times leave the field at its current value; the conversion is done by
		// DateHandler.GetDate.
		if(t.einstiegszeit != null) this.einstiegszeit = DateHandler.GetDate(t.einstiegszeit);
		this.ausstiegsOrt = t.ausstiegsort == null?"":t.ausstiegsort;
		
		if(t.ausstiegszeit != null) this.ausstiegsZeit = DateHandler.GetDate(t.ausstiegszeit);
		// A NaN amount is stored as 0, so for example a NaN betragIst becomes 0.0.
		this.betragIst = Double.isNaN(t.betragIst)?0:t.betragIst;
		this.betragSoll = Double.isNaN(t.betragSoll)?0:t.betragSoll;
		this.sitzplatz = t.sitzplatz == null?"":t.sitzplatz;
		this.waehrung = t.waehrung == null?"":t.waehrung;
		this.anzahlPaxIst = t.anzahlPaxSoll;
		this.anzahlPaxSoll = t.anzahlPaxSoll;
		this.herkunft = t.herkunft;
		// Entries read from the web service always start as boarded.
		this.eingestiegen = true;
		this.betragInBem = t.betragInBem;
		this.mitTeilnehmerNamen = t.mitTeilnehmernamen;
		this.anzahlTicket = t.anzahlTicket;
		this.chauffeurVon = t.chauffeurLaufNrVon;
		this.chauffeurNach = t.chauffeurLaufNrNach;
		
		// dossierOk is reset before the store below, because the row is written with the current
		// field values and the returned id is kept.
		this.dossierOk = false;

		// Einfügen bzw. Update des Objectes
		this.setId(handingOver.getDbHelper().update(this));


	}

	
	/** Deletes the data of this bewegungpax. **/
	public void delete(TDHandingOver handingOver){
		// The DatabaseHelper removes the row of this instance; no field of the object is changed
		// here.
		handingOver.getDbHelper().delete(this);
	}


	/// Returns a string representation of the specified object. 
	@Override
	public String toString()
	{
		// The text has the form "Dossier: <dsid> NAME: <name vorname>", with the names formatted
		// by getNameVorname.
		return "Dossier: " + this.getDsid() + " NAME: " + getNameVorname();
	}
	

	/** Escapes the xml special characters of a value. **/
	private static String escapeXml(String value)
	{
		// "&" is replaced first so the ampersands of the entities added afterwards are not escaped
		// again: "a<b&c" becomes "a&lt;b&amp;c". Null stays null, and String.format then writes
		// the text "null".
		if (value == null) return null;
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}


	/** Returns xml string of this bewegungpax. **/
	public String getXML(int personen)
	{
		
		// Builds a sequence of elements without a root element, so the caller must wrap it. Text
		// values pass through escapeXml.
		StringBuilder xmlTXT = new StringBuilder();
		
		xmlTXT.append(String.format("<%s>%s</%s>", "name", escapeXml(this.getName()), "name"));
		xmlTXT.append(String.format("<%s>%s</%s>", "vorname", escapeXml(this.getVorname()), "vorname"));
		xmlTXT.append(String.format("<%s>%s</%s>", "dsid", escapeXml(this.getDsid()), "dsid"));
		xmlTXT.append(String.format("<%s>%s</%s>", "dsmandant", escapeXml(this.getDsMandant()), "dsmandant"));
		// %.2f without an explicit Locale uses the default locale. For example, 12.5 becomes
		// "12.50" under an English locale but "12,50" under a German one.
		xmlTXT.append(String.format("<%s>%.2f</%s>", "betragsoll", this.getBetragSoll(), "betragsoll"));
		
		// The actual amount is reported only when dossierOk is set; otherwise 0.00 is written. The
		// pax count below follows the same rule.
		if (this.isDossierOk())
		{
		   		xmlTXT.append(String.format("<%s>%.2f</%s>", "betragist", this.getBetragIst(), "betragist"));
		}
		else
		{
		   		xmlTXT.append(String.format("<%s>%.2f</%s>", "betragist", 0.0, "betragist"));
		}
		
		xmlTXT.append(String.format("<%s>%d</%s>", "anzahlpaxsoll", this.getAnzahlPaxSoll(), "anzahlpaxsoll"));
		
		if (this.isDossierOk())
		{
			// The reported count is the personen argument, not the stored anzahlPaxIst.
			xmlTXT.append(String.format("<%s>%d</%s>", "anzahlpaxist", personen, "anzahlpaxist"));
		}
		else
		{
			xmlTXT.append(String.format("<%s>%d</%s>", "anzahlpaxist", 0, "anzahlpaxist"));
		}
		
		return xmlTXT.toString();
	}
	
	public String getEinstiegZeitOrt()
	{
		// Gives "<time> Uhr, <place>" using DateHandler.formatedTime, or just the place when no
		// time is set. The comparators below sort on this text.
		if(this.getEinstiegszeit() == null) return this.getEinstiegsOrt();
		return DateHandler.formatedTime(this.getEinstiegszeit()) + " Uhr, " + this.getEinstiegsOrt();
	}
	
	public String getAusstiegZeitOrt()
	{
		if(this.getAusstiegsZeit() == null) return this.getAusstiegsOrt();
		return DateHandler.formatedTime(this.getAusstiegsZeit()) + " Uhr, " + this.getAusstiegsOrt();
	}
	
	public String getNameVorname(){
		
		// vorname must not be null. For name "X" and vorname "Y" the result is "X Y"; with an
		// empty vorname it is just "X".
		if (this.getVorname().isEmpty()) {
			return this.getName();
		}
		else {
			return this.getName()+" "+this.getVorname();
		}
	}
	
	/** Returns the name of the table into the database. */
	public String getTableName(){
		return TABLENAME;
	}
	
	/**
	 * Orders by name, then by ascending laufNr. Entries with the same name and laufNr compare as
	 * equal.
	 */
	public static Comparator<TransportbewegungPax> ComparatorNameLaufnr
	= new Comparator<TransportbewegungPax>() {

		@Override
		public int compare(TransportbewegungPax lhs, TransportbewegungPax rhs) {
			
			int result = 0;
			// String.compareTo is case-sensitive and compares UTF-16 code units, so every
			// uppercase letter sorts before every lowercase one, and "Zeller" comes before "de
			// Vries".
			result = lhs.getName().compareTo(rhs.getName());
			
			if (result==0)
			{
				if (lhs.getLaufNr()>rhs.getLaufNr())
				{
					result = 1;
				}
				else if (lhs.getLaufNr()<rhs.getLaufNr())
				{
					result = -1;
				}
			}
			
			//ascending order
			return result ;
		}

	};
	
	/**
	 * Orders by ascending laufNr only; equal numbers return 0.
	 */
	public static Comparator<TransportbewegungPax> ComparatorLaufnr
	= new Comparator<TransportbewegungPax>() {

		@Override
		public int compare(TransportbewegungPax lhs, TransportbewegungPax rhs) {
			
			//ascending order
			if (lhs.getLaufNr()>rhs.getLaufNr())
			{
				return 1;
			}
			else if (lhs.getLaufNr()<rhs.getLaufNr())
			{
				return -1;
			}
			else
				return 0;
			
		}

	};
	
	
	/**
	 * Sorts alighting entries. The getAusstiegZeitOrt text sorts descending, and the tie-breakers
	 * that follow are chauffeurNach ascending, chauffeurVon ascending, laufNr within the same
	 * dsid, and then name and vorname, both descending.
	 */
	public static Comparator<TransportbewegungPax> ComparatorIsAustiegs
	= new Comparator<TransportbewegungPax>() {

		@Override
		public int compare(TransportbewegungPax l, TransportbewegungPax r) {
			
			int result = 0;
			
			// The arguments are swapped, so for texts "B" and "A" the entry with "B" comes first.
			// The text is compared character by character, so an entry without a time is ordered
			// by its place name against time-prefixed texts.
			result = r.getAusstiegZeitOrt().compareTo(l.getAusstiegZeitOrt());
			
			if (result==0)
			{ // Nach Chauffeur nr und Dossier
				
				// Here r greater than l yields -1, which places l first, so chauffeur numbers
				// still sort ascending despite the swapped argument order.
				if (r.getChauffeurNach()>l.getChauffeurNach())
				{
					result = -1;
				}
				else if (r.getChauffeurNach()<l.getChauffeurNach())
				{
					result = 1;
				}
		
				if (result==0)
				{
					
					if (r.getChauffeurVon()>l.getChauffeurVon())
					{
						result = -1;
					}
					else if (r.getChauffeurVon()<l.getChauffeurVon())
					{
						result = 1;
					}
				
				}
				
				if (result==0)
				{
					
					// laufNr decides only for entries of the same dossier. Different dossiers, or
					// the same dossier with equal laufNr, fall through to the reversed name
					// comparison.
					if (r.getDsid().contentEquals(l.getDsid()) && r.getLaufNr()>l.getLaufNr())
					{
						result = -1;
					}
					else if (r.getDsid().contentEquals(l.getDsid()) && r.getLaufNr()<l.getLaufNr())
					{
						result = 1;
					}
					else // Nach dem Nachnamen
					result = r.getName().compareTo(l.getName());
				}
				
				if (result==0)
				{ // Nach Vornamen!!!
					// Last tie-breaker, also reversed; entries with all keys equal return 0.
					result = r.getVorname().compareTo(l.getVorname());
				}
				
			}
			
			return result;
			

		}
	};
	
	/**
	 * Sorts boarding entries ascending by getEinstiegZeitOrt, then by chauffeurVon, chauffeurNach,
	 * laufNr within one dossier, name and vorname, all ascending.
	 */
	public static Comparator<TransportbewegungPax> ComparatorIsEinstieg
	= new Comparator<TransportbewegungPax>() {

		@Override
		public int compare(TransportbewegungPax l, TransportbewegungPax r) {
			
			//ascending order
			int result = 0;
			
			// Writes an error-level log line for every single comparison, so sorting n entries
			// logs on the order of n log n lines.
			TdLog.logE(l.getName() + " vs " + r.getName());
			
			// Works like ComparatorIsAustiegs but ascending, and with chauffeurVon checked before
			// chauffeurNach.
			result = l.getEinstiegZeitOrt().compareTo(r.getEinstiegZeitOrt());
			
			if (result==0)
			{ // Nach Chauffeur nr und Dossier
				
				try
				{
					if (l.getChauffeurVon()>r.getChauffeurVon())
					{
						result = 1;
					}
					else if (l.getChauffeurVon()<r.getChauffeurVon())
					{
						result = -1;
					}
	
					if (result==0)
					{

						if (l.getChauffeurNach()>r.getChauffeurNach())
						{
							result = 1;
						}
						else if (l.getChauffeurNach()<r.getChauffeurNach())
						{
							result = -1;
						}

					}
					
					if (result==0)
					{
						
						if (l.getDsid().contentEquals(r.getDsid()) && l.getLaufNr()>r.getLaufNr())
						{
							result = 1;
						}
						else if (l.getDsid().contentEquals(r.getDsid()) && l.getLaufNr()<r.getLaufNr())
						{
							result = -1;
						}
						else // Nach dem Nachnamen
						result = l.getName().compareTo(r.getName());
					}
					
					if (result==0)
					{ // Nach Vornamen!!!
						result = l.getVorname().compareTo(r.getVorname());
					}
				}
				catch(Exception ex)
				{
					// An exception in the tie-breakers, such as a null dsid, name or vorname, is
					// logged and the comparison returns whatever result had been reached so far,
					// possibly 0.
					TdLog.logE(ex.getMessage());
				}
				
			}
			
			
			return result;
			

		}
	};
	
	/**
	 * Works on the IMobileTeilnehmer interface, so it can order any participants by the text of
	 * getNameVorname. Equal full names compare as 0.
	 */
	public static Comparator<IMobileTeilnehmer> ComparatorSameTln
	= new Comparator<IMobileTeilnehmer>() {

		@Override
		public int compare(IMobileTeilnehmer l, IMobileTeilnehmer r) {
			
			//ascending order
			int result = 0;
			
			result = l.getNameVorname().compareTo(r.getNameVorname());

			return result;
		}
	};
	
	
	/**
	 * Returns "" when anrede is empty. Otherwise it appends vorname and name, each only when
	 * non-empty; for example, anrede "Frau", an empty vorname and name "X" give "Hallo Frau X".
	 * Each call is logged.
	 */
	public String getAnredeText(){
		
		TdLog.logI("getAnredeText");
		String returnText = "";
		
		if (!this.getAnrede().isEmpty()){

			returnText = "Hallo " + this.getAnrede();
			
			if (!this.getVorname().isEmpty()) {
				returnText += " " + this.getVorname();
			}
			if (!this.getName().isEmpty()) {
				returnText += " " + this.getName();
			}
		}
		
		return returnText;
	}

	
	/**
	 * Strips leading zeros from the seat. For example, "007" becomes "7", while "000" becomes ""
	 * because the loop stops once the string is empty.
	 */
	public String getFormatedSitzplatz(){
			
		String returnText = "";
		
		if (!this.getSitzplatz().isEmpty()){
			
			returnText = this.getSitzplatz();
			
			// The loop ends at the first character that is not a zero, or when the string is
			// empty.
			while (returnText.startsWith("0")){
				returnText = returnText.substring(1); 
			}
		}
		
		return returnText;
	}
	
	/**Returns the WSTransportBewegungPax. **/  
	public WSTransportbewegungPax getWSTransportbewegungPax(int anzahlPaxIst) {
		
		// Builds the outgoing web service object, filling only dossier, amounts, counts, flags and
		// names. anzahlPaxIst comes from the argument, not from the field.
		WSTransportbewegungPax wsObj = new WSTransportbewegungPax();

		wsObj.dsid = getDsid();
		wsObj.dsmandant = getDsMandant();
		
		// Same rule as in getXML: the actual amount and pax count go out only when dossierOk is
		// set, otherwise 0.
		if (this.isDossierOk())
		{
			wsObj.betragIst = getBetragIst();
		}
		else
		{
			wsObj.betragIst = 0;
		}
		
		wsObj.betragSoll = getBetragSoll();
		
		if (this.isDossierOk())
		{
			wsObj.anzahlPaxIst = anzahlPaxIst;
		}
		else
		{
			wsObj.anzahlPaxIst = 0;
		}
		
		wsObj.anzahlPaxSoll = getAnzahlPaxSoll();
		
		// These two fields are always sent as fixed values: mitTeilnehmernamen as false and anrede
		// as null, whatever the entry holds.
		wsObj.mitTeilnehmernamen = false;
		wsObj.betragInBem = this.isBetragInBem();
		wsObj.name = this.getName();
		wsObj.vorname = this.getVorname();
		wsObj.anrede = null;
		wsObj.anzahlTicket = this.getAnzahlTicket();
		wsObj.isEingestiegen = this.isEingestiegen();
		
		return wsObj;
	}


	private void initialize() {
	}


    @Override
    public int compareTo(TransportbewegungPax another) {
	    return 0;
    }

}
