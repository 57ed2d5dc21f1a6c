/*
 * Holds one transport movement and its passenger entries (TransportbewegungPax). It is built from
 * a web-service object, which saves itself and its entries through DatabaseHelper.update, or from
 * a database cursor, which also loads the pax rows whose VERWEIS equals this id. getSpalten,
 * getContentValues, loadFromCursor and createTabelString share one column layout. The counting and
 * amount methods walk the pax list, and the hinfahrt direction decides whether the alighting time
 * or the boarding time must still be null. getXML and getWSTransportbewegung serialise the
 * movement back, taking counts and sums from the pax list rather than from the stored count and
 * amount fields.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.VectorWSTransportbewegungPax;
import elnevan.tourdata.ch.wstdobject.WSTransportbewegung;
import elnevan.tourdata.ch.wstdobject.WSTransportbewegungPax;

public class Transportbewegung implements TdBuffer, Serializable
{
	public final static String WSNAME = 			"WSTransportbewegung";
	public final static String WSLISTNAME = 		"Transportbewegungen";
	public final static String TABLENAME = 			"transportbewegung";
	/**
	 * Each name below is a SQLite column name and a ContentValues key, and most also serve as
	 * element names in getXML.
	 */
	public final static String STARTORT = 			"startort";
	public final static String ENDORT = 			"endort";
	public final static String TRKID = 				"trkid";
	public final static String TRBID = 				"trbid";
	public final static String TRBMANDANT = 		"trbmandant";
	public final static String STARTDATUM = 		"startdatum";
	public final static String ANZAHLPAXSOLL = 		"anzahlPaxSoll";
	public final static String ANZAHLPAXIST = 		"anzahlPaxIst";
	public final static String BETRAGSOLL = 		"betragSoll";
	public final static String BETRAGIST = 			"betragIst";
	public final static String TRBHINWEIS = 		"TrbHinweis";
	public final static String PAMANDANT = 			"pamandant";
	public final static String HINFAHRT = 			"hinfahrt";
	public final static String VERWEIS =			"verweis";
	public final static String VERWEIS_TRANSPORT =	"VerweisTransport";
	private static final long serialVersionUID = 	324242381055932771L;

	/**
	 * -1 means the row has not been stored yet; readWebServiceObject checks for -1 before it
	 * creates the first pax entry.
	 */
	private long id = -1;
	/**
	 * Takes the id argument of the web-service constructors and is stored in the VERWEIS column.
	 */
	private long verweis = -1;
	private String pamandant;
	/**
	 * Boxed and null until set; the counting methods unbox it through isHinfahrt(), so it must be
	 * set before they run.
	 */
	private Boolean hinfahrt;
	private long trbId;
	private long trkId;
	private String trbMandant;
	private String startOrt;
	private String endOrt;
	private Date startDatum;
	private int anzahlPaxSoll;
	private int anzahlPaxIst;
	private double betragSoll;
	private double betragIst;
	/**
	 * Starts as "" because the column is NOT NULL and the first save in readWebServiceObject can
	 * happen before the hint is read.
	 */
	private String trbHinweis = "";
	/**
	 * Stays -1 unless the four-argument constructor sets it.
	 */
	private long verweisTransport = -1;
	private List<TransportbewegungPax> listTransportbewegungPax = null;

	// Konstruktoren
	public Transportbewegung()
	{
		initialize();
	}
	
	/**
	 * verweis and verweisTransport are set before readWebServiceObject because that method saves
	 * the object; initialize must also run first because the method adds entries to the list.
	 */
	public Transportbewegung(long id, long transportId, WSTransportbewegung wsTransportbewegung, TDHandingOver tdHo)
	{
		setVerweis(id);
		setVerweisTransport(transportId);
		initialize();
		readWebServiceObject(wsTransportbewegung, tdHo);
	}
	
	/**
	 * Same as the constructor above, but verweisTransport keeps its default of -1.
	 */
	public Transportbewegung(long id, WSTransportbewegung wsTransportbewegung, TDHandingOver tdHo)
	{
		setVerweis(id);
		initialize();
		readWebServiceObject(wsTransportbewegung, tdHo);
	}

	/**
	 * The list is created first because loadFromCursor appends the loaded pax entries to it.
	 */
	public Transportbewegung(Cursor cursor, DatabaseHelper dbh) 
	{
		initialize();
		loadFromCursor(cursor, dbh);
	}

	// Getter Setter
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

	public String getPamandant() {
		return pamandant;
	}

	public void setPamandant(String pamandant) {
		this.pamandant = pamandant;
	}

	public Boolean isHinfahrt() {
		return hinfahrt;
	}

	public void setHinfahrt(Boolean hinfahrt) {
		this.hinfahrt = hinfahrt;
	}

	public long getTrbId() {
		return trbId;
	}

	public void setTrbId(long trbId) {
		this.trbId = trbId;
	}

	public long getTrkId() {
		return trkId;
	}

	public void setTrkId(long trkId) {
		this.trkId = trkId;
	}

	public String getTrbMandant() {
		return trbMandant;
	}

	public void setTrbMandant(String trbMandant) {
		this.trbMandant = trbMandant;
	}

	public String getStartOrt()		{return startOrt;}
	public void setStartOrt(String startOrt) {this.startOrt = startOrt; }
	public String getEndOrt()		{return endOrt;}
	public void setEndOrt(String endOrt) {this.endOrt = endOrt; }
	public Date getStartDatum() {return startDatum;}
	public void setStartDatum(Date startDatum) {this.startDatum = startDatum; }
	public int getAnzahlPaxSoll() {return anzahlPaxSoll;}
	public void setAnzahlPaxSoll(int anzahlPaxSoll) {this.anzahlPaxSoll = anzahlPaxSoll;}
	public int getAnzahlPaxIst() {return anzahlPaxIst;}
	public void setAnzahlPaxIst(int anzahlPaxIst) {this.anzahlPaxIst = anzahlPaxIst;}
	public double getBetragSoll() {return betragSoll;}
	public void setBetragSoll(double betragSoll) {this.betragSoll = betragSoll;}
	public double getBetragIst() {return betragIst;}
	public void setBetragIst(double betragIst) {this.betragIst = betragIst;}
	public String getTrbHinweis() {return trbHinweis;}
	public void setTrbHinweis(String trbHinweis) {
		this.trbHinweis = trbHinweis;
	}
	
	/**
	 * Returns the field list itself, so changes made by the caller act on this object.
	 */
	public List<TransportbewegungPax> getListTransportbewegungPax() {
		return listTransportbewegungPax;
	}

	public void setListTransportbewegungPax(
			List<TransportbewegungPax> listTransportbewegungPax) {
		this.listTransportbewegungPax = listTransportbewegungPax;
	}
	
	public long getVerweisTransport() {
		return verweisTransport;
	}

	public void setVerweisTransport(long verweisTransport) {
		this.verweisTransport = verweisTransport;
	}

	// TdBuffer Interface
	public String[] getSpalten()
	{
		return new String[] {"id", VERWEIS, PAMANDANT, HINFAHRT, TRBID, TRKID, TRBMANDANT,
							STARTORT, ENDORT, STARTDATUM, ANZAHLPAXSOLL, ANZAHLPAXIST,
							BETRAGSOLL, BETRAGIST, TRBHINWEIS, VERWEIS_TRANSPORT};
	} 

	/**
	 * id is left out, so the stored id comes back from the DatabaseHelper call instead.
	 */
	public ContentValues getContentValues()
	{
		ContentValues contentValues = new ContentValues();

		contentValues.put(PAMANDANT, getPamandant());
		contentValues.put(VERWEIS, getVerweis());
		contentValues.put(HINFAHRT, isHinfahrt());
		contentValues.put(TRBID, getTrbId());
		contentValues.put(TRKID, getTrkId());
		contentValues.put(TRBMANDANT, getTrbMandant());
		contentValues.put(STARTORT, getStartOrt());
		contentValues.put(ENDORT, getEndOrt());
		// With no date the key is left out entirely, so the nullable startdatum column gets no
		// value from this map.
		if(getStartDatum() != null)
		{
			contentValues.put(STARTDATUM, getStartDatum().getTime());
		}
		contentValues.put(ANZAHLPAXSOLL, getAnzahlPaxSoll());
		contentValues.put(ANZAHLPAXIST, getAnzahlPaxIst());
		contentValues.put(BETRAGSOLL, getBetragSoll());
		contentValues.put(BETRAGIST, getBetragIst());
		contentValues.put(TRBHINWEIS, getTrbHinweis());
		contentValues.put(VERWEIS_TRANSPORT, getVerweisTransport());
		
		return contentValues;
	}

	private void initialize()
	{
		listTransportbewegungPax = new ArrayList<TransportbewegungPax>();
	}
	
	/**
	 * Copies the web-service fields, replacing null strings with "" and NaN amounts with 0 to fit
	 * the NOT NULL columns. It then builds one pax entry for each incoming pax and saves this
	 * object.
	 */
	private void readWebServiceObject(WSTransportbewegung input, TDHandingOver tdHo)
	{
		TdLog.logI( this.toString() + " start readWebServiceObject" );
		
		// The mandant comes from the tour operator in tdHo, not from the input.
		setPamandant(tdHo.getTouroperator().getPaMandant());
		setHinfahrt(input.hinfahrt);
		setTrbId(input.trbId);
		setTrkId(input.trkId);
		setTrbMandant(input.trbMandant != null ? input.trbMandant : "");
		setStartOrt(input.startOrt != null ? input.startOrt : "");
		setEndOrt(input.endOrt != null ? input.endOrt : "");
		if(input.startDatum != null)
		{
			setStartDatum(DateHandler.GetDate(input.startDatum));
		}
		setAnzahlPaxSoll(input.anzahlPaxSoll);
		setAnzahlPaxIst(input.anzahlPaxIst);
		setBetragIst(Double.isNaN(input.betragIst) ? 0D : input.betragIst);
		setBetragSoll(Double.isNaN(input.betragSoll) ? 0D : input.betragSoll);

		if(input.transportbewegungPax != null)
		{
			for(WSTransportbewegungPax p : input.transportbewegungPax)
			{
				// Each pax entry needs this object's stored id, so the object is saved once before
				// the first entry; the check keeps later iterations from saving again.
				if(getId() == -1)
				{
					setId(tdHo.getDbHelper().update(this)); // Nur Updaten wenn der Auftrag noch nicht gespeichert ist
				}
				TransportbewegungPax x = new TransportbewegungPax(getId(), p, tdHo);
				listTransportbewegungPax.add(x);
			}
		}
		setTrbHinweis(input.trbHinweis != null ? input.trbHinweis : "");

		// A second save persists the fields set after the loop, such as trbHinweis. With no pax
		// entries this is the only save, and the returned value becomes the id.
		setId(tdHo.getDbHelper().update(this));

		TdLog.logI(this.toString() + " end readWebServiceObject");
	}

	/**
	 * Each pax entry is deleted through its own delete first, so no pax rows with this VERWEIS
	 * remain once this row is removed.
	 */
	public void delete(TDHandingOver tdHo)
	{
	    for(TransportbewegungPax transportbewegungPax : getListTransportbewegungPax())
	    {
	    	transportbewegungPax.delete(tdHo);
	    }

	    // ... jetzt kann die bewegung gelöscht werden
	    tdHo.getDbHelper().delete(this);
	}
	
	/**
	 * Builds a run of sibling elements with no enclosing root. The amounts use %.2f, so the
	 * decimal separator follows the default locale.
	 */
	public String getXML()
	{
		StringBuilder builder = new StringBuilder(String.format("<%s>%s</%s>", STARTORT, getStartOrt(), STARTORT)); // 0
		builder.append(String.format("<%s>%s</%s>", ENDORT, getEndOrt(), ENDORT)); // 1
		builder.append(String.format("<%s>%d</%s>", TRKID, getTrkId(), TRKID)); // 2
		builder.append(String.format("<%s>%d</%s>", TRBID, getTrbId(), TRBID));	// 3
		builder.append(String.format("<%s>%s</%s>", TRBMANDANT, getTrbMandant(), TRBMANDANT)); // 4
		builder.append(String.format("<%s>%s</%s>", STARTDATUM, DateHandler.dateToXmlDate(getStartDatum()), STARTDATUM)); // 5
		builder.append(String.format("<%s>%.2f</%s>", BETRAGSOLL, anzahlBetrag_Bezahlt(true), BETRAGSOLL)); // 6
		builder.append(String.format("<%s>%.2f</%s>", BETRAGIST, anzahlBetrag_Bezahlt(false), BETRAGIST)); // 7
		builder.append(String.format("<%s>%d</%s>", ANZAHLPAXSOLL, listTransportbewegungPax.size(), ANZAHLPAXSOLL)); // 8
		builder.append(String.format("<%s>%d</%s>", ANZAHLPAXIST, anzahlEingestiegenOK(), ANZAHLPAXIST)); // 9	
		builder.append(String.format("<%s>", "WSTransportbewegungPax"));			

		// An entry whose dossier is OK reports how many entries of its dossier have boarded; any
		// other entry reports 0.
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.isDossierOk())
			{
				builder.append(String.format("<%s>%s</%s>", "TransportbewegungenPax", p.getXML(dispoDossierPaxEingestiegen(p)), "TransportbewegungenPax"));
			}
			else
			{
				builder.append(String.format("<%s>%s</%s>", "TransportbewegungenPax", p.getXML(0), "TransportbewegungenPax"));
			}
		}
		builder.append(String.format("</%s>", "WSTransportbewegungPax"));
		
		return builder.toString();
	}
		
	/**
	 * Counts the boarded entries that share the given entry's dsid, the entry itself included.
	 * Example: three entries of dossier A with two boarded gives 2.
	 */
	private int dispoDossierPaxEingestiegen(TransportbewegungPax transportbewegungPax)
	{
		int i = 0;
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(transportbewegungPax.getDsid().equals(p.getDsid()))
			{
				if(p.isEingestiegen())
				{
					i++;
				}
			}
		}
		return i;
	}

	/**
	 * Counts each dossier only once, through its first entry with a positive target amount, and
	 * entries with a target of 0 are skipped. Example: A(soll 50, ist 20), A(soll 50, ist 50),
	 * B(soll 0) gives 50 for true and 20 for false.
	 */
	private double anzahlBetrag_Bezahlt(boolean isSoll)
	{
		List<String> list = new ArrayList<String>();
		double i = 0;
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.getBetragSoll() > 0 && !list.contains(p.getDsid()))
			{
				if(isSoll)
				{
					i = i + p.getBetragSoll();
				}
				else
				{
					i = i + p.getBetragIst();
				}
				list.add(p.getDsid());
			}			
		}		
		return i;
	}

	/**
	 * Counts boarded entries with an OK dossier that have no alighting time on an outbound trip,
	 * or no boarding time on a return trip.
	 */
	private int anzahlEingestiegenOK()
	{
		int i = 0;
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.isEingestiegen() && p.isDossierOk())
			{
				if(isHinfahrt())
				{
					if(p.getAusstiegsZeit() == null)
					{
						i++;
					}
					
				}
				else
				{
					if(p.getEinstiegszeit() == null)
					{
						i++;
					}
				}
			}			
		}		
		return i;
	}

	/**
	 * Passes null, so the handover branch of the overload is never taken.
	 */
	public int getAnzahlEingestiegen(boolean isPaxVollstaendig)
	{
		return getAnzahlEingestiegen(isPaxVollstaendig, null); 
	}
	
	/**
	 * When isHandover is true the result is the full list size. Otherwise it applies the same
	 * direction test as anzahlEingestiegenOK, but checks the dossier only when isPaxVollstaendig
	 * is true.
	 */
	public int getAnzahlEingestiegen(boolean isPaxVollstaendig, Boolean isHandover)
	{
		int i = 0;
		if(isHandover != null && isHandover)
		{
			i = listTransportbewegungPax.size();
		}
		else
		{
			for(TransportbewegungPax p : listTransportbewegungPax)
			{
				if(p.isEingestiegen())
				{
					if((isHinfahrt() && p.getAusstiegsZeit() == null) || (!isHinfahrt() && p.getEinstiegszeit() == null))
					{
						if(!isPaxVollstaendig || p.isDossierOk())
						{
							i++;
						}
					}					
				}			
			}			
		}
		return i;
	}

	/**
	 * Only outbound trips count, so a return trip always gives 0. Without isPaxVollstaendig every
	 * positive ticket count is summed; with it, only boarded entries with an OK dossier are
	 * summed.
	 */
	public int getAnzahlTickets(boolean isPaxVollstaendig)
	{
		int i = 0;
		for(TransportbewegungPax tbPax : listTransportbewegungPax)
		{
			if(isHinfahrt() && (!isPaxVollstaendig || tbPax.isEingestiegen()) && (!isPaxVollstaendig || tbPax.isDossierOk()) && tbPax.getAnzahlTicket() > 0)
			{
				i = i + tbPax.getAnzahlTicket();
			}
		}
		return i;
	}
	/**
	 * Sums the actual amounts of the boarded entries of one dossier; an unknown dsid gives 0.
	 */
	public double getBetragFromDsid(String dsid)
	{	
		double i = 0;
		for(TransportbewegungPax p : getlistPaxofDsid(dsid))
		{
			if(p.isEingestiegen())
			{				
				i = i + p.getBetragIst();
			}			
		}	
		return i;
	}
	
	/**
	 * An empty string matches every entry. The method returns false at the first matching entry
	 * whose dossier is not OK, and true for an empty list.
	 */
	public boolean dispoEinstiegsOrtOK(String strEinstiegsOrt)
	{
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(strEinstiegsOrt.isEmpty() || strEinstiegsOrt.equals(p.getEinstiegZeitOrt()))
			{
				if(!p.isDossierOk())
				{
					return false;
				}
			}			
		}
		return true;
	}
	
	/**
	 * Groups entries into stops keyed by the combined place/time string. blnConditionIn is true
	 * for boarding on an outbound trip or alighting on a return trip: it then takes entries whose
	 * time is set, and otherwise entries whose time is null.
	 */
	public List<DispoHalteort> getEinAusstiegsOrte(boolean isEinstieg)
	{
		boolean blnConditionIn = (isEinstieg && isHinfahrt()) || (!isEinstieg && !isHinfahrt());
		boolean blnContainOrt = false;
		List<DispoHalteort> listDispoHalteort = new ArrayList<DispoHalteort>();
		for(TransportbewegungPax p : getListTransportbewegungPax())
		{
			// One entry can fall into both a boarding group and an alighting group; a place used
			// for both shares one DispoHalteort.
			if((blnConditionIn && p.getEinstiegszeit() != null) || (!blnConditionIn && p.getEinstiegszeit() == null))
			{
				blnContainOrt = false;
				for(DispoHalteort d : listDispoHalteort)
				{
					if(d.getOrtZeit().equals(p.getEinstiegZeitOrt()))
					{
						d.GetPaxeinstieg().add(p);
						d.setEinstieg(true);
						blnContainOrt = true;
						break;
					}
				}
				if(!blnContainOrt)
				{
					listDispoHalteort.add(new DispoHalteort(p, true, false));
				}
				
			}
			if((blnConditionIn && p.getAusstiegsZeit() != null) || (!blnConditionIn && p.getAusstiegsZeit() == null))
			{
				blnContainOrt = false;
				for(DispoHalteort d : listDispoHalteort)
				{
					if(d.getOrtZeit().equals(p.getAusstiegZeitOrt()))
					{
						d.GetPaxausstieg().add(p);
						d.setAusstieg(true);
						blnContainOrt = true;
						break;
					}
				}
				if(!blnContainOrt)
				{
					listDispoHalteort.add(new DispoHalteort(p, false, true));
				}				
			}
		}
		// Uses the natural ordering of DispoHalteort, which getDispoOrtGesamtPax relies on as the
		// stop sequence.
		Collections.sort(listDispoHalteort);
		
		return listDispoHalteort;
	}
	
	/**
	 * Picks the boarding or alighting list of the stop and returns 0 if that list is empty.
	 * countOhneEingestiegen also counts entries that have not boarded, and isPaxVollstaendig
	 * requires an OK dossier.
	 */
	public int getDispoOrtPax(DispoHalteort dispoHalteort, boolean isEinstieg, boolean countOhneEingestiegen, boolean isPaxVollstaendig)
	{
		List<TransportbewegungPax> listTransportbewegungPax = null;
		int i = 0;
		if(isEinstieg && dispoHalteort.GetPaxeinstieg().size() > 0)
		{
			listTransportbewegungPax = dispoHalteort.GetPaxeinstieg();
		}
		
		if(!isEinstieg && dispoHalteort.GetPaxausstieg().size() > 0 )
		{
			listTransportbewegungPax = dispoHalteort.GetPaxausstieg();
		}
		if(listTransportbewegungPax != null)
		{
			for(TransportbewegungPax p : listTransportbewegungPax)
			{
				if(countOhneEingestiegen || p.isEingestiegen())
				{
					if(!isPaxVollstaendig || (p.isDossierOk() && isPaxVollstaendig))
					{
						i++;
					}
				}
			}
		}	
		return i;
	}
	
	/**
	 * Applies the same filters as the overload above, but matches ort against each entry's own
	 * place/time string over the whole list; ort must not be null.
	 */
	public int getDispoOrtPax(String ort, boolean isEinstieg, boolean countOhneEingestiegen, boolean isPaxVollstaendig)
	{
		int i = 0;
		
		for(TransportbewegungPax p : getListTransportbewegungPax())
		{
			if(isEinstieg && ort.equals(p.getEinstiegZeitOrt())
				|| (!isEinstieg && ort.equals(p.getAusstiegZeitOrt())))
			{
				if(countOhneEingestiegen || p.isEingestiegen())
				{
					if(!isPaxVollstaendig || (p.isDossierOk() && isPaxVollstaendig))
					{
						i++;
					}
				}
			}
		}
		return i;
	}
	
	/**
	 * Walks the sorted stops adding boardings minus alightings and returns the running total once
	 * the stop whose place/time equals ort is processed. If no stop matches, the total over all
	 * stops is returned.
	 */
	public int getDispoOrtGesamtPax(String ort, boolean isEinstieg, boolean countOhneEingestiegen, boolean isPaxVollstaendig)
	{
		int i = 0;
		
		List<DispoHalteort> listDispoHalteort = getEinAusstiegsOrte(isEinstieg);
		// For alighting, the first pass sets the start value to total alightings minus total
		// boardings, so the running total ends at 0. Example: S1 boards 4 and S2 drops 1, so the
		// start is -3, S1 gives 1 and S2 gives 0.
		if(!isEinstieg)
		{
			for(DispoHalteort d : listDispoHalteort)
			{
				i = i - getDispoOrtPax(d, true, countOhneEingestiegen, isPaxVollstaendig);
				i = i + getDispoOrtPax(d, false, countOhneEingestiegen, isPaxVollstaendig);
			}			
		}
		
		for(DispoHalteort d : listDispoHalteort)
		{
			i = i + getDispoOrtPax(d, true, countOhneEingestiegen, isPaxVollstaendig) - getDispoOrtPax(d, false, countOhneEingestiegen, isPaxVollstaendig);
			if(d.getOrtZeit().equals(ort))
			{
				return i;
			}
		}
		return i;		
	}

	/**
	 * Counts the boarded entries of the same dossier that share the given entry's boarding
	 * place/time, or its alighting place/time when isEinstieg is false.
	 */
	public int getdispoDossierPaxOrtEingestiegen(TransportbewegungPax transportbewegungPax, boolean isEinstieg)
	{
		int i = 0;
		for(TransportbewegungPax p : getListTransportbewegungPax())
		{
			if(transportbewegungPax.getDsid().equals(p.getDsid())
				&& ((isEinstieg && transportbewegungPax.getEinstiegZeitOrt().equals(p.getEinstiegZeitOrt()))
						|| (!isEinstieg && transportbewegungPax.getAusstiegZeitOrt().equals(p.getAusstiegZeitOrt()))))
			{
				if(p.isEingestiegen())
				{
					i++;
				}
			}			
		}		
		return i;
	}

	/**
	 * Sums the positive ticket counts of boarded entries in the same dossier with the same
	 * boarding place/time.
	 */
	public int getAnzahlTickets(TransportbewegungPax transportbewegungPax)
	{
		int i = 0;
		for(TransportbewegungPax tbPax : getlistPaxofDsid(transportbewegungPax.getDsid()))
		{
			if(transportbewegungPax.getEinstiegZeitOrt().equals(tbPax.getEinstiegZeitOrt()))
			{
				if(tbPax.isEingestiegen())
				{
					if(tbPax.getAnzahlTicket() > 0)
					{
						i = i + tbPax.getAnzahlTicket();
					}
				}
			}
		}
		return i;
	}
	
	/**
	 * Public form of dispoDossierPaxEingestiegen, reading the list through its getter.
	 */
	public int getdispoDossierPaxEingestiegen(TransportbewegungPax transportbewegungPax)
	{
		int i = 0;
		for(TransportbewegungPax p : getListTransportbewegungPax())
		{
			if(transportbewegungPax.getDsid().equals(p.getDsid()))
			{
				if(p.isEingestiegen())
				{
					i++;
				}
			}			
		}		
		return i;
	}

	/**
	 * Returns the first entry in this object's list with the same dsid and LaufNr, or null; if the
	 * argument is itself in this list it can return that same object.
	 */
	public TransportbewegungPax findRueckfahrt(TransportbewegungPax transportbewegungPax)
	{
		TransportbewegungPax tbPax = null;
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.getDsid().equals(transportbewegungPax.getDsid()))
			{
				if(p.getLaufNr() == transportbewegungPax.getLaufNr())
				{
					tbPax = p;
					break;
				}
			}			
		}		
		return tbPax;
	}
	
	/**
	 * Compares the place without time against the stop's getOrt and returns the first entry that
	 * boards or alights there, or null.
	 */
	public TransportbewegungPax findFahrt(DispoHalteort dispoHalteort)
	{
		TransportbewegungPax tbPax = null;
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.getEinstiegsOrt().equals(dispoHalteort.getOrt()) || p.getAusstiegsOrt().equals(dispoHalteort.getOrt()))
			{				
				tbPax = p;
				break;
			}			
		}		
		return tbPax;
	}
	
	/**
	 * Applies the flag to every entry sharing the boarding place/time, whatever its dossier, and
	 * saves each one at once.
	 */
	public void setDossierOK(TransportbewegungPax transportbewegungPax, boolean isDossierOk, DatabaseHelper dbHelper)
	{	
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(transportbewegungPax.getEinstiegZeitOrt().equals(p.getEinstiegZeitOrt()))
			{				
				p.setDossierOk(isDossierOk);
				dbHelper.update(p);
			}		
		}		
	}
	
	/**
	 * Returns a new list sorted by LaufNr; changing it does not change this object's list.
	 */
	public List<TransportbewegungPax> getlistPaxofDsid(String dsid)
	{
		List<TransportbewegungPax> list = new ArrayList<TransportbewegungPax>();
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.getDsid().equals(dsid))
			{
				list.add(p);
			}
		}		
		Collections.sort(list, TransportbewegungPax.ComparatorLaufnr);
		return list;
	}
	
	/**
	 * isEinstieg is unboxed, so it must not be null. Places are compared without time, unlike the
	 * place/time-based methods above.
	 */
	public List<TransportbewegungPax> getlistPaxofDsid(TransportbewegungPax transportbewegungPax, Boolean isEinstieg)
	{
		List<TransportbewegungPax> list = new ArrayList<TransportbewegungPax>();
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.getDsid().equals(transportbewegungPax.getDsid()))
			{
				if((isEinstieg && transportbewegungPax.getEinstiegsOrt().equals(p.getEinstiegsOrt()))
					|| (!isEinstieg && transportbewegungPax.getAusstiegsOrt().equals(p.getAusstiegsOrt())))
				{
					list.add(p);
				}
			}
		}		
		Collections.sort(list, TransportbewegungPax.ComparatorLaufnr);

		return list;
	}
	
	/**
	 * Example: "A" and "B" give "A - B", only "B" gives "B", and two empty strings give "". Both
	 * places must be non-null.
	 */
	public String getStartEndOrt()
	{
		StringBuilder stringBuilder = new StringBuilder();

		if(!getStartOrt().isEmpty())
		{
			stringBuilder.append(getStartOrt());
			if(!getEndOrt().isEmpty())
			{
				stringBuilder.append(" - ");
			}
		}
		if(!getEndOrt().isEmpty())
		{
			stringBuilder.append(getEndOrt());
		}		
		return stringBuilder.toString();
	}

	
	/**
	 * Returns true at the first entry that has an OK dossier, differing target and actual amounts
	 * (exact double comparison) or that has not boarded. It returns false for an empty list.
	 */
	public boolean checkChange()
	{
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.isDossierOk() || p.getBetragIst() != p.getBetragSoll() || !p.isEingestiegen())
			{
				return true;
			}		
		}
		return false;
	}
	
	/**
	 * Unlike getXML, the target amount here sums every entry rather than once per dossier, and
	 * pamandant and trbHinweis are not copied.
	 */
	public WSTransportbewegung getWSTransportbewegung()
	{
		WSTransportbewegung wsTransportbewegung = new WSTransportbewegung();
		wsTransportbewegung.startDatum = DateHandler.dateToXmlDate(getStartDatum());
		wsTransportbewegung.startOrt = getStartOrt();
		wsTransportbewegung.endOrt = getEndOrt();
		// Counts boarded entries with an OK dossier that are not yet finished in the trip's
		// direction.
		wsTransportbewegung.anzahlPaxIst = getAnzahlEingestiegen(true);
		wsTransportbewegung.anzahlPaxSoll = getListTransportbewegungPax().size();
		wsTransportbewegung.betragIst = getAnzahlBezahlt();
		wsTransportbewegung.betragSoll = getAnzahlBetrag();
		wsTransportbewegung.trkId = getTrkId();
		wsTransportbewegung.trbId = getTrbId();
		wsTransportbewegung.trbMandant = getTrbMandant();
		wsTransportbewegung.hinfahrt = isHinfahrt();
		
		wsTransportbewegung.transportbewegungPax = new VectorWSTransportbewegungPax();
		for(TransportbewegungPax p : getListTransportbewegungPax())
		{			
			wsTransportbewegung.transportbewegungPax.add(p.getWSTransportbewegungPax(getdispoDossierPaxEingestiegen(p)));			
		}
		
		return wsTransportbewegung;
	}
	
	/**
	 * Sums positive actual amounts of boarded entries whose dossier is OK.
	 */
	public double getAnzahlBezahlt()
	{
		double i = 0;
		for(TransportbewegungPax p : getListTransportbewegungPax())
		{
			if(p.isDossierOk() && p.getBetragIst() > 0)
			{
				if(p.isEingestiegen())
				{
					i = i + p.getBetragIst();
				}
			}
		}		
		return i;
	}

	/**
	 * Adds every entry's target amount, so a dossier with several entries is counted several
	 * times.
	 */
	public double getAnzahlBetrag()
	{
		double i = 0;
		for(TransportbewegungPax p : getListTransportbewegungPax())
		{			
			i = i + p.getBetragSoll();
		}		
		return i;
	}
	
	/**
	 * Returns the largest parsed dsid among entries with Herkunft 1, or 0 when there are none.
	 */
	public long getNewDsid()
	{
		long l = 0;
		long test = 0;
		for(TransportbewegungPax p : listTransportbewegungPax)
		{
			if(p.getHerkunft() == 1)
			{
				test = ch.tourdata.utils.Dossier.ParseDsid(p.getDsid());
				if(l < test)
				{
					l = test;
				}
			}
		}		
		return l;
	}
	// DBO
	public void loadFromCursor(Cursor cursor, DatabaseHelper dbh)
	{
		// A null cursor leaves the object unchanged.
		if (cursor == null) return;

		// A cursor not yet positioned is moved to its first row; a cursor already positioned is
		// read at its current row.
		if (cursor.getPosition() == -1 && cursor.getCount() > 0)
			cursor.moveToFirst();

		setId(cursor.getLong(0));
		setVerweis(cursor.getLong(1));
		setPamandant(cursor.getString(2));
		// Any non-zero stored value means an outbound trip.
		setHinfahrt(cursor.getInt(3) == 0 ? false : true);
		setTrbId(cursor.getInt(4));
		setTrkId(cursor.getInt(5));
		setTrbMandant(cursor.getString(6));
		setStartOrt(cursor.getString(7));
		setEndOrt(cursor.getString(8));
		// The date is set only when the column is not null, so a null date keeps the previous
		// value.
		if(!cursor.isNull(9))
		{
			setStartDatum(DateHandler.GetDate(cursor.getLong(9)));
		}
		setAnzahlPaxSoll(cursor.getInt(10));
		setAnzahlPaxIst(cursor.getInt(11));
		setBetragSoll(cursor.getDouble(12));
		setBetragIst(cursor.getDouble(13));
		setTrbHinweis(cursor.getString(14));
		setVerweisTransport(cursor.getLong(15));

		// Selects pax rows whose VERWEIS equals the id just read, passing "id" as the third
		// argument.
		Cursor cur = dbh.select(new TransportbewegungPax(), "VERWEIS = " + getId(), "id");

		if(cur != null)
		{
			while (cur.moveToNext())
			{
				TransportbewegungPax transportbewegungPax = new TransportbewegungPax(cur, dbh);
				listTransportbewegungPax.add(transportbewegungPax);
			}

			// Only this child cursor is closed; the cursor passed in stays with the caller.
			cur.close();
		}
	}

	/**
	 * NOT NULL columns require non-null strings before saving, which is why readWebServiceObject
	 * replaces null with ""; only startdatum may be null.
	 */
	public static String createTabelString() 
	{
		return "CREATE TABLE " + TABLENAME + " ("+"id"+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ 
												VERWEIS+" INTEGER NOT NULL, " +
												PAMANDANT+" VARCHAR(10) NOT NULL, " +
												HINFAHRT+" INTEGER NOT NULL, " +
												TRBID+" INTEGER NOT NULL, " +
												TRKID+" INTEGER NOT NULL, " +
												TRBMANDANT+" VARCHAR(10) NOT NULL, " +
												STARTORT+" VARCHAR(128) NOT NULL, " +
												ENDORT+" VARCHAR(128) NOT NULL, " +
												STARTDATUM+" DATE NULL, " +
												ANZAHLPAXSOLL+" INTEGER NOT NULL, " +
												ANZAHLPAXIST+" INTEGER NOT NULL, " +
												BETRAGSOLL+" DOUBLE NOT NULL, " +
												BETRAGIST+" DOUBLE NOT NULL, " +
												TRBHINWEIS+" VARCHAR(80) NOT NULL, " +
												VERWEIS_TRANSPORT+" INTEGER NOT NULL" +
												")";
	}
	
	public String getTableName() {
		return TABLENAME;
	}
		
	/**
	 * Used as the prefix of the log lines in readWebServiceObject.
	 */
	@Override
	public String toString() 
	{
		return "Transportbewegung";
	}


	
}
