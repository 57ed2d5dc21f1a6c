/*
 * Represents one booked transport service and keeps it in sync with a local SQLite table, with
 * downloaded files, stop places, partners and messages attached to it. A transport is built in one
 * of three ways: empty, from a web-service object (which downloads files, creates child objects
 * and writes the row through DatabaseHelper.update), or from a database cursor (which reads
 * columns by position and reloads linked rows by id). getContentValues turns the fields back into
 * a row, and getLines, getCheckinLines and getAnkunftLines build display rows that are cached on
 * first use. The column order in createTabelString, getSpalten, getContentValues and the cursor
 * indexes in loadFromCursor must be kept in step.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.FileHandling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.SingleLine.E_LineType;
import elnevan.tourdata.ch.wstdobject.WSDossierTransport;
import elnevan.tourdata.ch.wstdobject.WSMeldung;

public class Transport implements TdBuffer, Serializable, Leistung {

	private static final long serialVersionUID = 4833471522248140224L;
	
	public static final long INERNAL_SAVE_NUMBER = 50000;
	
	/**
	 * Each constant is a column name in the transport table. The same string is the key used in
	 * getSpalten and getContentValues, so renaming one renames the column everywhere.
	 */
	public static final String HINFAHRT = "hinfahrt";
	public static final String VERWEIS = "verweis";
	public static final String ABREISEDATUM = "abreisedatum";
	public static final String ABREISEFLUGHAFEN = "abreiseflughafen";
	public static final String ABREISETEXT = "abreisetext";
	public static final String ABREISEZEIT = "abreisezeit";
	public static final String ANKUNFTSDATUM = "ankunftsdatum";
	public static final String ANKUNFTSFLUGHAFEN = "ankunftsflughafen";
	public static final String ANKUNFTSTEXT = "ankunftstext";
	public static final String ANKUNFTSZEIT = "ankunftszeit";
	public static final String ANZAHL = "anzahl";
	public static final String AUSSTEIGEORT = "aussteigeort";
	public static final String AUSSTIEG = "ausstieg";
	public static final String AUSSTIEGID = "ausstiegid";
	public static final String AUSSTIEGPDF = "ausstiegpdf";
	public static final String BEZEICHNUNG = "bezeichnung";
	public static final String BILD = "bild";
	public static final String CHAUFFEUR1 = "chauffeur1";
	public static final String CHAUFFEUR2 = "chauffeur2";
	public static final String CHECKINZEIT = "checkinzeit";
	public static final String DAUER = "dauer";
	public static final String EINSTEIGEORT = "einsteigeort";
	public static final String EINSTIEG = "einstieg";
	public static final String EINSTIEGID = "einstiegid";
	public static final String EINSTIEGPDF = "einstiegpdf";
	public static final String GESELLSCHAFT = "gesellschaft";
	public static final String HINWEIS = "hinweis";
	public static final String ISAUSSTEIGEORT = "isaussteigeort";
	public static final String ISEINSTEIGEORT = "iseinsteigeort";
	public static final String KLASSE = "klasse";
	public static final String LAUFNR = "laufnr";
	public static final String MAHLZEITEN = "mahlzeiten";
	public static final String PNR = "pnr";
	public static final String REISELEITER = "reiseleiter";
	public static final String SCHALTER = "schalter";
	public static final String SITZPLAN = "sitzplan";
	public static final String SITZPLATZ = "sitzplatz";
	public static final String SORT = "sort";
	public static final String STARTDATUM = "startdatum";
	public static final String TICKETNR = "ticketnr";
	public static final String TRANSPORTNR = "transportnr";
	public static final String TYP = "typ";
	public static final String TABLENAME = "transport";
	/**
	 * Type codes compared against typ; other codes (2, 3, 4, 8, 10) appear only as literals in
	 * getIdFromImageTyp and getTitelFromControl.
	 */
	public static final short FLUG = 1;
	public static final short TICKET = 6;
	public static final short ANLASS = 15;
	
	/**
	 * Builds the DDL for the transport table. Almost every text column is NOT NULL, which is why
	 * readWebServiceObject replaces null strings with an empty string before the row is written.
	 * The date columns are declared DATE but receive epoch milliseconds from getContentValues.
	 */
	public static String createTabelString(){
		return "CREATE TABLE " + TABLENAME + " (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				VERWEIS + " INTEGER NOT NULL, " +
				ABREISEDATUM + " DATE, " +
				ABREISEFLUGHAFEN + " VARCHAR(128) NOT NULL, " +
				ABREISETEXT + " VARCHAR(128) NOT NULL, " +
				ABREISEZEIT + " VARCHAR(10) NOT NULL, " +
				ANKUNFTSDATUM + " DATE, " +
				ANKUNFTSFLUGHAFEN + " VARCHAR(128) NOT NULL, " +
				ANKUNFTSTEXT + " VARCHAR(128) NOT NULL, " +
				ANKUNFTSZEIT + " VARCHAR(10) NOT NULL, " +
				ANZAHL + " INTEGER NOT NULL, " +
				AUSSTEIGEORT + " INTEGER NOT NULL, " +
				AUSSTIEG + " VARCHAR(128) NOT NULL, " +
				AUSSTIEGID + " VARCHAR(32) NOT NULL, " +
				AUSSTIEGPDF + " VARCHAR(64) NOT NULL, " +
				BEZEICHNUNG + " VARCHAR(256) NOT NULL, " +
				BILD + " VARCHAR(128) NULL, " +
				CHAUFFEUR1 + " INTEGER NOT NULL, " +
				CHAUFFEUR2 + " INTEGER NOT NULL, " +
				CHECKINZEIT + " VARCHAR(10) NOT NULL, " +
				DAUER + " VARCHAR(10) NOT NULL, " +
				EINSTEIGEORT + " INTEGER NOT NULL, " +
				EINSTIEG + " VARCHAR(128) NOT NULL, " +
				EINSTIEGID + " VARCHAR(32) NOT NULL, " +
				EINSTIEGPDF + " VARCHAR(64) NOT NULL, " +
				GESELLSCHAFT + " VARCHAR(128) NOT NULL, " +
				HINFAHRT + " INTEGER NOT NULL, " +
				HINWEIS + " VARCHAR(256) NOT NULL, " +
				ISAUSSTEIGEORT + " INTEGER NOT NULL, " +
				ISEINSTEIGEORT + " INTEGER NOT NULL, " +
				KLASSE + " VARCHAR(32) NOT NULL, " +
				LAUFNR + " INTEGER NOT NULL, " +
				MAHLZEITEN + " VARCHAR(128) NOT NULL, " +
				PNR + " VARCHAR(64) NOT NULL, " +
				REISELEITER + " INTEGER NOT NULL, " +
				SCHALTER + " VARCHAR(128) NOT NULL, " +
				SITZPLAN + " VARCHAR(128) NOT NULL, " +
				SITZPLATZ + " VARCHAR(128) NOT NULL, " +
				SORT + " INTEGER NOT NULL, " +
				STARTDATUM + " DATE, " +
				TICKETNR + " VARCHAR(128) NOT NULL, " +
				TRANSPORTNR + " VARCHAR(128) NOT NULL, " +
				TYP + " INTEGER not NULL)";
				
	}
	
	private Date abreiseDatum;
	private String abreiseFlughafen;
	private String abreiseText;
	private String abreiseZeit;
	private Date ankunftsDatum;
	private String ankunftsFlughafen;
	private String ankunftsText;
	private String ankunftsZeit;
	private short anzahl;
	private Halteort aussteigeOrt;
	private String ausstieg;
	private String ausstiegId;
	private String ausstiegPdf;
	private String bezeichnung;
	private String bild;
	private Partner Chauffeur1;
	private Partner Chauffeur2;
	private String checkInZeit;
	private String dauer;
	private Halteort einsteigeOrt;
	private String einstieg;
	private String einstiegId;
	private String einstiegPdf;
	private String gesellschaft;
	private boolean hinfahrt;
	private String hinweis;
	private boolean isAussteigeOrt;
	private boolean isEinsteigeOrt;
	private String klasse;
	private long laufNr;
	private String mahlzeiten;
	private String pnr;
	private Partner reiseLeiter;
	private String schalter;
	private String sitzPlan;
	private String sitzPlatz;
	private short sort;
	private Date startDatum;
	private String ticketNr;
	private String transportNr;
	private short typ;
	/**
	 * -1 marks an object that has not yet been given a database id; readWebServiceObject tests for
	 * it before attaching messages.
	 */
	private long id = -1;
	/**
	 * Reference number handed to the web-service constructor and written to the verweis column.
	 */
	private long verweis = -1;
	/**
	 * Replaced by an empty list in initialize; filled from the web service or from the database,
	 * and walked by delete.
	 */
	private List<Meldung> listMeldungen = null;
	/**
	 * The three line lists stay null until their getter first runs and are then returned
	 * unchanged, so field changes made afterwards do not show in them.
	 */
	private List<SingleLine> leistungslinien = null;
	private List<SingleLine> checkinlines = null;
	public List<Meldung> getListMeldungen() {
		return listMeldungen;
	}

	public void setListMeldungen(List<Meldung> listMeldungen) {
		this.listMeldungen = listMeldungen;
	}

	private List<SingleLine> ankunftlines = null;
	
	/**
	 * Only the two travel dates and the message list are set; all other fields keep their Java
	 * defaults until set.
	 */
	public Transport(){
		initialize();
	}
	
	/**
	 * setVerweis runs before the data is read, so the verweis value is already in place when
	 * readWebServiceObject writes the row. Constructing this way therefore downloads files and
	 * touches the database.
	 */
	public Transport(long verweisNr, WSDossierTransport objekt, TDHandingOver context){
		setVerweis(verweisNr);
		initialize();
		readWebServiceObject(objekt,context);
	}
	
	/**
	 * Loads all fields and linked objects from the current (or first) row of the cursor.
	 */
	public Transport(Cursor cursor, DatabaseHelper helper){
		initialize();
		loadFromCursor(cursor,helper);
	}
	
	
	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public long getVerweis() {
		return verweis;
	}

	public void setVerweis(long verweis) {
		this.verweis = verweis;
	}

	public Date getAbreiseDatum() {
		return abreiseDatum;
	}

	public void setAbreiseDatum(Date abreiseDatum) {
		this.abreiseDatum = abreiseDatum;
	}

	public String getAbreiseFlughafen() {
		return abreiseFlughafen;
	}

	public void setAbreiseFlughafen(String abreiseFlughafen) {
		this.abreiseFlughafen = abreiseFlughafen;
	}

	public String getAbreiseText() {
		return abreiseText;
	}

	public void setAbreiseText(String abreiseText) {
		this.abreiseText = abreiseText;
	}

	public String getAbreiseZeit() {
		return abreiseZeit;
	}

	public void setAbreiseZeit(String abreiseZeit) {
		this.abreiseZeit = abreiseZeit;
	}

	public Date getAnkunftsDatum() {
		return ankunftsDatum;
	}

	public void setAnkunftsDatum(Date ankunftsDatum) {
		this.ankunftsDatum = ankunftsDatum;
	}

	public String getAnkunftsFlughafen() {
		return ankunftsFlughafen;
	}

	public void setAnkunftsFlughafen(String ankunftsFlughafen) {
		this.ankunftsFlughafen = ankunftsFlughafen;
	}

	public String getAnkunftsText() {
		return ankunftsText;
	}

	public void setAnkunftsText(String ankunftsText) {
		this.ankunftsText = ankunftsText;
	}

	public String getAnkunftsZeit() {
		return ankunftsZeit;
	}

	public void setAnkunftsZeit(String ankunftsZeit) {
		this.ankunftsZeit = ankunftsZeit;
	}

	public short getAnzahl() {
		return anzahl;
	}

	public void setAnzahl(short anzahl) {
		this.anzahl = anzahl;
	}

	public Halteort getAussteigeOrt() {
		return aussteigeOrt;
	}

	public void setAussteigeOrt(Halteort aussteigeOrt) {
		this.aussteigeOrt = aussteigeOrt;
	}

	public String getAusstieg() {
		return ausstieg;
	}

	public void setAusstieg(String ausstieg) {
		this.ausstieg = ausstieg;
	}

	public String getAusstiegId() {
		return ausstiegId;
	}

	public void setAusstiegId(String ausstiegId) {
		this.ausstiegId = ausstiegId;
	}

	public String getAusstiegPdf() {
		return ausstiegPdf;
	}

	public void setAusstiegPdf(String ausstiegPdf) {
		this.ausstiegPdf = ausstiegPdf;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public String getBild() {
		return bild;
	}

	public void setBild(String bild) {
		this.bild = bild;
	}

	public Partner getChauffeur1() {
		return Chauffeur1;
	}

	public void setChauffeur1(Partner chauffeur1) {
		Chauffeur1 = chauffeur1;
	}

	public Partner getChauffeur2() {
		return Chauffeur2;
	}

	public void setChauffeur2(Partner chauffeur2) {
		Chauffeur2 = chauffeur2;
	}

	public String getCheckInZeit() {
		return checkInZeit;
	}

	public void setCheckInZeit(String checkInZeit) {
		this.checkInZeit = checkInZeit;
	}

	public String getDauer() {
		return dauer;
	}

	public void setDauer(String dauer) {
		this.dauer = dauer;
	}

	public Halteort getEinsteigeOrt() {
		return einsteigeOrt;
	}

	public void setEinsteigeOrt(Halteort einsteigeOrt) {
		this.einsteigeOrt = einsteigeOrt;
	}

	public String getEinstieg() {
		return einstieg;
	}

	public void setEinstieg(String einstieg) {
		this.einstieg = einstieg;
	}

	public String getEinstiegId() {
		return einstiegId;
	}

	public void setEinstiegId(String einstiegId) {
		this.einstiegId = einstiegId;
	}

	public String getGesellschaft() {
		return gesellschaft;
	}

	public void setGesellschaft(String gesellschaft) {
		this.gesellschaft = gesellschaft;
	}

	public boolean isHinfahrt() {
		return hinfahrt;
	}

	public void setHinfahrt(boolean hinfahrt) {
		this.hinfahrt = hinfahrt;
	}

	public String getEinstiegPdf() {
		return einstiegPdf;
	}

	public void setEinstiegPdf(String einstiegPdf) {
		this.einstiegPdf = einstiegPdf;
	}

	public String getHinweis() {
		return hinweis;
	}

	public void setHinweis(String hinweis) {
		this.hinweis = hinweis;
	}

	public boolean isAussteigeOrt() {
		return isAussteigeOrt;
	}

	public void setAussteigeOrt(boolean isAussteigeOrt) {
		this.isAussteigeOrt = isAussteigeOrt;
	}

	public boolean isEinsteigeOrt() {
		return isEinsteigeOrt;
	}

	public void setEinsteigeOrt(boolean isEinsteigeOrt) {
		this.isEinsteigeOrt = isEinsteigeOrt;
	}

	public String getKlasse() {
		return klasse;
	}

	public void setKlasse(String klasse) {
		this.klasse = klasse;
	}

	public long getLaufNr() {
		return laufNr;
	}

	public void setLaufNr(long laufNr) {
		this.laufNr = laufNr;
	}

	public String getMahlzeiten() {
		return mahlzeiten;
	}

	public void setMahlzeiten(String mahlzeiten) {
		this.mahlzeiten = mahlzeiten;
	}

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public Partner getReiseLeiter() {
		return reiseLeiter;
	}

	public void setReiseLeiter(Partner reiseLeiter) {
		this.reiseLeiter = reiseLeiter;
	}

	public String getSchalter() {
		return schalter;
	}

	public void setSchalter(String schalter) {
		this.schalter = schalter;
	}

	public String getSitzPlan() {
		return sitzPlan;
	}

	public void setSitzPlan(String sitzPlan) {
		this.sitzPlan = sitzPlan;
	}

	public String getSitzPlatz() {
		return sitzPlatz;
	}

	public void setSitzPlatz(String sitzPlatz) {
		this.sitzPlatz = sitzPlatz;
	}

	public short getSort() {
		return sort;
	}

	public void setSort(short sort) {
		this.sort = sort;
	}

	public Date getStartDatum() {
		return startDatum;
	}

	public void setStartDatum(Date startDatum) {
		this.startDatum = startDatum;
	}

	public String getTicketNr() {
		return ticketNr;
	}

	public void setTicketNr(String ticketNr) {
		this.ticketNr = ticketNr;
	}

	public String getTransportNr() {
		return transportNr;
	}

	public void setTransportNr(String transportNr) {
		this.transportNr = transportNr;
	}

	@Override
	public short getTyp() {
		return typ;
	}

	public void setTyp(short typ) {
		this.typ = typ;
	}

	/**
	 * Column order here is the position order that loadFromCursor reads by index (id at 0, typ at
	 * 42). Adding a column means changing createTabelString, this array, getContentValues and the
	 * loadFromCursor indexes together.
	 */
	@Override
	public String[] getSpalten() {
		return new String[]{
				"id",
				VERWEIS,
				ABREISEDATUM,
				ABREISEFLUGHAFEN,
				ABREISETEXT,
				ABREISEZEIT,
				ANKUNFTSDATUM,
				ANKUNFTSFLUGHAFEN,
				ANKUNFTSTEXT,
				ANKUNFTSZEIT,
				ANZAHL,
				AUSSTEIGEORT,
				AUSSTIEG,
				AUSSTIEGID,
				AUSSTIEGPDF,
				BEZEICHNUNG,
				BILD,
				CHAUFFEUR1,
				CHAUFFEUR2,
				CHECKINZEIT,
				DAUER,
				EINSTEIGEORT,
				EINSTIEG,
				EINSTIEGID,
				EINSTIEGPDF,
				GESELLSCHAFT,
				HINFAHRT,
				HINWEIS,
				ISAUSSTEIGEORT,
				ISEINSTEIGEORT,
				KLASSE,
				LAUFNR,
				MAHLZEITEN,
				PNR,
				REISELEITER,
				SCHALTER,
				SITZPLAN,
				SITZPLATZ,
				SORT,
				STARTDATUM,
				TICKETNR,
				TRANSPORTNR,
				TYP};
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	/**
	 * The id is not put, so only data columns are in the map. Linked objects are stored by their
	 * id, and 0 stands for no link; loadFromCursor only follows ids greater than 0, so a missing
	 * link comes back as null. The three dates must be non-null here, because getTime is called on
	 * each.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(VERWEIS, getVerweis());
		cv.put(ABREISEDATUM, getAbreiseDatum().getTime());
		cv.put(ABREISEFLUGHAFEN, getAbreiseFlughafen());
		cv.put(ABREISETEXT, getAbreiseText());
		cv.put(ABREISEZEIT, getAbreiseZeit());
		cv.put(ANKUNFTSDATUM, getAnkunftsDatum().getTime());
		cv.put(ANKUNFTSFLUGHAFEN, getAnkunftsFlughafen());
		cv.put(ANKUNFTSTEXT, getAnkunftsText());
		cv.put(ANKUNFTSZEIT, getAnkunftsZeit());
		cv.put(ANZAHL, getAnzahl());
		if(getAussteigeOrt() != null){
			cv.put(AUSSTEIGEORT, getAussteigeOrt().getId());
		}else{
			cv.put(AUSSTEIGEORT, 0);
		}
		cv.put(AUSSTIEG, getAusstieg());
		cv.put(AUSSTIEGID, getAusstiegId());
		cv.put(AUSSTIEGPDF, getAusstiegPdf());
		cv.put(BEZEICHNUNG, getBezeichnung());
		cv.put(BILD, getBild());
		if(getChauffeur1() != null){
			cv.put(CHAUFFEUR1, getChauffeur1().getId());
		}else{
			cv.put(CHAUFFEUR1, 0);
		}
		if(getChauffeur2() != null){
			cv.put(CHAUFFEUR2, getChauffeur2().getId());
		}else{
			cv.put(CHAUFFEUR2, 0);
		}
		cv.put(CHECKINZEIT, getCheckInZeit());
		cv.put(DAUER, getDauer());
		if(getEinsteigeOrt() != null){
			cv.put(EINSTEIGEORT, getEinsteigeOrt().getId());
		}else{
			cv.put(EINSTEIGEORT, 0);
		}
		cv.put(EINSTIEG, getEinstieg());
		cv.put(EINSTIEGID, getEinstiegId());
		cv.put(EINSTIEGPDF, getEinstiegPdf());
		cv.put(GESELLSCHAFT, getGesellschaft());
		// Booleans go in as Boolean values and are read back with getInt(...) != 0 in
		// loadFromCursor.
		cv.put(HINFAHRT, isHinfahrt());
		cv.put(HINWEIS, getHinweis());
		cv.put(ISAUSSTEIGEORT, isAussteigeOrt);
		cv.put(ISEINSTEIGEORT, isEinsteigeOrt());
		cv.put(KLASSE, getKlasse());
		cv.put(LAUFNR, getLaufNr());
		cv.put(MAHLZEITEN, getMahlzeiten());
		cv.put(PNR, getPnr());
		if(getReiseLeiter() != null){
			cv.put(REISELEITER, getReiseLeiter().getId());
		}else{
			cv.put(REISELEITER, 0);
		}
		cv.put(SCHALTER, getSchalter());
		cv.put(SITZPLAN, getSitzPlan());
		cv.put(SITZPLATZ, getSitzPlatz());
		cv.put(SORT, getSort());
		cv.put(STARTDATUM, getStartDatum().getTime());
		cv.put(TICKETNR, getTicketNr());
		cv.put(TRANSPORTNR, getTransportNr());
		cv.put(TYP, getTyp());
		
		return cv;
	}
	
	/**
	 * Both travel dates start as the current time, so a fresh object has departure and arrival on
	 * the same day and getAnkunftLines adds no date row for it.
	 */
	private void initialize(){
		abreiseDatum = new Date();
		ankunftsDatum = new Date();
		listMeldungen = new ArrayList<Meldung>();
	}
	
	/**
	 * Copies a web-service record into this object and persists it. Null strings become "", which
	 * satisfies the NOT NULL columns and lets the length() checks in the line builders run. Files
	 * are fetched through FileHandling.downloadFile, and child Halteort and Partner objects are
	 * created only when the source field is present.
	 */
	private void readWebServiceObject(WSDossierTransport objekt, TDHandingOver context){
		
		setAbreiseDatum(DateHandler.GetDate(objekt.abreisedatum));
		setAbreiseFlughafen(objekt.abreiseflughafen == null ? "" : objekt.abreiseflughafen );
		setAbreiseText(objekt.abreiseText == null ? "" :objekt.abreiseText);
		setAbreiseZeit(objekt.abreiseZeit == null ? "" :objekt.abreiseZeit);
		setAnkunftsDatum(DateHandler.GetDate(objekt.ankunftsdatum));
		setAnkunftsFlughafen(objekt.ankunftsflughafen == null ? "" :objekt.ankunftsflughafen);
		setAnkunftsText(objekt.ankunftsText == null ? "" :objekt.ankunftsText);
		setAnkunftsZeit(objekt.ankunftsZeit == null ? "" :objekt.ankunftsZeit);
		// The casts to short keep only the low 16 bits. For example, a count of 40000 would become
		// -25536.
		setAnzahl((short)objekt.anzahl);
		if(objekt.aussteigeort != null)
			setAussteigeOrt(new Halteort(-1,objekt.aussteigeort,context.getDbHelper()));
		setAusstieg(objekt.ausstieg == null ? "" :objekt.ausstieg);
		setAusstiegId(objekt.ausstiegID == null ? "" :objekt.ausstiegID);
		// Downloaded files are stored as whatever downloadFile returns. delete later removes them
		// by that value.
		setAusstiegPdf(FileHandling.downloadFile(objekt.ausstiegPDF, context.getTouroperator().getPaMandant(), context.getContext()));
		setBezeichnung(objekt.bezeichnung == null ? "" :objekt.bezeichnung);
		setBild(FileHandling.downloadFile(objekt.bild, context.getTouroperator().getPaMandant(), context.getContext()));
		if(objekt.chauffeur1 != null)
			setChauffeur1(new Partner(objekt.chauffeur1, context.getTouroperator().getPaMandant(), context));
		if(objekt.chauffeur2 != null)
			setChauffeur2(new Partner(objekt.chauffeur2, context.getTouroperator().getPaMandant(), context));
		setCheckInZeit(objekt.checkinZeit == null ? "" :objekt.checkinZeit);
		setDauer(objekt.dauer == null ? "" :objekt.dauer);
		if(objekt.einsteigeort != null)
			setEinsteigeOrt(new Halteort(-1,objekt.einsteigeort,context.getDbHelper()));
		setEinstieg(objekt.einstieg == null ? "" :objekt.einstieg);
		setEinstiegId(objekt.einstiegID == null ? "" : objekt.einstiegID);
		setEinstiegPdf(FileHandling.downloadFile(objekt.einstiegPDF, context.getTouroperator().getPaMandant(), context.getContext()));
		setGesellschaft(objekt.gesellschaft == null ? "" :objekt.gesellschaft);
		setHinfahrt(objekt.hinfahrt);
		setHinweis(objekt.hinweis == null ? "" :objekt.hinweis);
		// These calls use the boolean overloads of setAussteigeOrt and setEinsteigeOrt, which set
		// the flags and not the Halteort references. The argument type alone picks the overload.
		setAussteigeOrt(objekt.isAussteigeort);
		setEinsteigeOrt(objekt.isEinsteigeort);
		setKlasse(objekt.klasse == null ? "" :objekt.klasse);
		setLaufNr(objekt.laufnr);
		setMahlzeiten(objekt.mahlzeiten == null ? "" :objekt.mahlzeiten);
		setPnr(objekt.pNR == null ? "" :objekt.pNR);
		if(objekt.reiseleiter != null)
			setReiseLeiter(new Partner(objekt.reiseleiter,context.getTouroperator().getPaMandant(),context));
		setSchalter(objekt.schalter == null ? "" :objekt.schalter);
		setSitzPlan(FileHandling.downloadFile(objekt.sitzPlan, context.getTouroperator().getPaMandant(), context.getContext()));
		setSitzPlatz(objekt.sitzplatz == null ? "" :objekt.sitzplatz);
		setSort((short)objekt.sort);
		setStartDatum(DateHandler.GetDate(objekt.startdatum));
		setTicketNr(objekt.ticketNr == null ? "" :objekt.ticketNr);
		setTransportNr(objekt.transportNr == null ? "" :objekt.transportNr);
		setTyp((short)objekt.typ);
		if(objekt.meldungen != null){
			for(WSMeldung meldung : objekt.meldungen){
				// Every message needs this transport's database id as its reference, so the row is
				// written once before the first message if no id exists yet; the id returned by
				// update is kept.
				if(getId() == -1){
					setId(context.getDbHelper().update(this));
				}
				listMeldungen.add(new Meldung(getId(),meldung, context));
			}
		}
		
		// Written again after all fields and messages are set, so the stored row holds the full
		// data, and the returned value becomes the id.
		setId(context.getDbHelper().update(this));
	}	
	
	@Override
	public String getStartEndDatum(){
		String result="";
		if(getStartDatum() != null){
			result = DateHandler.FormatedDate(getStartDatum());
		}
		if(getStartDatum() != null && !DateHandler.isSameDay(getStartDatum(), getAnkunftsDatum())){
			result += " - ";
			result += DateHandler.FormatedDate(getAnkunftsDatum());
		}
		return result;
	}
	
	@Override
	public String toString(){
		StringBuffer s = new StringBuffer();
		
			if(getAbreiseZeit().length()>0){s.append(getAbreiseZeit());s.append(" ");};
			if(getBezeichnung().length()>0)s.append(getBezeichnung());
		
		return s.toString();
	}

	@Override
	public int getIdFromImageTyp() {
		int typId = android.R.color.transparent;
		switch (getTyp()) {
		case FLUG:
			typId = R.drawable.ico_aircraft_a;
			break;
		case ANLASS:			
			typId = R.drawable.ico_anlass;
			break;
		case TICKET:			
			typId = R.drawable.ico_ticket;
			break;
		case 2:
			typId = R.drawable.ico_ship;
			break;
		case 3:
			typId = R.drawable.ico_bus;
			break;
		case 4:
			typId = R.drawable.ico_transfer;
			break;
		case 8:
			typId = R.drawable.ico_bike;
			break;
		case 10://Zug
			typId = R.drawable.ico_train;
			break;
		default:
			typId = android.R.color.transparent;
			break;
		}
		
		return typId;
	}
	/**
	 * Returns a string resource for the departure heading: Abflug by default, Abfahrt for codes 3
	 * and 10, and Ticket or Anlass for those two types. The tests are separate ifs, but the codes
	 * differ, so at most one of them changes the result.
	 */
	public int getTitelFromControl(){
		int typId = R.string.Abflug;
		if(getTyp() == 3 //Bus
				|| getTyp() == 10 //Zug
				){
			typId = R.string.Abfahrt;
		}
		if(getTyp() == TICKET)typId = R.string.Ticket;
		if(getTyp() == ANLASS)typId = R.string.Anlass;
		return typId;
	}

	@Override
	public List<SingleLine> getLines() {
		
		if(leistungslinien != null)return leistungslinien;
		leistungslinien = new ArrayList<SingleLine>();
		
		// When the check-in section has more than two rows it already shows a date, so the date
		// row is left out here. This happens only for a flight with both a check-in time and a
		// counter.
		Boolean isDatum=true;
		//Bei Checkin zeiten zeigen
		if(getCheckinLines().size() > 2){
			isDatum=false;
		}
		
		// Regular transports (not ticket or event) get a date row, then either the boarding place
		// linked to its Halteort or, if there is none, the plain departure text.
		if(getTyp() != TICKET && getTyp() != ANLASS){
			if(isDatum)leistungslinien.add(new SingleLine(R.string.Datum,DateHandler.FormatedDate(getStartDatum(),"EEEE dd.MM.yyyy"),E_LineType.Datum,this));
			
			if(getEinstieg().length() > 0){
				leistungslinien.add(new SingleLine(R.string.Abfahrt,
						getEinstieg(),
						E_LineType.Abfahrt,
						getEinsteigeOrt()));
			}
			else if(getAbreiseText().length() > 0){
				leistungslinien.add(new SingleLine(R.string.Zeit,
									getAbreiseText(),
								 E_LineType.None,
								 null));
			}
		}
		if(getGesellschaft().length() > 0)
		{
			if(getTyp() == TICKET)
				leistungslinien.add(new SingleLine(R.string.Karten,
					getGesellschaft(),
				E_LineType.None,
				null));
			
			if(getTyp() == ANLASS)
				leistungslinien.add(new SingleLine(R.string.Anlass, getGesellschaft(),
						E_LineType.None,
						null));
			else
			leistungslinien.add(new SingleLine(R.string.Gesellschaft, getGesellschaft(),
					E_LineType.None,
					null));
		}
		// The seat row carries this transport as its target object.
		if(getSitzPlatz().length() > 0)leistungslinien.add(new SingleLine(R.string.Sitzplatz,getSitzPlatz(),E_LineType.Sitzplatz,this));
		
		// Flights label the number FlugNr with no target. Every other type except tickets, events
		// included, labels it BusNr and links the row to this transport.
		if(getTransportNr().length() > 0)
		{
			if(getTyp() == FLUG)
				leistungslinien.add(new SingleLine(R.string.FlugNr,getTransportNr(), E_LineType.None,null));
			else if(getTyp() != TICKET)
				leistungslinien.add(new SingleLine(R.string.BusNr,getTransportNr(), E_LineType.Busnr,this));
				
		}
		if(getTyp() != TICKET && getTyp() != ANLASS)
		{
			if(getKlasse().length() > 0)leistungslinien.add(new SingleLine(R.string.Klasse,getKlasse(), E_LineType.None,null));
			if(getDauer().length()> 0)leistungslinien.add(new SingleLine(R.string.Dauer,getDauer(), E_LineType.None,null));
			
			if(getAbreiseFlughafen().length()> 0)leistungslinien.add(new SingleLine(R.string.Flughafen,getAbreiseFlughafen(), E_LineType.None,null));
			if(getHinweis().length()> 0 && getTyp() != TICKET)leistungslinien.add(new SingleLine(R.string.Hinweis,getHinweis(), E_LineType.None,null));
		}else
		{
			// Tickets and events reuse schalter as the date text and abreiseFlughafen as the event
			// or concert name. Both rows are added together, and only when both fields are
			// non-empty.
			if(getSchalter().length()>0&&getAbreiseFlughafen().length()> 0) // Ticket / anlasscontrol
			{
				leistungslinien.add(new SingleLine(R.string.Datum,getSchalter(), E_LineType.Datum,this));
				leistungslinien.add(new SingleLine(
						getTyp() == ANLASS ? R.string.Anlass : R.string.Konzert
						
						,getAbreiseFlughafen(), E_LineType.None,null));
			}
		}
		return leistungslinien;
	}

	/**
	 * Cached like getLines. Only flights get rows: the departure date always, then the check-in
	 * time and the counter when non-empty. A flight therefore has 1 to 3 rows and any other type
	 * has none, which is the size getLines compares with 2.
	 */
	public List<SingleLine> getCheckinLines() {

		if(checkinlines != null)return checkinlines;
		checkinlines = new ArrayList<SingleLine>();
		
		if(getTyp() == FLUG){
			checkinlines.add(new SingleLine(R.string.Datum,
					DateHandler.FormatedDate(getAbreiseDatum(),"EEEE dd.MM.yyyy"),
							  E_LineType.None,
							  null));

			if(getCheckInZeit().length() > 0)checkinlines.add(new SingleLine(R.string.Zeit, getCheckInZeit(),
					  E_LineType.None,
					  null));
			if(getSchalter().length() > 0)checkinlines.add(new SingleLine(R.string.Schalter, getSchalter(),
					  E_LineType.None,
					  null));

		}
		return checkinlines;
	}

	/**
	 * Cached on first call. An arrival date row is added only when arrival falls on a different
	 * day than departure (abreiseDatum, not startDatum), followed by the arrival text and airport
	 * when non-empty.
	 */
	public List<SingleLine> getAnkunftLines() {
		if(ankunftlines != null)return ankunftlines;
		ankunftlines = new ArrayList<SingleLine>();
		if(!DateHandler.isSameDay(getAbreiseDatum(), getAnkunftsDatum())){
			String sValue = DateHandler.FormatedDate(getAnkunftsDatum(),"EEEE dd.MM.yyyy");
			if(sValue.length()> 0)ankunftlines.add(new SingleLine(R.string.Datum,
													sValue,
													  E_LineType.None,
													  null));
		}
		if(getAnkunftsText().length() > 0)ankunftlines.add(new SingleLine(R.string.Zeit,
											getAnkunftsText(),
										  E_LineType.None,
										  null));
		if(getAnkunftsFlughafen().length() > 0)ankunftlines.add(new SingleLine(R.string.Flughafen,
												getAnkunftsFlughafen(),
											  E_LineType.None,
											  null));
		return ankunftlines;
	}

	/**
	 * Removes the local files named by the stored file fields, lets each linked stop and partner
	 * delete itself, deletes every message row and finally deletes this transport's own row.
	 */
	public void delete(TDHandingOver context) {
		
		FileHandling.deleteFile(getAusstiegPdf(), context.getContext());
		FileHandling.deleteFile(getBild(), context.getContext());
		FileHandling.deleteFile(getEinstiegPdf(), context.getContext());
		FileHandling.deleteFile(getSitzPlan(), context.getContext());
		FileHandling.deleteFile(getSitzPlatz(), context.getContext());
		
		if(getAussteigeOrt() != null){
			getAussteigeOrt().delete(context);
		}
		if(getChauffeur1() != null){
			getChauffeur1().delete(context);
		}
		if(getChauffeur2() != null){
			getChauffeur2().delete(context);
		}
		if(getEinsteigeOrt() != null){
			getEinsteigeOrt().delete(context);
		}
		if(getReiseLeiter() != null){
			getReiseLeiter().delete(context);
		}
		if(getListMeldungen() != null){
			for(Meldung meldung : getListMeldungen()){
				context.getDbHelper().delete(meldung);
			}
		}
		
		context.getDbHelper().delete(this);
	}

	/**
	 * Fills the object from one cursor row by column position, in getSpalten order. A null cursor
	 * leaves the object as initialize set it. A cursor still before its first row is moved to the
	 * first row when it has rows; otherwise the current row is read, so a caller that is iterating
	 * can pass a positioned cursor.
	 */
	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper helper) {
		if(c != null){
			if(c.getPosition() == -1 && c.getCount() >0)c.moveToFirst();
			Cursor objektCursor;
			setId(c.getLong(0));
			setVerweis(c.getLong(1));
			// Dates are stored as epoch milliseconds and turned back into Date objects by
			// DateHandler.GetDate.
			setAbreiseDatum(DateHandler.GetDate(c.getLong(2)));
			setAbreiseFlughafen(c.getString(3));
			setAbreiseText(c.getString(4));
			setAbreiseZeit(c.getString(5));
			setAnkunftsDatum(DateHandler.GetDate(c.getLong(6)));
			setAnkunftsFlughafen(c.getString(7));
			setAnkunftsText(c.getString(8));
			setAnkunftsZeit(c.getString(9));
			setAnzahl(c.getShort(10));
			// A linked stop or partner is loaded by a separate select on its id, and only when the
			// stored id is greater than 0 (0 is written for no link).
			if(c.getLong(11) > 0){
				setAussteigeOrt(new Halteort(helper.select(new Halteort(), "id = " + c.getLong(11)),helper));
			}
			setAusstieg(c.getString(12));
			setAusstiegId(c.getString(13));
			setAusstiegPdf(c.getString(14));
			setBezeichnung(c.getString(15));
			setBild(c.getString(16));
			if(c.getLong(17) > 0){
				objektCursor = helper.select(new Partner(), "id = " + c.getLong(17));
				setChauffeur1(new Partner(objektCursor));
			}
			if(c.getLong(18) > 0){
				objektCursor = helper.select(new Partner(), "id = " + c.getLong(18));
				setChauffeur2(new Partner(objektCursor));
			}
			setCheckInZeit(c.getString(19));
			setDauer(c.getString(20));
			if(c.getLong(21) > 0){
				objektCursor = helper.select(new Halteort(), "id = " + c.getLong(21));
				setEinsteigeOrt(new Halteort(objektCursor,helper));
			}
			setEinstieg(c.getString(22));
			setEinstiegId(c.getString(23));
			setEinstiegPdf(c.getString(24));
			setGesellschaft(c.getString(25));
			setHinfahrt(c.getInt(26) != 0);
			setHinweis(c.getString(27));
			setAussteigeOrt(c.getInt(28) != 0);
			setEinsteigeOrt(c.getInt(29) != 0);
			setKlasse(c.getString(30));
			setLaufNr(c.getLong(31));
			setMahlzeiten(c.getString(32));
			setPnr(c.getString(33));
			if(c.getLong(34) > 0){
				objektCursor = helper.select(new Partner(), "id = " + c.getLong(34));
				setReiseLeiter(new Partner(objektCursor));
			}
			setSchalter(c.getString(35));
			setSitzPlan(c.getString(36));
			setSitzPlatz(c.getString(37));
			setSort(c.getShort(38));
			setStartDatum(DateHandler.GetDate(c.getLong(39)));
			setTicketNr(c.getString(40));
			setTransportNr(c.getString(41));
			setTyp(c.getShort(42));
			
			// Messages are found through their VERWEIS column matching this transport's id and
			// added to the list created in initialize. The cursor is closed after reading.
			Cursor objektCursor1 = helper.select(new Meldung(), "VERWEIS = " + getId());
			if(objektCursor1 != null){
				while(objektCursor1.moveToNext()){
					listMeldungen.add(new Meldung(objektCursor1));
				}
				objektCursor1.close();
			}
		}
	}
	
}
