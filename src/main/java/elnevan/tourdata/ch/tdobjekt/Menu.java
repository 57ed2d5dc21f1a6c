/*
 * Builds a menu tree from WSMenu objects, with each node's kind set by the MENU_ type codes.
 * parceMenuTree walks the web data depth first. Each node downloads its icon, plus a file for some
 * types, and links a Partner or Halteort. It then saves itself through the handover's
 * DatabaseHelper before its children are built, so each child can store its parent's id in
 * menuVerweis. loadFromCursor restores one row with its linked Partner and Halteort but no
 * children. delete removes files, linked objects, held children and then the row itself.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.FileHandling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.VectorWSMenu;
import elnevan.tourdata.ch.wstdobject.WSMenu;

/* Im Menu-Objekt werden Infos wie Adressen, Haltestellen und PDFs hinterlegt.
 * */
public class Menu implements TdBuffer, Serializable {
	public static final int MENU_MENULISTEN = 100;
	public static final int MENU_ZWISCHENTITEL = 120;
	public static final int MENU_URL = 80;
	public static final int MENU_HALTEORT = 20;
	public static final int MENU_MITARBEITERADRESSE = 11;
	public static final int MENU_VERANSTALTERADRESSE = 2; 
	public static final int MENU_KUNDENADRESSE = 3; 
	public static final int MENU_GAESTEBUCH = 60;
	public static final int MENU_PDF = 40;
	public static final int MENU_WEB = 45;
	public static final int MENU_ADRESSE = 1;
	public static final int MENU_CHAUFFEURE  = 70;
	
	public static final int MENU_MENULISTENICON = 101;

	/**
	 * CDMN_CHAUFFEUR_VON and CDMN_CHAUFFEUR_BIS bound the range 4210 to 4219, and
	 * CDMN_CHAUFFEUR_INFO shares the value 4210 with the lower bound.
	 */
	public static final int CDMN_CHAUFFEUR_VON = 4210;
	public static final int CDMN_CHAUFFEUR_BIS = 4219;
	public static final int CDMN_APP_INFO = 4200;
	public static final int CDMN_CHAUFFEUR_INFO = 4210;
	public static final int CDMN_CHAUFFEUR_NEWS = 4211;
	public static final int CDMN_CHAUFFEUR_HILFE = 4212;

	private long id = -1L;
	private long menuVerweis = 0L;  // ID des übergeordneten Menus
	private String bezeichnung;
	/**
	 * Saved as the Partner's id in the adresse column, where 0 means no address.
	 */
	private Partner adresse;
	/**
	 * Not a column of this table; Halteort rows point back to this menu through their menu column.
	 */
	private Halteort halteOrt;
	private String icon;
	private short typ;
	private short darstellungsCode;
	private String pdf;
	/**
	 * Child menus, filled only by parceMenuTree and never by loadFromCursor.
	 */
	private List<Menu> listMenu;
	
	private int mainmenu;
	private String pamandant;
	private String mpZusInfo;

	public static final String TABLENAME = "menu";
	public static final String PAMANDANT = "pamandant";
	public static final String MENU = "menu";
	public static final String ADRESSE = "adresse";
	public static final String BEZEICHNUNG = "bezeichnung";
	public static final String ICON = "icon";
	public static final String TYP = "typ";
	public static final String DARSTELLUNGSCODE = "darstellungscode";
	public static final String PDF = "pdf";
	public static final String MPZUSINFO = "mpzusinfo";
	public static final String MAINMENU = "mainmenu";
	
	/**
	 * Set only by the web-service constructor and used by ExtractPdf, so it stays null for menus
	 * built empty or from a cursor.
	 */
	private WSMenu wsMenu = null;
	
	private static final long serialVersionUID = -2880612125376315411L;

	public Menu() {
		initialize();
		setId(-1);
		setMenuVerweis(0);
		wsMenu = null;
	}

	/**
	 * The list is created first so parceMenuTree can add children once this node has saved itself.
	 */
	public Menu(long menuVerweis, WSMenu menu, TDHandingOver hand) {
		initialize();
		wsMenu = menu;
		setMenuVerweis(menuVerweis);
		readWebServiceObject(menu, hand);
	}
	
	public Menu(Cursor c, DatabaseHelper dbHelper) {
		initialize();
		loadFromCursor(c, dbHelper);
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	@Override
	public String[] getSpalten() {
		return new String[] { "id",
				PAMANDANT,
				MENU,
				ADRESSE,
				BEZEICHNUNG,
				ICON,
				TYP,
				DARSTELLUNGSCODE,
				PDF,
				MPZUSINFO,
				MAINMENU
				};
	}
	
	public static String createTabelString() {
		return "CREATE TABLE " + TABLENAME + "  (" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				PAMANDANT + " VARCHAR(2) NOT NULL, " +
				MENU + " INTEGER NOT NULL, " +
				ADRESSE + " INTEGER NOT NULL, " +
				BEZEICHNUNG + " VARCHAR(128) NULL, " +
				ICON + " VARCHAR(128) NULL, " +
				TYP + " INTEGER not NULL, " +
				DARSTELLUNGSCODE + " INTEGER not NULL, " +
				PDF + " VARCHAR(128) NULL, " +
				MPZUSINFO + " VARCHAR(256) NOT NULL, " + 
				MAINMENU + " INTEGER NOT NULL" + 
				") ";
	}
	
	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper dbHelper) {
		if (c != null) {
			if (c.getPosition() == -1 && c.getCount() > 0)
				c.moveToFirst();
			
			setId(c.getLong(0));
			setPamandant(c.getString(1));
			setMenuVerweis(c.getLong(2));
			// A Partner is looked up only for a positive adresse id, matching the 0 that
			// getContentValues writes when there is none. dbHelper must therefore be non-null for
			// rows that have an address or are stops.
			if (c.getLong(3) > 0) {
				Cursor pc = dbHelper.select(new Partner(), "id = " + c.getLong(3));
				setAdresse(new Partner(pc));
				pc.close();
			}
			setBezeichnung(c.getString(4));
			setIcon(c.getString(5));
			setTyp(c.getShort(6));
			setDarstellungsCode(c.getShort(7));
			setPdf(c.getString(8));
			setMpZusInfo(c.getString(9));
			setMainmenu(c.getInt(10));

			// Only stop entries load a Halteort, taking the first row whose menu column equals
			// this menu's id.
			if (getTyp() == MENU_HALTEORT) {
				Cursor halteortCursor = dbHelper.select(new Halteort(), "menu = " + getId());
				if (halteortCursor.getCount() > 0) {
					halteortCursor.moveToFirst();
					Halteort halteort = new Halteort(halteortCursor, dbHelper);
					if (halteort != null)
						setHalteOrt(halteort);
				}
				halteortCursor.close();
			}
	    }
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();

		cv.put(PAMANDANT, getPamandant());
		cv.put(MENU, getMenuVerweis());
		// The column is NOT NULL, so a missing address is written as 0.
		if (adresse != null)
			cv.put(ADRESSE, getAdresse().getId());
		else
			cv.put(ADRESSE, 0);
		cv.put(BEZEICHNUNG, getBezeichnung());
		cv.put(ICON, getIcon());
		cv.put(TYP, getTyp());
		cv.put(DARSTELLUNGSCODE, getDarstellungsCode());
		cv.put(PDF, getPdf());
		cv.put(MPZUSINFO, getMpZusInfo());
		cv.put(MAINMENU, getMainmenu());

		return cv;
	}

	public long getId() {
		return id;
	}

	public void setId(long i) {
		this.id = i;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public void setBezeichnung(String bez) {
		this.bezeichnung = bez;
	}

	public long getMenuVerweis() {
		return menuVerweis;
	}

	public void setMenuVerweis(long menuVerweis) {
		this.menuVerweis = menuVerweis;
	}

	public Partner getAdresse() {
		return adresse;
	}

	public void setAdresse(Partner adresse) {
		this.adresse = adresse;
	}

	public Halteort getHalteort() {
		return halteOrt;
	}

	public void setHalteOrt(Halteort halteOrt) {
		this.halteOrt = halteOrt;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public short getDarstellungsCode() {
		return darstellungsCode;
	}

	public void setDarstellungsCode(short darstellungsCode) {
		this.darstellungsCode = darstellungsCode;
	}

	public String getPdf() {
		return pdf;
	}

	public void setPdf(String pdf) {
		this.pdf = pdf;
	}

	public List<Menu> getListMenu() {
		return listMenu;
	}

	public void setListMenu(List<Menu> listMenu) {
		this.listMenu = listMenu;
	}

	public String getPamandant() {
		return pamandant;
	}

	public void setPamandant(String pamandant) {
		this.pamandant = pamandant;
	}

	/**
	 * The icon is downloaded under the tour operator's mandant. mpZusInfo starts empty because its
	 * column is NOT NULL, and only URL entries fill it.
	 */
	private void readWebServiceObject(WSMenu _menu, TDHandingOver hand) {
		setPamandant(hand.getTouroperator().getPaMandant());
		setBezeichnung( _menu.bezeichnung == null ? "" : _menu.bezeichnung);
		setIcon(FileHandling.downloadFile(_menu.icon, hand.getTouroperator().getPaMandant(), hand.getContext()));
		setTyp((short) _menu.typ);
		setDarstellungsCode((short)_menu.mpDarstellungsCode);
		setMpZusInfo("");
		setMainmenu(_menu.mainMenuID);
		
		// Every branch ends with update, which saves the row and returns the id kept for it.
		switch (getTyp()) {
			case MENU_PDF:
			case MENU_WEB:
			case MENU_MENULISTEN:
				// The download key joins mandant and main menu id, so mandant AB with id 7 gives
				// AB7.
				setPdf(FileHandling.downloadFile(_menu.pDF, hand.getTouroperator().getPaMandant() + String.valueOf(_menu.mainMenuID), hand.getContext()));
				setId(hand.getDbHelper().update(this));
				break;
			case MENU_HALTEORT:
				if (_menu.halteort != null) {
					// A new stop menu is saved first so the Halteort gets a real id as its menu
					// reference. The update after the block then stores the row again.
					if (getId() == -1)
						setId(hand.getDbHelper().update(this));
					halteOrt = new Halteort(getId(), _menu.halteort, hand.getDbHelper()); 
				}
				setId(hand.getDbHelper().update(this));
				break;
			case MENU_ADRESSE:
				if (_menu.adresse != null) {
					// The partner is assigned before the update so that getContentValues writes
					// its id into the adresse column.
					Partner partner = new Partner(_menu.adresse, hand);
					if (partner != null)
						adresse = partner;
				}
				setId(hand.getDbHelper().update(this));
				break;
			case MENU_URL:
				setMpZusInfo(_menu.mpZusInfo);
				setId(hand.getDbHelper().update(this));
				break;
			// Chauffeur lists carry no extra data and are saved as in the default case.
			case MENU_CHAUFFEURE:
			default:
				setId(hand.getDbHelper().update(this));
				break;
		}
	}
	
	/**
	 * Works only on the menu argument, not on this object. Each child gets menu.getId() as its
	 * parent, so the given menu must already have its id. The child saves itself in its
	 * constructor before its own submenus are parsed. A null vector leaves the menu unchanged, and
	 * the same menu is returned.
	 */
	public Menu parceMenuTree(Menu menu, VectorWSMenu vwsm, TDHandingOver hand) {
		if(vwsm != null) {
			for(WSMenu _menu : vwsm) {
				Menu subMenu = new Menu(menu.getId(), _menu, hand);	
				parceMenuTree(subMenu, _menu.submenu, hand);
				menu.getListMenu().add(subMenu);
			}
		}
		return menu;
	}
	
	/**
	 * Downloads with the mandant alone as key, unlike the mandant plus main menu id used in
	 * readWebServiceObject. It sets only the field and does not save the row.
	 */
	public void ExtractPdf(TDHandingOver hand) {
		if (wsMenu != null) {
			setPdf(FileHandling.downloadFile(wsMenu.pDF, hand.getTouroperator().getPaMandant(), hand.getContext()));
			Log.i("tourdata", "extract pdf:" + getPdf());
		}
	}

	private String addPdfStringiii(String where) {
		return "";
	}
	
	public void ExtractPdfiii(String pdfF, Context context) {}
	
	/**
	 * Children are removed depth first, before this row. Only children held in listMenu are
	 * reached, and after loadFromCursor that list is empty.
	 */
	public void delete(TDHandingOver hand) {
		FileHandling.deleteFile(getIcon(), hand.getContext());
		FileHandling.deleteFile(getPdf(), hand.getContext());
		if(getAdresse() != null)
			getAdresse().delete(hand);
		if(getHalteort() != null)
			getHalteort().delete(hand);
		if(getListMenu() != null) {
			for(Menu m : getListMenu()) {
				m.delete(hand);
			}
			getListMenu().clear();
		}
		hand.getDbHelper().delete(this);
	}
	
	/**
	 * Called by every constructor, so getListMenu never returns null.
	 */
	private void initialize() {
		listMenu = new ArrayList<Menu>();
	}

	public int getMainmenu() {
		return mainmenu;
	}

	public void setMainmenu(int mainmenu) {
		this.mainmenu = mainmenu;
	}

	public short getTyp() {
		return typ;
	}

	public void setTyp(short typ) {
		this.typ = typ;
	}

	public String getMpZusInfo() {
		return mpZusInfo;
	}

	public void setMpZusInfo(String mpZusInfo) {
		this.mpZusInfo = mpZusInfo;
	}
}
