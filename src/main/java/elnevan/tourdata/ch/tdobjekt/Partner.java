/*
 * Partner holds one contact (name, address, phone numbers, web, image, coordinates and role flags)
 * and mirrors it as a row of the partner table. Data arrives either from a WSPartner through
 * readWebServiceObject or from a database Cursor through loadFromCursor. readWebServiceObject
 * turns nulls into empty strings, downloads the partner image and writes the record through the
 * DatabaseHelper. getContentValues and createTabelString define the write side of the same table.
 * The display helpers build text and URLs from the stored fields. An id of -1 marks a partner that
 * has not yet been written to the database.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.FileHandling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSPartner;

public class Partner implements TdBuffer, IMobileTeilnehmer, Serializable {

    public final static String TABLENAME = "partner";
    public final static String NAME = "name";
    public final static String PAMANDANT = "pamandant";
    public final static String EMAIL = "email";
    public final static String STRASSE = "strasse";
    public final static String PLZ = "plz";
    public final static String ORT = "ort";
    public final static String TELEFON = "telefon";
    public final static String BILD = "bild";
    public final static String WWW = "www";
    public final static String LAND = "land";
    public final static String MOBILE = "mobile";
    public final static String VORNAME = "vorname";
    public final static String CHAUFFEUR = "chauffeur";
    public final static String MITARBEITER = "mitarbeiter";
    public final static String GEOLAENGE = "GeoLaenge";
    public final static String GEOBREITE = "GeoBreite";
    public final static String PAID = "Paid";
    public final static String LOGINUSER = "loginunser";
    public final static String BERECHTCODE = "berechtcode";
    public final static String PERSONFUNKTION = "PersonFunktion";

    private static final long serialVersionUID = 3546163506553372165L;

    /**
     * Stays -1 until the database helper hands back an id. readWebServiceObject checks for -1 to
     * decide whether a first write is needed before the image file can be named.
     */
    private long _id;

    private String _name;
    /**
     * Stored in a VARCHAR(2) column. readWebServiceObject takes it from its argument or, failing
     * that, from the tour operator.
     */
    private String _paMandant;
    private String _email;
    private String _strasse;
    private String _plz;
    private String _ort;
    private String _telefon;
    /**
     * Holds the value FileHandling.downloadFile returned for the partner image. delete passes the
     * same value to FileHandling.deleteFile.
     */
    private String _bild;
    private String _www;
    private String _mobile;
    private String _land;
    private String _vorname;
    private String _paid;
    private boolean _chauffeur;
    private boolean _mitarbeiter;
    private double _geoLaenge;
    private double _geoBreite;
    private boolean _loginuser;
    private int _berechtcode;
    private String _personFunktion;

    /**
     * Cache for getLines. It is built on the first call and returned unchanged afterwards.
     */
    private List<SingleLine> linien = null;

    public Partner() {
        super();

        _id = -1;
    }

    /**
     * Loads every field from the cursor's current row, or from the first row if the cursor has not
     * been moved yet. Partner's loadFromCursor does not use a database helper, so null is passed.
     */
    public Partner(Cursor cursor) {
        _id = -1;
        loadFromCursor(cursor, null);
    }

    /**
     * Builds the partner from web service data and writes it to the database as a side effect. The
     * TDHandingOver must therefore supply a working DatabaseHelper and Context.
     */
    public Partner(WSPartner partner, String paMandant, TDHandingOver tdHandingOver) {
        _id = -1;
        readWebServiceObject(partner, paMandant, tdHandingOver);
    }

    /**
     * Uses the tour operator's mandant as paMandant, so tdHandingOver must have a tour operator
     * here.
     */
    public Partner(WSPartner partner, TDHandingOver tdHandingOver) {
        _id = -1;
        readWebServiceObject(partner, tdHandingOver.getTouroperator().getPaMandant(), tdHandingOver);
    }

    @Override
    public long getId() {
        return _id;
    }

    @Override
    public void setId(long aID) {
        _id = aID;
    }

    public String getName() {
        return _name;
    }

    public void setName(String aName) {
        _name = aName;
    }

    public String getVorname() {
        return _vorname;
    }

    public void setVorname(String aVorname) {
        _vorname = aVorname;
    }

    public String getPaMandant() {
        return _paMandant;
    }

    public void setPaMandant(String paMandant) {
        _paMandant = paMandant;
    }

    public String getEmail() {
        return _email;
    }

    public void setEmail(String eMail) {
        _email = eMail;
    }

    public String getStrasse() {
        return _strasse;
    }

    public void setStrasse(String strasse) {
        _strasse = strasse;
    }

    public String getPlz() {
        return _plz;
    }

    public void setPlz(String plz) {
        _plz = plz;
    }

    public String getOrt() {
        return _ort;
    }

    public void setOrt(String ort) {
        _ort = ort;
    }

    public String getTelefon() {
        return _telefon;
    }

    public void setTelefon(String telefon) {
        _telefon = telefon;
    }

    public String getBild() {
        return _bild;
    }

    public void setBild(String bild) {
        _bild = bild;
    }

    public String getWww() {
        return _www;
    }

    public void setWww(String www) {
        _www = www;
    }

    public String getLand() {
        return _land;
    }

    public void setLand(String land) {
        _land = land;
    }

    public String getMobile() {
        return _mobile;
    }

    public void setMobile(String mobile) {
        _mobile = mobile;
    }

    public boolean isChauffeur() {
        return _chauffeur;
    }

    public void setChauffeur(boolean chauffeur) {
        _chauffeur = chauffeur;
    }

    public boolean isLoginUser() {
        return _loginuser;
    }

    public void setLoginUser(boolean loginuser) {
        _loginuser = loginuser;
    }

    public boolean isMitarbeiter() {
        return _mitarbeiter;
    }

    public void setMitarbeiter(boolean mitarbeiter) {
        _mitarbeiter = mitarbeiter;
    }

    public double getGeoBreite() {
        return _geoBreite;
    }

    public void setGeoBreite(double geoBreite) {
        _geoBreite = geoBreite;
    }

    public double getGeoLaenge() {
        return _geoLaenge;
    }

    public void setGeoLaenge(double geoLaenge) {
        _geoLaenge = geoLaenge;
    }

    public String getPaid() {
        return _paid;
    }

    public void setPaid(String paid) {
        this._paid = paid;
    }

    public int getBerechtcode() {
        return _berechtcode;
    }

    public void setBerechtcode(int berechtcode) {
        this._berechtcode = berechtcode;
    }

    public String getPersonFunktion() {
        return _personFunktion;
    }

    public void setPersonFunktion(String personFunktion) {
        this._personFunktion = personFunktion;
    }


    /**
     * Column names of the partner table, with "id" first. The entries are the same constants used
     * by getContentValues and createTabelString.
     */
    public String[] getSpalten() {

        return new String[]{
                "id",
                NAME,
                PAMANDANT,
                EMAIL,
                STRASSE,
                PLZ,
                ORT,
                TELEFON,
                BILD,
                WWW,
                LAND,
                MOBILE,
                VORNAME,
                CHAUFFEUR,
                MITARBEITER,
                GEOLAENGE,
                GEOBREITE,
                PAID,
                LOGINUSER,
                BERECHTCODE,
                PERSONFUNKTION
        };
    }

    /**
     * Maps each field to its column. The id is left out and travels separately through getId and
     * setId. Every column in createTabelString is NOT NULL, so the string fields must be non-null
     * before this is written. Booleans go in as Boolean values for the INTEGER flag columns.
     */
    public ContentValues getContentValues() {
        ContentValues rv = new ContentValues();

        rv.put(NAME, getName());
        rv.put(PAMANDANT, getPaMandant());
        rv.put(EMAIL, getEmail());
        rv.put(STRASSE, getStrasse());
        rv.put(ORT, getOrt());
        rv.put(PLZ, getPlz());
        rv.put(TELEFON, getTelefon());
        rv.put(BILD, getBild());
        rv.put(WWW, getWww());
        rv.put(LAND, getLand());
        rv.put(MOBILE, getMobile());
        rv.put(VORNAME, getVorname());
        rv.put(CHAUFFEUR, isChauffeur());
        rv.put(MITARBEITER, isMitarbeiter());
        rv.put(GEOLAENGE, getGeoLaenge());
        rv.put(GEOBREITE, getGeoBreite());
        rv.put(PAID, getPaid());
        rv.put(LOGINUSER, isLoginUser());
        rv.put(BERECHTCODE, getBerechtcode());
        rv.put(PERSONFUNKTION, getPersonFunktion());

        return rv;
    }

    /**
     * Copies a WSPartner into this object and persists it; a null partner leaves the object
     * untouched and writes nothing. Each text field falls back to "" when the web service value is
     * null. This keeps the NOT NULL columns satisfied and lets the display methods call length()
     * without checks. chauffeur, mitarbeiter and loginuser are never read from the WSPartner.
     */
    public void readWebServiceObject(WSPartner partner, String paMandant, TDHandingOver tdHandingOver) {

        if (partner == null)
            return;

        setName((partner.name == null ? "" : partner.name));
        setVorname((partner.vorname == null ? "" : partner.vorname));

        // The explicit paMandant wins. Otherwise the tour operator's mandant is used, and if there
        // is no tour operator the previous value stays.
        if (paMandant != null) {
            setPaMandant(paMandant);
        } else {
            if (tdHandingOver.getTouroperator() != null)
                setPaMandant(tdHandingOver.getTouroperator().getPaMandant());
        }

        setPaid((partner.paid == null ? "" : partner.paid));
        setEmail((partner.email == null ? "" : partner.email));
        setStrasse((partner.strasse == null ? "" : partner.strasse));
        setOrt((partner.ort == null ? "" : partner.ort));
        setPlz((partner.plz == null ? "" : partner.plz));
        setTelefon((partner.telefon == null ? "" : partner.telefon));
        setWww((partner.homepage == null ? "" : partner.homepage));
        setLand((partner.land == null ? "" : partner.land));
        setMobile((partner.mobile == null ? "" : partner.mobile));
        setPersonFunktion((partner.PersonFunktion == null ? "" : partner.PersonFunktion));

        // New record: store once to obtain an id for the image file name
        if (this.getId() == -1) {
            // The flags start as false only for new records; an existing record keeps its flags.
            // bild gets "" so the first write has a non-null value for the NOT NULL bild column
            // before the real image is known.
            setChauffeur(false);
            setMitarbeiter(false);
            setLoginUser(false);
            setBild("");

            // The helper's update result becomes the id, which the image file prefix below needs.
            setId(tdHandingOver.getDbHelper().update(this));
        }

        // The file name prefix combines the id with the paMandant argument. For example, id 12 and
        // mandant "AB" give "partner_12_AB_".
        setBild(FileHandling.downloadFile(partner.bild, "partner_" + String.valueOf(getId()) + "_" + paMandant + "_", tdHandingOver.getContext()));

        setGeoLaenge(partner.geoLaenge);
        setGeoBreite(partner.geoBreite);
        setBerechtcode(partner.PersBerechtCode);

        // This second write stores the downloaded image reference, the coordinates and
        // berechtcode, which the first write did not have yet.
        setId(tdHandingOver.getDbHelper().update(this));

    }

    /**
     * Joins vorname and name with one space and skips either when it is empty. Vorname V and name
     * N give "V N", only name N gives "N", and both empty give "". Both fields must be non-null.
     */
    @Override
    public String getNameVorname() {

        StringBuilder rv = new StringBuilder();

        if (getVorname().length() > 0) {
            rv.append(getVorname());
            if (getName().length() > 0) {
                rv.append(" " + getName());
            }
        } else {
            if (getName().length() > 0) {
                rv.append(getName());
            }
        }

        return rv.toString();
    }

    /**
     * Builds a multi-line address: the name line as in getNameVorname, then the street on its own
     * line, then land, plz and ort. For example, vorname V, name N, strasse "Hauptweg 1", land
     * "CH", plz "3000" and ort "Bern" give "V N", "Hauptweg 1" and "CH-3000 Bern" on three lines,
     * joined with the system line separator. The separator after the name line is always added,
     * even when the name is empty.
     */
    public String toString() {
        StringBuilder rv = new StringBuilder();

        if (getVorname().length() > 0) {
            rv.append(getVorname());
            if (getName().length() > 0) {
                rv.append(" " + getName());
            }
        } else {
            if (getName().length() > 0) {
                rv.append(getName());
            }
        }

        rv.append(System.getProperty("line.separator"));

        if (getStrasse().length() > 0) {
            rv.append(getStrasse());
            rv.append(System.getProperty("line.separator"));
        }

        if (getLand().length() > 0) {
            rv.append(getLand());
            rv.append("-");
        }

        if (getPlz().length() > 0) {
            rv.append(getPlz());
            rv.append(" ");
        }

        if (getOrt().length() > 0) {
            rv.append(getOrt());
        }

        return rv.toString();
    }

    /**
     * Later calls return the cached list, so field changes made after the first call do not
     * appear. The address line is always first. Web, telephone, mobile and email lines follow in
     * that order, each only when its field is non-empty, and each line keeps a reference to this
     * partner.
     */
    public List<SingleLine> getLines() {
        if (linien != null)
            return linien;

        linien = new ArrayList<SingleLine>();

        linien.add(new SingleLine(R.drawable.ico_maps,
                this.toString(),
                SingleLine.E_LineType.Adresse,
                this));

        if (getWww().length() > 0) {
            linien.add(new SingleLine(R.drawable.ico_home_web,
                    this.getWww(),
                    SingleLine.E_LineType.Home,
                    this));
        }

        if (getTelefon().length() > 0) {
            linien.add(new SingleLine(R.drawable.ico_phone,
                    this.getTelefon(),
                    SingleLine.E_LineType.Telefon,
                    this));
        }

        if (getMobile().length() > 0) {
            linien.add(new SingleLine(R.drawable.ico_phone,
                    this.getMobile(),
                    SingleLine.E_LineType.Mobile,
                    this));
        }

        if (getEmail().length() > 0) {
            linien.add(new SingleLine(R.drawable.ico_mail,
                    this.getEmail(),
                    SingleLine.E_LineType.Email,
                    this));
        }

        return linien;
    }

    /**
     * Builds a maps search URL from name and location. Spaces become '+' and nothing else is
     * escaped. For example, name "Hotel Alpen", plz "3000" and ort "Bern Nord" give the query
     * "Hotel+Alpen,+3000+Bern+Nord". ort is only used when plz is non-empty, and if both name and
     * plz are empty the result is "".
     */
    public String getMapLink() {

        StringBuilder rv = new StringBuilder();

        if (getName().length() > 0) {
            rv.append(getName().replace(" ", "+"));
        }

        if (getPlz().length() > 0) {
            if (rv.length() > 0) {
                rv.append(",");
            }

            rv.append("+");
            rv.append(getPlz());
            rv.append("+");
            rv.append(getOrt().replace(" ", "+"));
        }

        if (rv.length() > 0) {
            rv.insert(0, "http://maps.google.de/maps?q=");
        }

        return rv.toString();
    }

    /**
     * Builds the same query text as getMapLink, sent to the geocoding JSON service with a sensor
     * parameter. Empty name and plz again yield "".
     */
    public String getMapLink2() {
        StringBuilder rv = new StringBuilder();

        if (getName().length() > 0) {
            rv.append(getName().replace(" ", "+"));
        }

        if (getPlz().length() > 0) {
            if (rv.length() > 0) {
                rv.append(",");
            }

            rv.append("+");
            rv.append(getPlz());
            rv.append("+");
            rv.append(getOrt().replace(" ", "+"));
        }

        if (rv.length() > 0) {
            rv.insert(0, "http://maps.googleapis.com/maps/api/geocode/json?address=");
            rv.append("&sensor=true");
        }

        return rv.toString();
    }

    public String getTableName() {
        return TABLENAME;
    }

    /**
     * Removes the image file first, then the database row.
     */
    public void delete(TDHandingOver tdHandingOver) {
        FileHandling.deleteFile(getBild(), tdHandingOver.getContext());
        tdHandingOver.getDbHelper().delete(this);
    }

    /**
     * True when there is a latitude other than 0 or a non-empty street. For example, geoBreite 0
     * with strasse "" gives false; geoLaenge is not looked at.
     */
    public boolean existMapView() {
        if (getGeoBreite() != 0)
            return true;
        if (!getStrasse().isEmpty())
            return true;
        return false;
    }

    /**
     * Matches a stored partner with a web service partner by paid and name only. Two nulls count
     * as equal and a single null as unequal. When both objects exist, wsPartner.paid and
     * wsPartner.name must be non-null.
     */
    public static boolean equals(Partner p, WSPartner wsPartner) {
        if (p == null && wsPartner == null)
            return true;
        else if (p == null && wsPartner != null)
            return false;
        else if (wsPartner == null && p != null)
            return false;

        return (wsPartner.paid.equals(p.getPaid()) && wsPartner.name.equals(p.getName()));
    }

    /**
     * Reads columns by position, so the cursor must deliver them in the order id, name, pamandant,
     * email, strasse, ort, plz, telefon, bild, www, land, mobile, vorname, chauffeur, mitarbeiter,
     * GeoLaenge, GeoBreite, Paid, loginunser, berechtcode, PersonFunktion. This is the order
     * createTabelString declares. A cursor still before its first row is moved there, a null
     * cursor leaves the object unchanged, and dbHelper is not used.
     */
    @Override
    public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper) {
        if (null == cursor)
            return;

        if ((cursor.getPosition() == -1) && (cursor.getCount() > 0))
            cursor.moveToFirst();

        int colNr = 0;

        setId(cursor.getLong(colNr));

        colNr++;
        setName(cursor.getString(colNr));

        colNr++;
        setPaMandant(cursor.getString(colNr));

        colNr++;
        setEmail(cursor.getString(colNr));

        colNr++;
        setStrasse(cursor.getString(colNr));

        colNr++;
        setOrt(cursor.getString(colNr));

        colNr++;
        setPlz(cursor.getString(colNr));

        colNr++;
        setTelefon(cursor.getString(colNr));

        colNr++;
        setBild(cursor.getString(colNr));

        colNr++;
        setWww(cursor.getString(colNr));

        colNr++;
        setLand(cursor.getString(colNr));

        colNr++;
        setMobile(cursor.getString(colNr));

        colNr++;
        setVorname(cursor.getString(colNr));

        colNr++;
        // Flags are stored as integers, and any value above 0 reads as true.
        setChauffeur((cursor.getInt(colNr) > 0));

        colNr++;
        setMitarbeiter((cursor.getInt(colNr) > 0));

        colNr++;
        setGeoLaenge(cursor.getDouble(colNr));

        colNr++;
        setGeoBreite(cursor.getDouble(colNr));

        colNr++;
        setPaid(cursor.getString(colNr));

        colNr++;
        setLoginUser((cursor.getInt(colNr) > 0));

        colNr++;
        setBerechtcode(cursor.getInt(colNr));

        colNr++;
        setPersonFunktion(cursor.getString(colNr));
    }


    /**
     * SQL for the partner table. Every column except the autoincrement id is NOT NULL.
     */
    public static String createTabelString() {
        return "CREATE TABLE " + TABLENAME + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                NAME + " VARCHAR(128) NOT NULL, " +
                PAMANDANT + " VARCHAR(2) NOT NULL," +
                EMAIL + " VARCHAR(128) NOT  NULL," +
                STRASSE + " VARCHAR(256) NOT  NULL," +
                ORT + " VARCHAR(256) NOT NULL," +
                PLZ + " VARCHAR(16) NOT NULL, " +
                TELEFON + " VARCHAR(64) NOT NULL, " +
                BILD + " VARCHAR(128) NOT NULL, " +
                WWW + " VARCHAR(128) NOT NULL, " +
                LAND + " VARCHAR(12) NOT NULL, " +
                MOBILE + " VARCHAR(64) NOT NULL, " +
                VORNAME + " VARCHAR(128) NOT NULL, " +
                CHAUFFEUR + " INTEGER NOT NULL, " +
                MITARBEITER + " INTEGER NOT NULL, " +
                GEOLAENGE + " DOUBLE NOT NULL, " +
                GEOBREITE + " DOUBLE NOT NULL, " +
                PAID + " VARCHAR(10) NOT NULL, " +
                LOGINUSER + " INTEGER NOT NULL, " +
                BERECHTCODE + " INTEGER NOT NULL, " +
                PERSONFUNKTION + " VARCHAR(80) NOT NULL" +
                ")";
    }


}
