/*
 * Holds one set of login credentials as a row of the LOGINDATA table and converts it for the web
 * service layer. The app type from DatabaseInformation decides which field carries the credential.
 * In the chauffeur and tour-guide apps it is the password, with the dossier number set to -1. In
 * all other apps it is a dossier number, with an empty password. getLoginData looks rows up by
 * that same field, and loadFromCursor reads columns by position, so it must stay in step with
 * getSpalten and createTabelString.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ch.tourdata.buffer.TDTableSettings;
import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;

import java.io.Serializable;

import elnevan.tourdata.ch.wstdobject.WSLoginData;

public class LoginData implements TdBuffer, Serializable{
	private static final long serialVersionUID = -1458247579132286161L;
	private long id = -1L;
	private String nachName;
	private String mandant;
	private long dossierNummer;
	private String passwort;
	
	public static final String TABLENAME = "LOGINDATA";
	public static final String NACHNAME = "nachname";
	public static final String MANDANT = "mandant";
	public static final String DOSSIERNUMMER = "dossiernummer";
    public static final String PASSWORT = "passwort";		/* für REISELEITER + DRIVER */
    
    public LoginData() {
    	setId(-1);
    }
    
    public LoginData(long id) {
    	setId(id);
    }
    
    public LoginData(Cursor c, DatabaseHelper dbHelper) {
    	loadFromCursor(c, dbHelper);
    }
    
    /**
     * In apps other than the two password apps, pwort must be a decimal number. For example,
     * "4711" gives dossier number 4711 and an empty password, while text that is not a number
     * throws NumberFormatException; no trimming is done here.
     */
    public LoginData(String mndt, String nchNam, String pwort) {
    	this();
    	setNachName(nchNam);
    	setMandant(mndt);
    	if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp || 
	    		DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
	    	setDossierNummer(-1);
    		setPasswort(pwort);
	    }
	    else {
	    	setDossierNummer(Long.valueOf(pwort).longValue());
	    	setPasswort("");
	    }
    }

	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	@Override
	public String[] getSpalten() {
		return new String[] { 
				"id", 
				NACHNAME, 
				MANDANT, 
				DOSSIERNUMMER,
				PASSWORT };
	}
	
	public static String createTabelString() {
		return "CREATE TABLE " + TABLENAME + "  (" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				NACHNAME + " VARCHAR(128) NOT NULL,  " +
				MANDANT + " VARCHAR(2) NOT NULL, " +
				DOSSIERNUMMER + " INTEGER NOT NULL, " +
				PASSWORT + " VARCHAR(128) NOT NULL" +
				" )";
	}
	
	/**
	 * The credential is compared with PASSWORT in the chauffeur and tour-guide apps. Otherwise it
	 * is trimmed and parsed as a dossier number, so a null or non-numeric value there throws
	 * before any query runs.
	 */
	public static LoginData getLoginData(String passwortOderDossiernummer, Context context) {
		LoginData ld = null;
		DatabaseHelper dbH = new DatabaseHelper();
		Cursor ldc = null;
		if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp || 
	    		DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
			// Hochkommas im Passwort für das SQL-Literal maskieren
			String pwEscaped = passwortOderDossiernummer == null ? null : passwortOderDossiernummer.replace("'", "''");
			ldc = dbH.select(new LoginData(), PASSWORT + " = '" + pwEscaped + "'");
		}
		else
			ldc = dbH.select(new LoginData(), DOSSIERNUMMER + " = " + Long.parseLong(passwortOderDossiernummer.trim()));
		// The values are copied out of the cursor before the cursor and the helper are closed.
		ld = new LoginData(ldc, dbH);
		ldc.close();
		dbH.close();
		return ld;
	}
	
	@Override
	public void loadFromCursor(Cursor c, DatabaseHelper dbHelper) {
		if (c != null) {
			// Moves to the first row only when the cursor has not been positioned yet, so a caller
			// stepping through a multi-row cursor keeps its current row.
			if (c.getPosition() == -1 && c.getCount() > 0)
				c.moveToFirst();
			
			// Indexes follow getSpalten: 0 id, 1 nachname, 2 mandant, 3 dossiernummer, 4 passwort.
			setId(c.getLong(0));
			setNachName(c.getString(1));
			setMandant(c.getString(2));
			setDossierNummer(c.getLong(3));
			setPasswort(c.getString(4));
	    }
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		
		cv.put(MANDANT, getMandant());
		cv.put(NACHNAME, getNachName());
		cv.put(DOSSIERNUMMER, getDossierNummer());
		cv.put(PASSWORT, getPasswort());
						
		return cv;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getDossierNummer() {
		return dossierNummer;
	}
	
	public void setDossierNummer(long dose) {
		this.dossierNummer = dose;
	}	
	
	public String getMandant() {
		return mandant;
	}
	
	public void setMandant(String mnd) {
		this.mandant = mnd;
	}
	
	public String getNachName() {
		return nachName;
	}
	
	public void setNachName(String nme) {
		this.nachName = nme;
	}
	
	public String getPasswort() {
		return passwort;
	}
	
	public void setPasswort(String pwd) {
		this.passwort = pwd;
	}
		
	/**
	 * When the password is empty and a positive dossier number is set, the number is sent as text
	 * in the password slot, so 4711 becomes "4711"; otherwise the stored password is sent. A null
	 * password makes isEmpty throw. The catch then keeps only the mandant, or uses three empty
	 * values when the mandant is null too.
	 */
	public WSLoginData getWSLogindata() {
		WSLoginData wsLogin = null;
		try {
			if (getPasswort().isEmpty() && getDossierNummer() > 0) {
				wsLogin = new WSLoginData(getMandant(), getNachName(), String.valueOf(getDossierNummer()));
			}
			else
				wsLogin = new WSLoginData(getMandant(), getNachName(), getPasswort());
		}
		catch (Exception e) {
			if (getMandant() != null)
				wsLogin = new WSLoginData(getMandant(), "", "");
			else
				wsLogin = new WSLoginData("", "", "");
		}
		return wsLogin;
	}

	/**
	 * Removes this login row and also the TDTableSettings entry built from 50L, through the same
	 * helper.
	 */
	public void delete(DatabaseHelper _dbHelper) {
		_dbHelper.delete(this);
		_dbHelper.delete(new TDTableSettings(50L));
	}
}
