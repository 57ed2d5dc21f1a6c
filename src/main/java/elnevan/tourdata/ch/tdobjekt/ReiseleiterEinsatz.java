/*
 * Extends Einsatz for a tour-guide assignment, adding prid, prmandant and a responsible partner,
 * and maps it between a web-service object, a SQLite row and a Java object. Building from a
 * WSReiseleiterEinsatz fills the fields and creates the Partner objects. It then hands transports,
 * hotels and documents to the load methods, and only after that writes the row and keeps its id.
 * Building from a Cursor reads nine columns by position, fetches partners by id and runs the load
 * methods with the DatabaseHelper. delete removes the inherited data, then the responsible
 * partner, then the row.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;

import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.wstdobject.IWSEinsatz;
import elnevan.tourdata.ch.wstdobject.WSReiseleiterEinsatz;

public class ReiseleiterEinsatz extends Einsatz implements TdBuffer, Serializable, IEinsatz {

	/**
	 * Only the start date is formatted; no end date is added.
	 */
	@Override
	public String getVonBis() {
		return DateHandler.FormatedDate(getVondatum());
	}
	
	
	private static final long serialVersionUID = -6747524325943611783L;
	private long prid = -1;
	private String prmandant;
	/**
	 * Stored in the row as the partner's id, where 0 means no partner.
	 */
	private Partner reiseverantwortlicher;
	
	
	public ReiseleiterEinsatz() {
		initialize();
	}

	public ReiseleiterEinsatz(Cursor cu, DatabaseHelper dbHelper) {
		initialize();
		readCursor(cu, dbHelper);
	}
	
	/**
	 * The argument must be a WSReiseleiterEinsatz, otherwise the cast throws ClassCastException.
	 */
	public ReiseleiterEinsatz(IWSEinsatz wsobject, TDHandingOver tdHandingOver) {
		initialize();
		readWebServiceObject((WSReiseleiterEinsatz)wsobject, tdHandingOver);
	}
	
	public ReiseleiterEinsatz(WSReiseleiterEinsatz wsobject, TDHandingOver tdHandingOver) {
		initialize();
		readWebServiceObject(wsobject, tdHandingOver);
	}
	
	public long getPrid() {
		return prid;
	}

	public void setPrid(long prid) {
		this.prid = prid;
	}

	public String getPrmandant() {
		return prmandant;
	}

	public void setPrmandant(String prmandant) {
		this.prmandant = prmandant;
	}
	
	public Partner getReiseverantwortlicher() {
		return reiseverantwortlicher;
	}

	public void setReiseverantwortlicher(Partner reiseverantwortlicher) {
		this.reiseverantwortlicher = reiseverantwortlicher;
	}
	
	public final static String TABLENAME = "reiseleitereinsatz";
	
	public final static String PRID = "prid";
	public final static String PRMANDANT = "prmandant";
	public final static String REISEVERANTWORTLICHER = "reiseverantwortlicher";
	
	@Override
	public String[] getSpalten() {
		// This is the index order readCursor relies on, from 0 id to 8 reiseverantwortlicher.
		String[] value = {     	
        		"id",
        		"pamandant",
        		PRID,
        		PRMANDANT,
        		"vondatum",
        		"bemerkung",
        		"bezeichnung",
        		"sachbearbeiter",
        		REISEVERANTWORTLICHER};
		return value;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = super.getContentValues();
		values.put(PRID, getPrid());
		values.put(PRMANDANT, getPrmandant());
		// A missing partner is written as 0 because the column is NOT NULL; readCursor only loads
		// partners for values above 0, so 0 reads back as none.
		if (getReiseverantwortlicher() != null)
			values.put(REISEVERANTWORTLICHER, getReiseverantwortlicher().getId());
		else
			values.put(REISEVERANTWORTLICHER, 0);
		return values;
	}
	
	@Override
	public void readCursor(Cursor cuReiseleiterEinsatz,  DatabaseHelper dbHelper) {
		TdLog.internallog(DispoEinsatz.class + " readCursor rl_E");
		setId(cuReiseleiterEinsatz.getLong(0));
		setPamandant(cuReiseleiterEinsatz.getString(1));
		setPrid(cuReiseleiterEinsatz.getLong(2));
		setPrmandant(cuReiseleiterEinsatz.getString(3));
		// vondatum is a nullable column; a NULL value leaves the date unset instead of being
		// converted as a number.
		if (!cuReiseleiterEinsatz.isNull(4))
			setVondatum(DateHandler.GetDate(cuReiseleiterEinsatz.getLong(4)));
		setBemerkung(cuReiseleiterEinsatz.getString(5));
		setBezeichnung(cuReiseleiterEinsatz.getString(6));
		long lngSachbearbeiter = cuReiseleiterEinsatz.getLong(7);
		// An id of 0 or less means no partner; otherwise the Partner row is selected by id and
		// built from that cursor.
		if (lngSachbearbeiter > 0) {
			setSachbearbeiter(new Partner(dbHelper.select(new Partner(), "id = " + lngSachbearbeiter)));
		}
		long lngReiseverantwortlicher = cuReiseleiterEinsatz.getLong(8);
		if (lngReiseverantwortlicher > 0) {
			setReiseverantwortlicher(new Partner(dbHelper.select(new Partner(), "id = " + lngReiseverantwortlicher)));
		}
		
		// The related data is loaded only after this row's own fields are set, with the same
		// helper.
		loadDokumente(dbHelper);
		loadHotels(dbHelper);
		loadTransportbewegungen(dbHelper);
		loadChauffeure(dbHelper);
	}
	
	@Override
	void initialize() {
		super.initialize();
	}
	
	private void readWebServiceObject(WSReiseleiterEinsatz wsobject, TDHandingOver tdHandingOver) {
		TdLog.logI(this.toString() + " start readWebServiceObject");
		
		// pamandant comes from the tour operator in tdHandingOver, not from the web-service
		// object.
		setPamandant(tdHandingOver.getTouroperator().getPaMandant());
		setPrid(wsobject.prid);
		// Null strings become empty strings so the NOT NULL text columns accept them.
		setPrmandant(wsobject.prmandant == null ? "" : wsobject.prmandant);
		if (wsobject.vondatum != null)
			setVondatum(DateHandler.GetDate(wsobject.vondatum));
		setBezeichnung(wsobject.bezeichnung == null ? "" : wsobject.bezeichnung);
		setBemerkung(wsobject.bemerkung == null ? "" : wsobject.bemerkung);
		
		if (wsobject.sachbearbeiter != null) {
			setSachbearbeiter(new Partner(wsobject.sachbearbeiter, tdHandingOver.getTouroperator().getPaMandant(), tdHandingOver));
		}
		
		if (wsobject.reiseverantwortlicher != null) {
			setReiseverantwortlicher(new Partner(wsobject.reiseverantwortlicher, tdHandingOver.getTouroperator().getPaMandant(), tdHandingOver));
		}
		
		// Transportbewegungen
		loadEinsatzTansportbewegungen(wsobject.einsatztransporte, tdHandingOver);
		
		loadTansportbewegungen(wsobject.transportbewegungen, tdHandingOver);
		
		// Hotels
		loadHotels(wsobject.hotels, tdHandingOver);
		
		// Dokumente
		loadDokumente(wsobject.dokumente, tdHandingOver);
		
		// jetzt ist alles klar der Einsatz kann gespeichert werden
		setId(tdHandingOver.getDbHelper().update(this));
		TdLog.logI(this.toString() + " end readWebServiceObject");
	}
	
	@Override
	public void delete(TDHandingOver tdHandingOver) {
		// Inherited data goes first, then the responsible partner, then this assignment's own row.
		super.delete(tdHandingOver);
		
		if (getReiseverantwortlicher() != null)
			getReiseverantwortlicher().delete(tdHandingOver);
		
		tdHandingOver.getDbHelper().delete(this);
	}
	
	public static String createTabelString() {
		// Column order matches getSpalten; sachbearbeiter and reiseverantwortlicher hold partner
		// ids and may not be NULL.
		return "CREATE TABLE " + TABLENAME + " (" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"pamandant VARCHAR(10) NOT NULL, " +
				PRID + " INTEGER NOT NULL, " +
				PRMANDANT + " VARCHAR(10) NOT NULL, " +
				"vondatum DATE NULL, " +
				"bemerkung VARCHAR(512) NOT NULL, " +
				"bezeichnung VARCHAR(256) NOT NULL, " +
				"sachbearbeiter INTEGER NOT NULL, " +
				REISEVERANTWORTLICHER + " INTEGER NOT NULL)";
	}
	
	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	@Override
	public String toString() {
		// Returns a constant text whatever the fields hold; the log lines in readWebServiceObject
		// use it.
		return "Reiseleitereinsatz" + " haha";
	}
}
