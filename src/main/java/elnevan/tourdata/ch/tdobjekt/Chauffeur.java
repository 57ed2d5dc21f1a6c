/*
 * Holds one driver record and moves it between a web-service object, an SQLite table and display
 * strings. Building it from a WSChauffeur copies the fields with nulls turned into empty strings,
 * puts the given id into one of three reference columns, and writes the record at once through the
 * handover's database helper, keeping the id that call returns. Building it from a Cursor reads
 * columns by position, so getSpalten, createTabelString and loadFromCursor must list the columns
 * in the same order. The name helpers join name, first name and phone for display and expect
 * non-null strings, as the web-service path supplies.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;

import elnevan.tourdata.ch.wstdobject.WSChauffeur;

public class Chauffeur  implements TdBuffer, Serializable, IMobileTeilnehmer {

	private static final long serialVersionUID = -6387779922931125380L;
	/**
	 * Selects which reference column readWebServiceObject fills with the given id; NONE leaves all
	 * three at 0.
	 */
	public enum Chauffeur_E_LIST {VON, BIS, TEAM, NONE};
	
	public static final String TABLENAME = "chauffeur";
    public static final String NAME = "name";
    public static final String VORNAME = "vorname";
    public static final String TELEFON = "telefon";
    public static final String CAR = "car";
    public static final String LAUFNR = "laufnr";
    public static final String PAID = "paid";
    public static final String REISE = "reise";    
    public static final String VERWEISEINSATZVON = "verweisEinsatzVon";
    public static final String VERWEISEINSATZNACH = "verweisEinsatzNach";
    public static final String VERWEISEINSATZTEAM = "verweisEinsatzTeam";
    public static final String CARLER = "carler";
    public static final String DIHINWEIS = "dihinweis";

	/**
	 * Stays -1 until an id is set by readWebServiceObject from the helper's update or read by
	 * loadFromCursor.
	 */
	private long _id = -1;
	private String _vorname;
	private String _name;
	private String _telefon;
    private String _reise;
	private String _car;
	private String _paid;
	private short _laufNr;
    /**
     * Reference ids; readWebServiceObject sets at most one of them and leaves the others 0.
     */
    private long _verweisEinsatzVon = 0;
    private long _verweisEinsatzNach = 0;
    private long _verweisEinsatzTeam = 0;
	private String _carler;
	private String _dihinweis;
	
	public Chauffeur() {
		super();
    }

	public Chauffeur(Cursor  buffer, DatabaseHelper databaseHelper) {
		super();
		loadFromCursor(buffer, databaseHelper);
	}

	public Chauffeur(Chauffeur_E_LIST Verweis, long VerweisId, WSChauffeur wschauffeur, TDHandingOver tdhandingover) {
		super();
        readWebServiceObject(Verweis, VerweisId, wschauffeur, tdhandingover);
	}

	public Chauffeur(WSChauffeur wschauffeur, TDHandingOver tdhandingover) {
		super();
        readWebServiceObject(Chauffeur_E_LIST.NONE, 0, wschauffeur, tdhandingover);
	}

    /**
     * Surname first: name "Muster" and vorname "Hans" give "Muster Hans"; an empty vorname gives
     * just the name, with no trailing space.
     */
    public String getNameVorname()
    {
        if(getVorname().isEmpty()) return  getName();
            else return  getName() + " " + getVorname() ;

    }

    public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	public String getVorname() {
		return _vorname;
	}

	public void setVorname(String vorname) {
		_vorname = vorname;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getTelefon() {
		return _telefon;
	}

	public void setTelefon(String telefon) {
		_telefon = telefon;
	}

    public String getReise() {
		return _reise;
	}
	
	public void setReise(String reise) {
		_reise = reise;
	}
	
	public String getCar() {
		return _car;
	}

	public void setCar(String car) {
		_car = car;
	}

	public String getPaid() {
		return _paid;
	}

	public void setPaid(String paid) {
		_paid = paid;
	}

	public String getCarler() {
		return _carler;
	}

	public void setCarler(String carler) {
		_carler = carler;
	}

	public String getDiHinweis() {
		return _dihinweis;
	}

	public void setDiHinweis(String dihinweis) {
		_dihinweis = dihinweis;
	}
	
	public short getLaufNr() {
		return _laufNr;
	}

	public void setLaufNr(short laufNr) {
		_laufNr = laufNr;
	}

    /**
     * Same as getNameVorname but first name first, so the example gives "Hans Muster".
     */
    public String getVorNachName()
    {
        if(getVorname().isEmpty()) return  getName();
        else return  getVorname() + " " + getName() ;

    }

    /**
     * Appends the phone after a comma only when it is non-empty; with an empty telefon the result
     * equals getVorNachName.
     */
    public String getVorNachTel()
    {
        String res ;
        if(getVorname().isEmpty()) res= getName();
        else res=  getVorname() + " " + getName() ;

        if(!getTelefon().isEmpty()) res = res + ", " + getTelefon();

        return res;
     }

	/**
	 * This order is the index order loadFromCursor reads, with id at 0 and dihinweis at 12, and it
	 * must match createTabelString.
	 */
	@Override
	public String[] getSpalten() {
		String[] res = {
                "id",
                NAME,
                VORNAME,
                TELEFON,
                CAR,
                LAUFNR,
                PAID,
                REISE,
                VERWEISEINSATZVON,
                VERWEISEINSATZNACH,
                VERWEISEINSATZTEAM,
                CARLER,
                DIHINWEIS};
		return res;
	}

	/**
	 * The id column is never put here, so the id is not written from this map; unused reference
	 * ids are written as 0.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues res = new ContentValues();
		res.put(NAME, getName());
		res.put(VORNAME, getVorname());
		res.put(TELEFON, getTelefon());
		res.put(CAR, getCar());
		res.put(LAUFNR, getLaufNr());
		res.put(PAID, getPaid());
        res.put(REISE, getReise());
        res.put(VERWEISEINSATZVON, _verweisEinsatzVon);
        res.put(VERWEISEINSATZNACH, _verweisEinsatzNach);
        res.put(VERWEISEINSATZTEAM, _verweisEinsatzTeam);
		res.put(CARLER, _carler);
		res.put(DIHINWEIS, _dihinweis);

        return res;
	}

	/**
	 * The space is added only when name is non-empty: name "" and vorname "Anna" give "Anna",
	 * while name "Muster" and vorname "" give "Muster " with a trailing space.
	 */
	@Override
    public String toString() {
        String test = getName() +  (getName().length()>0?" ":"")  + getVorname();
        return test;
    }

	/**
	 * Null text fields become empty strings because every table column is NOT NULL and the display
	 * helpers call isEmpty on them.
	 */
	private void readWebServiceObject(Chauffeur_E_LIST Verweis, long VerweisId, WSChauffeur wschauffeur, TDHandingOver tdhandingover)
	{
        setName((wschauffeur.name==null?"":wschauffeur.name));
        setVorname((wschauffeur.vorname==null?"":wschauffeur.vorname));
        setTelefon((wschauffeur.telefon==null?"":wschauffeur.telefon));
        setCar((wschauffeur.car==null?"":wschauffeur.car));
        setLaufNr((wschauffeur.laufnr));
        setPaid((wschauffeur.paid==null?"":wschauffeur.paid));
		setReise(wschauffeur.reise==null?"":wschauffeur.reise);
		setCarler(wschauffeur.carler==null?"":wschauffeur.carler);
		setDiHinweis(wschauffeur.dihinweis==null?"":wschauffeur.dihinweis);

        // All three are zeroed so that only the column chosen by Verweis carries the id: TEAM with
        // 42 gives team 42, von 0 and nach 0.
        _verweisEinsatzVon = 0;
        _verweisEinsatzNach = 0;
        _verweisEinsatzTeam = 0;

        switch(Verweis)
        {
            case NONE: break;
            case VON: _verweisEinsatzVon = VerweisId; break;
            case BIS: _verweisEinsatzNach = VerweisId; break;
            case TEAM: _verweisEinsatzTeam = VerweisId; break;
        }

        // The record is persisted during construction; the id the helper returns replaces the -1
        // default.
        long newid = tdhandingover.getDbHelper().update(this);
        setId(newid);
    }
	
	public void delete(TDHandingOver tdhandingover)
	{
        tdhandingover.getDbHelper().delete(this);
	}

    /**
     * Compares only name, vorname and telefon, with null web-service fields treated as empty; car,
     * laufnr and the rest are ignored. Two nulls count as the same and a single null as different.
     */
    public static boolean isSameChauffeur(Chauffeur chauffeur, WSChauffeur wschauffeur)
    {
        if(chauffeur == null & wschauffeur == null) return true;
        if(chauffeur == null & wschauffeur != null) return false;
        if(wschauffeur ==null & chauffeur != null) return false;

        if((wschauffeur.name==null?"":wschauffeur.name).equals(chauffeur.getName()) &&
                (wschauffeur.vorname==null?"":wschauffeur.vorname).equals(chauffeur.getVorname()) &&
                (wschauffeur.telefon==null?"":wschauffeur.telefon).equals(chauffeur.getTelefon())
                ) return true;
        else return false;
    }

    @Override
	public void loadFromCursor(Cursor buffer, DatabaseHelper databaseHelper) {
		TdLog.internallog(Chauffeur.class + " readCursor");
		
		if(buffer!=null && buffer.getCount()>0)
		{
			// Positions an untouched cursor on its first row. An empty cursor leaves every field
			// unchanged.
			if(buffer.getPosition()==-1  && buffer.getCount()>0) buffer.moveToFirst();
			// Indices follow getSpalten, from 0 id to 12 dihinweis, so the cursor must have been
			// selected with those columns in that order.
			setId(buffer.getLong(0));
			setName(buffer.getString(1));
			setVorname(buffer.getString(2));
			setTelefon(buffer.getString(3));
			setCar(buffer.getString(4));
			setLaufNr(buffer.getShort(5));
			setPaid(buffer.getString(6));
            setReise(buffer.getString(7));
            _verweisEinsatzVon = buffer.getLong(8);
            _verweisEinsatzNach = buffer.getLong(9);
            _verweisEinsatzTeam = buffer.getLong(10);
			setCarler(buffer.getString(11));	
			setDiHinweis(buffer.getString(12));	
        	}
				
	}

    /**
     * Every column is NOT NULL, which is why readWebServiceObject maps null strings to empty ones;
     * the column order matches getSpalten.
     */
    public static String createTabelString()
    {
        String res = "CREATE TABLE " + TABLENAME + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                NAME + " VARCHAR(64) NOT NULL, " +
                VORNAME + " VARCHAR(64) NOT NULL, " +
                TELEFON + " VARCHAR(64) NOT NULL, " +
                CAR + " VARCHAR(128) NOT NULL, " +
                LAUFNR + " INTEGER NOT NULL, " +
                PAID + " VARCHAR(7) NOT NULL, " +
                REISE + " VARCHAR(80) NOT NULL, " +
                VERWEISEINSATZVON + " INTEGER NOT NULL, "+
                VERWEISEINSATZNACH + " INTEGER NOT NULL, "+
                VERWEISEINSATZTEAM + " INTEGER NOT NULL,"+
                CARLER + " VARCHAR(128) NOT NULL," +
                DIHINWEIS + " VARCHAR(80) NOT NULL )";
        return res;
    }

	@Override
	public String getTableName() {
		return TABLENAME;
	}

}
