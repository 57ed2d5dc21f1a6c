/*
 * Holds a tour operator's display settings (bar and background colours, booking-tab flag, display
 * type, preview days), its Partner and its Code list, and stores them in the touroperator table.
 * readTourOperator copies a web service object, refreshes or creates the Partner, adds the codes
 * and then saves the row. loadFromCursor reads the row by column position and loads the Partner by
 * its stored id. Codes are read lazily: getListCodes and GetCode fill the list from the database
 * only while it is still null.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSCode;
import elnevan.tourdata.ch.wstdobject.WSTouroperator;

public class TourOperator implements TdBuffer, Serializable
{
	private static final long serialVersionUID = -2286929508424200733L;

	public static final String TABLENAME = "touroperator";

	public static final String PAMANDANT = "pamandant";
	public static final String BALKENFARBE1 = "balkenfarbe1";
	public static final String BALKENFARBE2 = "balkenfarbe2";
	public static final String BALKENFARBE3 = "balkenfarbe3";
	public static final String BALKENFARBE = "balkenfarbe";
	public static final String HINTERGRUNDFARBE = "hintergrundfarbe";
	public static final String TABBUCHUNG = "tabbuchung";
	public static final String PARTNER = "partner";
	public static final String SHOWTYP = "ShowTyp";
	public static final String ANZAHL_VORSCHAU_TAGE = "Anzahl_Vorschau_Tage";

    public static final int C_SHOWTYP_ABSTATUS_BESTAETIGT = 1;

	private long id = -1;
	private String paMandant;
	
	private int showTyp=0;
	private int anzahl_Vorschau_tage=0;

	/**
	 * null means not loaded yet; getListCodes then reads all Code rows through loadCodes.
	 */
	private List<Code> _listCodes = null;

	private String balkenFarbe;
	private String balkenFarbe1;
	private String balkenFarbe2;
	private String balkenFarbe3;

	private String hintergrundFarbe;
	private boolean tabBuchung;
	private Partner partner;
	
	/**
	 * The icon and logo fields default to -1. getSpalten and getContentValues leave them out, so
	 * they are not stored.
	 */
	private int loginIcon = -1;
	private int homelogo = -1;
	private int icon = -1;
	private int processIcon = -1;

	public TourOperator()
	{
	}

	public TourOperator(Cursor cursor, DatabaseHelper dbHelper)
	{
		loadFromCursor(cursor, dbHelper);		
	}

	public TourOperator(WSTouroperator webTouroperator, TDHandingOver _tdHandingOver)
	{		
		readTourOperator(webTouroperator, _tdHandingOver);
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getPaMandant()
	{
		return paMandant;
	}

	public void setPaMandant(String paMandant)
	{
		this.paMandant = paMandant;
	}

	public String getBalkenFarbe()
	{
		return balkenFarbe;
	}

	public void setBalkenFarbe(String balkenFarbe)
	{
		this.balkenFarbe = balkenFarbe;
	}

	
	
	public String getBalkenFarbe1() {
		return balkenFarbe1;
	}

	public void setBalkenFarbe1(String balkenFarbe1) {
		this.balkenFarbe1 = balkenFarbe1;
	}

	
	public String getBalkenFarbe3() {
		return balkenFarbe3;
	}




	public void setBalkenFarbe3(String balkenFarbe3) {
		this.balkenFarbe3 = balkenFarbe3;
	}




	public String getBalkenFarbe2() {
		return balkenFarbe2;
	}

	public void setBalkenFarbe2(String balkenFarbe2) {
		this.balkenFarbe2 = balkenFarbe2;
	}

	public String getHintergrundFarbe()
	{
		return hintergrundFarbe;
	}

	public void setHintergrundFarbe(String hintergrundFarbe)
	{
		this.hintergrundFarbe = hintergrundFarbe;
	}

	public boolean isTabBuchung()
	{
		return tabBuchung;
	}

	public void setTabBuchung(boolean tabBuchung)
	{
		this.tabBuchung = tabBuchung;
	}

	public Partner getPartner()
	{
		return partner;
	}

	public void setPartner(Partner partner)
	{
		this.partner = partner;
	}

	public int getIcon()
	{
		return icon;
	}

	public void setIcon(int icon)
	{
		this.icon = icon;
	}

	public int getLoginIcon()
	{
		return loginIcon;
	}

	public void setLoginIcon(int loginIcon)
	{
		this.loginIcon = loginIcon;
	}

	public int getProcessIcon()
	{
		return processIcon;
	}

	public void setProcessIcon(int processIcon)
	{
		this.processIcon = processIcon;
	}

	public int getHomeLogo()
	{
		return homelogo;
	}

	public void setHomeLogo(int opIconHome)
	{
		this.homelogo = opIconHome;
	}
	
	
	public int getShowTyp() {
		return showTyp;
	}




	public void setShowTyp(int showTyp) {
		this.showTyp = showTyp;
	}




	public int getAnzahl_Vorschau_tage() {
		return anzahl_Vorschau_tage;
	}




	public void setAnzahl_Vorschau_tage(int anzahl_Vorschau_tage) {
		this.anzahl_Vorschau_tage = anzahl_Vorschau_tage;
	}




	public List<Code> getListCodes()
	{
		if (_listCodes == null)
		{
			loadCodes();
		}
		return _listCodes;
	}

	public void setListCodes(List<Code> _listCodes)
	{
		this._listCodes = _listCodes;
	}

	public static TourOperator getTourOperator(String paMandant, Context tdContext)
	{
		// Opens its own helper and closes it and the cursor before returning. If no row matches,
		// the result keeps its defaults, for example id -1.
		DatabaseHelper dbHelper = new DatabaseHelper();	
		// quotes are doubled so the value stays a SQL string literal
		Cursor touropCursor = dbHelper.select(new TourOperator(), PAMANDANT + " = '" + String.valueOf(paMandant).replace("'", "''") + "'");
		TourOperator ret = new TourOperator(touropCursor,dbHelper);	
		touropCursor.close();
		dbHelper.close();
		return ret;
	}

	@Override
	public String[] getSpalten()
	{
		// The order must match the indexes in loadFromCursor: id 0, pamandant 1, and so on up to
		// balkenfarbe3 at 10.
		return new String[]{
				"id",
				PAMANDANT,
				BALKENFARBE,
				HINTERGRUNDFARBE,
				TABBUCHUNG,
				PARTNER,
				BALKENFARBE1,
				BALKENFARBE2,
				SHOWTYP,
				ANZAHL_VORSCHAU_TAGE,
				BALKENFARBE3};
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues ret = new ContentValues();
		ret.put(PAMANDANT, getPaMandant());
		// The boolean is read back with getInt(4) != 0.
		ret.put(TABBUCHUNG, isTabBuchung());
		ret.put(BALKENFARBE, getBalkenFarbe());
		ret.put(BALKENFARBE1,  getBalkenFarbe1());
		ret.put(BALKENFARBE2,  getBalkenFarbe2());		
		ret.put(HINTERGRUNDFARBE, getHintergrundFarbe());
		// A Partner must be set, because only its id is stored in the NOT NULL partner column.
		ret.put(PARTNER, getPartner().getId());	
		ret.put(SHOWTYP, getShowTyp());
		ret.put(ANZAHL_VORSCHAU_TAGE, getAnzahl_Vorschau_tage());
		ret.put(BALKENFARBE3,  getBalkenFarbe3());	
		return ret;
	}

	public String getTableName()
	{
		return TABLENAME;
	}

	public void readTourOperator(WSTouroperator webTouroperator, TDHandingOver _tdHandingOver)
	{	
	    // A null web object leaves every field as it was, and nothing is saved.
	    if(webTouroperator==null)
	    {
	    	return;
	    }
	    	  
		setPaMandant(webTouroperator.pamandant == null ? "" :webTouroperator.pamandant);
		setBalkenFarbe(webTouroperator.balkenFarbe == null ? "" :  webTouroperator.balkenFarbe);
		setBalkenFarbe1(webTouroperator.balkenFarbe1 == null ? "":webTouroperator.balkenFarbe1);
		setBalkenFarbe2(webTouroperator.balkenFarbe2 == null ? "":webTouroperator.balkenFarbe2);
		

		// For mandant "be" a fixed bar colour replaces the one from the web service.
		if(getPaMandant().equals("be")){
			setBalkenFarbe("#405566");	
		}	


		setHintergrundFarbe(webTouroperator.hintergrundFarbe == null ? "" :  webTouroperator.hintergrundFarbe);
		setTabBuchung(webTouroperator.tabBuchung);

		// With no Partner yet, one is built from the web data. An existing Partner is refreshed
		// only if its paid equals the web paid, where two nulls count as equal; otherwise it is
		// kept unchanged.
		if(getPartner() == null){
			setPartner(new Partner(webTouroperator.wSTouroperatorPartner,getPaMandant(), _tdHandingOver));
		}else if(TextUtils.equals(getPartner().getPaid(), webTouroperator.paid)){
			getPartner().readWebServiceObject(webTouroperator.wSTouroperatorPartner,getPartner().getPaMandant(), _tdHandingOver);
		}
		
		setShowTyp(webTouroperator.showType);
		setAnzahl_Vorschau_tage(webTouroperator.anzahl_Vorschau_Tage);
		setBalkenFarbe3(webTouroperator.balkenFarbe3== null ? "":webTouroperator.balkenFarbe3);

		// Codes are added to any already in the list. With no codes in the web object the list
		// stays null, so a later getListCodes loads it from the database.
		if(webTouroperator.codes != null){
			for(WSCode code : webTouroperator.codes){
				Code tdCode = new Code(code, _tdHandingOver);
				if (_listCodes == null){
					_listCodes = new ArrayList<Code>();
				}
				_listCodes.add(tdCode);
			}
		}

		
		// Saved last, because getContentValues needs the Partner set above; the returned id is
		// kept.
		setId(_tdHandingOver.getDbHelper().update(this));
	}

	@Override
	public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper)
	{
		if (cursor != null)
		{
			// A cursor not yet moved goes to its first row; an empty one returns and leaves the
			// defaults.
			if (cursor.getPosition() == -1)
			{
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
				}
				else
				{
					return;
				}
			}

			setId(cursor.getLong(0));
			setPaMandant(cursor.getString(1));
			setBalkenFarbe(cursor.getString(2));
			setHintergrundFarbe(cursor.getString(3));
			setTabBuchung(cursor.getInt(4) != 0);
			long paid = cursor.getLong(5);
			// The Partner is read only for a positive id that the helper counts as stored;
			// otherwise partner stays unset.
			if (paid > 0)
			{
				Partner zPartner = new Partner();
				zPartner.setId(paid);
				if (dbHelper.getCount(zPartner) > 0)
				{
					Cursor pCursor = dbHelper.select(zPartner);
					if (pCursor != null)
					{
						pCursor.moveToFirst();
						setPartner(new Partner(pCursor));
						pCursor.close();
					}
				}
			}
			setBalkenFarbe1(cursor.getString(6));
			setBalkenFarbe2(cursor.getString(7));			
			setShowTyp(cursor.getInt(8));
			setAnzahl_Vorschau_tage(cursor.getInt(9));		
			setBalkenFarbe3(cursor.getString(10));
		}
	}

	public static String createTabelString()
	{
		String sql = "CREATE TABLE " + TABLENAME + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ PAMANDANT + " VARCHAR(2) NOT NULL, "
				+ BALKENFARBE + " VARCHAR(32) NOT NULL,"
				+ HINTERGRUNDFARBE + " VARCHAR(32) NOT "
				+ " NULL," + TABBUCHUNG + " INTEGER NOT NULL," + PARTNER
				+ " INTEGER NOT NULL, " + BALKENFARBE1 + " VARCHAR(32) NOT NULL," + BALKENFARBE2 + " VARCHAR(32) NOT NULL,"
						+SHOWTYP+" INTEGER NOT NULL, "
						+ANZAHL_VORSCHAU_TAGE+" INTEGER NOT NULL,"
						+BALKENFARBE3 + " VARCHAR(32) NOT NULL)";
		
		return sql;
	}

	public Code GetCode(short typ, short code)
	{
		Code ret = null;
		// getListCodes may load the codes first. The first code whose codeart and code both match
		// is returned, or null if none matches.
		for (Code item : getListCodes())
		{
			if (item.getCodeart() == typ && item.getCode() == code)
			{
				ret = item;
				break;
			}
		}
		return ret;
	}

	private void loadCodes()
	{
		_listCodes = new ArrayList<Code>();
		DatabaseHelper dbHelper = new DatabaseHelper();
		// A new list is built on each call and its own helper is closed afterwards; every row the
		// cursor yields becomes a Code.
		Cursor cursor = dbHelper.select(new Code(), "Codeart");
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				_listCodes.add(new Code(cursor, dbHelper));
			}
			cursor.close();
		}
		dbHelper.close();
	}
}
