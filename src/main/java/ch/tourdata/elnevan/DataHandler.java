/*
 * Keeps the app's session state in one shared instance: login, tour operator, dossier, travel
 * guides with their current content, menus per navigation type with the active menu per main menu,
 * and the assignment selections such as assignment, hotel, transport movement and passenger.
 * Screens read and set these fields through getters and setters. saveState writes the current
 * selection as ids into a settings table on a background thread, and loadState restores them once
 * from the same numeric keys by matching ids against lists loaded from the database. Several
 * helpers start their own threads to read map files, extract menu PDFs or update passenger rows.
 */
package ch.tourdata.elnevan;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import ch.tourdata.buffer.TDTableSettings;
import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.classes.HotelDataController;
import ch.tourdata.connect.Connector;
import ch.tourdata.connect.InitOrUpgrateSql;
import ch.tourdata.connect.TDSettings;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.sql.DatabaseInformation.E_AppType;
import ch.tourdata.utils.FileHandling;
import ch.tourdata.utils.TdLog;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map.Entry;

import elnevan.tourdata.ch.tdobjekt.DispoHalteort;
import elnevan.tourdata.ch.tdobjekt.Dossier;
import elnevan.tourdata.ch.tdobjekt.Einsatz.TDEinsatzWindow;
import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;
import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;
import elnevan.tourdata.ch.tdobjekt.IReisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Landleistung;
import elnevan.tourdata.ch.tdobjekt.Leistung;
import elnevan.tourdata.ch.tdobjekt.LoginData;
import elnevan.tourdata.ch.tdobjekt.Meldung;
import elnevan.tourdata.ch.tdobjekt.Menu;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Content;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Maps;
import elnevan.tourdata.ch.tdobjekt.TDHandingOver;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;
import elnevan.tourdata.ch.tdobjekt.TourOperator;
import elnevan.tourdata.ch.tdobjekt.Transport;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;
import elnevan.tourdata.ch.wstdobject.WSJpm;

/**
 * Only one instance is current at a time: getInstance builds it on first use, and setToNull
 * discards it so the next getInstance starts again from the constructor defaults.
 */
public class DataHandler {
	
	private static DataHandler instance;
	private LoginData loginData;
	private TourOperator tourOperator;
	private Dossier dossier;
	private Leistung currentLeistung;
	private List<Reisefuehrer> listOfReisefuehrer;
	private IReisefuehrer currentReisefuehrerContent;
	private Reisefuehrer currentReiseFuehrer;
	private List<TourOperator> listTourOperator;
	private WSJpm wsJpm;
	
	
	private IEinsatz aktuellerEinsatz;
	private Transportbewegung currentTransportBewegung;
	
	private List<IEinsatz> listEinsaetze;
	private Partner loginUser;
	
	/**
	 * Volatile because ExtractMaps2 writes it from its worker thread while isRfIsLoaded is read
	 * from other threads; it becomes true only after every map of every travel guide has been
	 * checked.
	 */
	private volatile boolean rf_isloaded = false;

	private Partner currentAdr;
	private IMobileTeilnehmer iMobileTeilnehmer;
	private Hotel hotel;
	/**
	 * Id of the selected EinsatzTransport, -1 when none; getAktEinsatztransportObjekt treats any
	 * value not above 0 as no selection.
	 */
	private long akteinsatztransport;
	/**
	 * Hotel category and the dossier within it, -1 when unset; loadState rebuilds the participant
	 * list only when the category is above 0.
	 */
	private long aktHotelKategorie;
	private long aktHotelKategorieDossier;
	
	private List<IMobileTeilnehmer> listMobileTeilnehmer;
	
	/**
	 * While true, the next loadState restores from the database; loadState and setMustLoadToFalse
	 * both clear it, so the restore runs at most once per instance.
	 */
	private boolean mustload;
	/**
	 * Id of the selected TransportbewegungPax inside currentTransportBewegung, -1 when none.
	 */
	private long aktTransPax;
	
	//ob der Chauffeur in den Bus einsteigen muss
	private boolean steigtInBus;
	/**
	 * Current assignment window; internalsave persists it by name under key 170 and loadState maps
	 * it back through getWinTyp.
	 */
	private TDEinsatzWindow _einsatzWindow;
	
	private DispoHalteort aktuellerDispoHalteort;
	
	/**
	 * Counters raised one step at a time by AddMenuCount and AddDispoMessageCount and overwritten
	 * directly by their setters.
	 */
	private int _newsMenuCount = 0;
	private int _dispoEinsatzCount = 0;
	
	private Object _tdMessage = null;

	
	
	/**
	 * Sets each selection id to -1 and each object to null, arms the one-time restore through
	 * mustload, and creates empty menu tables so getMenues and getActMenus return a table until
	 * something replaces it.
	 */
	private DataHandler(){
		akteinsatztransport = -1;
		currentReiseFuehrer = null;
		currentReisefuehrerContent = null;
		loginData = null;
		tourOperator = null;
		listOfReisefuehrer = null;
		listEinsaetze = null;
		loginUser = null;
		dossier = null;
		iMobileTeilnehmer = null;	
		hotel = null;
		aktHotelKategorie = -1;
		aktHotelKategorieDossier= -1;
		listMobileTeilnehmer = null;
		aktTransPax = -1;
		steigtInBus = true;
		_einsatzWindow = TDEinsatzWindow.NONE;
		aktuellerDispoHalteort = null;
		menuNavigationTyp = -1;
		mustload  = true;
		

		TdLog.logI("INIT DATAHANDLER");
		
		menues = new Hashtable<Integer, List<Menu>>();
		actMenus = new Hashtable<Integer,Menu>();
	}
	
	
	/**
	 * Creates the instance on the first call, or on the first call after setToNull, and returns
	 * that same object on later calls.
	 */
	public static DataHandler getInstance(){
		if (instance == null)
			instance = new DataHandler();
		return instance;
	}
	
	/**
	 * The next getInstance builds a new instance with constructor defaults; references already
	 * held elsewhere still point to the old object.
	 */
	public static void setToNull() {
		instance = null;
		
	}
	
	/**
	 * Makes the next loadState skip the restore and only return false.
	 */
	public void setMustLoadToFalse(){
		this.mustload = false;
	}

	
	public LoginData getLoginInformation(){
		return loginData;
	}
	
	public void setLoginInformation(LoginData loginData){
		this.loginData = loginData;
	}
	
	
	public Dossier getDossier(){
		return this.dossier;
	}
	

	public void setDossier(Dossier dossier){
		this.dossier = dossier;
	}
	

	/**
	 * Navigation type of the menu shown now, -1 until set; it is the lookup key into both menu
	 * tables and is saved under key 81.
	 */
	private int menuNavigationTyp;
	public int getMenuNaviTyp(){
		return menuNavigationTyp;
	}
	
	public void setMenuNaviTyp(int navigationTyp){
		menuNavigationTyp = navigationTyp;
	}
	
	
	public List<TourOperator> getListTourOperator(){
		return listTourOperator;
	}
	

	public void setListTourOperator(List<TourOperator> listTourOperator){
		this.listTourOperator = listTourOperator;
	}
	

	public TourOperator getTourOperator(){
		return this.tourOperator;
	}
	

	public void setTourOperator(TourOperator tourOperator){
		this.tourOperator = tourOperator;
	}
	
	public Leistung getCurrentLeistung(){
		return currentLeistung;
	}
	
	public void setCurrentLeistung(Leistung currentLeistung){
		this.currentLeistung = currentLeistung;
	}
	

	public List<Reisefuehrer> getListOfReisefuehrer(){
		return listOfReisefuehrer;
	}
	

	public void setListOfReisefuehrer(List<Reisefuehrer> listOfReisefuehrer){
		this.listOfReisefuehrer = listOfReisefuehrer;
	}
	

	public IReisefuehrer getCurrentReisefuehrerContent(){
		return this.currentReisefuehrerContent;
	}
	
	
	public void setCurrentReisefuehrerContent(IReisefuehrer currentReisefuehrerContent){
		this.currentReisefuehrerContent = currentReisefuehrerContent;
	}
	
	public WSJpm getWsJpm(){
		return wsJpm;
	}
	
	public void setWsJpm(WSJpm wsJpm){
		this.wsJpm = wsJpm;
	}
	
	public Reisefuehrer getCurrentReiseFuehrer(){
		return currentReiseFuehrer;
	}
	
	public void setCurrentReiseFuehrer(Reisefuehrer currentReiseFuehrer){
		this.currentReiseFuehrer = currentReiseFuehrer;
	}
	
	public int GetNewsMenuCount(){
		return _newsMenuCount;
	}
	public void SetNewsMenuCount(int count){
		_newsMenuCount = count;
	}
	public int GetDispoEinsatzCount(){
		return _dispoEinsatzCount;
	}
	public void SetDispoEinsatzCount(int count){
		_dispoEinsatzCount = count;
	}
	
	public Object GetTdMessage(){
		return _tdMessage;
	}
	public void SetTdMessage(Object message){
		_tdMessage = message;
	}
	public void AddMenuCount(){
		_newsMenuCount ++;
	}
	public void AddDispoMessageCount(){
		_dispoEinsatzCount ++;
	}
	/**
	 * Drops the menu table reference first, so the null check after it skips the clear and the
	 * next setMenu builds a fresh table; the active-menu table is emptied in place.
	 */
	public void resetMenus(){
		setMenues(null);
		if (getMenues() != null)
			getMenues().clear();
		if (getActMenus() != null)
			getActMenus().clear();
	}
	
	/**
	 * Clears the dossier side of the session: login, dossier, the menu table reference, the
	 * current service and all travel-guide state. The tour operator, the assignment selections and
	 * the active-menu entries keep their values.
	 */
	public void resetFromDossier(){
		setLoginInformation(null);
		setDossier(null);
		setMenues(null);
		if (getMenues() != null)
			getMenues().remove(getMenues().get(4200));
		setCurrentLeistung(null);
		setCurrentReisefuehrerContent(null);
		setCurrentReiseFuehrer(null);
		setListOfReisefuehrer(null);
	}
	
	
	/**
	 * Clears both the dossier and the assignment selections, empties the menu tables in place
	 * instead of dropping them, and sets the transport, passenger and hotel-category ids to -1. It
	 * then persists this state through saveState(1), so a later loadState reads -1 for each
	 * cleared key. Tour operator, hotel and participant are not cleared here and are saved again
	 * as they are.
	 */
	public void reset(){
		setCurrentAdr(null);
		setLoginInformation(null);
		setDossier(null);
		setCurrentLeistung(null);
		
		if (menues != null) {
			menues.clear();
		}

		setWsJpm(null);
		setListOfReisefuehrer(null);
		setListEinsaetze(null);
		if (getActMenus()!= null)
			getActMenus().clear();

		setLoginUser(null);
		//Transport und Fahrer
		setAktuellerEinsatz(null);
		setCurrentTransportBewegung(null);
		setAktTransPax(-1);
		setAktHotelKategorie(-1);
		setAktHotelKategorieDossier(-1);
		setAktEinsatztransport(-1);
		setAktuellerDispoHalteort(null);
		// Only exceptions raised on this thread, such as from TDSettings.save, are caught and
		// logged; the background part of saveState reports nothing back here.
		try{
			saveState(1);
		}catch (Exception ex) {
			TdLog.logE(ex.getMessage());
		}
	}
	
	/**
	 * On a new thread, reads the file of each map with a non-empty path into that map's string and
	 * returns at once; unlike ExtractMaps2 it sets no completion flag.
	 */
	public void ExtractMaps(final List<Reisefuehrer_Maps> maplist){
		Thread newsThread = new Thread( new Runnable() {
			
			@Override
			public void run() {
				TdLog.log("start ExtractMaps 1");
				for (Reisefuehrer_Maps map:maplist){
					if (map.getPath().length()>0){
						TdLog.log("start " + map.getTitle());
							map.setMapString(FileHandling.getStringFromFile(map.getPath()));
						TdLog.log("end " + map.getTitle());
					}
				}
				TdLog.log("end ExtractMaps 1");
			}
		});
		newsThread.start();
	}
	
	
	public boolean isRfIsLoaded(){
		return rf_isloaded;
	}


	/**
	 * On a new thread, walks every map of every guide in listOfReisefuehrer and reads a map's file
	 * only when its size fits the device limit; rf_isloaded is false while the walk runs and true
	 * once it ends.
	 */
	public void ExtractMaps2(){
		Thread newsThread = new Thread( new Runnable() {
			
			@Override
			public void run() {
				TdLog.log("start ExtractMaps2");
				DataHandler.getInstance().rf_isloaded = false;
				for (Reisefuehrer rf:DataHandler.getInstance().getListOfReisefuehrer()){
					for (Reisefuehrer_Maps map:rf.getListMaps()){
						if (map.getPath().length()>0){
							File file = new File(map.getPath());
							boolean isok = false;
							// Size in megabytes, the byte count divided twice by 1024; for example
							// 5,242,880 bytes gives 5.0.
							double filem = (double)Reisefuehrer.GetFolderSize(file) / 1024/1024  ;
							// Devices at API level 16 or lower accept maps under 3.5 MB, newer
							// ones under 8 MB; a 5 MB map is therefore read on API 17 and skipped
							// on API 16.
							if (Build.VERSION.SDK_INT <=16){
								isok =  filem< 3.5 ;
							}else{
								isok = filem <8;
							}

							if (isok==true){
								TdLog.log("start " + map.getTitle());
									map.setMapString(FileHandling.getStringFromFile(map.getPath()));
								TdLog.log("end " + map.getTitle());
							}else{
								TdLog.log("don't extract " + map.getTitle());
							}
						}
					}
				}
				// Reached only when no exception ended the loop; otherwise the flag stays false.
				DataHandler.getInstance().rf_isloaded = true;
				TdLog.log("end ExtractMaps2");
			}
		});
		// Cleared before the thread starts, so a caller polling isRfIsLoaded right after this call
		// cannot see a true left over from an earlier run.
		rf_isloaded = false;
		newsThread.start();
	}
	

	
	/**
	 * Context and tour operator are captured on the caller's thread in one hand-over object; each
	 * menu then extracts its PDF with that object on a new thread, and this method returns without
	 * waiting.
	 */
	public void extractMenus(final List<Menu> menulist, Context context){
		
		final TDHandingOver tdExtractPdf = new TDHandingOver();
		tdExtractPdf.setContext(context);
		tdExtractPdf.setTouroperator(DataHandler.getInstance().getTourOperator());

		Thread newsThread = new Thread( new Runnable() {
			
			@Override
			public void run() {
				Log.e("mainapp", "start extractmenu pdf");
				for (Menu menu:menulist){
					menu.ExtractPdf(tdExtractPdf);
				}
				Log.e("mainapp", "end extractmenu pdf");
			}
		});
		newsThread.start();	
	}	
	
	/**
	 * versucht das Dossier anhand einer Meldung zu laden 
	 * @param MeldungsId
	 * @return ob das Dossier geladen wurde
	 */
	public boolean loadFromMeldungen(long MeldungsId, final Context context) {
		
		// An id of zero or below, an unknown message or a failed dossier load each give false.
		if (MeldungsId >0 ) {
			Meldung meldung = Meldung.getMeldung(MeldungsId,context);
			
			if (meldung != null) {
					Connector connector = new Connector(context);
					// The message's reference is used as the dossier id.
					long dsId = meldung.getVerweis(); 
					
					if (connector.loadDossier(dsId)) {
							// Login data is looked up by the dsid of the dossier this handler
							// holds after the connector's load, then the tour operator by that
							// login's mandant; true is returned only when login data was found.
							DataHandler.getInstance().setLoginInformation(LoginData.getLoginData(String.valueOf(DataHandler.getInstance().getDossier().getDsid()),context));
							if (DataHandler.getInstance().getLoginInformation() != null) {
								DataHandler.getInstance().setTourOperator(TourOperator.getTourOperator(DataHandler.getInstance().getLoginInformation().getMandant(),context));
					
								return true;
							}
					
					}
				}
		}
		return false;
	}
	
	
	/**
	 * Reset to false by each restore in loadState.
	 */
	private boolean firstDownloaded;
	public boolean isFirstDownloaded(){
		return firstDownloaded;
	}
	
	public void setFirstDownloaded(boolean download){
		this.firstDownloaded = download;
	}
	
	/**
	 * Returns the list stored for the navigation type, or null when the table is missing or has no
	 * entry for it.
	 */
	public List<Menu> getMenu(int navTyp){
		if (getMenues() != null){
			if (getMenues().containsKey(navTyp))
				return getMenues().get(navTyp);
		}
		return null;
	}
	
	/**
	 * Moves the active menu of the current navigation type one level up. Top-level menus are
	 * searched in order up to the active one, each subtree through getPreviousMenu, for the menu
	 * whose direct child is active. If one is found it becomes active; if the active menu is
	 * itself top level, the loop reaches it with no parent and its entry is removed. Example:
	 * top-level A holds B and B is active, so A is found and set active.
	 */
	public void setMenuParrent(){
		if (getMenuNaviTyp() >0){
			Menu actualMenu = getActMenu(getMenuNaviTyp());
			if (actualMenu != null){
				Menu parrentMenu = null;
				for (Menu loopMenu:getMenu(getMenuNaviTyp())){
					if (loopMenu.getId() != actualMenu.getId()){
						parrentMenu = getPreviousMenu(loopMenu);
						if (parrentMenu!=null)
							break;
					}else{
						break;
					}
				}
				if (parrentMenu == null){
					if (getActMenus().containsKey(actualMenu.getMainmenu()))
						getActMenus().remove(actualMenu.getMainmenu());
				}else{
					setActMenu(parrentMenu);
				}
			}

		}
	}
	
	
	/**
	 * Same upward step for travel-guide content: the current guide's top-level contents are
	 * searched up to the current one for the content whose direct child is current. That parent
	 * becomes current; when the current content is top level or not found, the current content
	 * becomes null.
	 */
	public void setRfParent(){
		if (getCurrentReisefuehrerContent() != null){
			Reisefuehrer_Content parentContent = null;
			Reisefuehrer rf = getCurrentReiseFuehrer();
			for (Reisefuehrer_Content content: rf.getListContent()){
				if (content.getId() != getCurrentReisefuehrerContent().getId()){
					parentContent = getPreviousRfContent(content);
					if (parentContent != null) break;
				}else {
					break;
				}
			}
			setCurrentReisefuehrerContent(parentContent);
		}
	}
	
	
	/**
	 * Depth-first search below menu: returns menu itself when one of its direct children has the
	 * current content's id, otherwise the first match found deeper down, or null.
	 */
	private Reisefuehrer_Content getPreviousRfContent(Reisefuehrer_Content menu){
		Reisefuehrer_Content content = null;
		if (menu.getListReisefuehrerContent() != null){
			for (Reisefuehrer_Content submenu :menu.getListReisefuehrerContent()){
				if (submenu.getId()!=getCurrentReisefuehrerContent().getId()){
					content = getPreviousRfContent(submenu);
					if (content!=null)
						break;
				}else{
					return menu;
				}
			}
		}
		return content;
	
	}
	
	
	/**
	 * Depth-first search below menu: returns menu itself when one of its direct children is the
	 * active menu of the current navigation type, otherwise the first match deeper down, or null.
	 */
	private Menu getPreviousMenu(Menu menu){
		Menu parent = null;
		if (menu.getListMenu() != null)
			for (Menu submenu :menu.getListMenu()){
				if (getActMenu(getMenuNaviTyp()).getId() != submenu.getId()){
					parent = getPreviousMenu(submenu);
					if (parent!=null)
						break;
				}else{
					return menu;
				}
			}
		return parent;
	}
	
	
	/**
	 * A null list is ignored. put replaces any earlier list for the same navigation type; when the
	 * table reference was dropped, a new table is created and the call repeats once to store the
	 * list.
	 */
	public void setMenu(int navTyp, List<Menu> menu){
		if (menu == null) return;
		if (getMenues() != null){
			if (getMenues().containsKey(navTyp))
				getMenues().remove(getMenues().get(navTyp));
			getMenues().put(navTyp, menu);
		}else{
			menues = new Hashtable<Integer, List<Menu>>();
			setMenu(navTyp, menu);
		}	
	}	
	
	private 	Hashtable<Integer, List<Menu>> menues;
	public Hashtable<Integer, List<Menu>> getMenues ()
	{
		return menues;
	}

	public void setMenues(Hashtable<Integer, List<Menu>> menues)
	{
		this.menues = menues;
	}

	/**
	 * Active menus are keyed by the menu's main-menu value, one per key, while getActMenu looks
	 * the same table up by navigation type, so both sides must use the same numbers. A null menu
	 * changes nothing.
	 */
	public void setActMenu(Menu menu){
		if (menu != null){
			if (getActMenus().containsKey(menu.getMainmenu()))
				getActMenus().remove(getActMenus().get(menu.getMainmenu()));

						
			getActMenus().put(menu.getMainmenu(), menu);
		}
	}
	
	public Menu getActMenu(int navTyp){
		if (getActMenus().containsKey(navTyp))
			return getActMenus().get(navTyp);
		return null;
	}
	
	private Hashtable<Integer,Menu> actMenus;
	public Hashtable<Integer,Menu> getActMenus(){
		return actMenus;
	}

	public void setActMenus(Hashtable<Integer, Menu> actMenu)
	{
		this.actMenus = actMenu;
	}


	public Partner getLoginUser()
	{
		return loginUser;
	}


	public void setLoginUser(Partner loginUser)
	{
		this.loginUser = loginUser;
	}


	public Transportbewegung getCurrentTransportBewegung()
	{
		return currentTransportBewegung;
	}


	public void setCurrentTransportBewegung(Transportbewegung currentTransportBewegung)
	{
		this.currentTransportBewegung = currentTransportBewegung;
	}

	
	/**
	 * On a new thread, copies the dossier-ok flag of pax to each entry of the current transport
	 * movement with the same dsid and boarding place, and writes each updated entry to the
	 * database. currentTransportBewegung is read when the thread runs, not when this method is
	 * called.
	 */
	public void updateTransportbewegungPax(final TransportbewegungPax pax, Context context){
		
		Thread newsThread = new Thread(new Runnable() {

			@Override
			public void run() {
				DatabaseHelper helper = new DatabaseHelper();
				for (int idx = 0; idx < currentTransportBewegung.getListTransportbewegungPax().size(); idx++){
					TransportbewegungPax lpax = currentTransportBewegung.getListTransportbewegungPax().get(idx);
					if (lpax.getDsid().equals(pax.getDsid()) && lpax.getEinstiegsOrt().equals(pax.getEinstiegsOrt())){
					
					lpax.setDossierOk(pax.isDossierOk());
					helper.update(lpax);
					}
				}
				helper.close();
				
			}
		});
		newsThread.start();
	}
	
	
	
	
	public Partner getCurrentAdr()
	{
		return currentAdr;
	}


	public void setCurrentAdr(Partner currentAdr)
	{
		this.currentAdr = currentAdr;
	}

	/**
	 * Taken from the tour operator's PaMandant, so a tour operator must be set before this is
	 * called.
	 */
	public String getMandant(){
		return getTourOperator().getPaMandant();
	}
	
	public boolean equalsMandant(String mandant){
		return getMandant().equals(mandant);
	}
	
	public IMobileTeilnehmer getiMobileTeilnehmer()
	{
		return iMobileTeilnehmer;
	}


	public void setiMobileTeilnehmer(IMobileTeilnehmer iMobileTeilnehmer)
	{
		this.iMobileTeilnehmer = iMobileTeilnehmer;
	}


	public Hotel getHotel()
	{
		return hotel;
	}


	public void setHotel(Hotel hotel)
	{
		this.hotel = hotel;
	}
	

	public long getAktEinsatztransport()
	{
		return akteinsatztransport;
	}

	/**
	 * Returns the EinsatzTransport of the current assignment whose id equals akteinsatztransport,
	 * or null when that id is not above 0 or no entry matches.
	 */
	public EinsatzTransport getAktEinsatztransportObjekt(){
		if (getAktEinsatztransport() >0){
			for (EinsatzTransport trans:aktuellerEinsatz.getListEinsatzTransport())
				if (trans.getId() == getAktEinsatztransport()){
					return trans;
				}
		}
		return null;
	}
	
	public void setAktEinsatztransport(long akteinsatztransport)
	{
		this.akteinsatztransport = akteinsatztransport;
	}


	public List<IMobileTeilnehmer> getListMobileTeilnehmer()
	{
		return listMobileTeilnehmer;
	}


	public void setListMobileTeilnehmer(List<IMobileTeilnehmer> listMobileTeilnehmer)
	{
		this.listMobileTeilnehmer = listMobileTeilnehmer;
	}


	public List<IEinsatz> getListEinsaetze()
	{
		return listEinsaetze;
	}
	


	public void setListEinsaetze(List<IEinsatz> listEinsaetze)
	{
		this.listEinsaetze = listEinsaetze;
	}
	

	public IEinsatz getAktuellerEinsatz()
	{
		return aktuellerEinsatz;
	}


	public void setAktuellerEinsatz(IEinsatz aktuellerEinsatz)
	{
		this.aktuellerEinsatz = aktuellerEinsatz;
	}
	
	
	/**
	 * saveMode bis 2 sichert zuerst die Settings,
	 * 0 und 1 sichern zusaetzlich Login, Veranstalter und aktive Menues
	 * @param saveMode
	 */
	public void saveState(final int saveMode){
		// Modes up to 2 save the settings on the caller's thread before the rest starts;
		// internalsave then writes login, tour operator and menus only for modes 0 and 1, and
		// writes the app-type dependent selection for every mode.
		if (saveMode <=2 ){
			TDSettings.getInstance().save();
		}
		
		
		// The database writes run on their own thread, so saveState returns before they finish.
		Thread savethread =  new  Thread()
        {
            @Override
            public void run() { 
            	internalsave(saveMode);
            }
        };
		
		savethread.start();
		
	}	
	
	/**
	 * Writes each selection as a string under a numeric key in the settings table: 50 and 51 for
	 * login and tour operator, and the main-menu value for each active menu. After that it writes
	 * either the assignment keys 73 to 78, 80 to 84 and 170 for ChauffeurApp and ReiseleiterApp,
	 * or the dossier keys 52, 54, 70 and 71 for the other app types. Null objects are written as
	 * -1, which loadState reads as no selection.
	 */
	private void internalsave(int saveMode){
		TdLog.internallog("Datahandler internalsave");
		DatabaseHelper helper = new DatabaseHelper();
		
		switch (saveMode) {
		case 0:
		case 1:
			save(helper, 50, loginData,"LoginId");
			TdLog.internallog("Datahandler internalsave 1");
			save(helper, 51, tourOperator,"TouroperatorId");
			TdLog.internallog("Datahandler internalsave 2");
			
			if (getActMenus() != null){
				TdLog.internallog("Datahandler internalsave 3");
				// Iterates over a copy of the table, so changes to the active menus while this
				// thread runs do not affect the iteration.
				for (Entry<Integer, Menu > entry:((Hashtable<Integer, Menu>) getActMenus().clone()).entrySet()){	
					save(helper, entry.getKey(),entry.getValue(), "menus"); 
				}
			}
			break;
		}
		
		if (DatabaseInformation.getInstance().getAppType() == E_AppType.ChauffeurApp
				|| DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp) {
			save(helper, 73, (TdBuffer)aktuellerEinsatz,"aktuelle Einsatz Id");
			TdLog.internallog("Datahandler internalsave 4 ");
			save(helper, 74, currentTransportBewegung,"aktuelle Transportbewegung Id");
			TdLog.internallog("Datahandler internalsave 5");
			// Stored as text. getWinTyp maps it back and recognises seven window names; any
			// other value restores as NONE.
			save(helper, 170, _einsatzWindow.toString(), "Windowsfenster");
			TdLog.internallog("Datahandler internalsave 6.1");
			save(helper, 78,aktTransPax,"aktueller Transport PaxId");
			TdLog.internallog("Datahandler internalsave 7");
			save(helper, 81,getMenuNaviTyp(),"aktueller Navigationstyp");
			TdLog.internallog("Datahandler internalsave 8");
			save(helper, 75, currentAdr,"aktuelle Adressen Id");
			TdLog.internallog("Datahandler internalsave 9");
			save(helper, 76, (TdBuffer)iMobileTeilnehmer,"aktuelle tln Id");
			TdLog.internallog("Datahandler internalsave 10");
			save(helper, 77, hotel,"aktuelle hotel Id");
			TdLog.internallog("Datahandler internalsave 11");
			save(helper, 82, aktHotelKategorie,"aktuelle Kategorie im Dossier");
			TdLog.internallog("Datahandler internalsave 12");
			save(helper, 83, aktHotelKategorieDossier,"aktuelles Dossier im Hotel");
			TdLog.internallog("Datahandler internalsave 13.1");
			save(helper, 84, akteinsatztransport,"aktueller Transport der Standardreise");
			TdLog.internallog("Datahandler internalsave 13.2");
			// The stop is persisted through its own save method; key 80 records only whether a
			// stop exists, as 1 or 0, and loadState rebuilds the stop only on 1.
			if (aktuellerDispoHalteort != null){
				save(helper, 80, true,"Ist ein DispoHalteort vorhanden?");
				aktuellerDispoHalteort.save();
			}else 
				save(helper, 80, false,"Ist ein DispoHalteort vorhanden?");
			TdLog.internallog("Datahandler internalsave 14");
		} else {
			save(helper, 52, dossier,"Dossier Id");
			TdLog.internallog("Datahandler internalsave 30");
			save(helper, 54, (TdBuffer)currentLeistung,"aktuelle Dossier Leistung Id");
			TdLog.internallog("Datahandler internalsave 31");
			save(helper, 71, (TdBuffer)currentReisefuehrerContent,"aktuelle RF content Id");
			TdLog.internallog("Datahandler internalsave 32");
			save(helper, 70, currentReiseFuehrer,"aktuelle RF Id");
			TdLog.internallog("Datahandler internalsave 33");
		}
		helper.close();
	}
	
	
	// der Objekttyp wird ueber einen Id-Offset (50000 / 80000) mitgespeichert
	private void save(DatabaseHelper helper, long parent, TdBuffer objekt, String name){
		// Null objects give -1. Only the id is stored, so for Leistung, IReisefuehrer and
		// IMobileTeilnehmer an offset of 50000 or 80000 records which of two subclasses to
		// rebuild: a Transport with id 12 becomes 50012 and a Landleistung with id 12 becomes
		// 80012. Any other subclass of those three stays -1, and all other objects keep their
		// plain id.
		String id = "-1";
		if (objekt != null){
			if (objekt instanceof Leistung){
				if (objekt instanceof Transport){
					id = String.valueOf(objekt.getId()+50000);
				}else if (objekt instanceof Landleistung){
					id = String.valueOf(objekt.getId()+80000);
				}
			}else if (objekt instanceof IReisefuehrer){
				if (objekt instanceof Reisefuehrer_Content){
					id = String.valueOf(objekt.getId()+50000);
				}else if (objekt instanceof Reisefuehrer_Maps){
					id = String.valueOf(objekt.getId()+80000);
				}
			}else if (objekt instanceof IMobileTeilnehmer){
				if (objekt instanceof TransportbewegungPax){
					id = String.valueOf(objekt.getId()+50000);
				}else if (objekt instanceof Teilnehmer){
					id = String.valueOf(objekt.getId()+80000);
				}
			}else {
				id = String.valueOf(objekt.getId());
			}
		}
		TdLog.internallog((objekt == null ? "null" : objekt.getClass().toString()) + " " + id + " " + name);
		TDTableSettings.save(helper, parent, name, id);
	}
	
	private void save(DatabaseHelper helper, long parent, long id, String name){
		TDTableSettings.save(helper, parent, name, String.valueOf(id));
	}
	
	private void save(DatabaseHelper helper, long parent, String id, String name){
		TDTableSettings.save(helper, parent, name, id);
	}
	
	/**
	 * Written as 1 for true and 0 for false.
	 */
	private void save(DatabaseHelper helper, long parent,boolean id, String name){
		String saveid = id? "1" : "0";
		TDTableSettings.save(helper, parent, name, saveid);
	}
	
	/**
	 * Restores the session once, while mustload is true. It initialises or upgrades the database,
	 * loads the settings, and then matches each saved id against objects loaded from the database,
	 * using the same keys internalsave writes. Any exception ends the restore at that point:
	 * fields set so far keep their values and the helper is closed. The return value is always
	 * false.
	 */
	public boolean loadState(Context context){
		TdLog.internallog("Datahandler loadState");
		if (mustload)
		{
			DatabaseHelper helper = null;
			try{
				// None of these three is saved, so they start over on each restore.
				wsJpm = null;
				firstDownloaded = false;
				rf_isloaded = false;
				
				//Initalisiere oder upgrade die Datenbank
				TdLog.internallog("loadState 0");
				// Must run before the helper and the settings load below use the database.
				new InitOrUpgrateSql(context);
				
				//Datenbankhelper
				TdLog.internallog("loadState 1");
				helper = new DatabaseHelper();
				TdLog.internallog("loadState 2");
				//Ladet die Settings von den Datenbank
				TDSettings.getInstance().load(context, helper);
				TdLog.internallog("loadState 3");
				
				Connector connector = new Connector(context);
				TdLog.internallog("loadState 4");
				//Informationsobjekte werden geladen
				this.loginData = new LoginData();
				this.loginData = (LoginData) load(helper, 50, this.loginData);
				TdLog.internallog("loadState 5 ");
				
				this.tourOperator = new TourOperator();
				this.tourOperator = (TourOperator) load(helper, 51, this.tourOperator);
				
				TdLog.internallog("loadState 6.1 loginUser");
				// Uses the restored tour operator's mandant, so key 51 has to resolve to a tour
				// operator.
				connector.loadLoginUserFromDb(helper, tourOperator.getPaMandant());
				TdLog.internallog("loadState 6.2 loginUser" + (loginUser == null? " isnull" : " success"));
				
				
				TdLog.internallog("loadState 7 ");
				// The mandant used to load organisers depends on the app type: none for ElneVan,
				// the tour operator's for ToElneVan, and the login's for the other types.
				if (DatabaseInformation.getInstance().getAppType() == E_AppType.ElneVan)
				{
					connector.loadVeranstalter();
				}else if (DatabaseInformation.getInstance().getAppType() == E_AppType.ToElneVan)
				{
					connector.loadVeranstalter(this.tourOperator.getPaMandant());
				}else
				{
					connector.loadVeranstalter(loginData.getMandant());
				}
				
				TdLog.internallog("loadState 8 ");
				//wenn es ein setting existirt
				switch (DatabaseInformation.getInstance().getAppType()) {
				case ToElneVan:
				case ElneVan:
					this.dossier = null;
					if (loginData != null){
						TdLog.internallog("loadState 17.0 ");
						this.dossier = new Dossier();
						// A dossier is restored only when login data was restored.
						this.dossier = (Dossier)load(helper, 52, this.dossier);
						if (this.dossier != null ){
							TdLog.internallog("loadState 17 Dossier mit id: " +String.valueOf(this.dossier.getId()+" "+this.dossier.getBezeichnung()));
		
							//Reisefuehrer werden geladen
							connector.loadReisefuehrerfromDatabase(helper, this.dossier.getId());
							//leistungs id wird geholt
							long id = load(helper, 54);
							// Decodes the offset written by save: a value above 80000 loads a
							// Landleistung and a value from 50001 to 80000 loads a Transport, each
							// fetched by the id minus its offset; for example 80012 loads
							// Landleistung 12.
							if (id > 0){
									if (id > 80000){
										currentLeistung = new Landleistung();
										helper.selectSingelBuffer((TdBuffer)currentLeistung, id-80000);
									}else if (id > 50000){
										currentLeistung = new Transport();
										helper.selectSingelBuffer((TdBuffer)currentLeistung, id-50000);
									}
							}
							TdLog.internallog("loadState 18 ");
							// The saved guide id under key 70 is matched against
							// listOfReisefuehrer. Only on a match is the content under key 71
							// decoded: above 80000 as a map and otherwise, above 50000, as
							// content.
							if (this.listOfReisefuehrer != null){
								TDTableSettings rfid = TDTableSettings.load(helper, 70);
								if (rfid != null)
									if (!rfid.getBezeichnung().equals("-1")){
										for(Reisefuehrer rf: this.listOfReisefuehrer){
											if (rf.getId() == Long.valueOf(rfid.getBezeichnung()).longValue()){
												TdLog.internallog("loadState 19 ");
												this.currentReiseFuehrer = rf;
												long id2 = load(helper, 71);
												if (id2 > 0){
													TdLog.internallog("loadState 20 ");
													if (id2 > 80000){
														currentReisefuehrerContent = new Reisefuehrer_Maps(); 
														helper.selectSingelBuffer((TdBuffer)currentReisefuehrerContent, id2-80000);
													}else if (id2 > 50000){
														currentReisefuehrerContent = new Reisefuehrer_Content();
														helper.selectSingelBuffer((TdBuffer)currentReisefuehrerContent, id2-50000);
													}
													TdLog.internallog("loadState 21 ");
												}
											}
										}
									}
							}
						}
					}
				break;
				case ChauffeurApp:
				case ReiseleiterApp:
					TdLog.internallog("loadState 9 ");
					this.dossier = null;
					// The assignment saved under key 73 is matched in listEinsaetze; hotel,
					// transport movement and transport are restored only for the matching
					// assignment.
					connector.loadEinsatzPlanFromDb();
					
					TDTableSettings eid = TDTableSettings.load(helper, 73);
					if (eid != null){
						if (!eid.getBezeichnung().equals("-1")){
							TdLog.internallog("loadState 10 ");
	
							for(IEinsatz e: this.listEinsaetze){
								if (e.getId() == Long.valueOf(eid.getBezeichnung()).longValue()){
									TdLog.internallog("loadState 11 ");
	
									this.aktuellerEinsatz = e;
									
									// The hotel from key 77 must be one of the assignment's
									// hotels. Its category from key 82 and, when that category is
									// above 0, the dossier within it from key 83 select the
									// participant list that HotelDataController rebuilds.
									TDTableSettings hid = TDTableSettings.load(helper, 77);
									if (hid != null)
										if (!hid.getBezeichnung().equals("-1") && this.aktuellerEinsatz != null){
											TdLog.internallog("loadState 12 ");
			
											for(Hotel h: this.aktuellerEinsatz.getListHotel()){
												if (h.getId() == Long.valueOf(hid.getBezeichnung()).longValue()){
													TdLog.internallog("loadState 13 ");
													this.hotel = h;
													
													TDTableSettings kat = TDTableSettings.load(helper, 82);
													if (kat != null){
														if (!kat.getBezeichnung().equals("-1")){
															aktHotelKategorie = Long.valueOf(kat.getBezeichnung());							
														}
													}
													
													if (aktHotelKategorie > 0){
														TDTableSettings katdossier = TDTableSettings.load(helper, 83);
														if (katdossier != null){
															if (!katdossier.getBezeichnung().equals("-1")){
																aktHotelKategorieDossier = Long.valueOf(katdossier.getBezeichnung());							
															}
														}
								
														HotelDataController hotelDataController = new HotelDataController();
														setListMobileTeilnehmer((List) hotelDataController.getListTlnOfDossierinKategorie(aktHotelKategorie, aktHotelKategorieDossier));
													}
													break;
												}
											}
										}
									
									if (DatabaseInformation.getInstance().getAppType() == E_AppType.ChauffeurApp || DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp ){
										// The transport movement from key 74 is searched in the
										// assignment's own list. On a match, the passenger id from
										// key 78, the window name from key 170 and the stop flag
										// from key 80 follow; a value of 1 under key 80 rebuilds
										// the stop from its own saved data.
										TDTableSettings transportbewegung = TDTableSettings.load(helper, 74);
										if (transportbewegung != null)
											if (!transportbewegung.getBezeichnung().equals("-1") && this.aktuellerEinsatz != null){
												TdLog.internallog("loadState 14: Transportbewegung id = " +transportbewegung.getBezeichnung());
												for(Transportbewegung tb: this.aktuellerEinsatz.getListTransportbewegung()){
													TdLog.internallog("ID " + String.valueOf(tb.getId()));
													if (tb.getId() == Long.valueOf(transportbewegung.getBezeichnung()).longValue()){
														TdLog.internallog("loadState 15 ");
														this.currentTransportBewegung = tb;
														TDTableSettings paxid = TDTableSettings.load(helper, 78);
														if (paxid != null)
															if (!paxid.getBezeichnung().equals("-1")){
																this.aktTransPax = Long.valueOf(paxid.getBezeichnung());
															}
														TDTableSettings tmp2 = TDTableSettings.load(helper, 170);
														if (tmp2 != null)
															if (!tmp2.getBezeichnung().equals("-1")){
																_einsatzWindow = getWinTyp(tmp2.getBezeichnung());
															}
														TdLog.internallog("loadState 15.1");
														TDTableSettings tmp = TDTableSettings.load(helper, 80);
														if (tmp != null){
															if (!tmp.getBezeichnung().equals("-1")){
																TdLog.internallog("loadState 15.2 /" + tmp.getBezeichnung()+"/ "+ tmp.getName());
																if (tmp.getBezeichnung().equals("1")){
																	TdLog.internallog("loadState 16 ");
																	aktuellerDispoHalteort = new DispoHalteort();
																	aktuellerDispoHalteort.load(context, helper);
																}
															}
														}
														break;
													}
												}
												
												
											}
									}
									
									// When the transport under key 84 matches, key 74 is searched
									// again within that transport's movements. A match there
									// replaces the movement found above and reloads passenger and
									// stop, but not the window.
									TDTableSettings einsatztransport_id = TDTableSettings.load(helper, 84);
									if (einsatztransport_id != null){
										if (!einsatztransport_id.getBezeichnung().equals("-1") && this.aktuellerEinsatz != null){
											TdLog.internallog("loadState 200: EinsatzTransport id = " +einsatztransport_id.getBezeichnung());
											for(EinsatzTransport et: this.aktuellerEinsatz.getListEinsatzTransport()){
												TdLog.internallog("ID " + String.valueOf(et.getId()));
												if (et.getId() == Long.valueOf(einsatztransport_id.getBezeichnung()).longValue()){
													TDTableSettings transportbewegung = TDTableSettings.load(helper, 74);
													if (transportbewegung != null){
														if (!transportbewegung.getBezeichnung().equals("-1") && this.aktuellerEinsatz != null){
															for(Transportbewegung tb: et.getListTransportbewegung()){
																TdLog.internallog("ID " + String.valueOf(tb.getId()));
																if (tb.getId() == Long.valueOf(transportbewegung.getBezeichnung()).longValue()){
																	TdLog.internallog("loadState 15 ");
																	this.currentTransportBewegung = tb;
																	TDTableSettings paxid = TDTableSettings.load(helper, 78);
																	if (paxid != null)
																		if (!paxid.getBezeichnung().equals("-1")){
																			this.aktTransPax = Long.valueOf(paxid.getBezeichnung());
																		}
																	
																	TdLog.internallog("loadState 15.1");
																	TDTableSettings tmp = TDTableSettings.load(helper, 80);
																	if (tmp != null){
																		if (!tmp.getBezeichnung().equals("-1")){
																			TdLog.internallog("loadState 15.2 /" + tmp.getBezeichnung()+"/ "+ tmp.getName());
																			if (tmp.getBezeichnung().equals("1")){
																				TdLog.internallog("loadState 16 ");
																				aktuellerDispoHalteort = new DispoHalteort();
																				aktuellerDispoHalteort.load(context, helper);
																			}
																		}
																	}
																	break;
																}
															}
														}
													}
													break;
												}
												
											}
										}
									}
									
									break;
								}
							}
						}
					}
				break;
				}
				TdLog.internallog("loadState 50 ");
				// Address under key 75, participant under key 76 and navigation type under key 81
				// are restored for every app type.
				currentAdr = new Partner();
				currentAdr = (Partner)load(helper, 75, currentAdr);
				
				TdLog.internallog("loadState 51");
				
				
				// Participant decoding: a value above 80000 loads a Teilnehmer and a value from
				// 50001 to 80000 loads a TransportbewegungPax; for example 50007 loads pax 7. A
				// value of zero or below means no participant.
				long id = load(helper, 76);
				if (id > 0){
					TdLog.internallog("loadState 52 tlnid: " + String.valueOf(id) );
					if (id > 80000){
						TdLog.internallog("loadState 52.2" );
						iMobileTeilnehmer = new Teilnehmer();
						helper.selectSingelBuffer((TdBuffer)iMobileTeilnehmer, id-80000);
					}else if (id > 50000){
						TdLog.internallog("loadState 52.1" );
						iMobileTeilnehmer = new TransportbewegungPax();
						helper.selectSingelBuffer((TdBuffer)iMobileTeilnehmer, id-50000);
					}
					TdLog.internallog("loadState 53" );
				}
				
				// A stored value of 0 or less, including -1 for none, leaves the navigation type
				// unchanged.
				int navTyp = (int)load(helper, 81);
				if (navTyp>0){
					menuNavigationTyp = navTyp;
				}
				TdLog.internallog("loadState 54" );
				connector.loadInformationFromDatabase(false,helper);
				TdLog.internallog("loadState 55" );
				// For each navigation type now in the menu table, the setting stored under that
				// type's number names the menu to reactivate; only the top-level menus of each
				// list are compared.
				if (getMenues() != null){
						for (Entry<Integer, List<Menu>> lmenu:getMenues().entrySet()){	
							long mid = load(helper, lmenu.getKey());
							if (mid>0)
								for (Menu m:lmenu.getValue()){
									if (mid == m.getId()){
										setActMenu(m);
										break;
									}
								}
						}
				}			
				
				helper.close();
			}catch (Exception ex){
				if (helper != null)
					helper.close();
			}
		}
		// Cleared even after a failure, so a later call does not retry the restore.
		mustload = false;
		return false;
	}



	/**
	 * Returns objekt filled from the row with the saved id, or null when the key has no setting or
	 * holds -1.
	 */
	private TdBuffer load(DatabaseHelper helper, long parent, TdBuffer objekt){
		TdLog.logI("load 1");
		TDTableSettings tmp = TDTableSettings.load(helper,parent);
		TdLog.logI("load 2");
		if (tmp != null && !tmp.getBezeichnung().equals("-1")){
			TdLog.logI("load from id " + tmp.getBezeichnung());
			helper.selectSingelBuffer(objekt,tmp.getBezeichnung());
		}else{
			objekt = null;
			TdLog.logI("load 3");
		}
		TdLog.logI("load 4");
		return objekt;
	}
	
	/**
	 * Returns the saved number, or -1 when the key is missing, holds -1 or is not a number; parse
	 * errors are only logged.
	 */
	private long load(DatabaseHelper helper, long parent){
		TdLog.logI("load 4");
		long Id = -1;
		try{
			TDTableSettings tmp = TDTableSettings.load(helper,parent);
			if (tmp != null){
				if (!tmp.getBezeichnung().equals("-1")){
					Id = Long.valueOf(tmp.getBezeichnung());		
				}
			}
		}catch(Exception ex){
			TdLog.logE(ex.getMessage());
		}
		return Id;
	}
	
	
	/**
	 * Looks up the selected passenger by aktTransPax in the current transport movement; returns
	 * null when that id is not above 0 or nothing matches.
	 */
	public TransportbewegungPax getTransportbewegungPax(){
		if (getAktTransPax() >0){
			for (TransportbewegungPax pax:currentTransportBewegung.getListTransportbewegungPax()){
				if (pax.getId() == getAktTransPax())
					return pax;
			}
		}
		return null;
	}

	public long getAktTransPax(){
		
		return aktTransPax;
	}

	public void setAktTransPax(long aktPaxId){
		this.aktTransPax = aktPaxId;
	}


	/**
	 * Returns the same window as GetEinsatzWindow.
	 */
	public TDEinsatzWindow isHinfahrt(){
		return _einsatzWindow;
	}
	
	public DispoHalteort getAktuellerDispoHalteort()
	{	
		return aktuellerDispoHalteort;
	}


	public void setAktuellerDispoHalteort(DispoHalteort aktuellerDispoHalteort)
	{
		this.aktuellerDispoHalteort = aktuellerDispoHalteort;
	}


	public long getAktHotelKategorie() {
		return aktHotelKategorie;
	}


	public void setAktHotelKategorie(long aktHotelKategorie) {
		this.aktHotelKategorie = aktHotelKategorie;
	}


	public long getAktHotelKategorieDossier() {
		return aktHotelKategorieDossier;
	}


	public void setAktHotelKategorieDossier(long aktHotelKategorieDossier) {
		this.aktHotelKategorieDossier = aktHotelKategorieDossier;
	}

	/**
	 * True by default from the constructor.
	 */
	public boolean mussIndenBusEinsteigen(){
		return this.steigtInBus;
	}
	
	public void mussIndenBusEinsteigen(boolean einsteigen){
		this.steigtInBus = einsteigen;
	}

	
	public  TDEinsatzWindow GetEinsatzWindow(){
		return _einsatzWindow;
	}

	/**
	 * True for every window except the four exit windows, so NONE and EinsatzWindowInfo also count
	 * as boarding.
	 */
	public boolean GetEinsatzWindowIsEinstieg(){
		if (_einsatzWindow == TDEinsatzWindow.WindowHinfahrtAusstieg || _einsatzWindow == TDEinsatzWindow.WindowRueckfahrtAusstieg
				|| _einsatzWindow == TDEinsatzWindow.WindowAusstiegsOrt || _einsatzWindow == TDEinsatzWindow.WindowAusstiegsDossier){
			return false;
		}else{
			return true;
		}
	}
	
	public void SetEinsatzWindow(TDEinsatzWindow nr){
		_einsatzWindow = nr;
	}
	
	
	/**
	 * Maps a stored name back to its window. Unknown names give
	 * NONE.
	 */
	private TDEinsatzWindow getWinTyp(String name){
		if (TDEinsatzWindow.EinsatzWindowInfo.name().equals(name)){
			return TDEinsatzWindow.EinsatzWindowInfo;
		}else if (TDEinsatzWindow.WindowHinfahrtEinstieg.name().equals(name)){
			return TDEinsatzWindow.WindowHinfahrtEinstieg;
		}else if (TDEinsatzWindow.WindowHinfahrtAusstieg.name().equals(name)){
			return TDEinsatzWindow.WindowHinfahrtAusstieg;
		}else if (TDEinsatzWindow.WindowRueckfahrtEinstieg.name().equals(name)){
			return TDEinsatzWindow.WindowRueckfahrtEinstieg;
		}else if (TDEinsatzWindow.WindowRueckfahrtAusstieg.name().equals(name)){
			return TDEinsatzWindow.WindowRueckfahrtAusstieg;
		}else if (TDEinsatzWindow.WindowAusstiegsOrt.name().equals(name)){
			return TDEinsatzWindow.WindowAusstiegsOrt;
		}else if (TDEinsatzWindow.WindowAusstiegsDossier.name().equals(name)){
			return TDEinsatzWindow.WindowAusstiegsDossier;
		}
		return TDEinsatzWindow.NONE;
	}

}
