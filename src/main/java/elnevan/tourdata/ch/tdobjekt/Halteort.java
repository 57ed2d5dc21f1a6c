/*
 * Stores a stop location in the halteort table: a name, coordinates, an external td_id and a menu
 * reference. An instance is filled either from a web-service object, which is normalised and saved
 * at once, or from a cursor row. It can also render itself as a map query link.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;

import java.io.Serializable;

import elnevan.tourdata.ch.wstdobject.WSHalteort;

public class Halteort implements TdBuffer, Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Stays -1 until readWebServiceObject stores the id returned by the helper's update.
     */
    private long id = -1;
    public static final String ID = "id";
    private String bezeichnung;
    public static final String BEZEICHNUNG = "bezeichnung";
    private double geoBreite;
    public static final String GEOBREITE = "geobreite";
    private double geoLaenge;
    public static final String GEOLAENGE = "geolaenge";
    private String td_id;
    public static final String TOURDATA_ID = "td_id";
    private long menu;
    public static final String MENU = "menu";
    
	public long getId() {
		return id;
	}
	public void setId(long iod) {
		this.id = iod;
	}

    public String getBezeichnung() {
        return bezeichnung;
    }
    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }
    public double getGeoBreite() {
        return geoBreite;
    }
    public void setGeoBreite(double geoBreite) {
        this.geoBreite = geoBreite;
    }
    public double getGeoLaenge() {
        return geoLaenge;
    }
    public void setGeoLaenge(double geoLaenge) {
        this.geoLaenge = geoLaenge;
    }
    public String getTd_id() {
        return td_id;
    }
    public void setTd_id(String td_id) {
        this.td_id = td_id;
    }
    public long getMenu() {
		return menu;
	}
	public void setMenu(long menu) {
		this.menu = menu;
	}
	@Override
	public String[] getSpalten() {
		// The order matches the cursor indexes 0 to 5 used in loadFromCursor.
		return  new String[]{ID,BEZEICHNUNG,GEOBREITE,GEOLAENGE,TOURDATA_ID,MENU};
	}
	@Override
	public ContentValues getContentValues() {
		// id is left out of these values; the table declares it as AUTOINCREMENT.
		ContentValues values = new ContentValues();
		values.put(BEZEICHNUNG, getBezeichnung());
		values.put(GEOBREITE, getGeoBreite());
		values.put(GEOLAENGE, getGeoLaenge());
		values.put(TOURDATA_ID, getTd_id());
		values.put(MENU, getMenu());
		return values;
	}

	public Halteort() {
    }
	
	public Halteort(long iMenu,WSHalteort iHo, DatabaseHelper dbHelper) {
        readWebServiceObject(iMenu,iHo, dbHelper);
        
    }
    public Halteort(Cursor iCursor, DatabaseHelper iDbHelper) {
		loadFromCursor(iCursor, iDbHelper);
        
    }
	/**
	 * Null strings become empty and NaN coordinates become 0 before saving, which satisfies the
	 * NOT NULL td_id column; the result of update becomes this object's id.
	 */
	private void readWebServiceObject(long iMenu,WSHalteort iHo, DatabaseHelper iHandingOver) {
		setBezeichnung(iHo.bezeichnung == null ? "" : iHo.bezeichnung);
		setGeoBreite(Double.isNaN(iHo.geoBreite) ? 0: iHo.geoBreite);
		setGeoLaenge(Double.isNaN(iHo.geoLaenge) ? 0: iHo.geoLaenge);
		setTd_id(iHo.id == null ? "" : iHo.id);
		setMenu(iMenu);
		setId(iHandingOver.update(this));
	}
	/**
	 * Builds a map query from the coordinates and the name. Example: 47.37, 8.54 and the name
	 * "Alte Post" give "47.37,8.54(Alte+Post)" after the fixed prefix. A name alone gives
	 * "(Alte+Post)", and with neither part an empty string is returned.
	 */
	public String getMapLink() {
	    StringBuilder lSb = new StringBuilder();
	    // Coordinates are added only when both are strictly above 0, so the 0 used for a missing
	    // value is never written into the query.
	    if (getGeoBreite() > 0 && getGeoLaenge() > 0) {
	        lSb.append(getGeoBreite());
	        lSb.append(",");
	        lSb.append(getGeoLaenge());
        }
	    // Spaces in the name become "+" so it can sit in the query string.
	    if (getBezeichnung().length() > 0) {
	        lSb.append("(");
	        lSb.append(getBezeichnung().replace(" ", "+"));
	        lSb.append(")");
        }
	    if (lSb.length() > 0) {
	        return "https://maps.google.de/maps?q="+lSb.toString();
        }
	    return "";
	}
    public void delete(TDHandingOver iHandingOver) {
		iHandingOver.getDbHelper().delete(this);
		
	}
	@Override
	public void loadFromCursor(Cursor iCursor, DatabaseHelper iDbHelper) {
		if (iCursor != null) {
            // The cursor is moved to the first row only when it is still before it and not empty.
            if (iCursor.getPosition() == -1 && iCursor.getCount() > 0)
                iCursor.moveToFirst();
            setId(iCursor.getLong(0));
            setBezeichnung(iCursor.getString(1));
            setGeoBreite(iCursor.getDouble(2));
            setGeoLaenge(iCursor.getDouble(3));
            setTd_id(iCursor.getString(4));
            setMenu(iCursor.getLong(5));
        }
		
	}
    public static String createTabelString() {
        return "CREATE TABLE " + TABLENAME + " ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BEZEICHNUNG+" VARCHAR(128) NULL, "
                + GEOBREITE+" DOUBLE NULL, "
                + GEOLAENGE+" DOUBLE NULL,"
                + TOURDATA_ID + " VARCHAR(64) NOT NULL, "
                + MENU + " INTEGER NOT NULL)";
    }
    @Override
    public String getTableName() {
        return TABLENAME;
    }
    public static final String TABLENAME = "halteort";
    
    
}
