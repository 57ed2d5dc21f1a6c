/*
 * Stores one code-table entry, keyed by codeart and code, with short and long text for a language
 * and an optional date. A web-service entry is merged into the table by first looking up a stored
 * row with the same codeart and code, reusing its id, and then calling the handover's database
 * helper update. Both static getCode lookups open their own DatabaseHelper, build the object from
 * the first matching row, and close the cursor and the helper before returning. Columns are read
 * by position, so getSpalten and loadFromCursor share one order.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.Date;

import elnevan.tourdata.ch.wstdobject.WSCode;

public class Code implements TdBuffer, Serializable {
	
	private static final long serialVersionUID = 3175380801704804828L;

	public static final String TABLENAME = "code";
    public static final String CODEART = "Codeart";
    public static final String CODE = "Code";
    public static final String SPRACHE = "Sprache";
    public static final String KURZBEZ = "Kurzbez";
    public static final String LANGBEZ = "Langbez";
	public static final String DATUM = "datum";

	public static final String PUSH_TDDIID = "diid";
	public static final String PUSH_TDTYPE = "tdtype";
	public static final String PUSH_TDDIMANDANT = "dimandant";
    public static final String PUSH_TDVISUM = "tdvisum";
    public static final String PUSH_TDMESSAGE = "tdmessage";

	public static short PUSH_CODEART = 8000;
    public static short MODUL_ZUBRINGER = 101;
	public static short LISTEN_OHNE_AUSSTIEGSLISTE = 50;
    public static short DESIGN_KOPFDATENDESIGN = 30;
    public static short PHC_CODEART = 6666;
    public static short SICHTBAR_VORHER = 1;
    public static short SICHTBAR_NACHHER = 2;

	/**
	 * Stays -1 unless a row was read; readWebServiceObject treats a positive id as a sign that the
	 * entry already exists.
	 */
	private long _id = -1;
	private int _codeart = -1;
	private int _code = -1;
	private int _sprache;
	private String _kurzbez;
	private String _langbez;
	private Date _datum;
	
	public Code() {
		super();
	}

	public Code(Cursor  buffer, DatabaseHelper databaseHelper) {
		super();
		loadFromCursor(buffer, databaseHelper);
	}

	public Code(WSCode wsCode, TDHandingOver tdhandingover) {
		super();		
		readWebServiceObject(wsCode, tdhandingover);
	}

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        this._id = id;
    }

    public int getCodeart() {
		return _codeart;
	}

	public void setCodeart(int codeart) {
		_codeart = codeart;
	}

	public int getCode() {
		return _code;
	}

	public void setCode(int code) {
		_code = code;
	}

	public int getSprache() {
		return _sprache;
	}

	public void setSprache(int sprache) {
		_sprache = sprache;
	}

	public String getKurzbez() {
		return _kurzbez;
	}

	public void setKurzbez(String kurzbez) {
		_kurzbez = kurzbez;
	}

	public String getLangbez() {
		return _langbez;
	}

	public void setLangbez(String langbez) {
		_langbez = langbez;
	}

	public Date getDatum()
	{
		return _datum;
	}

	public void setDatum(Date value)
	{
		_datum = value;
	}

	@Override
	public String[] getSpalten() {
		String[] res = {"id", CODEART, CODE, SPRACHE, KURZBEZ, LANGBEZ, DATUM};
		return res;
	}

	/**
	 * datum is put only when it is set, so a null date leaves that column out of the map; the id
	 * is never included.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues res = new ContentValues();
		res.put(CODEART, getCodeart());
		res.put(CODE, getCode());
		res.put(SPRACHE, getSprache());
		res.put(KURZBEZ, getKurzbez());
		res.put(LANGBEZ, getLangbez());
		if (getDatum() != null) {
            res.put(DATUM, getDatum().getTime());
        }

		return res;
	}

    /**
     * Selects by primary key, and the context argument is not read. The returned Code keeps its
     * default id of -1 unless a row was read.
     */
    public static Code getCode(long dbId, Context context) {
		DatabaseHelper dbh = new DatabaseHelper();
		Code code = new Code();
		Cursor cursor = dbh.select(code, "id = " + dbId);
		code = new Code(cursor, dbh);
		cursor.close();
        dbh.close();
        return code;
    }

	/**
	 * Matches on codeart and code only, not on language, so when several languages are stored for
	 * one pair, the first row returned wins.
	 */
	public static Code getCode(int codeart, int codeNr) {
		DatabaseHelper dbh = new DatabaseHelper();
		Code code = new Code();
		Cursor cursor = dbh.select(code, CODEART + " = " + String.valueOf(codeart) + " AND " + CODE + "=" + String.valueOf(codeNr));
		code = new Code(cursor, dbh); 
		cursor.close();
        dbh.close();
        return code;
    }

    /**
     * Sprache takes no part in the lookup, so an entry for a second language with the same codeart
     * and code takes the id of the stored one.
     */
    @SuppressLint("SimpleDateFormat")
    private void readWebServiceObject(WSCode wscode, TDHandingOver tdhandingover)
	{
		setCodeart(wscode.codeart);
		setCode(wscode.code);
		setSprache(wscode.sprache);
		String kzbez = (wscode.kurzbez==null?"":wscode.kurzbez);
		setKurzbez(kzbez);
		setLangbez((wscode.langbez==null?"":wscode.langbez));
		// Web-service entries carry no date, so datum is cleared and getContentValues leaves the
		// column out.
		setDatum(null);

		Code exist = getCode(wscode.codeart, wscode.code);
		if (exist.getId() > 0) {
            setId(exist.getId());
        }

		long newid = tdhandingover.getDbHelper().update(this);
		setId(newid);
	}

	public void delete(TDHandingOver tdhandingover)
	{
        tdhandingover.getDbHelper().delete(this);
	}

	/**
	 * A read failure is logged and swallowed: fields set before it keep their new values and later
	 * fields keep their old ones. The cursor is read only when it is non-null.
	 */
	@Override
	public void loadFromCursor(Cursor buffer, DatabaseHelper databaseHelper) {
		TdLog.internallog(Code.class + " readCursor code1");
		
		if(buffer!=null)
		{
			if(buffer.getPosition()==-1 && buffer.getCount()>0) buffer.moveToFirst();
			TdLog.internallog(Code.class + " readCursor code2");
			try
			{
			setId(buffer.getLong(0));
			setCodeart(buffer.getInt(1));
			setCode(buffer.getInt(2));
			setSprache(buffer.getInt(3));
			setKurzbez(buffer.getString(4));
			setLangbez(buffer.getString(5));
			// datum is stored as the milliseconds from Date.getTime written by getContentValues.
			setDatum(DateHandler.GetDate(buffer.getLong(6)));
			} catch(Exception ex)
			{
				TdLog.internallog(ex.getMessage());
			}
			
			TdLog.internallog(Code.class + " readCursor code3");
			}

		}

    /**
     * datum is the only nullable column, and the order matches getSpalten.
     */
    public static String createTabelString()
    {
        String res = "CREATE TABLE " + TABLENAME + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                CODEART + " INTEGER NOT NULL, " +
                CODE + " INTEGER NOT NULL, " +
                SPRACHE + " INTEGER NOT NULL, " +
                KURZBEZ + " VARCHAR(10) NOT NULL, " +
                LANGBEZ + " VARCHAR(250) NOT NULL, " +
                DATUM + " Date)";

        return res;
    }

	@Override
	public String getTableName() {
		return TABLENAME;
	}

}
