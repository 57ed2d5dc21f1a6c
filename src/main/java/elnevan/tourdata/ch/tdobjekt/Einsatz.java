/*
 * Models an assignment record (mandant, start date, designation, clerk, remark) together with its
 * child lists: documents, drivers in three roles, transport movements, assignment transports and
 * hotels. The child lists start as null and are created empty by initialize, which must run before
 * any load or delete method. The loaders that take web-service vectors store this record through
 * the database helper the first time it has no id, then build each child with that id as its
 * reference. The loaders that take a DatabaseHelper read the children back by that id. delete
 * removes the children, and getListAlleTeilnehmer builds and caches a merged participant list.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.utils.DateHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.wstdobject.IWSEinsatz;
import elnevan.tourdata.ch.wstdobject.VectorWSChauffeure;
import elnevan.tourdata.ch.wstdobject.VectorWSDokumente;
import elnevan.tourdata.ch.wstdobject.VectorWSEinsatzTransport;
import elnevan.tourdata.ch.wstdobject.VectorWSHotel;
import elnevan.tourdata.ch.wstdobject.VectorWSTransportbewegung;
import elnevan.tourdata.ch.wstdobject.WSChauffeur;
import elnevan.tourdata.ch.wstdobject.WSDispoEinsatz;
import elnevan.tourdata.ch.wstdobject.WSDokument;
import elnevan.tourdata.ch.wstdobject.WSEinsatzTransport;
import elnevan.tourdata.ch.wstdobject.WSHotel;
import elnevan.tourdata.ch.wstdobject.WSReiseleiterEinsatz;
import elnevan.tourdata.ch.wstdobject.WSTransportbewegung;

public class Einsatz implements java.io.Serializable, IEinsatz, TdBuffer
{
	/**
	 * Orders by start date, ascending. Both arguments are cast to Einsatz, so any other IEinsatz
	 * implementation throws ClassCastException, and a null vondatum on the first argument throws
	 * NullPointerException.
	 */
	public static Comparator<IEinsatz> ComparatorDatumVon = new Comparator<IEinsatz>() 
	{
		@Override
		public int compare(IEinsatz arg0, IEinsatz arg1) 
		{
			return (((Einsatz)arg0).getVondatum().compareTo(((Einsatz)arg1).getVondatum())); 
		}
		
	};
	
	/*DATABASE-FIELDNAMES*/
	public static final String PAMANDANT = "pamandant";  	
	public static final String BEZEICHNUNG = "bezeichnung";
	public static final String VONDATUM = "vondatum";
	public static final String SACHBEARBEITER = "sachbearbeiter";
	public static final String BEMERKUNG = "bemerkung";
	
	/**
	 * Chooses outbound or return movements in getTransportbewegung; hin matches isHinfahrt() true,
	 * zurueck matches false.
	 */
	public enum TD_Fahrt
	{
		hin,
		zurueck
	}
	
	public enum TDEinsatzWindow
	{
		EinsatzWindowMenu,
		EinsatzWindowInfo,
		WindowHinfahrtEinstieg,
		WindowHinfahrtAusstieg,
		WindowRueckfahrtEinstieg,
		WindowRueckfahrtAusstieg,
		WindowEinstiegsOrt,
		WindowEinstiegsDossier,
		WindowAusstiegsOrt,
		WindowAusstiegsDossier,
		WindowVerspaetungsSMS,
		WindowFahrtbericht,
		WindowWichtigeInfos,
		WindowAbrechnung,
		WindowSMSanAlle,
		WindowEinsatzTransporte,
		WindowEinsatzTransport,
		NONE
	}
	
	
	/**
	 * Each constant carries an integer code, and the codes are not consecutive.
	 */
	public enum tdEinsatzTyp
	{
		TD_DITYP_Pauschafahrt(1),
		TD_DITYP_Auftragsfahrt(2),
		TD_DITYP_Spezialfahrt(5),
		TD_DITYP_Intern(7),
		TD_DITYP_Ausfall(9);
		
		private int _value;
		
		tdEinsatzTyp(int Value) {
			this._value = Value;
		}

		public int getValue() {
			return _value;
		}
		
		/**
		 * Searches the constants one by one: fromInt(5) returns TD_DITYP_Spezialfahrt, and a code
		 * with no constant, such as 3, returns null.
		 */
		public static tdEinsatzTyp fromInt(int Value)
		{
			for(tdEinsatzTyp art: tdEinsatzTyp.values())
			{
				if(art.getValue() == Value)
					return art;
			}
			return null;
		}
	}
	
	private static final long serialVersionUID = 6300264425631852343L;
	
	/**
	 * The value -1 means the record has not been stored yet. Every web-service loader checks it
	 * and then stores the record to obtain a real id.
	 */
	private long id = -1;
	private String pamandant;
	private Date vondatum;
	private String bezeichnung;
	private Partner sachbearbeiter;
	private String bemerkung;
	
	@Override
	public long getId() {
		return id;
	}
	@Override
	public void setId(long id) {
		this.id = id;
	}
	public Date getVondatum() {
		return vondatum;
	}
	public void setVondatum(Date vondatum) {
		this.vondatum = vondatum;
	}
	@Override
	public String getBezeichnung() {
		return bezeichnung;
	}
	public String getPamandant()
	{
		return this.pamandant;
	}
	public void setPamandant(String pamandant)
	{
		this.pamandant = pamandant;
	}
	/**
	 * Strips the brackets only when the designation both starts with "(" and ends with ")". It
	 * returns the text up to the first ")", so "(Basel)" gives "Basel" and "(A)(B)" gives "A". Any
	 * other value is returned unchanged, and a null designation throws NullPointerException.
	 */
	public String getSortBezeichnung() 
	{
		if (bezeichnung.contains("(")&&bezeichnung.contains(")"))
		{
			if (bezeichnung.startsWith("(")&&bezeichnung.endsWith(")"))
				return bezeichnung.substring(1,bezeichnung.indexOf(")"));
			else
				return bezeichnung;
		}
		else
			return bezeichnung;
	}
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	} 
	/**
	 * Formats only the start date; no end date is involved.
	 */
	@Override
	public String getVonBis() {
		
		return DateHandler.FormatedDate(getVondatum());
	}
	@Override
	public Partner getSachbearbeiter() {
		return sachbearbeiter;
	}
	public void setSachbearbeiter(Partner sachbearbeiter) {
		this.sachbearbeiter = sachbearbeiter;
	}
	@Override
	public String getBemerkung() {
		return bemerkung;
	}
	public void setBemerkung(String bemerkung) {
		this.bemerkung = bemerkung;
	}
	
	/*
	 *  OneToMany-Relations
	 */
	private List<Dokument> listDokument = null;
	@Override
	public List<Dokument> getListDokument() {
		return listDokument;
	}
	
	public void setListDokument(List<Dokument> listDokument) 
	{
		this.listDokument = listDokument;
	}
	
	/**
	 * Drivers are kept in three lists: the VON, BIS (stored as Nach) and TEAM roles. Each is read
	 * from its own reference column in loadChauffeure(DatabaseHelper).
	 */
	private List<Chauffeur> _listChauffeurVon = null;

	public List<Chauffeur> getListChauffeureVon() {
		return _listChauffeurVon;
	}
	public void setListChauffeurVon(List<Chauffeur> listChauffeureVon) {
		this._listChauffeurVon = listChauffeureVon;
	}
	
	private List<Chauffeur> _listChauffeurNach = null;
	
	public List<Chauffeur> getListChauffeureNach() {
		return _listChauffeurNach;
	}
	
	private List<Chauffeur> _listChauffeurTeam = null;
	
	public List<Chauffeur> getListChauffeureTeam() {
		return _listChauffeurTeam;
	}
	
	public void setListChauffeurNach(List<Chauffeur> listChauffeureNach) {
		this._listChauffeurNach = listChauffeureNach;
	}
	public void setListChauffeurTeam(List<Chauffeur> listChauffeureTeam) {
		this._listChauffeurTeam = listChauffeureTeam;
	}
	
	private List<Transportbewegung> listTransportbewegung = null;

	@Override
	public List<Transportbewegung> getListTransportbewegung() {
		return listTransportbewegung;
	}

	public void setListTransportbewegung(
			List<Transportbewegung> listTransportbewegung) {
		this.listTransportbewegung = listTransportbewegung;
	}
	
	private List<EinsatzTransport> listEinsatzTransport = null;
	
	@Override
	public List<EinsatzTransport> getListEinsatzTransport() {
		return listEinsatzTransport;
	}

	public void setListEinsatzTransport(
			List<EinsatzTransport> listEinsatzTransport) {
		this.listEinsatzTransport = listEinsatzTransport;
	}

	private List<Hotel> listHotel = null;

	@Override
	public List<Hotel> getListHotel() {
		return listHotel;
	}

	public void setListHotel(List<Hotel> listHotel) {
		this.listHotel = listHotel;
	}
	
	/**
	 * Sets the clerk to null and replaces every child list with a new empty list. The load and
	 * delete methods add to or iterate these lists without null checks, so they throw
	 * NullPointerException if this has not run.
	 */
	void initialize()
	{
		// ManyToOne-Relations
		setSachbearbeiter(null);
		

		// OneToMany-Relations
		setListDokument(new ArrayList<Dokument>());
		setListChauffeurNach(new ArrayList<Chauffeur>());
		setListChauffeurVon(new ArrayList<Chauffeur>());
		setListChauffeurTeam(new ArrayList<Chauffeur>());
		listTransportbewegung = new ArrayList<Transportbewegung>();
		listEinsatzTransport = new ArrayList<EinsatzTransport>();
		listHotel = new ArrayList<Hotel>();
	}
	
	/**
	 * Returns a DispoEinsatz for the chauffeur app and a ReiseleiterEinsatz for the tour-guide
	 * app. Any other app type gives null, so callers must check the result.
	 */
	public static Einsatz create()
	{
		if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
		{
			return new DispoEinsatz();
		}
		if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp)
		{
			return new ReiseleiterEinsatz();
		}
		
		return null;
	}
	
	
	/**
	 * Compares exact runtime classes, so a subclass of either web-service class falls through to
	 * null. A null wsEinsatz throws NullPointerException.
	 */
	public static IEinsatz create(IWSEinsatz wsEinsatz, TDHandingOver handingOver)
	{
			if(wsEinsatz.getClass() == WSDispoEinsatz.class)
			{
				return new DispoEinsatz(wsEinsatz, handingOver);
			}
			else if(wsEinsatz.getClass() == WSReiseleiterEinsatz.class)
			{
				return new ReiseleiterEinsatz(wsEinsatz, handingOver);
			}
		
		return null;
	}
	
	
	
	/**
	 * The start date is written as epoch milliseconds and left out entirely when null. The clerk
	 * is written as the partner's id, or 0 when there is none.
	 */
	@Override
	public ContentValues getContentValues() {

		ContentValues cv = new ContentValues();
		cv.put(Einsatz.PAMANDANT, this.getPamandant());
		if(this.getVondatum()!=null)cv.put(Einsatz.VONDATUM, this.getVondatum().getTime());
		cv.put(Einsatz.BEZEICHNUNG, this.getBezeichnung());
		cv.put(Einsatz.BEMERKUNG, this.getBemerkung());
		if(this.getSachbearbeiter()!=null)
		{
			cv.put(Einsatz.SACHBEARBEITER, this.getSachbearbeiter().getId());
		}
		else
		{
			cv.put(Einsatz.SACHBEARBEITER, 0);
		}
		
		return cv;
	}
	
	/**
	 * Deletes transport movements, hotels, the clerk partner, documents and then drivers. Each
	 * child list is cleared after its members are deleted.
	 */
	@Override
	public void delete(TDHandingOver handingOver) 
	{
		deleteTransportbewegungen(handingOver);
		deleteHotels(handingOver);
		if (this.getSachbearbeiter()!=null) getSachbearbeiter().delete(handingOver);
		deleteDokumente(handingOver);
		deleteChauffeure(handingOver);
	}
	
	/**
	 * Deletes each document through its own delete, then empties the list so the object no longer
	 * refers to the removed rows.
	 */
	void deleteDokumente(TDHandingOver handingOver)
	{
		for(Dokument dokument: this.getListDokument())
		{
			dokument.delete(handingOver);
		}
		getListDokument().clear();
	}
	
	/**
	 * For each web-service document, the record is stored if needed and a Dokument is created with
	 * this id and internal type 1. loadDokumente(DatabaseHelper) filters on that same type. A null
	 * or empty vector stores nothing.
	 */
	void loadDokumente(VectorWSDokumente vectorWSDokumente, TDHandingOver handingOver)
	{
		if(vectorWSDokumente!=null)
		{
			for (WSDokument dokument : vectorWSDokumente)
			{
				// The value returned by update becomes the id. Only the first iteration stores,
				// because afterwards the id is no longer -1.
				if (this.getId()==-1) this.setId(handingOver.getDbHelper().update(this));
				getListDokument().add(new Dokument(this.getId(), 1, dokument, handingOver));
			}
		}
	}
	
	void loadDokumente(DatabaseHelper dbHelper)
	{
		// Selects the documents whose reference is this id and whose internal type is 1, matching
		// the type written by the web-service loader.
		Cursor c = dbHelper.select(new Dokument(), "verweis = " + this.getId() + " AND internaltyp = 1");
		if(c!=null)
		{
			while (c.moveToNext()) 
			{
				getListDokument().add(new Dokument(c, dbHelper));
			}
			c.close();
		}
	}
	
	/**
	 * Empties all three driver lists in turn, deleting each driver first.
	 */
	void deleteChauffeure(TDHandingOver handingOver)
	{
		for(Chauffeur chauffeur : this.getListChauffeureVon())
		{
			chauffeur.delete(handingOver);
		}
		getListChauffeureVon().clear();


		for(Chauffeur chauffeur : this.getListChauffeureNach())
		{
			chauffeur.delete(handingOver);
		}
		getListChauffeureNach().clear();

		
		for(Chauffeur chauffeur : this.getListChauffeureTeam())
		{
			chauffeur.delete(handingOver);
		}
		getListChauffeureTeam().clear();
		
	}
	
	/**
	 * The liste argument picks the target list and is also passed to the Chauffeur constructor, so
	 * the role in memory and the stored role agree.
	 */
	void loadChauffeure(Chauffeur.Chauffeur_E_LIST liste, VectorWSChauffeure vectorWSChauffeure, TDHandingOver handingOver)
	{
		if(vectorWSChauffeure!=null)
		{
			for (WSChauffeur wsChauffeur : vectorWSChauffeure)
			{
				if (this.getId()==-1) this.setId(handingOver.getDbHelper().update(this));
				switch (liste)
				{
					case VON:getListChauffeureVon().add(new Chauffeur(liste, this.getId(), wsChauffeur ,handingOver));break;
					case BIS:getListChauffeureNach().add(new Chauffeur(liste, this.getId(), wsChauffeur ,handingOver));break;
					case TEAM:getListChauffeureTeam().add(new Chauffeur(liste, this.getId(), wsChauffeur ,handingOver));break;
				}				
			}
		}
	}
	
	/**
	 * Runs three queries, one per reference column. A driver row with several of these columns set
	 * to this id appears in several lists.
	 */
	void loadChauffeure(DatabaseHelper dbHelper)
	{
		Cursor c = dbHelper.select(new Chauffeur(), "verweisEinsatzVon = " + this.getId());
		if(c!=null)
		{
			while (c.moveToNext()) 
			{
				getListChauffeureVon().add(new Chauffeur(c, dbHelper));
			}
			c.close();
		}
		
		c = dbHelper.select(new Chauffeur(), "verweisEinsatzNach = " + this.getId());
		if(c!=null)
		{
			while (c.moveToNext()) 
			{
				getListChauffeureNach().add(new Chauffeur(c, dbHelper));
			}
			c.close();
		}
		
		c = dbHelper.select(new Chauffeur(), "verweisEinsatzTeam = " + this.getId());
		if(c!=null)
		{
			while (c.moveToNext()) 
			{
				getListChauffeureTeam().add(new Chauffeur(c, dbHelper));
			}
			c.close();
		}
	}
	
	/**
	 * Appends every hotel row whose reference equals this id. Existing entries are kept, so
	 * calling this twice duplicates them.
	 */
	void loadHotels(DatabaseHelper dbHelper)
	{
		Cursor c = dbHelper.select(new Hotel(), "verweis = " + this.getId());
		if(c!=null)
		{
			while (c.moveToNext()) 
			{
				getListHotel().add(new Hotel(c, dbHelper));
			}
			c.close();
		}
	}
	
	/**
	 * Assignment transports are read first. Plain transport movements are read only when none were
	 * found, so after loading, at most one of the two lists is filled from the database.
	 */
	void loadTransportbewegungen(DatabaseHelper dbHelper)
	{
		Cursor c = dbHelper.select(new EinsatzTransport(), "VERWEIS = " + this.getId());
		if(c!=null)
		{
			while (c.moveToNext()) 
			{
				EinsatzTransport einsatzTransport = new EinsatzTransport(c, dbHelper);
				
				if(einsatzTransport != null)
				{
					getListEinsatzTransport().add(einsatzTransport);
				}
			}
			c.close();
		}
		
		if(getListEinsatzTransport().size() == 0)
		{
			c = dbHelper.select(new Transportbewegung(), "VERWEIS = " + this.getId());
			if(c!=null)
			{
				while (c.moveToNext()) 
				{
					getListTransportbewegung().add(new Transportbewegung(c, dbHelper));
				}
				c.close();
			}
		}
	}
	
	/**
	 * Uses the given transport's movement list when the transport and its list are non-null,
	 * otherwise this record's own list. It returns the first movement in the requested direction,
	 * or null. Example: for zurueck over [hin, zurueck, zurueck], the element at index 1 is
	 * returned.
	 */
	@Override
	public Transportbewegung getTransportbewegung(TD_Fahrt fahrt, EinsatzTransport transport)
	{
		Transportbewegung transportbewegung = null;
		
		List<Transportbewegung> transportbewegungen = transport != null? transport.getListTransportbewegung() : null;
		
		if(transportbewegungen == null)
			transportbewegungen = this.listTransportbewegung;

		if(transportbewegungen != null)
		{
			for(Transportbewegung currentTransportbewegung : transportbewegungen)
			{
				if(fahrt == Einsatz.TD_Fahrt.hin && currentTransportbewegung.isHinfahrt() || fahrt == Einsatz.TD_Fahrt.zurueck && !currentTransportbewegung.isHinfahrt())
				{
					transportbewegung = currentTransportbewegung;
				}
				
				if(transportbewegung != null)
					break;
				
			}
		}
		return transportbewegung;
	}
	
	
	
	/**
	 * Appends directly to the field, so initialize must have created the list. The record is
	 * stored before the first movement so that the movement can carry a real reference id.
	 */
	public void loadTansportbewegungen(VectorWSTransportbewegung vectorWSTransportbewegungen, TDHandingOver handingOver)
	{
		if(vectorWSTransportbewegungen!=null)
		{
			for(WSTransportbewegung wsTransportbewegung : vectorWSTransportbewegungen)
			{
				if (this.getId()==-1) this.setId(handingOver.getDbHelper().update(this));
				Transportbewegung transportbewegung = new Transportbewegung(this.getId(), wsTransportbewegung, handingOver);
				this.listTransportbewegung.add(transportbewegung);
			}
		}
	}
	
	/**
	 * Works like loadTansportbewegungen, but builds assignment transports, each taking this id as
	 * its reference.
	 */
	public void loadEinsatzTansportbewegungen(VectorWSEinsatzTransport vectorWSEinsatzTransport, TDHandingOver handingOver)
	{
		if(vectorWSEinsatzTransport != null)
		{
			for(WSEinsatzTransport wsEinsatzTransport : vectorWSEinsatzTransport)
			{
				if (this.getId()==-1) this.setId(handingOver.getDbHelper().update(this));
				EinsatzTransport einsatzTransport = new EinsatzTransport(this.getId(), wsEinsatzTransport, handingOver);
				
				this.listEinsatzTransport.add(einsatzTransport);
			}
		}
	}
	
	/**
	 * Stores the record before the first hotel if needed, then adds one Hotel per web-service
	 * entry with this id as its reference.
	 */
	public void loadHotels(VectorWSHotel vectorWSHotel, TDHandingOver handingOver)
	{
		if(vectorWSHotel!=null)
		{
			for (WSHotel wsHotel : vectorWSHotel)
			{
				if (this.getId()==-1) this.setId(handingOver.getDbHelper().update(this));
				Hotel hotel = new Hotel(this.getId(), wsHotel, handingOver);
				this.listHotel.add(hotel);
			}
		}
	}
	
	/**
	 * Deletes every transport movement and then clears the list. Assignment transports are handled
	 * separately by deleteEinsatzTransport.
	 */
	public void deleteTransportbewegungen(TDHandingOver handingOver)
	{
		for(Transportbewegung transportbewegung : this.getListTransportbewegung())
		{
			transportbewegung.delete(handingOver);
		}
		getListTransportbewegung().clear();
	}
	
	/**
	 * Deletes each assignment transport and then empties the list.
	 */
	public void deleteEinsatzTransport(TDHandingOver handingOver)
	{
		for(EinsatzTransport einsatzTransport : this.getListEinsatzTransport())
		{
			einsatzTransport.delete(handingOver);
		}
		getListEinsatzTransport().clear();
	}
	
	/**
	 * Deletes each hotel and then empties the list.
	 */
	public void deleteHotels(TDHandingOver handingOver)
	{
		for(Hotel hotel : this.getListHotel())
		{
			hotel.delete(handingOver);
		}
		getListHotel().clear();
	}


	/**
	 * 
	 * Die Liste listAlleTeilnehmer enthält alle relevanten TLN des Einsatzes ohne:<br> 
	 * - Doppelte (gleicher Name) <br>
	 * @param einsatz
	 * @param transportbewegung
	 * @return List<IMobileTeilnehmer>
	 */
	@Override
	public List<IMobileTeilnehmer> getListAlleTeilnehmer(IEinsatz einsatz, Transportbewegung transportbewegung)
	{
		// The list is built only on the first call. Later calls return the cached list and ignore
		// their arguments, even when a different einsatz or transport movement is passed.
		if(listAlleTeilnehmer == null)
		{
			loadAlleTln(einsatz, transportbewegung);
		}
		
		return listAlleTeilnehmer;
	}
	
	/**
	 * Cache for getListAlleTeilnehmer. It stays null until the first call and is never reset in
	 * this class.
	 */
	List<IMobileTeilnehmer> listAlleTeilnehmer = null;
	
	/**
	 * Gathers the participants of every movement of every assignment transport of the given
	 * einsatz. When there are no assignment transports, it uses only the passed movement's
	 * participants. Hotel participants are added in both cases, then the whole list is sorted and
	 * reduced to one entry per name.
	 */
	private void loadAlleTln(IEinsatz einsatz, Transportbewegung transportbewegung)
	{
		List<IMobileTeilnehmer> listWithDoubles = new ArrayList<IMobileTeilnehmer>();
		
		listAlleTeilnehmer = new ArrayList<IMobileTeilnehmer>();
		// Reads the einsatz argument, not this object. A null list in that einsatz throws
		// NullPointerException.
		if (einsatz.getListEinsatzTransport().size()>0)
		{
			for(EinsatzTransport einsatzTransport : einsatz.getListEinsatzTransport())
			{
				for(Transportbewegung transportbewegungTln: einsatzTransport.getListTransportbewegung())
				{
					listWithDoubles.addAll(transportbewegungTln.getListTransportbewegungPax());
				}
			}
		}
		else
		{
			if (transportbewegung!=null && transportbewegung.getListTransportbewegungPax()!=null && transportbewegung.getListTransportbewegungPax().size()>0) 
				listWithDoubles.addAll(transportbewegung.getListTransportbewegungPax());
		}
		
		if(einsatz.getListHotel()!=null && (einsatz.getListHotel().size()>0))
		{
			for (Hotel hotel : einsatz.getListHotel())
			{
				listWithDoubles.addAll(hotel.getListOfTLN());
			}
		}		
		// The reduction below compares each entry only with the last kept one, so it removes
		// duplicates only if ComparatorSameTln places equal names next to each other.
		Collections.sort(listWithDoubles,TransportbewegungPax.ComparatorSameTln);		
		
		// sortierte Liste: Doppelte folgen direkt aufeinander
		for(IMobileTeilnehmer tln : listWithDoubles)
		{
			// Names are compared ignoring case. Example: sorted entries "Meier Anna", "MEIER
			// ANNA", "Muster Max" keep "Meier Anna" and "Muster Max".
			if(listAlleTeilnehmer.size() > 0)
			{
				if(!(listAlleTeilnehmer.get(listAlleTeilnehmer.size()-1).getNameVorname().equalsIgnoreCase(tln.getNameVorname())))
				{
					listAlleTeilnehmer.add(tln);
				}
			}
			else
			{
				listAlleTeilnehmer.add(tln);
			}
		}
	}


	/**
	 * This buffer hook supplies no table name; getSpalten likewise returns null, and the two
	 * cursor methods below do nothing at this level.
	 */
	@Override
	public String getTableName() {
		return null;
	}
	@Override
	public String[] getSpalten() {
		return null;
	}
	@Override
	public void loadFromCursor(Cursor cursor, DatabaseHelper databaseHelper) {
		
	}
	@Override
	public void readCursor(Cursor cursor, DatabaseHelper databaseHelper) {
		
	}
}
