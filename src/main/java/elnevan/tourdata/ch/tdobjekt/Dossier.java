/*
 * Represents one dossier record and moves it between three forms: a web service object, a row of
 * the dossier table, and in-memory lists of child entries. The web service constructor parses the
 * fields and stores the record through the database helper to get a row id. It then downloads the
 * picture and PDF under names built from that id, builds the partner and children with the id as
 * their parent reference, and stores the record again. The cursor constructor reads a row and then
 * selects each child list by that id. getSortedLeistung and getSortedLeistung2 merge the
 * Landleistung and Transport lists into groups by sort value and start/end date, and delete
 * removes the record, its files, its notification and its children.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import ch.tourdata.buffer.TDTableSettings;
import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.FileHandling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSDokument;
import elnevan.tourdata.ch.wstdobject.WSDossier;
import elnevan.tourdata.ch.wstdobject.WSDossierLandleistung;
import elnevan.tourdata.ch.wstdobject.WSDossierTeilnehmer;
import elnevan.tourdata.ch.wstdobject.WSDossierTransport;
import elnevan.tourdata.ch.wstdobject.WSMeldung;

@SuppressLint("SimpleDateFormat")
public class Dossier implements TdBuffer, Serializable {
	private static final long serialVersionUID = -5348299183989377546L;
	
	public static final String TABLENAME = "dossier";
	/**
	 * -1 marks a dossier that has not been stored yet; readWebServiceObject checks it to decide
	 * whether the record must be stored first to obtain a row id.
	 */
	private long Id = -1;
	private long dsid;
	private String paMandant;
	private String bezeichnung;
	private String bild;
	private int dauer;
	private Date startDatum;
	private Partner partner;
	private String beschreibungPdf;
	private String reiseKurzBez;
	/**
	 * Holds the web service's reisefuehrerCode as given, and it is stored unchanged in the
	 * hasreisefuehrer column.
	 */
	private int hasReiseFuehrer;
	
	/**
	 * initialize replaces all five lists with empty ArrayLists in every constructor, so the
	 * getters return null only if a setter was given null.
	 */
	private List<Landleistung> listLandleistung = null;
	private List<Transport> listTransport = null;
	private List<Teilnehmer> listTeilnehmer = null;
	private List<Meldung> listMeldungen = null;
	private List<Dokument> listDokumente  = null;
	
	
    /**
     * Column names of the dossier table, used by getContentValues, getSpalten and
     * createTabelString.
     */
    public final static String DSID = "dsid";
    public final static String PAMANDANT = "pamandant";
    public final static String BEZEICHNUNG = "bezeichnung";
    public final static String BILD = "bild";
    public final static String DAUER = "dauer";
    public final static String STARTDATUM = "startdatum"; 
    public final static String PARTNER = "partner";
    public final static String BESCHREIBUNGPDF = "beschreibungpdf";
    public final static String REISEKURZBEZ = "reisekurzbez";
    public final static String HASREISEFUEHRER = "hasreisefuehrer";
	
	
    /**
     * Creates an unstored dossier (Id -1) with empty child lists.
     */
    public Dossier ()
    {
    	initialize();
    }
	
	/**
	 * Reads the cursor's current row, or its first row if the cursor is still before the first
	 * row, and loads every child list from the database.
	 */
	public Dossier(Cursor cursor, DatabaseHelper dbHelper)
	{
		initialize();
		ReadCursor(cursor,dbHelper);
	}
	
	/**
	 * Does more than construct: it writes the record and its children to the database and
	 * downloads files through the helper and context carried by tdHandingOver.
	 */
	public Dossier(WSDossier dossier,TDHandingOver tdHandingOver)
	{
		initialize();
		readWebServiceObject(dossier,tdHandingOver);
	}
	
	public long getId() {
		return Id;
	}
	
	public void setId(long id) {
		Id = id;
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

	public String getBeschreibungPdf() {
		return beschreibungPdf;
	}

	public void setBeschreibungPdf(String beschreibungPdf) {
		this.beschreibungPdf = beschreibungPdf;
	}

	public int getDauer() {
		return dauer;
	}

	public void setDauer(int dauer) {
		this.dauer = dauer;
	}

	public long getDsid() {
		return dsid;
	}
	public void setDsid(long dsid) {
		this.dsid = dsid;
	}
	
	public Date getStartDatum() {
		return startDatum;
	}
	public void setStartDatum(Date startDatum) {
		this.startDatum = startDatum;
	}
	
	public String getPaMandant() {
		return paMandant;
	}
	
	public void setPaMandant(String paMandant) {
		this.paMandant = paMandant;
	}
	
	public List<Landleistung> getListLandleistung() {
		return listLandleistung;
	}


	public void setListLandleistung(List<Landleistung> listLandleistung) {
		this.listLandleistung = listLandleistung;
	}

	public List<Teilnehmer> getListTeilnehmer() {
		return listTeilnehmer;
	}

	public void setListTeilnehmer(List<Teilnehmer> listTeilnehmer) {
		this.listTeilnehmer = listTeilnehmer;
	}
	
	public Partner getPartner() {
		return partner;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}
	
	public List<Meldung> getListMeldungen() {
		return listMeldungen;
	}

	public void setListMeldungen(List<Meldung> listMeldungen) {
		this.listMeldungen = listMeldungen;
	}

	
	public List<Dokument> getListDokumente() {
		return listDokumente;
	}

	public void setListDokumente(List<Dokument> listDokumente) {
		this.listDokumente = listDokumente;
	}
	
	public List<Transport> getListTransport() {
		return listTransport;
	}

	public void setListTransport(List<Transport> listTransport) {
		this.listTransport = listTransport;
	}
	
	public String getReiseKurzBez() {
		return reiseKurzBez;
	}

	public void setReiseKurzBez(String reiseKurzBez) {
		this.reiseKurzBez = reiseKurzBez;
	}
	

	public int hasReisefuehrer()
	{
		return this.hasReiseFuehrer;
	}
	
	public void setReisefuehrer(int v)
	{
		this.hasReiseFuehrer = v;
	}
	
	/**
	 * Lists column names beginning with the row id column "id", which getContentValues does not
	 * write.
	 */
	public String[] getSpalten() {
		return new String[] {"id",
				DSID,
				PAMANDANT,
				BEZEICHNUNG,
				BILD,
                DAUER,
                STARTDATUM,
				BESCHREIBUNGPDF,
				REISEKURZBEZ,
				HASREISEFUEHRER};
	}

	@Override
	public ContentValues getContentValues() {
    	
	    final ContentValues initialValues = new ContentValues();
	    initialValues.put(DSID, getDsid());
	    initialValues.put(PAMANDANT, getPaMandant());
	    initialValues.put(BEZEICHNUNG, getBezeichnung());
	    initialValues.put(BILD, getBild());
	    initialValues.put(DAUER, getDauer());
	    initialValues.put(STARTDATUM, getStartDatum().getTime());
	    
	    // A missing partner is written as 0, which loadFromCursor treats as no partner because it
	    // loads one only for a value above 0.
	    if (getPartner() != null)
	    	initialValues.put(PARTNER, getPartner().getId());
	    else
	    	initialValues.put(PARTNER, 0);
	    
	    initialValues.put(BESCHREIBUNGPDF, getBeschreibungPdf());
	    initialValues.put(REISEKURZBEZ, getReiseKurzBez());
	    initialValues.put(HASREISEFUEHRER, hasReisefuehrer());
	    
	    return initialValues;
	}
	
	public void ReadCursor(Cursor cursor, DatabaseHelper dbHelper){
		// A fresh cursor sits at position -1 and is moved to its first row only in that case, so a
		// cursor the caller has already positioned is read at its current row.
		if (cursor.getPosition() == -1)
			if (cursor.getCount() > 0)
				cursor.moveToFirst();
		
		loadFromCursor(cursor,dbHelper);
	}
	
	// keeps only the digits after the last non-digit character
	public long ParseDsid(String dsid)
	{
		
		// Spaces are removed first, so a space never resets the collected digits: "12 34" gives
		// 1234, while "AB12-345" resets at the hyphen and gives 345.
		String tmp = dsid.replace(" ", "");
		StringBuilder strB = new StringBuilder();
		for (int i = 0; i < tmp.length(); i++)
		{
			try
			{
				// Compares the character code with 48 to 57, the ASCII codes of '0' to '9'; any
				// other character clears what has been collected so far.
				if (Integer.valueOf(tmp.charAt(i)) >= 48 && Integer.valueOf(tmp.charAt(i)) <= 57)
				{
					strB.append(tmp.charAt(i));
				}
				else
				{
					strB.delete(0, strB.length());
				}
			}
			catch (NumberFormatException nfe)
			{
				strB.delete(0, strB.length());
			}
		}
		
		// Text that is empty or ends in a non-digit leaves the builder empty and yields 0, as a
		// missing dsid does. With more digits than a long holds, Long.valueOf throws
		// NumberFormatException.
		if (strB.length() == 0)
			return 0;
		return Long.valueOf(strB.toString());
	}
	
	/**
	 * Fills this dossier from the web service object and stores it, its files and its children.
	 * Because every step writes through tdHandingOver's helper, the record exists in the database
	 * when this returns.
	 */
	private void readWebServiceObject(WSDossier wsDossier, TDHandingOver tdHandingOver)
	{
		// A missing dsid is stored as 0, the same value ParseDsid returns for text without
		// trailing digits.
		if (wsDossier.dsid == null)
			setDsid(0);
		else
			setDsid(ParseDsid(wsDossier.dsid));
		
		// The mandant comes from the tour operator of tdHandingOver, not from the web service
		// object.
		setPaMandant(tdHandingOver.getTouroperator().getPaMandant());
		// Null texts become empty strings; the table declares bezeichnung NOT NULL.
		setBezeichnung(( wsDossier.bezeichnung == null) ? "" : wsDossier.bezeichnung);
		setStartDatum(DateHandler.GetDate( wsDossier.startdatum));
		setDauer(wsDossier.dauer);
		setReiseKurzBez((wsDossier.reiseKurzBez == null) ? "" : wsDossier.reiseKurzBez);
		setReisefuehrer(wsDossier.reisefuehrerCode);
		
		// A new dossier is stored first, with empty bild and PDF values because those columns are
		// NOT NULL. This gives it a row id for the file names below and as the parent reference
		// for the children.
		if (getId() == -1)
		{
			setBild("");
			setBeschreibungPdf("");
			setId(tdHandingOver.getDbHelper().update(this));
		}
		
		// Both files use the prefix dos_<id>_<mandant>_, so for row 7 and mandant AB the prefix is
		// dos_7_AB_. The returned strings reach the database only through the final update at the
		// end.
		setBild(FileHandling.downloadFile(wsDossier.bild, "dos_" + String.valueOf(getId()) + "_" + getPaMandant() + "_", tdHandingOver.getContext()));
		setBeschreibungPdf(FileHandling.downloadFile(wsDossier.beschreibungPDF, "dos_" + String.valueOf(getId()) + "_" + getPaMandant() + "_", tdHandingOver.getContext()));
		
		// The partner is built with the same mandant; when the web service object has no partner,
		// any partner already set is kept.
		if (wsDossier.dossierPartner != null)
			setPartner(new Partner(wsDossier.dossierPartner, tdHandingOver.getTouroperator().getPaMandant(),tdHandingOver));
		
		if (wsDossier.dossierLandleistung != null)
		{
			for(WSDossierLandleistung wsLl: wsDossier.dossierLandleistung)
			{
				// Each child receives getId() as its parent id; the check repeats the store if the
				// id is still -1.
				if (getId() == -1)
					setId(tdHandingOver.getDbHelper().update(this));
				
				Landleistung ll = new Landleistung(getId(),wsLl,tdHandingOver);
				// Inserts in ascending sort order, before the first entry with a strictly greater
				// sort, so entries with equal sort keep their arrival order. With sorts [1, 3, 3],
				// a new 2 goes to index 1 and a new 3 goes to the end; wasCloned only records
				// whether such an insert happened.
				if (getListLandleistung().size() == 0)
				{
					getListLandleistung().add(ll);
				}
				else
				{
					boolean wasCloned = false;
					for (int i = 0; i < getListLandleistung().size(); i++)
					{
						if (getListLandleistung().get(i).getSort() > ll.getSort())
						{
							getListLandleistung().add(i, ll);
							wasCloned = true;
							break;
						}
					}
					
				    if (!wasCloned)
				    	getListLandleistung().add(ll);
				}
			}
		}
		
		if (wsDossier.dossierTransport != null)
		{
			for (WSDossierTransport wsTrans: wsDossier.dossierTransport)
			{
				if (getId() == -1)
					setId(tdHandingOver.getDbHelper().update(this));
				
				Transport trans = new Transport(getId(), wsTrans,tdHandingOver);
				// Same ordered insertion as for Landleistung; getSortedLeistung relies on both
				// lists being ascending by sort.
				if (getListTransport().size() == 0)
				{
					getListTransport().add(trans);
				}
				else
				{
					boolean wasCloned = false;
					for (int i = 0; i < getListTransport().size(); i++)
					{
						if (getListTransport().get(i).getSort() > trans.getSort())
						{
							getListTransport().add(i, trans);
							wasCloned = true;
							break;
						}
					}
					
				    if (!wasCloned)
				    	getListTransport().add(trans);
				}
			}
		}
		
		if (wsDossier.dossierTeilnehmer != null)
			for(WSDossierTeilnehmer wsTn: wsDossier.dossierTeilnehmer)
			{
				if (getId() == -1)
					setId(tdHandingOver.getDbHelper().update(this));
				
				// Participants, messages and documents are appended in the order received, without
				// sorting.
				getListTeilnehmer().add(new Teilnehmer(getId(),wsTn,tdHandingOver.getDbHelper()));
			}
		
		if (wsDossier.meldungen != null)
			for(WSMeldung wsMld: wsDossier.meldungen)
			{
				if (getId() == -1)
					setId(tdHandingOver.getDbHelper().update(this));
				
				getListMeldungen().add(new Meldung(getId(), wsMld,tdHandingOver));
			}
		
		if (wsDossier.dokumente != null)
			for (WSDokument wsDok: wsDossier.dokumente)
			{
				if (getId() == -1)
					setId(tdHandingOver.getDbHelper().update(this));
				
				// The 2 passed here is the same value loadFromCursor uses in its internaltyp = 2
				// filter to read these documents back.
				getListDokumente().add(new Dokument(getId(), 2, wsDok, tdHandingOver));
			}
		
		// Final store, which writes the downloaded file names and the partner id; the returned id
		// replaces the current one.
		setId(tdHandingOver.getDbHelper().update(this));
	}
	
	
	// walks both sorted lists position by position and groups consecutive entries with the same start/end date
	public List<List<Leistung>> getSortedLeistung()
	{
		// counter runs through the sort values 1, 2, 3 and stops after Size, the total number of
		// entries, so entries whose sort value exceeds that count are never reached.
		int counter = 1;
		
		List<List<Leistung>> listSortLeistung = new ArrayList<List<Leistung>>();
		
		// hasLandLei and hasTrans only skip an empty list; the for conditions also guard the
		// indexes.
		boolean hasLandLei = (getListLandleistung().size() > 0);
		boolean hasTrans = (getListTransport().size() > 0);
		int i = 0;
		int j = 0;
		int Size = getListLandleistung().size() + 0 + getListTransport().size(); 
		// lastLeistung carries across both lists, so a Transport entry joins the group of the
		// preceding Landleistung when their start/end dates are equal.
		Leistung lastLeistung = null;
		
		while (true)
		{
			if (hasLandLei)
			{
				int indexInArray = i;
				// Takes entries only while their sort equals counter; since the list is ascending,
				// i stops at the first entry with a higher sort value and resumes there in a later
				// pass.
				for (;i < getListLandleistung().size() && getListLandleistung().get(i).getSort() == counter;i++)
				{
					if (listSortLeistung.size() == 0)
					{
						List<Leistung> subLeistung = new ArrayList<Leistung>();
						subLeistung.add(getListLandleistung().get(i));
						listSortLeistung.add(subLeistung);
						lastLeistung = getListLandleistung().get(i);
						indexInArray++;
						continue;
					}
					else
					{
						// Example: Landleistung A (sort 1, date d1), Landleistung B (sort 2, d1)
						// and Transport C (sort 2, d2) give [[A, B], [C]]. B matches A's date and
						// joins its group, while C differs and starts a new one.
						if (lastLeistung.getStartEndDatum().equals(getListLandleistung().get(i).getStartEndDatum()))
						{
							listSortLeistung.get(listSortLeistung.size() - 1).add(getListLandleistung().get(i));
							lastLeistung = getListLandleistung().get(i);
							indexInArray++;
						}
						else
						{
							List<Leistung> subLeistung = new ArrayList<Leistung>();
							subLeistung.add(getListLandleistung().get(i));
							listSortLeistung.add(subLeistung);
							lastLeistung = getListLandleistung().get(i);
							indexInArray++;
						}
					}
				}
				
				// indexInArray advances together with i in every branch, so this assignment leaves
				// i where the loop stopped.
				i = indexInArray;
			}
		
			if (hasTrans)
			{
				int indexInArray = j;
				// Transport entries with a given sort value come after the Landleistung entries
				// with the same value.
				for (;j < getListTransport().size() && getListTransport().get(j).getSort() == counter;j++)
				{
					if (listSortLeistung.size() == 0)
					{
						List<Leistung> subLeistung = new ArrayList<Leistung>();
						subLeistung.add(getListTransport().get(j));
						listSortLeistung.add(subLeistung);
						lastLeistung = getListTransport().get(j);
						indexInArray++;
						continue;
					}
					else
					{
						if (lastLeistung.getStartEndDatum().equals(getListTransport().get(j).getStartEndDatum()))
						{
							listSortLeistung.get(listSortLeistung.size() - 1).add(getListTransport().get(j));
							lastLeistung = getListTransport().get(j);
							indexInArray++;
						}
						else
						{
							List<Leistung> subLeistung = new ArrayList<Leistung>();
							subLeistung.add(getListTransport().get(j));
							listSortLeistung.add(subLeistung);
							lastLeistung = getListTransport().get(j);
							indexInArray++;
						}
					}
				}
				
				j = indexInArray;
			}
			
			counter++;
			
			// With both lists empty, Size is 0 and the loop ends after one pass with an empty
			// result.
			if (Size < counter)
				break;
		}
		
		return listSortLeistung;
	}
	
	
	// like getSortedLeistung, but each group carries its start/end date
	public List<Pair<String, List<Leistung>>> getSortedLeistung2()
	{
		int counter = 1;
		
		// The first element of each pair is the start/end date of the group's first entry; later
		// entries join only with an equal date, so it matches every member of the group.
		List<Pair<String, List<Leistung>>> listSortLeistung = new ArrayList<Pair<String, List<Leistung>>>();
		
		boolean hasLandLei = (getListLandleistung().size() > 0);
		boolean hasTrans = (getListTransport().size() > 0);
		int i = 0;
		int j = 0;
		int Size = getListLandleistung().size() + 0 + getListTransport().size(); 
		Leistung lastLeistung = null;
		
		while (true)
		{
			if (hasLandLei)
			{
				int indexInArray = i;
				// The grouping steps are those of getSortedLeistung; only the stored form of a
				// group differs.
				for (;i < getListLandleistung().size() && getListLandleistung().get(i).getSort() == counter;i++)
				{
					if (listSortLeistung.size() == 0)
					{
						List<Leistung> subLeistung = new ArrayList<Leistung>();
						subLeistung.add(getListLandleistung().get(i));
						listSortLeistung.add(new Pair<String, List<Leistung>>(getListLandleistung().get(i).getStartEndDatum(), subLeistung));
						lastLeistung = getListLandleistung().get(i);
						indexInArray++;
						continue;
					}
					else
					{
						if (lastLeistung.getStartEndDatum().equals(getListLandleistung().get(i).getStartEndDatum()))
						{
							// Adds to the list held by the last pair; Pair.second cannot be
							// reassigned, but the list it refers to can still grow.
							listSortLeistung.get(listSortLeistung.size() - 1).second.add(getListLandleistung().get(i));
							lastLeistung = getListLandleistung().get(i);
							indexInArray++;
						}
						else
						{
							List<Leistung> subLeistung = new ArrayList<Leistung>();
							subLeistung.add(getListLandleistung().get(i));
							listSortLeistung.add(new Pair<String, List<Leistung>>(getListLandleistung().get(i).getStartEndDatum(), subLeistung));
							lastLeistung = getListLandleistung().get(i);
							indexInArray++;
						}
					}
				}
				
				i = indexInArray;
			}
		
			if (hasTrans)
			{
				int indexInArray = j;
				for (;j < getListTransport().size() && getListTransport().get(j).getSort() == counter;j++)
				{
					if (listSortLeistung.size() == 0)
					{
						List<Leistung> subLeistung = new ArrayList<Leistung>();
						subLeistung.add(getListTransport().get(j));
						listSortLeistung.add(new Pair<String, List<Leistung>>(getListTransport().get(j).getStartEndDatum(), subLeistung));
						lastLeistung = getListTransport().get(j);
						indexInArray++;
						continue;
					}
					else
					{
						if (lastLeistung.getStartEndDatum().equals(getListTransport().get(j).getStartEndDatum()))
						{
							listSortLeistung.get(listSortLeistung.size() - 1).second.add(getListTransport().get(j));
							lastLeistung = getListTransport().get(j);
							indexInArray++;
						}
						else
						{
							List<Leistung> subLeistung = new ArrayList<Leistung>();
							subLeistung.add(getListTransport().get(j));
							listSortLeistung.add(new Pair<String, List<Leistung>>(getListTransport().get(j).getStartEndDatum(), subLeistung));
							lastLeistung = getListTransport().get(j);
							indexInArray++;
						}
					}
				}
				
				j = indexInArray;
			}
			
			counter++;
				
			// Stops once the two indexes together have consumed every entry of both lists, or once
			// every entry left has a sort value below counter and can no longer be taken. With
			// both lists empty, this holds after the first pass.
			if (Size == j + i
					|| ((i >= getListLandleistung().size() || getListLandleistung().get(i).getSort() < counter)
					&& (j >= getListTransport().size() || getListTransport().get(j).getSort() < counter)))
				break;
		}
		
		return listSortLeistung;
	}
	
	
	/**
	 * Deletes in this order: two TDTableSettings rows, the picture and PDF files, the notification
	 * whose id is this dossier's row id cast to int, the partner, every child entry, and last the
	 * dossier row itself.
	 */
	public void delete(TDHandingOver tdHandingOver) {
		tdHandingOver.getDbHelper().delete(new TDTableSettings(52L));
		tdHandingOver.getDbHelper().delete(new TDTableSettings(54L));
		FileHandling.deleteFile(getBild(), tdHandingOver.getContext());
		FileHandling.deleteFile(getBeschreibungPdf(), tdHandingOver.getContext());
		
		NotificationManager notificationManager =(NotificationManager) tdHandingOver.getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel((int)getId());
		
		if (getPartner() != null)
			getPartner().delete(tdHandingOver);
		
		// Landleistung, Transport and Dokument entries run their own delete, while Meldung and
		// Teilnehmer rows are removed directly through the helper; only the Landleistung list is
		// cleared here.
		for(Landleistung ll: getListLandleistung())
			ll.delete(tdHandingOver);
		getListLandleistung().clear();
		
		for (Meldung mld: getListMeldungen())
			tdHandingOver.getDbHelper().delete(mld);
		
		for (Teilnehmer tei: getListTeilnehmer())
			tdHandingOver.getDbHelper().delete(tei);
		
		for (Transport tr: getListTransport())
			tr.delete(tdHandingOver);
		
		for (Dokument doc: getListDokumente())
			doc.delete(tdHandingOver);
		
		tdHandingOver.getDbHelper().delete(this);
	}
	
	/**
	 * Called first in every constructor, so the child lists exist before readWebServiceObject or
	 * loadFromCursor adds to them.
	 */
	private void initialize()
	{
		setListLandleistung(new ArrayList<Landleistung>());
		setListTransport(new ArrayList<Transport>());
		setListTeilnehmer(new ArrayList<Teilnehmer>());
		setListMeldungen(new ArrayList<Meldung>());
		setListDokumente(new ArrayList<Dokument>());
	}
	
	@Override
	public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper) {
		setId(cursor.getLong(0));
		setDsid(cursor.getLong(1));
		setPaMandant(cursor.getString(2));
		setBezeichnung(cursor.getString(3));
		setBild(cursor.getString(4));
		setDauer(cursor.getInt(5));
		setStartDatum(DateHandler.GetDate(cursor.getLong(6)));
		long partner = cursor.getLong(7);
		
		// getContentValues writes 0 when there is no partner, so only positive ids are looked up.
		if (partner >0)
		{
			Cursor partnerCursor = dbHelper.select(new Partner(), "id = " + partner);
			setPartner(new Partner(partnerCursor));
		}
		
		setBeschreibungPdf(cursor.getString(8));
		setReiseKurzBez(cursor.getString(9));
		setReisefuehrer(cursor.getInt(10));
		
		// Each child list is selected by this dossier's row id in the VERWEIS column. A null
		// cursor leaves that list as it is, and each cursor is closed after reading.
		// getSortedLeistung needs the Landleistung and Transport lists ascending by sort, and
		// these two selects pass "sort".
		Cursor recLandleistung = dbHelper.select(new Landleistung(), "VERWEIS = " + getId(),"sort");
		if (recLandleistung != null)
		{
			while (recLandleistung.moveToNext())
				getListLandleistung().add(new Landleistung(recLandleistung,dbHelper));
			
			recLandleistung.close();
		}
		
		Cursor recTeilnehmer = dbHelper.select(new Teilnehmer(), "VERWEIS = " + getId());
		if (recTeilnehmer != null)
		{
			while (recTeilnehmer.moveToNext())
				getListTeilnehmer().add(new Teilnehmer(recTeilnehmer,dbHelper));
			recTeilnehmer.close();
		}
			
		Cursor recMeldungen = dbHelper.select(new Meldung(), "VERWEIS = " + getId());	
		if (recMeldungen != null)
		{
			while (recMeldungen.moveToNext())
				getListMeldungen().add(new Meldung(recMeldungen));
			recMeldungen.close();
		}
		
		Cursor recDokument = dbHelper.select(new Dokument(), "verweis = " + getId() + " AND internaltyp = 2");	
		if (recDokument != null)
		{
			while (recDokument.moveToNext())
				getListDokumente().add(new Dokument(recDokument,dbHelper));
			recDokument.close();
		}
		
		
		Cursor recTransport = dbHelper.select(new Transport(), "VERWEIS = " + getId(),"sort");	
		if (recTransport != null)
		{
			while (recTransport.moveToNext())
				getListTransport().add(new Transport(recTransport,dbHelper));
			recTransport.close();
		}
	}
	
	/**
	 * Builds the CREATE TABLE statement; its column order fixes the indexes loadFromCursor reads,
	 * and startdatum receives the millisecond value written by getContentValues.
	 */
	public static String createTabelString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append(TABLENAME);
		sb.append(" (");
		sb.append("id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append(DSID);
		sb.append(" INTEGER NOT NULL,");
		sb.append(PAMANDANT);
		sb.append(" VARCHAR(2) NOT NULL, ");
		sb.append(BEZEICHNUNG);
		sb.append(" VARCHAR(128) NOT NULL, ");
		sb.append(BILD);
		sb.append(" VARCHAR(64) NOT NULL,");
		sb.append(DAUER);
		sb.append(" INTEGER NOT NULL, ");
		sb.append(STARTDATUM);
		sb.append(" DATE, ");
		sb.append(PARTNER);
		sb.append(" INTEGER NOT NULL, ");
		sb.append(BESCHREIBUNGPDF);
		sb.append(" VARCHAR(256) NOT NULL, ");
		sb.append(REISEKURZBEZ);
		sb.append(" VARCHAR(64), ");
		sb.append(HASREISEFUEHRER);
		sb.append(" INTEGER)");
		
		return sb.toString();
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	
}
