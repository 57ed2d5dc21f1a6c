/*
 * Holds one DispoEinsatz record and moves it between three forms: a row of the SQLite table
 * "dispoeinsatz", a WSDispoEinsatz object from or for the web service, and the fields read by the
 * UI. getContentValues writes a row and readCursor reads one back by column position, so the order
 * in getSpalten, createTabelString and readCursor must stay the same. readWebServiceObject fills a
 * new instance, saves it once to get an id, loads the linked reports, transport movements, hotels,
 * documents and driver lists, and then saves again. reloadDispoEinsatz updates a stored instance
 * in parts chosen by a TD_validierungsTyp. The bands of dpPersIndStatus decide the status text,
 * the icon and the "im Einsatz" checks.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.wstdobject.IWSEinsatz;
import elnevan.tourdata.ch.wstdobject.VectorWSBerichtEintraege;
import elnevan.tourdata.ch.wstdobject.VectorWSTransportbewegung;
import elnevan.tourdata.ch.wstdobject.WSBericht;
import elnevan.tourdata.ch.wstdobject.WSBerichtEintrag;
import elnevan.tourdata.ch.wstdobject.WSDispoEinsatz;

/**
 * Fields such as vondatum, bezeichnung, bemerkung, pamandant and sachbearbeiter, and the loaders
 * for documents, hotels, transport movements and driver lists, are inherited; this class adds the
 * dispo-specific columns and the status logic.
 */
public class DispoEinsatz extends Einsatz implements TdBuffer, Serializable, IEinsatz {
	
	/**
	 * Kept fixed so that serialized instances stay readable as long as the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = -5633501634922365131L;
	public static final int TAB_DIPERSINDIV_STATUS	= 3805;   
	/**
	 * dpPersIndStatus falls into bands of ten: 0–9, 10–19, 20–29 and 30–39. The checks below
	 * compare mostly against the lower bounds, so a value of 15 counts as DEFINITIV and 27 as
	 * BESTAETIGT.
	 */
	public static final int CDDIPI_MIN_PENDENT = 0;    
	public static final int CDDIPI_MAX_PENDENT = 9; 
	public static final int CDDIPI_MIN_DEFINITIV = 10;
	public static final int CDDIPI_MAX_DEFINITIV = 19;
	public static final int CDDIPI_MIN_BESTAETIGT = 20;     
	public static final int CDDIPI_MAX_BESTAETIGT = 29;    
	public static final int CDDIPI_MIN_EINSATZ = 30;      
	public static final int CDDIPI_MAX_EINSATZ = 39; 
	/**
	 * Both values lie inside the BESTAETIGT and EINSATZ bands, so the band checks treat a status
	 * of 25 or 35 like any other value in those ranges.
	 */
	public static final int CDDIPI_BESTAETIGT_APP = 25;      
	public static final int CDDIPI_EINSATZ_APP = 35; 
	
	/**
	 * -1 marks an instance that has not yet been written; readWebServiceObject saves it first only
	 * when the id is still -1.
	 */
	private long id = -1;
	
	/**
	 * Dates are stored in the table as epoch milliseconds (Date.getTime()) and turned back into
	 * dates with DateHandler.GetDate when read.
	 */
	private Date startdatum;
	private Date bisdatum;
	private Date bereitdatum;
	private Date zurueckdatum;
	
	private long diid;
	private String dimandant;
	private int dilaufnr;
	private int dicode;
	private String bus;
	private int anzahlPaxSoll;
	private int anzahlPaxIst;
	private int dpPersIndStatus;
	private int status;
	private int dpPersLaufNr;
	
	/**
	 * The report fields are kept as strings; createTabelString declares their columns NOT NULL,
	 * which is why every service load and updateFahrtbericht set them to "" and never leave them
	 * null.
	 */
	private String kmGarageAb;
	private String kmGarageAn;
	private String entlassungZeit;
	private String entlassungOrt;
	private String spesenFS;
	private String spesenME;
	private String spesenNE;
	private String spesenTG;
	private String spesenUEB;
	private String chauffeurNachricht;
	private Date chauffeurNachrichtDate;
	/**
	 * Boxed Booleans; readCursor rebuilds them from an integer column, where any non-zero value
	 * means true.
	 */
	private Boolean bemerkungOk;
	private Boolean abloeser;
	private Boolean zubringer;
	
	/**
	 * Linked objects are stored in the table only by their id, with 0 meaning none, and readCursor
	 * loads them again through separate selects.
	 */
	private Chauffeur chauffeurVon;
	private Chauffeur chauffeurNach;
	private String von;
	private String bis;
	private Partner kunde;
	private String ihreReferenz;
	/**
	 * Stored by id in the FAHRTBERICHT column; stays null when no report exists or when loading it
	 * fails.
	 */
	private Bericht _bericht;
	
	public static final String TABLENAME		="dispoeinsatz";
	
	
	/**
	 * Column names shared by getSpalten, getContentValues, readCursor and createTabelString;
	 * renaming one means changing the schema as well.
	 */
	public static final String BEREITDATUM	    = "bereitdatum";
	public static final String STARTDATUM		= "startdatum";
	public static final String BISDATUM		= "bisdatum";
	public static final String ZURUECKDATUM	= "zurueckdatum";
	
	public static final String DIID  			= "diid";
	public static final String DIMANDANT 		= "dimandant";
	public static final String DILAUFNR 		= "dilaufnr";
	public static final String DICODE 			= "dicode";
	public static final String BUS				= "bus";
	public static final String ANZAHLPAXSOLL	= "anzahlpaxsoll";
	public static final String ANZAHLPAXIST	= "anzahlpaxist";
	public static final String DPPERSINDSTATUS	= "dppersindstatus";
	public static final String DPPERSLAUFNR	= "dpperslaufnr";

	public static final String KMGARAGEAB 		= "kmgarageab";
	public static final String KMGARAGEAN 		= "kmgaragean";
	public static final String ENTLASSUNGZEIT	= "entlassungzeit";
	public static final String ENTLASSUNGORT	= "entlassungort";
	public static final String SPESENFS		= "spesenfs";
	public static final String SPESENME		= "spesenme";
	public static final String SPESENNE		= "spesenne";
	public static final String SPESENTG		= "spesentg";
	/**
	 * Mixed case here and in IhreReferenz makes no difference to SQLite, which matches column
	 * names without regard to case.
	 */
	public static final String SPESENUEB		= "SpesenUEB";
	public static final String CHAUFFEURNACHRICHT = "chauffeurnachricht";
	public static final String CHAUFFEURNACHRICHTDATE = "chauffeurnachrichtdate";
	public static final String BEMERKUNGOK     = "bemerkungok";
	public static final String ABLOESER		= "abloeser";
	public static final String ZUBRINGER		= "zubringer";
	public static final String CHAUFFEURVON	= "chauffeurvon";
	public static final String CHAUFFEURNACH	= "chauffeurnach";
	public static final String VON				= "von";
	public static final String BIS				= "bis";
	public static final String KUNDE			= "kunde";
	public static final String STATUS			= "status";
	public static final String IHREREFERENZ	= "IhreReferenz";
	public static final String FAHRTBERICHT 	= "Fahrtbericht";

	/**
	 * Column of the inherited vondatum field; it comes right after pamandant in the column order.
	 */
	public static final String VONDATUM		= "vondatum";
	
	public DispoEinsatz() {
		initialize();
	}

	/**
	 * Reads the cursor's current row; db is needed because the linked chauffeurs, partners and
	 * report are loaded by id during the read.
	 */
	public DispoEinsatz(Cursor cursor, DatabaseHelper db) {
		initialize();
		readCursor(cursor, db);
	}
	/**
	 * The cast throws ClassCastException unless ei is really a WSDispoEinsatz.
	 */
	public DispoEinsatz(IWSEinsatz ei,TDHandingOver newHan) {
		initialize();
		readWebServiceObject((WSDispoEinsatz)ei, newHan);
			
	}
	public DispoEinsatz(WSDispoEinsatz ei, TDHandingOver thandingOver) {
		initialize();
		readWebServiceObject(ei,thandingOver);
	}

	/**
	 * Every constructor calls this first, so the linked objects start as null and status as 0
	 * before a cursor or service object fills them.
	 */
	@Override
	void initialize() {
		super.initialize();
		setChauffeurVon(null);
		setChauffeurNach(null);
		setBericht(null);
		setKunde(null);
		setStatus(0);
		
	}
	
	@Override
	public long getId() {
		return id;
	}
	@Override
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * Compares the formatted strings, not the Date values, so two times on the same formatted day
	 * give one date; otherwise the result is "from - to" built from vondatum and zurueckdatum.
	 */
	@Override
	public String getVonBis() {
		String ret = "";
		if(DateHandler.FormatedDate(getVondatum()).equals( DateHandler.FormatedDate(getZurueckdatum())) ) {
			ret = DateHandler.FormatedDate(getVondatum());
		} else{
			ret = DateHandler.FormatedDate(getVondatum()) +" - " + DateHandler.FormatedDate(getZurueckdatum());
		}
		return ret;
	}
	//Bereitdatum
	public Date getBereitdatum() {
		return bereitdatum;
	}
	public void setBereitdatum(Date bereitdatum) {
		this.bereitdatum = bereitdatum;
	}
	
	//Startdatum
	public Date getStartdatum() {
		return startdatum;
	}
	public void setStartdatum(Date startdatum) {
		this.startdatum = startdatum;
	}
	
	//bisdatum
	public Date getBisdatum() {
		return bisdatum;
	}
	public void setBisdatum(Date bisdatum) {
		this.bisdatum = bisdatum;
	}
	//ZurueckDatum
	public Date getZurueckdatum(){
		return zurueckdatum;
	}
	public void setZurueckdatum(Date zurueckdatum) {
		this.zurueckdatum = zurueckdatum;
	}
	
	public long getDiid() {
		return diid;
	}
	public void setDiid(long diid) {
		this.diid = diid;
	}
	
	public int getDilaufnr() {
		return dilaufnr;
	}
	public void setDilaufnr(int dilaufnr) {
		this.dilaufnr = dilaufnr;
	}
	
	public String getDimandant() {
		return dimandant;
	}
	public void setDimandant(String dimandant) {
		this.dimandant = dimandant;
	}
	
	public int getDicode() {
		return dicode;
	}
	/**
	 * Maps the stored integer code to tdEinsatzTyp; getStatusText, getIcon and the "im Einsatz"
	 * checks branch on this value, not on the raw dicode.
	 */
	public tdEinsatzTyp getE_Dicode(){
		return tdEinsatzTyp.fromInt(dicode);
	}
	
	public void setDicode(int dicode) {
		this.dicode = dicode;
	}
	
	public String getBus() {
		return bus;
	}
	public void setBus(String bus) {
		this.bus = bus;
	}
	
	public int getAnzahlPaxSoll() {
		return anzahlPaxSoll;
	}
	public void setAnzahlPaxSoll(int anzahlPaxSoll) {
		this.anzahlPaxSoll = anzahlPaxSoll;
	}
	
	public int getAnzahlPaxIst() {
		return anzahlPaxIst;
	}
	public void setAnzahlPaxIst(int anzahlPaxIst) {
		this.anzahlPaxIst = anzahlPaxIst;
	}
	
	public int getDpPersIndStatus() {
		return dpPersIndStatus;
	}
	public void setDpPersIndStatus(int dpPersIndStatus) {
		this.dpPersIndStatus = dpPersIndStatus;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getDpPersLaufNr() {
		return dpPersLaufNr;
	}
	public void setDpPersLaufNr(int dpPersLaufNr) {
		this.dpPersLaufNr = dpPersLaufNr;
	}

	
	//KmGarageAb
	public String getKmGarageAb() {
		return kmGarageAb;
	}
	public void setKmGarageAb(String kmGarageAb) {
		this.kmGarageAb = kmGarageAb;
	}
	
	public String getKmGarageAn() {
		return kmGarageAn;
	}
	public void setKmGarageAn(String kmGarageAn) {
		this.kmGarageAn = kmGarageAn;
	}
	
	//Entlassungsort
	public String getEntlassungOrt() {
		return entlassungOrt;	
	}
	public void setEntlassungOrt(String entlassungOrt) {
		this.entlassungOrt = entlassungOrt;
	}
	
	
	//Entlassungszeit
	public String getEntlassungZeit() {
		return entlassungZeit;
	}
	public void setEntlassungZeit(String entlassungZeit) {
		this.entlassungZeit = entlassungZeit;
	}
	
	
	//Spesen Text
	public String getSpesenFS() {
		return spesenFS;
	}
	public void setSpesenFS(String spesenFS) {
		this.spesenFS = spesenFS;
	}
	public String getSpesenUEB(){return spesenUEB;}
	public void setSpesenUEB(String spesenUEB) {this.spesenUEB=spesenUEB;}

	public String getSpesenME() {
		return spesenME;
	}
	public void setSpesenME(String spesenME) {
		this.spesenME = spesenME;
	}
	
	public String getSpesenNE() {
		return spesenNE;
	}
	public void setSpesenNE(String spesenNE) {
		this.spesenNE = spesenNE;
	}
	
	public String getSpesenTG() {
		return spesenTG;
	}
	
	public void setSpesenTG(String spesenTG) {
		this.spesenTG = spesenTG;
	}
	
	//ChauffeurNachricht
	public String getChauffeurNachricht() {
		return chauffeurNachricht;
	}
	public void setChauffeurNachricht(String chauffeurNachricht) {
		this.chauffeurNachricht = chauffeurNachricht;
	}
	
	public Date getChauffeurNachrichtDate() {
		return chauffeurNachrichtDate;
	}
	
	public void setChauffeurNachrichtDate(Date chauffeurNachrichtDate) {
		this.chauffeurNachrichtDate = chauffeurNachrichtDate;
	}
	
	public Boolean isBemerkungOk() {
		return bemerkungOk;
	}
	
	public void setBemerkungOk(Boolean bemerkungOk) {
		this.bemerkungOk = bemerkungOk;
	}
	
	public Boolean isAbloeser() {
		return abloeser;
	}
	public void setAbloeser(Boolean abloeser) {
		this.abloeser = abloeser;
	}
	
	public Boolean isZubringer() {
		return zubringer;
	}
	
	public void setZubringer(Boolean zubringer) {
		this.zubringer = zubringer;
	}
	
	@Override
	public String toString() {
		// Used in log lines; there is no space after the prefix, so a diid of 4711 gives
		// "DispoEinsatz4711" followed by the bezeichnung.
		return "DispoEinsatz" + String.valueOf(getDiid() ) + " " + super.getBezeichnung();
	}

	public Partner getKunde() {
		return kunde;
	}

	public void setKunde(Partner kunde) {
		this.kunde = kunde;
	}

	public Chauffeur getChauffeurVon() {
		return chauffeurVon;
	}

	public void setChauffeurVon(Chauffeur chauffeurVon) {
		this.chauffeurVon = chauffeurVon;
	}

	public Chauffeur getChauffeurNach() {
		return chauffeurNach;
	}

	public void setChauffeurNach(Chauffeur chauffeurNach) {
		this.chauffeurNach = chauffeurNach;
	}

	public String getVon() {
		return von;
	}

	public void setVon(String von) {
		this.von = von;
	}

	public String getBis() {
		return bis;
	}

	public void setBis(String bis) {
		this.bis = bis;
	}


	public String getIhreReferenz() { return ihreReferenz; }
	public void setIhreReferenz(String referenz){this.ihreReferenz=referenz;}
	public Bericht getBericht() {
		return _bericht;
	}

	public void setBericht(Bericht _bericht) {
		this._bericht = _bericht;
	}

	/**
	 * The position of each name here is the index readCursor reads it from, and it follows
	 * createTabelString's column order; 41 columns in all.
	 */
	@Override
	public String[] getSpalten() {
		return new String[] { 
				"id", 
				"pamandant",
				VONDATUM, 
				BEREITDATUM, 
				STARTDATUM, 
				BISDATUM, 
				ZURUECKDATUM,
				DIID,
				DIMANDANT,
				DILAUFNR,
				DICODE,
				"bezeichnung",
				BUS, 
				ANZAHLPAXSOLL, 
				ANZAHLPAXIST,
				DPPERSINDSTATUS,
				DPPERSLAUFNR,
				KMGARAGEAB,
				KMGARAGEAN,
				ENTLASSUNGZEIT, 
				ENTLASSUNGORT, 
				SPESENFS,
				SPESENME,
				SPESENNE,
				SPESENTG, 
				CHAUFFEURNACHRICHT, 
				CHAUFFEURNACHRICHTDATE,
				"bemerkung",
				BEMERKUNGOK,
				ABLOESER,
				ZUBRINGER,
				CHAUFFEURVON,
				CHAUFFEURNACH,
				VON,
				BIS,
				KUNDE,
				STATUS,
				"sachbearbeiter",
				IHREREFERENZ,
				SPESENUEB,
				FAHRTBERICHT
		};
	 }

	/**
	 * Starts from the superclass's values and adds this class's columns. A null date is left out
	 * rather than written as null, and linked objects go in as their id or 0.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues values = super.getContentValues();
		// bereit datum
		if(this.getBereitdatum() != null ){values.put(BEREITDATUM, this.getBereitdatum().getTime());}
		// start datum
		if(this.getStartdatum() != null ){values.put(STARTDATUM, this.getStartdatum().getTime());}
		// bis datum
		if(this.getBisdatum() != null){values.put(BISDATUM, this.getBisdatum().getTime());}
		// zurueckdatum
		if(this.getZurueckdatum() != null ){values.put(ZURUECKDATUM, this.getZurueckdatum().getTime());}
		// diid
		values.put(DIID, this.getDiid());
		// dimandant
		values.put(DIMANDANT, this.getDimandant());
        //dilaufnr
		values.put(DILAUFNR, this.getDilaufnr());
		//dicode
	    values.put(DICODE, this.getDicode());
		//bus
	    values.put(BUS, this.getBus());
		//anzahlpaxsoll
	    values.put(ANZAHLPAXSOLL, this.getAnzahlPaxSoll());
	    //anzahlpaxist
	    values.put(ANZAHLPAXIST, this.getAnzahlPaxIst());
		//dppersindstatus
	    values.put(DPPERSINDSTATUS, this.getDpPersIndStatus());
		//dpperslaufnr
	    values.put(DPPERSLAUFNR, this.getDpPersLaufNr());
		//kmgarage a/n
	    values.put(KMGARAGEAB, this.getKmGarageAb());
	    values.put(KMGARAGEAN, this.getKmGarageAn());
		//Entlassungsort/Zeit
	    values.put(ENTLASSUNGZEIT, this.getEntlassungZeit());
	    values.put(ENTLASSUNGORT, this.getEntlassungOrt());
		//Spesen FS/ME/NE/TG
	    values.put(SPESENFS, this.getSpesenFS());
	    values.put(SPESENME, this.getSpesenME());
	    values.put(SPESENNE, this.getSpesenNE());
	    values.put(SPESENTG, this.getSpesenTG());
		//ChauffeurNachricht, -Date
	    values.put(CHAUFFEURNACHRICHT, this.getChauffeurNachricht());
		// Same rule as the other dates: with no message date the column is not set, and
		// readCursor's isNull check then leaves the field null.
		if(this.getChauffeurNachrichtDate() != null) 
			{values.put(CHAUFFEURNACHRICHTDATE, this.getChauffeurNachrichtDate().getTime());}
		//BemerkungOk
		values.put(BEMERKUNGOK, this.isBemerkungOk());
		//Abloeser
		values.put(ABLOESER, this.isAbloeser());
		//Zubringer
		values.put(ZUBRINGER, this.isZubringer());
		//ChauffeurVon/Nach
		if(this.getChauffeurVon() != null)
			{values.put(CHAUFFEURVON, this.getChauffeurVon().getId());} else {values.put(CHAUFFEURVON , 0); }
		
		// 0 is the "no chauffeur" marker; readCursor only loads a chauffeur when the stored id is
		// greater than 0.
		if(this.getChauffeurNach() != null)
			{values.put(CHAUFFEURNACH, this.getChauffeurNach().getId());} else {values.put(CHAUFFEURNACH, 0); }
		//von bis 
		values.put(VON, this.getVon());
		values.put(BIS, this.getBis());
		//kunde
		if(this.getKunde() != null) {values.put(KUNDE, this.getKunde().getId() );} else {values.put(KUNDE, 0);}
		// The status field is written as given; initialize sets it to 0 on every new instance.
		values.put(STATUS, this.getStatus());
		values.put(IHREREFERENZ, this.getIhreReferenz());
		values.put(SPESENUEB, this.getSpesenUEB());
		// The report's id is only meaningful after the report itself was saved, which
		// readWebServiceObject ensures by creating it after the first save.
		if(this.getBericht() != null){ values.put(FAHRTBERICHT, this._bericht.getId() );} else {values.put(FAHRTBERICHT,0);}
		return values;
	}

	/**
	 * Reads strictly by position with the running index i, in the order of getSpalten. Every
	 * branch below still advances i, so a NULL or skipped column never shifts the later reads.
	 */
	@Override
	public void readCursor(Cursor cursor, DatabaseHelper db) {
		
		TdLog.internallog(DispoEinsatz.class + " readCursor de") ; 
		// Column index into the cursor; it must advance exactly once per column of getSpalten.
		int i = 0;
		
		setId(cursor.getLong(i++));
		setPamandant(cursor.getString(i++));
		// VONDATUM 
		if(!cursor.isNull(i)) setVondatum(DateHandler.GetDate(cursor.getLong(i))) ;i++;
		// Bereitdatum, Startdatum, bisdatum, zurückdatum,
		if(!cursor.isNull(i)) setBereitdatum(DateHandler.GetDate(cursor.getLong(i))) ;i++;
		// The i++ stands outside the if, so the index also advances when the date column is NULL
		// and the field keeps its earlier value.
		if(!cursor.isNull(i)) setStartdatum(DateHandler.GetDate(cursor.getLong(i))) ;i++;
		if(!cursor.isNull(i)) setBisdatum(DateHandler.GetDate(cursor.getLong(i))) ;i++;
		if(!cursor.isNull(i)) setZurueckdatum(DateHandler.GetDate(cursor.getLong(i)));i++;
		//Diid, dimandant, dilaufnr, dicode, bus, anzahl-pax-soll/ist
		setDiid(cursor.getLong(i++));
		setDimandant(cursor.getString(i++));
		setDilaufnr(cursor.getInt(i++));
		setDicode(cursor.getInt(i++));
		setBezeichnung(cursor.getString(i++));
		setBus(cursor.getString(i++));
		setAnzahlPaxSoll(cursor.getInt(i++));
		setAnzahlPaxIst(cursor.getInt(i++));
		//dppersindstatus, dpperslaufnr
		setDpPersIndStatus(cursor.getInt(i++));
		setDpPersLaufNr(cursor.getInt(i++));
		// km garage a n ( 17/18)
		setKmGarageAb(cursor.getString(i++));
		setKmGarageAn(cursor.getString(i++));
		// entlassungszeit, entlassungort 
		setEntlassungZeit(cursor.getString(i++));
		setEntlassungOrt(cursor.getString(i++));
		// Spesen fs, me, ne, tg 21, 22, 23, 24
		setSpesenFS(cursor.getString(i++));
		setSpesenME(cursor.getString(i++));
		setSpesenNE(cursor.getString(i++));
		setSpesenTG(cursor.getString(i++));
		// Chauffeur nachricht, nachrichtdate 25, 26
		setChauffeurNachricht(cursor.getString(i++));
		// A NULL here leaves chauffeurNachrichtDate null, which getStatusText reads as started
		// rather than finished.
		if(!cursor.isNull(i)) setChauffeurNachrichtDate(DateHandler.GetDate(cursor.getLong(i))); i++;
		// Bemerkung, bemerkungok
		setBemerkung(cursor.getString(i++));
		// Booleans are stored as integers; any non-zero value reads as true.
		setBemerkungOk(cursor.getInt(i++) != 0);
		// Abloeser,Zubringer
		setAbloeser(cursor.getInt(i++) != 0);
		setZubringer(cursor.getInt(i++) != 0);
		// Chauffeur von / bis: in der Tabelle stehen nur die ids, die Chauffeure
		// werden über diese ids geladen
		long id = cursor.getLong(i++);
		if(id > 0) {
			// selektieren von chauffeur id
			setChauffeurVon(new Chauffeur(db.select(new Chauffeur(),"id = "+id) , db));
		}
		
		id = cursor.getLong(i++);
		if(id>0) {
			// selektieren 
			setChauffeurNach(new Chauffeur( db.select(new Chauffeur(), "id = "+id),db ));
		}
		setVon(cursor.getString(i++));
		setBis(cursor.getString(i++));
		
		// Partner rows are built from the selected cursor alone, without the db, unlike Chauffeur
		// and Bericht.
		id = cursor.getLong(i++);
		if(id > 0) {
			setKunde(new Partner(db.select(new Partner(), "id = "+id)));
		}
		setStatus(cursor.getInt(i++));
		
		// The "sachbearbeiter" column is read into the inherited sachbearbeiter field.
		id = cursor.getLong(i++);
		if(id>0) {
			setSachbearbeiter(new Partner(db.select(new Partner(), "id = "+id )));
		}
		setIhreReferenz(cursor.getString(i++));
		setSpesenUEB(cursor.getString(i++));
		// A failing report load is only logged; the instance is still returned, with no report.
		id = cursor.getLong(i++);
		if(id > 0) {
			try {
				setBericht(new Bericht(db.select(	new Bericht() ,"id = "+id)	,db));
			} catch(Exception e){
				TdLog.internallog(DispoEinsatz.class + " bericht nicht vorhanden?" );
			}
		}
		// über die id verknüpfte Einträge laden
		loadDokumente(db);
		// These loaders run after the whole row is read, so they use the id set from the first
		// column.
		loadHotels(db);
		loadTransportbewegungen(db);
		loadChauffeure(db);
	}
	
	/**
	 * Order matters: the header fields are filled, the instance is saved once to get an id, then
	 * the report (which needs that id) and the lists are loaded, and a second save stores the
	 * links. Null strings from the service become "" to satisfy the NOT NULL columns.
	 */
	private void readWebServiceObject(WSDispoEinsatz ei,TDHandingOver thandingOver) {
		TdLog.logI("" + this + " start readWebServiceObject");
		
		// The pamandant comes from the touroperator of the hand-over object, not from the service
		// record.
		setPamandant(thandingOver.getTouroperator().getPaMandant());
		
		// vondatum, bereitdatum, startdatum, bisdatum, zurueckdatum, 
		if( ei.vondatum != null ) setVondatum(DateHandler.GetDate(ei.vondatum));
		// A null date in the service object leaves the field as it is; for a new instance that is
		// null, and the column is then left out when writing.
		if( ei.bereitdatum != null ) setBereitdatum(DateHandler.GetDate(ei.bereitdatum));	
		if( ei.startdatum != null ) setStartdatum(DateHandler.GetDate(ei.startdatum));
		if( ei.bisdatum != null ) setBisdatum(DateHandler.GetDate(ei.bisdatum));
		if( ei.zurueckdatum != null ) setZurueckdatum(DateHandler.GetDate(ei.zurueckdatum));
		// diid dimandant dilaufnr dicode bus
		setDiid(ei.diid);
		// The service may send null strings; they are stored as "" because the columns do not
		// allow NULL.
		setDimandant( (ei.dimandant == null)? "" : ei.dimandant  );
		setDilaufnr(ei.dilaufnr);
		setDicode(ei.dicode);
		setBezeichnung( (ei.bezeichnung == null)? "" : ei.bezeichnung  );
		setBus( (ei.bus == null)? ""  : ei.bus);
 		// anzahlpaxsoll anzahlpaxist
		setAnzahlPaxSoll(ei.anzahlpaxsoll);
		setAnzahlPaxIst(ei.anzahlpaxist);
		// dppersindstatus dpperslaufnr
		setDpPersIndStatus(ei.dppersindstatus);
		setDpPersLaufNr(ei.dpperslaufnr);
		
		// Fahrtbericht-Felder leer initialisieren
		setKmGarageAb( "" );
		// The report fields start empty on every service load; the service object's values for
		// them are not read here.
		setKmGarageAn( "" );
		setEntlassungZeit( "" );
		setEntlassungOrt( "" );
		setSpesenFS( "" );
		setSpesenME( "" );
		setSpesenNE( "" );
		setSpesenUEB( "" );
		setSpesenTG( "" );
		setChauffeurNachricht( "" );
		
		setBemerkung( (ei.bemerkung==null)? "" : ei.bemerkung  );
		setIhreReferenz((ei.ihreReferenz==null)? "" : ei.ihreReferenz );
		// A record loaded from the service always starts with bemerkungOk false.
		setBemerkungOk( false  );
		setAbloeser(ei.abloeser);
		setZubringer(ei.zubringer);
		setVon( (ei.von==null)? ""  : ei.von );
		setBis( (ei.bis==null)? "" : ei.bis );
		
		// id der Chauffeure
		if( ei.chauffeurVon != null ) setChauffeurVon(new Chauffeur(ei.chauffeurVon, thandingOver));
		// Chauffeurs are built from the service data; they reach the table only through their ids
		// in the next save.
		if( ei.chauffeurNach != null) setChauffeurNach(new Chauffeur(ei.chauffeurNach, thandingOver));
		
		// The kunde and sachbearbeiter partners are created with the touroperator's pamandant
		// passed explicitly.
		if( ei.kunde != null ) setKunde(new Partner(ei.kunde, thandingOver.getTouroperator().getPaMandant(), thandingOver));
		if( ei.sachbearbeiter != null ) setSachbearbeiter(new Partner(ei.sachbearbeiter,  thandingOver.getTouroperator().getPaMandant(), thandingOver));
		
		// Einsatz speichern, um eine ID zu erhalten
		if (getId() == -1) setId(thandingOver.getDbHelper().update(this));
		
		// The report is created with getId(), which is why it comes after the first save.
		if( ei.bericht != null ) setBericht( new Bericht(getId(), ei.bericht, thandingOver));
		// Transport movements, hotels, documents and the three driver lists are loaded after the
		// id exists, since they are linked to this record by it.
		loadTansportbewegungen(ei.transportbewegungen, thandingOver);
		
		loadHotels( ei.hotels, thandingOver );
		loadDokumente( ei.dokumente, thandingOver );
		// The three driver lists are kept apart by Chauffeur_E_LIST: VON, BIS and TEAM.
		loadChauffeure(Chauffeur.Chauffeur_E_LIST.VON, ei.listchauffeureVon, thandingOver); 
		loadChauffeure(Chauffeur.Chauffeur_E_LIST.BIS, ei.listchauffeureNach, thandingOver); 
		loadChauffeure(Chauffeur.Chauffeur_E_LIST.TEAM, ei.listchauffeurTeam, thandingOver); 

		// nach dem Laden der verknüpften Objekte erneut speichern
		setId(thandingOver.getDbHelper().update(this));
		TdLog.logI("" + this + " end readWebServiceObject");
	}
	
	/**
	 * The superclass's delete runs first, then the kunde partner is deleted, and the record's own
	 * row is removed last.
	 */
	@Override
	public void delete(TDHandingOver thandingOver) {
		super.delete(thandingOver);
		
		if(getKunde() != null) getKunde().delete(thandingOver);
		
		
		thandingOver.getDbHelper().delete(this);
	}
	
	/**
	 * An Ausfall assignment always gives "". Otherwise the band decides: below 10 pendent, 10–19
	 * definitiv, 20–29 bestaetigt, 30–39 gestartet or beendet depending on whether
	 * chauffeurNachrichtDate is set, and 40 or more "". For example, 35 with no message date gives
	 * the gestartet text; a negative value gives pendent.
	 */
	public String getStatusText(Context contex) {
		String status = "";
		
		if(getE_Dicode() != tdEinsatzTyp.TD_DITYP_Ausfall){
			if(getDpPersIndStatus() < CDDIPI_MIN_DEFINITIV){
				status = contex.getResources().getString(R.string.einsatzpendent);
			} else if( getDpPersIndStatus() < CDDIPI_MIN_BESTAETIGT) {
				status = contex.getResources().getString(R.string.einsatzdefinitv);
			} else if( getDpPersIndStatus() < CDDIPI_MIN_EINSATZ){
				status = contex.getResources().getString(R.string.einsatzbestaetigt);
			} else if( getDpPersIndStatus() <= CDDIPI_MAX_EINSATZ){
				if( getChauffeurNachrichtDate() == null){
					status = contex.getResources().getString(R.string.einsatzgestartet);
				} else {
					status = contex.getResources().getString(R.string.einsatzbeendet);
				}
			} else {
				status = "";
			}
		}else{
			status = "";
		}
		
		return status;
		
	}
	
	/**
	 * True only for a non-Ausfall assignment in the BESTAETIGT band whose span overlaps the window
	 * from one hour ago to one hour ahead. For example, at 10:00 an assignment from 10:30 to 14:00
	 * counts, since it ends after 09:00 and starts before 11:00. bisdatum and vondatum must both
	 * be set, or the calls on them throw NullPointerException.
	 */
	public boolean isImEinsatz(){
		if(getE_Dicode() != tdEinsatzTyp.TD_DITYP_Ausfall){
			if(getDpPersIndStatus() >= CDDIPI_MIN_BESTAETIGT && getDpPersIndStatus() <= CDDIPI_MAX_BESTAETIGT) {
				Date sdjetzMin1 = DateHandler.addHour(-1);
				Date sdjetzPlus1 = DateHandler.addHour(1);
				if( getBisdatum().after(sdjetzMin1) && getVondatum().before(sdjetzPlus1)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * A Pauschafahrt on a single day (vondatum and zurueckdatum on the same day) gets a t icon and
	 * one over several days an r icon; an Ausfall gets the frei icon, and every other type an a
	 * icon. Within t, r and a, the 1 variant is used below status 10 and the 2 variant from 10
	 * upward.
	 */
	public Drawable getIcon(Context context){
		if(getE_Dicode()==tdEinsatzTyp.TD_DITYP_Pauschafahrt ){
			if( DateHandler.isSameDay(getVondatum(), getZurueckdatum()) ){
			
				if(getDpPersIndStatus() < CDDIPI_MIN_DEFINITIV) {
					return ContextCompat.getDrawable(context, R.drawable.icon_dispo_t1);
				} else {
					return ContextCompat.getDrawable(context, R.drawable.icon_dispo_t2);
				}
			
		} else {
			if(getDpPersIndStatus() < CDDIPI_MIN_DEFINITIV) {
				return ContextCompat.getDrawable(context, R.drawable.icon_dispo_r1);
			} else {
				return ContextCompat.getDrawable(context, R.drawable.icon_dispo_r2);
			}
		}
		} else {
			if(getE_Dicode() == tdEinsatzTyp.TD_DITYP_Ausfall ){
				return ContextCompat.getDrawable(context, R.drawable.icon_dispo_frei);
			} else {
				if(getDpPersIndStatus() < CDDIPI_MIN_DEFINITIV) {
					return ContextCompat.getDrawable(context, R.drawable.icon_dispo_a1);
				} else {
					return ContextCompat.getDrawable(context, R.drawable.icon_dispo_a2);
				}
			}
		}
		
		}
	
	/**
	 * Builds the service object with the header and report fields only: kunde, transportbewegungen
	 * and sachbearbeiter are sent as null. Each date goes in twice, once as a string and once as
	 * an XML date.
	 */
	public WSDispoEinsatz getWSDispoEinsatzShort(){
		WSDispoEinsatz ei = new WSDispoEinsatz();
		
		ei.diid 						= this.getDiid(); 
		ei.dimandant					= this.getDimandant(); 
		ei.dilaufnr						= this.getDilaufnr(); 
		ei.vondatum						= DateHandler.dateToXmlString(this.getVondatum());
		ei.vondatumex					= DateHandler.dateToXmlDate(this.getVondatum());
		ei.bisdatum						= DateHandler.dateToXmlString(this.getBisdatum());
		ei.bisdatumex					= DateHandler.dateToXmlDate(this.getBisdatum());
		ei.dppersindstatus				= this.getDpPersIndStatus(); 
		ei.dpperslaufnr					= this.getDpPersLaufNr();
		ei.abloeser						= this.isAbloeser();
		ei.zubringer					= this.isZubringer();
		ei.anzahlpaxist					= this.getAnzahlPaxIst(); 
		ei.anzahlpaxsoll				= this.getAnzahlPaxSoll();
		ei.bemerkung 					= this.getBemerkung();
		ei.bezeichnung					= this.getBezeichnung();
		ei.dicode						= this.getDicode();
		ei.kmGarageAb					= this.getKmGarageAb();
		ei.kmGarageAn					= this.getKmGarageAn();
		ei.entlassungOrt				= this.getEntlassungOrt();
		ei.entlassungZeit				= this.getEntlassungZeit();
		ei.spesenFS						= this.getSpesenFS();
		ei.spesenME						= this.getSpesenME();
		ei.spesenNE						= this.getSpesenNE();
		ei.spesenTG						= this.getSpesenTG();
		ei.spesenUEB					= this.getSpesenUEB();
		ei.chauffeurNachricht			= this.getChauffeurNachricht();
		ei.kunde						= null;
		ei.transportbewegungen			= null;
		ei.sachbearbeiter 				= null;
		if( this.getBericht() != null ){
			ei.bericht					= new WSBericht();
			ei.bericht.name				= this.getBericht().getName();
			ei.bericht.type 			= this.getBericht().getType();
			for(Berichteintrag beintrag:this.getBericht().getListBerichtEintraege()){
				// The entry list is created on the first entry, so a report with no entries is
				// sent with a null list rather than an empty one.
				if(ei.bericht.listeintraege == null) ei.bericht.listeintraege = new VectorWSBerichtEintraege();
				WSBerichtEintrag wsbeintrag = new WSBerichtEintrag();
				wsbeintrag.dataType			= beintrag.getDataType();
				wsbeintrag.gruppe			= beintrag.getGruppe();
				wsbeintrag.laufNr			= beintrag.getLaufNr();
				wsbeintrag.name				= beintrag.getName();
				wsbeintrag.type				= beintrag.getType();
				wsbeintrag.value			= beintrag.getValue();
				ei.bericht.listeintraege.add(wsbeintrag);
			}
		}
		return ei;
	}

	/**
	 * Same as getWSDispoEinsatzShort, but also sends the transport movements; with none, an empty
	 * vector is sent instead of null.
	 */
	public WSDispoEinsatz getWSDispoEinsatzShort2(){
		WSDispoEinsatz ei = getWSDispoEinsatzShort();
		ei.transportbewegungen		= new VectorWSTransportbewegung();
		for(Transportbewegung bewegungen:this.getListTransportbewegung()){
			ei.transportbewegungen.add(bewegungen.getWSTransportbewegung());
		}
		return ei;
	}
	public WSDispoEinsatz getWSDispoEinsatz(){
		WSDispoEinsatz ei = new WSDispoEinsatz();
		return ei;
	}
	
	
	/**
	 * Produces sibling elements with no enclosing root element. The lint warning is silenced, so
	 * %d follows the device's default locale. Vonzeit and Transportbewegungen are always written
	 * empty.
	 */
	@SuppressLint("DefaultLocale")
	public String getXML() {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("<%s>%s</%s>", "Bezeichnung", getBezeichnung(), "Bezeichnung"));
		sb.append(String.format("<%s>%d</%s>", "Diid", getDiid(), "Diid"));
		sb.append(String.format("<%s>%s</%s>", "Dimandant", getDimandant(), "Dimandant"));
		sb.append(String.format("<%s>%d</%s>", "DiLaufnr",getDilaufnr(), "DiLaufnr"));
		sb.append(String.format("<%s>%d</%s>", "DiCode",getDicode(), "DiCode"));
		
		sb.append(String.format("<%s>%s</%s>", "Vondatum1", DateHandler.dateToXmlString(getVondatum()),"Vondatum1"));
		sb.append(String.format("<%s>%s</%s>", "Vonzeit", "", "Vonzeit"));
		sb.append(String.format("<%s>%s</%s>", "Bisdatum1", DateHandler.dateToXmlString(getBisdatum()), "Bisdatum1"));

		sb.append(String.format("<%s>%s</%s>", "Vondatum", DateHandler.dateToXmlDate(getVondatum()) ,"Vondatum"));
		sb.append(String.format("<%s>%d</%s>", "AnzahlPaxSoll", getAnzahlPaxSoll(),"AnzahlPaxSoll"));
		sb.append(String.format("<%s>%d</%s>", "AnzahlPaxIst", getAnzahlPaxIst(),"AnzahlPaxIst"));
		sb.append(String.format("<%s>%s</%s>", "KMGarageAb", getKmGarageAb(),"KMGarageAb"));
		sb.append(String.format("<%s>%s</%s>", "KMGarageAn", getKmGarageAn(),"KMGarageAn"));
		sb.append(String.format("<%s>%s</%s>", "EntlassungZeit", getEntlassungZeit(),"EntlassungZeit"));
		sb.append(String.format("<%s>%s</%s>", "EntlassungOrt", getEntlassungOrt(),"EntlassungOrt"));
		sb.append(String.format("<%s>%s</%s>", "SpesenFS", getSpesenFS(),"SpesenFS"));
		sb.append(String.format("<%s>%s</%s>", "SpesenME", getSpesenME(),"SpesenME"));
		sb.append(String.format("<%s>%s</%s>", "SpesenNE", getSpesenNE(),"SpesenNE"));
		sb.append(String.format("<%s>%s</%s>", "SpesenTG", getSpesenTG(),"SpesenTG"));
		sb.append(String.format("<%s>%s</%s>", "SpesenUEB", getSpesenUEB(),"SpesenUEB"));
		sb.append(String.format("<%s>%s</%s>", "ChauffeurNachricht", getChauffeurNachricht(),"ChauffeurNachricht"));
		sb.append(String.format("<%s>%d</%s>", "DPPersIndStatus", getDpPersIndStatus(),"DPPersIndStatus"));
        sb.append(String.format("<%s>%d</%s>", "DPPersLaufnr", getDpPersLaufNr(),"DPPersLaufnr"));
        sb.append(String.format("<%s>","Transportbewegungen"));
        sb.append(String.format("</%s>","Transportbewegungen"));

		return sb.toString();
	}
	
	// TAGESFAHRTEN
	public boolean isTagesFahrt(){
		// True only for a Pauschafahrt whose vondatum and zurueckdatum fall on the same day, the
		// same test getIcon uses to choose the t icons.
		if(getE_Dicode() == tdEinsatzTyp.TD_DITYP_Pauschafahrt ){
			if( DateHandler.isSameDay(getVondatum(), getZurueckdatum()) ){
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Compares vondatum with bisdatum, not with zurueckdatum, so the result is not simply the
	 * negation of isTagesFahrt.
	 */
	public boolean isPauschalfahrtNichtAmSelbenTag() {
		if(getE_Dicode() == tdEinsatzTyp.TD_DITYP_Pauschafahrt ){
			if( !DateHandler.isSameDay(getVondatum(),getBisdatum())){
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Same test as isImEinsatz, but the window is built here with a Calendar from
	 * DateHandler.now(): minus one hour, then plus two from there. At 10:00 this gives the bounds
	 * 09:00 and 11:00.
	 */
	public boolean showImEinsatz() {
		int dpperisnindstatus = getDpPersIndStatus();
		if(this.getE_Dicode() != tdEinsatzTyp.TD_DITYP_Ausfall) {
			if(CDDIPI_MIN_BESTAETIGT <= dpperisnindstatus && dpperisnindstatus <= CDDIPI_MAX_BESTAETIGT ) {
				Date sdjetzMin1, sdjetzPlus1;
				Calendar c = Calendar.getInstance();
				Date now = DateHandler.now();
				c.setTime(now);
				c.add(Calendar.HOUR, -1);
				sdjetzMin1 = c.getTime();
				c.add(Calendar.HOUR, 2);
				sdjetzPlus1 = c.getTime();
				
				if( getBisdatum().after(sdjetzMin1) && getVondatum().before(sdjetzPlus1)){
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
		  return false;
		}

	}
	
	public boolean isBeendet() { 
		
		// The bis day is pulled up to yesterday whenever it is not after yesterday, so the check
		// is true for any bisdatum on yesterday or earlier and false from today on. Three days ago
		// becomes yesterday and gives true; today stays after yesterday and gives false.
		Date sdbis = DateHandler.removeTime(getBisdatum());
		Date taggesdatum = DateHandler.removeTime(DateHandler.addDate(DateHandler.now(),-1));
		if(!sdbis.after(taggesdatum)){
			sdbis = taggesdatum;
		} 
		if(sdbis.equals(taggesdatum)) {
			return true;
		} else {
			return false;
		}
        
	}
	
	/**
	 * Takes the larger getNewDsid of the outbound and the return transport movement and adds 1.
	 * With values 4 and 7 the result is 8; with neither movement present it is 1.
	 */
	public long getNewDsid(EinsatzTransport thandover) {
		long dsid = 0;
		
		Transportbewegung tair = getTransportbewegung(TD_Fahrt.hin, thandover );
		if( (tair != null) ){
			long aHelpe = tair.getNewDsid();
			if(dsid < aHelpe) dsid = aHelpe;
		}
		Transportbewegung tbus = getTransportbewegung( TD_Fahrt.zurueck , thandover);
		if( (tbus != null) ){
			long aHelpe = tbus.getNewDsid();
			if(dsid < aHelpe) dsid = aHelpe;
		}
		dsid = dsid + 1;
		return dsid;
	}

	/**
	 * Checks the outbound movement first and returns as soon as it reports a change; false when
	 * neither movement exists or neither has changed.
	 */
	public boolean checkChange(EinsatzTransport thandover ) {
		TdLog.logI("checkChange");
		boolean chang = false;
		Transportbewegung tbhin = getTransportbewegung(TD_Fahrt.hin, thandover ) ;
		if( (tbhin != null) ) {
			chang = tbhin.checkChange();
			if( chang) {	
				return chang;
			}
		}
		Transportbewegung tbrueck = getTransportbewegung( TD_Fahrt.zurueck, thandover );
		if ( (tbrueck != null) ) {
			chang = tbrueck.checkChange();
			if( chang) {
				return chang;
			}
		}
		return chang;
	}

	/**
	 * The result comes entirely from DateHandler.isSameDayCheckWithSecondDate, applied to vondatum
	 * and the current time with TD_BEFOREAFTER.after.
	 */
	public boolean istEinsatzAmLaufen(){
		Date sdJetzt = DateHandler.now();
		if(DateHandler.isSameDayCheckWithSecondDate( this.getVondatum(), sdJetzt, DateHandler.TD_BEFOREAFTER.after)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean istEinsatzEinTagVorAbreiseoderSpaeter(){
		Date sdvon = this.getVondatum(),
			jetzt = DateHandler.now();
		
		// Shifts vondatum one day back and compares that date with the current time, using the
		// same DateHandler check as istEinsatzAmLaufen.
		Date jetztMinus1 = DateHandler.addDate(sdvon, -1);
		if(DateHandler.isSameDayCheckWithSecondDate(jetztMinus1,jetzt,DateHandler.TD_BEFOREAFTER.after)){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sorts ascending by vondatum; a null vondatum on either side throws NullPointerException.
	 */
	public static Comparator<DispoEinsatz> ComparatorDatumVon = new Comparator<DispoEinsatz>() {
		@Override
		public int compare(DispoEinsatz lhs, DispoEinsatz rhs) {
			return lhs.getVondatum().compareTo(rhs.getVondatum());
		} 
	};

	/**
	 * Aktualisiert den Einsatz je nach Validierungstyp mit dem übergebenen Webservice-Objekt
	 * und speichert ihn.
	 */
	public void reloadDispoEinsatz(	TD_validierungsTyp validierungsTyp,
			WSDispoEinsatz wsdispoEinsatz, TDHandingOver newHand ) {
		// allesOk updates the header, clears the report fields and replaces the participants;
		// keineTeilnehmer does header and report fields; keinFahrtbericht does header and
		// participants; nurKopfdaten only the header; keineVeraenderung changes nothing. Every
		// case ends with a save.
		if(validierungsTyp != TD_validierungsTyp.keineVeraenderung){
			updateKopfdata(wsdispoEinsatz, newHand);
		}
		if(validierungsTyp == TD_validierungsTyp.allesOk || validierungsTyp == TD_validierungsTyp.keineTeilnehmer) {
			updateFahrtbericht();
        }
		if(validierungsTyp == TD_validierungsTyp.allesOk || validierungsTyp == TD_validierungsTyp.keinFahrtbericht) {
			updateTeilnehmer(wsdispoEinsatz, newHand);
		}
        
		setId(newHand.getDbHelper().update(this));
		
	}

	/**
	 * Unlike readWebServiceObject, a null date here clears the stored date. Chauffeurs, kunde and
	 * sachbearbeiter are replaced only when they differ from the incoming ones, and the old object
	 * is deleted before the new one is set.
	 */
	private void updateKopfdata(	WSDispoEinsatz wsdispoEinsatz,
			TDHandingOver newHand ) {
		
		setPamandant(newHand.getTouroperator().getPaMandant());

		// vondatum, bereitdatum, startdatum, bisdatum, zurueckdatum,
		if ( wsdispoEinsatz.vondatum != null)
			setVondatum(DateHandler.GetDate(wsdispoEinsatz.vondatum));
		else 
			setVondatum(null);
		
		if ( wsdispoEinsatz.bereitdatum != null) 
			setBereitdatum(DateHandler.GetDate(wsdispoEinsatz.bereitdatum));
		else 
			setBereitdatum(null);
		
		if (wsdispoEinsatz.startdatum != null) 
			setStartdatum(DateHandler.GetDate(wsdispoEinsatz.startdatum));
		else 
			setStartdatum(null);
		
		if (wsdispoEinsatz.bisdatum != null) 
			setBisdatum(DateHandler.GetDate(wsdispoEinsatz.bisdatum));
		else 
			setBisdatum(null);
		
		if (wsdispoEinsatz.zurueckdatum != null)
			setZurueckdatum(DateHandler.GetDate(wsdispoEinsatz.zurueckdatum));
		else 
			setZurueckdatum(null);
		
		// diid dimandant dilaufnr dicode bus
		setDiid(wsdispoEinsatz.diid);
		setDimandant( (wsdispoEinsatz.dimandant == null )? "" : wsdispoEinsatz.dimandant);
		setDilaufnr(wsdispoEinsatz.dilaufnr);
		setDicode(wsdispoEinsatz.dicode);
		setBezeichnung( (wsdispoEinsatz.bezeichnung == null)? "" : wsdispoEinsatz.bezeichnung     );
		setBus( (wsdispoEinsatz.bus == null)?"": wsdispoEinsatz.bus);
		
		// dppersindstatus dpperslaufnr
		setDpPersIndStatus(wsdispoEinsatz.dppersindstatus);
		setDpPersLaufNr(wsdispoEinsatz.dpperslaufnr);
			
		setBemerkung( (wsdispoEinsatz.bemerkung == null)? "" : wsdispoEinsatz.bemerkung);
		setBemerkungOk(false);
		setAbloeser(wsdispoEinsatz.abloeser);
		setZubringer(wsdispoEinsatz.zubringer);
		setVon( (wsdispoEinsatz.von == null)? "" : wsdispoEinsatz.von);
		setBis( (wsdispoEinsatz.bis == null)? "" : wsdispoEinsatz.bis);
		

		
		// id der Chauffeure
		// wenn ein neuer chauffeurVon vorhanden ist, muss der alte gelöscht werden
		
		if(!Chauffeur.isSameChauffeur(this.getChauffeurVon(), wsdispoEinsatz.chauffeurVon)) {
			if( this.getChauffeurVon() != null ) this.getChauffeurVon().delete(newHand);
			if( wsdispoEinsatz.chauffeurVon != null){
				this.setChauffeurVon(new Chauffeur(wsdispoEinsatz.chauffeurVon, newHand));
			} else {
				this.setChauffeurVon(null);
			}
			
		}
		
		if(!Chauffeur.isSameChauffeur(this.getChauffeurNach(), wsdispoEinsatz.chauffeurNach)) {

			if ( this.getChauffeurNach() != null ) this.getChauffeurNach().delete(newHand);
				
			if ( wsdispoEinsatz.chauffeurNach != null ) {
				this.setChauffeurNach(new Chauffeur(wsdispoEinsatz.chauffeurNach, newHand));
			} else {
				this.setChauffeurNach(null);
			}
		}
		
		// The kunde is rebuilt with the two-argument Partner constructor, unlike
		// readWebServiceObject, which also passes the pamandant.
		if (!Partner.equals(this.getKunde(), wsdispoEinsatz.kunde)) {
			if(this.getKunde() != null) this.getKunde().delete(newHand);
			if( wsdispoEinsatz.kunde != null) {
				this.setKunde( new Partner(wsdispoEinsatz.kunde, newHand) );
			} else {
				this.setKunde(null);
			}
		}
		
		
		if (!Partner.equals(this.getSachbearbeiter(), wsdispoEinsatz.sachbearbeiter)) {
			if(this.getSachbearbeiter() != null) this.getSachbearbeiter().delete(newHand);
			if(wsdispoEinsatz.sachbearbeiter != null) {
				this.setSachbearbeiter(new Partner(wsdispoEinsatz.sachbearbeiter, newHand));
			} else {
				this.setSachbearbeiter(null);
			}
		}
		
		// Documents are deleted and loaded again, so after a reload they match the incoming list
		// exactly.
		this.deleteDokumente(newHand);
		this.loadDokumente(wsdispoEinsatz.dokumente, newHand);
		
		this.loadChauffeure(Chauffeur.Chauffeur_E_LIST.VON, wsdispoEinsatz.listchauffeureVon, newHand); 
		this.loadChauffeure(Chauffeur.Chauffeur_E_LIST.BIS, wsdispoEinsatz.listchauffeureNach, newHand); 
		this.loadChauffeure(Chauffeur.Chauffeur_E_LIST.TEAM, wsdispoEinsatz.listchauffeurTeam, newHand); 
		
	}


	/**
	 * Pax counts come straight from the service; transport movements and hotels are deleted and
	 * loaded again, not merged.
	 */
	private void updateTeilnehmer(	WSDispoEinsatz wsdispoEinsatz,
			TDHandingOver newHand) {

		this.setAnzahlPaxSoll(wsdispoEinsatz.anzahlpaxsoll);
		this.setAnzahlPaxIst(wsdispoEinsatz.anzahlpaxist);
		
		this.deleteTransportbewegungen(newHand);
		this.loadTansportbewegungen(wsdispoEinsatz.transportbewegungen, newHand);
		
		this.deleteHotels(newHand);
		this.loadHotels( wsdispoEinsatz.hotels, newHand );
	}

	/**
	 * Only the text fields are cleared; chauffeurNachrichtDate stays, so a beendet status from
	 * getStatusText does not change. bemerkungOk is reset in updateKopfdata instead.
	 */
	private void updateFahrtbericht() {
		setKmGarageAb( "" );
		setKmGarageAn( "" );
		setEntlassungZeit( "" );
		setEntlassungOrt( "" );
		setSpesenFS( "" );
		setSpesenUEB( "" );
		setSpesenME( "" );
		setSpesenNE( "" );
		setSpesenTG( "" );
		setChauffeurNachricht( "" );
		
		
	}


	/**
	 * Beschreibung der DispoEinsatzs als String
	 * @return createString
	 */
	public static String createTabelString() {
		
		// Columns are in the same order as getSpalten. The DATE columns receive the millisecond
		// longs from getContentValues, which SQLite accepts under its type affinity rules.
		StringBuffer result = new StringBuffer();

		result.append("CREATE TABLE " + DispoEinsatz.TABLENAME);
		result.append(" (");

		result.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
		result.append(", pamandant VARCHAR(10) NOT NULL");
		result.append(", " + VONDATUM + " DATE NULL");
		result.append(", " + BEREITDATUM + " DATE NULL");
		result.append(", " + STARTDATUM + " DATE NULL");
		result.append(", " + BISDATUM + " DATE NULL");
		result.append(", " + ZURUECKDATUM + " DATE NULL");
		result.append(", " + DIID + " INTEGER NOT NULL");
		result.append(", " + DIMANDANT + " VARCHAR(10) NOT NULL");	
		result.append(", " + DILAUFNR + " INTEGER NOT NULL");
		result.append(", " + DICODE + " INTEGER NOT NULL");
		result.append(", bezeichnung VARCHAR(256) NOT NULL");
		result.append(", " + BUS + " VARCHAR(64) NOT NULL");
		result.append(", " + ANZAHLPAXSOLL + " INTEGER NOT NULL");
		result.append(", " + ANZAHLPAXIST + " INTEGER NOT NULL");
		result.append(", " + DPPERSINDSTATUS + " INTEGER NOT NULL");
		result.append(", " + DPPERSLAUFNR +" INTEGER NOT NULL");
		result.append(", "+KMGARAGEAB+" VARCHAR(10) NOT NULL");
		result.append(", "+KMGARAGEAN+" VARCHAR(10) NOT NULL");
		result.append(", "+ENTLASSUNGZEIT+" VARCHAR(10) NOT NULL");
		result.append(", "+ENTLASSUNGORT+" VARCHAR(50) NOT NULL");
		result.append(", "+SPESENFS+" VARCHAR(10) NOT NULL");
		result.append(", "+SPESENME+" VARCHAR(10) NOT NULL");
		result.append(", "+SPESENNE+" VARCHAR(10) NOT NULL");
		result.append(", "+SPESENTG+" VARCHAR(10) NOT NULL");
		result.append(", "+CHAUFFEURNACHRICHT+" VARCHAR(10) NOT NULL");
		result.append(", "+CHAUFFEURNACHRICHTDATE+" DATE NULL");
		result.append(", bemerkung VARCHAR(512) NOT NULL");
		result.append(", "+BEMERKUNGOK    +" INTEGER NOT NULL");
		result.append(", "+ABLOESER       +" INTEGER NOT NULL");
		result.append(", "+ZUBRINGER       +" INTEGER NOT NULL");
		result.append(", "+CHAUFFEURVON     +" INTEGER NOT NULL");
		result.append(", "+CHAUFFEURNACH    +" INTEGER NOT NULL");
		result.append(", "+VON              +" VARCHAR(128) NOT NULL");
		result.append(", "+BIS              +" VARCHAR(128) NOT NULL");
		result.append(", "+KUNDE            +" INTEGER NOT NULL");
		result.append(", "+STATUS           +" INTEGER NOT NULL");
		result.append(", sachbearbeiter INTEGER NOT NULL");
		result.append(", "+IHREREFERENZ + " VARCHAR(60) NOT NULL");
		result.append(", "+SPESENUEB+" VARCHAR(10) NOT NULL");
		result.append("," +FAHRTBERICHT + " INTEGER NOT NULL");
		
		result.append(")");
		return result.toString();
	}
	
	/**
	 * Read only by reloadDispoEinsatz; nurKopfdaten has no check of its own and leads to the
	 * header update alone.
	 */
	public static enum TD_validierungsTyp{
		allesOk, 
		keineTeilnehmer, 
		keinFahrtbericht, 
		nurKopfdaten,
		keineVeraenderung
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

}
