/*
 * Represents one land service of a dossier, with an optional agent and provider partner, its
 * Kategorien, Meldungen and attachments, and maps it to and from the landleistung table. When
 * built from a web-service object, it writes its row through DatabaseHelper.update as soon as an
 * id is needed, because the children reference it by that id. It writes the row again at the end
 * to store the final values. When built from a cursor, it reads its own columns and then loads
 * partners by id, dossier-type Kategorien and Meldungen by verweis, and attachments by the key
 * from getAttKurzbez. It also supplies the date text, the type icon and the line list that
 * Leistung requires.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.FileHandling;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSAttachment;
import elnevan.tourdata.ch.wstdobject.WSDossierKategorie;
import elnevan.tourdata.ch.wstdobject.WSDossierLandleistung;
import elnevan.tourdata.ch.wstdobject.WSMeldung;

public class Landleistung implements TdBuffer, Serializable,Leistung
{
	public static final long INERNAL_SAVE_NUMBER =80000L;
	
	private static final long serialVersionUID = -4344773969017512472L;
	/**
	 * -1 means not stored; readWebServiceObject checks it to decide when the first write is
	 * needed.
	 */
	private long id = -1;
	private long verweis = -1;
	private String bezeichnung;
	private String bild;
	private short dauer;
	private long laufNr;
	private short sort;
	private Date startDatum;
	private short typ;
	/**
	 * Null when absent. getContentValues stores 0 in that case, and loadFromCursor only looks up a
	 * partner for ids above 0.
	 */
	private Partner agent = null;
	private Partner anbieter;
	private List<Kategorie> listKategorien = null;
	private List<Meldung> listMeldungen = null;
	private List<Attachment> listAttachment = null;
	private String _kurzbez;
	/**
	 * Created lazily by getLines.
	 */
	private List<SingleLine> leistungslinien = null;
	
	/**
	 * @return the bild
	 */
	public String getBild() {
		return bild;
	}

	/**
	 * @param bild the bild to set
	 */
	public void setBild(String bild) {
		this.bild = bild;
	}

	// ************************** constructors *******************************************
		public Landleistung()
		{
			this.initialize();
		}

		public Landleistung(Cursor c,DatabaseHelper dbHandlerHelper)
		{
			this.initialize();
			this.loadFromCursor(c, dbHandlerHelper);
		}
	// ************************** end constructors *******************************************
		
		public Landleistung( long verweis, WSDossierLandleistung wslandleistung, TDHandingOver tdHandingOver)
		{
			this.setVerweis(verweis);
			this.initialize();
			// Reading writes rows, so verweis must already be set; it ends up in this row's
			// verweis column.
			this.readWebServiceObject(wslandleistung, tdHandingOver);
		}
		
			

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the bezeichnung
	 */
	public String getBezeichnung() {
		return bezeichnung;
	}

	/**
	 * @param bezeichnung the bezeichnung to set
	 */
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}
	
	

	public String getKurzBez() {
		return _kurzbez;
	}

	public void setKurzBez(String kurzbez) {
		this._kurzbez = kurzbez;
	}

	public String getAttKurzbez()
	{
		// Key that links attachments to this service: kurzbez followed by laufnr, so kurzbez "AB"
		// with laufnr 3 gives "AB3".
		return _kurzbez+String.valueOf(getLaufNr());
	}
	
	/**
	 * @return the typ
	 */
	public short getTyp() {
		return typ;
	}

	/**
	 * @param typ the typ to set
	 */
	public void setTyp(short typ) {
		this.typ = typ;
	}

	/**
	 * @return the agent
	 */
	public Partner getAgent() {
		return agent;
	}

	/**
	 * @param agent the agent to set
	 */
	public void setAgent(Partner agent) {
		this.agent = agent;
	}

	/**
	 * @return the anbieter
	 */
	public Partner getAnbieter() {
		return anbieter;
	}

	/**
	 * @param anbieter the anbieter to set
	 */
	public void setAnbieter(Partner anbieter) {
		this.anbieter = anbieter;
	}


	/**
	 * @return the listKategorien
	 */
	public List<Kategorie> getListKategorien() {
		return listKategorien;
	}

	/**
	 * @param listKategorien the listKategorien to set
	 */
	public void setListKategorien(List<Kategorie> listKategorien) {
		this.listKategorien = listKategorien;
	}

	/**
	 * @return the listAttachment
	 */
	public List<Attachment> getListAttachment() {
		return listAttachment;
	}

	/**
	 * @param listAttachment the listAttachment to set
	 */
	public void setListAttachment(List<Attachment> listAttachment) {
		this.listAttachment = listAttachment;
	}

	/**
	 * @return the laufNr
	 */
	public long getLaufNr() {
		return laufNr;
	}

	/**
	 * @param laufNr the laufNr to set
	 */
	public void setLaufNr(long laufNr) {
		this.laufNr = laufNr;
	}

	/**
	 * @return the dauer
	 */
	public short getDauer() {
		return dauer;
	}

	/**
	 * @param dauer the dauer to set
	 */
	public void setDauer(short dauer) {
		this.dauer = dauer;
	}

	/**
	 * @return the sort
	 */
	public short getSort() {
		return sort;
	}

	/**
	 * @param sort the sort to set
	 */
	public void setSort(short sort) {
		this.sort = sort;
	}

	/**
	 * @return the startDatum
	 */
	public Date getStartDatum() {
		return startDatum;
	}

	/**
	 * @param startDatum the startDatum to set
	 */
	public void setStartDatum(Date startDatum) {
		this.startDatum = startDatum;
	}



	/**
	 * @return the verweis
	 */
	public long getVerweis() {
		return verweis;
	}

	/**
	 * @param verweis the verweis to set
	 */
	public void setVerweis(long verweis) {
		this.verweis = verweis;
	}


	
	/**
	 * @return the listMeldungen
	 */
	public List<Meldung> getListMeldungen() {
		return listMeldungen;
	}

	/**
	 * @param listMeldungen the listMeldungen to set
	 */
	public void setListMeldungen(List<Meldung> listMeldungen) {
		this.listMeldungen = listMeldungen;
	}

	private void initialize()
	{
		// All three constructors call this, so the child lists start empty rather than null.
		this.listKategorien = new ArrayList<Kategorie>();
		this.listMeldungen = new ArrayList<Meldung>();
		this.listAttachment = new ArrayList<Attachment>();
	}
	
	private void readWebServiceObject(WSDossierLandleistung wslandleistung, TDHandingOver tdHandingOver)
	{
		//Agent
		if (wslandleistung.agent != null)
		{
			// The partner is built with the PaMandant of the tour operator from tdHandingOver.
			Partner partner = new Partner(wslandleistung.agent, tdHandingOver.getTouroperator().getPaMandant(), tdHandingOver);
			if (partner != null) {
				this.setAgent(partner);
			}
		}
		//Anbieter
		if (wslandleistung.anbieter != null)
		{
			Partner partner = new Partner(wslandleistung.anbieter, tdHandingOver.getTouroperator().getPaMandant(),	tdHandingOver);
			if (partner != null) {
				this.setAnbieter(partner);
			}
		}
		// Null strings become empty strings; the bezeichnung and kurzbez columns are declared NOT
		// NULL.
		this.setBezeichnung(wslandleistung.bezeichnung!=null?wslandleistung.bezeichnung:"");
		this.setKurzBez(wslandleistung.kurzbez!=null?wslandleistung.kurzbez:"");
		this.setDauer((short)wslandleistung.dauer);
		this.setLaufNr(wslandleistung.laufnr);
		this.setSort((short)wslandleistung.sort);
		this.setStartDatum(DateHandler.GetDate(wslandleistung.startdatum));
		this.setTyp((short)wslandleistung.typ);
		// The image file name includes the row id, so a row with an empty bild is written first to
		// obtain an id.
		if (this.getId()==-1)
		{
			this.setBild("");
			this.setId(tdHandingOver.getDbHelper().update(this));
		} 
		// Downloads the image under a prefix made of "leistl_", the id and the PaMandant, so id 42
		// gives a prefix starting with "leistl_42_"; the returned value is stored as bild.
		this.setBild(FileHandling.downloadFile(wslandleistung.bild,"leistl_"+this.getId()+"_"+tdHandingOver.getTouroperator().getPaMandant()+"_",tdHandingOver.getContext()));
    	//Kategorie
		if (wslandleistung.dossierKategorie!=null)
		{
			// Each child gets this row's id as its verweis. The update is repeated while the id is
			// still -1, so no child is saved with -1 as its reference.
			for (WSDossierKategorie wsKategorie:wslandleistung.dossierKategorie) { 
			{
				if (this.getId()==-1)
				{
					this.setId(tdHandingOver.getDbHelper().update(this));
				}
				// The dossier constructor marks these as INTERNALTYP_DOSSIER, which is the type
				// loadFromCursor selects.
				this.listKategorien.add(new Kategorie(getId(),wsKategorie,tdHandingOver.getDbHelper()));
			}
			}
		}
		//Meldungen
		if (wslandleistung.meldungen!=null)
		{
			for (WSMeldung wsMeldung:wslandleistung.meldungen) { 
			{
				if (this.getId()==-1)
				{
					this.setId(tdHandingOver.getDbHelper().update(this));
				}
				this.listMeldungen.add(new Meldung(getId(), wsMeldung,tdHandingOver));
			}
			}
		}
		
		//Attachments
 		if (wslandleistung.attachments!=null)
		{
	 		for (WSAttachment attachment: wslandleistung.attachments)
			{
	 			if (this.getId()==-1)
				{
					this.setId(tdHandingOver.getDbHelper().update(this));
				}
	 			// Attachments are keyed by getAttKurzbez rather than by id, so kurzbez and laufnr
	 			// must be set before this loop.
	 			this.listAttachment.add(new Attachment(this.getAttKurzbez(),(short)5,attachment,tdHandingOver));
			}
		}
 		
		// The final write stores the downloaded bild and any values set after the first write.
		setId(tdHandingOver.getDbHelper().update(this));
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.getBezeichnung();
	}
	
	/**
	 * Datum oder Range
	 */
	public String getStartEndDatum()
	{
		StringBuilder ret=new StringBuilder(); 
		// Without a start date the result is an empty string.
		if (this.getStartDatum() != null) 
		{
			ret.append(DateHandler.FormatedDate(this.getStartDatum()));

			// Dauer counts days including the start day: start day D with dauer 3 gives an end of
			// D+2 and a range is shown, while dauer 1 ends on D and shows a single date.
			if (this.getDauer() > 0)
			{
				//Enddatums Bereich
				Date endDate = DateHandler.addDate(this.getStartDatum(),this.getDauer()-1);
				if (!DateHandler.isSameDay(this.getStartDatum(),endDate))
				{
					//StartEndDatum bereich uebergeben
					ret.append(" - ");
					ret.append(DateHandler.addDateToString(this.getStartDatum(), dauer-1));
				}
			}
		}
		return ret.toString();
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();		
		cv.put(this.VERWEIS, this.getVerweis());
		// An absent partner is stored as 0, which loadFromCursor treats as none.
		if (this.getAgent() != null) cv.put(this.AGENT, this.getAgent().getId());
		else cv.put(this.AGENT, 0);
		if (this.getAnbieter() != null) cv.put(this.ANBIETER, this.getAnbieter().getId());
		else cv.put(this.ANBIETER, 0);
		cv.put(this.BEZEICHNUNG, this.getBezeichnung());
		cv.put(this.BILD, this.getBild());
		cv.put(this.DAUER, this.getDauer());
		cv.put(this.LAUFNR, this.getLaufNr());
		cv.put(this.SORT, this.getSort());
		// startDatum must be set, because getTime is called on it; the date is stored as
		// milliseconds, and loadFromCursor converts it back with DateHandler.GetDate.
		cv.put(this.STARTDATUM, this.getStartDatum().getTime());
		cv.put(this.TYP, this.getTyp());
		cv.put(this.KURZBEZ, this.getKurzBez());
		return cv;
	}

	public static final String TABLENAME="landleistung";
	public static final String VERWEIS="verweis";
	public static final String AGENT="agent";
	public static final String ANBIETER="anbieter";
	public static final String BEZEICHNUNG="bezeichnung";
	public static final String BILD="bild";
	public static final String DAUER="dauer";
	public static final String LAUFNR="laufnr";
	public static final String SORT="sort";
	public static final String STARTDATUM="startdatum";
	public static final String TYP="typ";
	public static final String KURZBEZ="kurzbez";
	
	@Override
	public int getIdFromImageTyp()
	{
		// Maps typ to a drawable: 2 and 5 share the ship icon, 9 and 15 share the car icon, and
		// any other value returns a transparent colour resource.
		switch((int)this.getTyp())
		{
		case 1: return R.drawable.ico_bed;
		case 2: return R.drawable.ico_ship;
		case 3: return R.drawable.ico_train;
		case 4: return R.drawable.ico_transfer;
		case 5: return R.drawable.ico_ship;
		case 6: return R.drawable.ico_ticket;
		case 7: return R.drawable.ico_excursion;
		case 8: return R.drawable.ico_bike;
		case 9: 
		case 15: 
							return R.drawable.ico_car;
		default: return android.R.color.transparent;//Icon fuer None...
		}
	}
	
	/**
	 * The column order must match getSpalten and the cursor indices in loadFromCursor.
	 */
	public static String createTabelString()
	{
		return "CREATE TABLE " + Landleistung.TABLENAME +
			   " (" +
			   "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   Landleistung.VERWEIS + " INTEGER NOT NULL, " +
			   Landleistung.AGENT + " INTEGER NOT NULL, " +
			   Landleistung.ANBIETER + " INTEGER NOT NULL, " +
			   Landleistung.BEZEICHNUNG + " VARCHAR(128) NOT NULL, " +
			   Landleistung.BILD + " VARCHAR(128) NULL, " +
			   Landleistung.DAUER + " INTEGER NOT NULL, " +
			   Landleistung.LAUFNR + " INTEGER NOT NULL, " +
			   Landleistung.SORT + " INTEGER NOT NULL, " +
			   Landleistung.STARTDATUM + " DATE, " +
			   Landleistung.TYP + " INTEGER not NULL, " +
			   Landleistung.KURZBEZ + " VARCHAR(50) NOT NULL)" ;
	}

	@Override
	public String[] getSpalten() {
		return new String[]{"id",this.VERWEIS,this.AGENT,this.ANBIETER,this.BEZEICHNUNG,this.BILD,this.DAUER,this.LAUFNR,this.SORT,this.STARTDATUM,this.TYP,this.KURZBEZ};
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	/**
	 * siehe Interface
	 */
	@Override
	public List<SingleLine> getLines() {
		// The list is created on the first call and the same instance is returned afterwards, so a
		// caller's additions persist; nothing in this class fills it.
		if (this.leistungslinien != null)
			return this.leistungslinien;
		else
		{
			leistungslinien = new ArrayList<SingleLine>();
			return leistungslinien;
		}
	}

	/**
	 * Removes the image file, then the partners, each attachment through its own delete, each
	 * Kategorie and Meldung row through the helper, and finally this row.
	 */
	public void delete(TDHandingOver tdHandingOver)
	{
		FileHandling.deleteFile(this.getBild(), tdHandingOver.getContext());
		//agent
		if (this.getAgent()!=null)
			this.getAgent().delete(tdHandingOver);
		if (this.getAnbieter()!=null)
			this.getAnbieter().delete(tdHandingOver);
		if (this.getListKategorien()!=null)
			for (Kategorie item :this.getListKategorien())
			{
				tdHandingOver.getDbHelper().delete(item);
			}
		if (this.getListAttachment()!=null)
			for (Attachment item :this.getListAttachment())
			{
				item.delete(tdHandingOver);
			}
		if (this.getListMeldungen()!=null)
			for (Meldung item :this.getListMeldungen())
			{
				tdHandingOver.getDbHelper().delete(item);
			}
		tdHandingOver.getDbHelper().delete(this);
	}

	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper dbHelper) {
		if (c != null)
		{
			// A fresh cursor is moved to its first row; a cursor already positioned by a caller
			// keeps its current row.
			if (c.getPosition()==-1 && c.getCount()>0)
				c.moveToFirst();
			
			this.setId(c.getLong(0));
			this.setVerweis(c.getLong(1));
			// The agent and provider columns hold partner ids, with 0 meaning none, so only
			// positive ids trigger a partner lookup.
			long id=c.getLong(2); //Agent
			if (id>0)
			{
				Cursor pc = dbHelper.select(new Partner(),"id = "+id);
				this.setAgent(new Partner(pc));
				pc.close();
			}
			id=c.getLong(3); //Anbieter;
			if (id>0)
			{
				Cursor pc = dbHelper.select(new Partner(),"id = "+id);
				this.setAnbieter(new Partner(pc));
				pc.close();
			}
			this.setBezeichnung(c.getString(4));
			this.setBild(c.getString(5));
			this.setDauer((short)c.getShort(6));
			this.setLaufNr(c.getLong(7));
			this.setSort((short)c.getShort(8));
			this.setStartDatum(DateHandler.GetDate(c.getLong(9)));
			this.setTyp((short)c.getShort(10));
			this.setKurzBez(c.getString(11));
			
			//Kategorie
			Cursor cvers=dbHelper.select(new Kategorie(), "VERWEIS = "+this.getId()+ " AND " 
																	 + Kategorie.INTERNALTYP +" = " + Kategorie.INTERNALTYP_DOSSIER);
			// Only Kategorien with internaltyp INTERNALTYP_DOSSIER are loaded, which excludes rows
			// of the other type that carry the same verweis value.
			if (cvers!=null){
				while (cvers.moveToNext()) {
					this.listKategorien.add(new Kategorie(cvers,dbHelper)); 
				}
				cvers.close();
			}
			//Meldung
			cvers=dbHelper.select(new Meldung(), "VERWEIS = "+this.getId());
			if (cvers!=null){
				while (cvers.moveToNext()) {
					this.listMeldungen.add(new Meldung(cvers)); 
				}
				cvers.close();
			}
			
			//Attachments
			cvers=dbHelper.select(new Attachment(),"Kurzbez = " + DatabaseUtils.sqlEscapeString(this.getAttKurzbez())) ;
			if (cvers!=null){
				while (cvers.moveToNext()) {
					Attachment tmp=new Attachment(cvers,dbHelper);
					if (tmp.getKurzbez().equals(getAttKurzbez()))
					TdLog.logE("add Attachement " +String.valueOf(tmp.getId())+" "+getAttKurzbez()+" datum "+DateHandler.FormatedDate(tmp.getAenderungsdatum())+" code = "+String.valueOf(tmp.getCode())+" laufnr "+String.valueOf(tmp.getLaufnr()));
				}
			}
			
			// In the second pass, moveToFirst rewinds the cursor after the logging pass, and the
			// list is rebuilt from the query.
			if (cvers!=null && cvers.getCount()>0)
			{
				listAttachment.clear();
				
				cvers.moveToFirst();
				do
				{
					Attachment tmp=new Attachment(cvers,dbHelper);
					if (tmp.getKurzbez().equals(getAttKurzbez()))
					{
						// pro Laufnr nur ein Attachment uebernehmen
						boolean hinzugefuegt=false;
						// Only the first attachment for each laufnr is kept, so rows with laufnr
						// 1, 1 and 2 yield two attachments.
						for (Attachment attgl:listAttachment)
						{
							if (tmp.getLaufnr()==attgl.getLaufnr())
							{
								hinzugefuegt=true;
								break;
							}
						}
						if (!hinzugefuegt)
						{
							listAttachment.add(new Attachment(cvers,dbHelper));
						}
					}
				}while (cvers.moveToNext());
			}
			// The cursor is closed once, after both passes.
			if (cvers!=null)
				cvers.close();
		}
	}
}
