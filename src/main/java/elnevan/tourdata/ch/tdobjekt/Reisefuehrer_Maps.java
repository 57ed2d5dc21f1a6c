/*
 * Maps one travel-guide map entry between JSON, a SQLite row and a Java object. On the JSON path
 * the file path is resolved to a local file: first the name as given is tried, then the same name
 * with a .svg suffix. The row is then stored through the DatabaseHelper and the id it returns is
 * kept. On the Cursor path the six columns are read by position, and unlike content entries a map
 * has no children.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class Reisefuehrer_Maps implements TdBuffer, Serializable, IReisefuehrer {

	private static final long serialVersionUID = -1259864410161296417L;
	private long id = -1;
	private long verweis = -1;
	private String title;
	private String path;
	private String url;
	/**
	 * Size as read from JSON; 0 when the key is missing or not a number.
	 */
	private long size;
	
	/**
	 * Not among the columns in getSpalten or getContentValues, so it is not stored with the row.
	 */
	private String mapString;
	
	/**
	 * Subdirectory of the app's files directory used to resolve path; only the JSON constructor
	 * sets it, before readJSonObject runs.
	 */
	private String jpmRootDirectory;
	
	public Reisefuehrer_Maps() {
		initialize();
	}
	
	public Reisefuehrer_Maps(long verweis, String jpmRootDirectory, JSONObject object, TDHandingOver tdHandingOver) {
		this.setVerweis(verweis);
		initialize();
		
		this.jpmRootDirectory = jpmRootDirectory;
		
		readJSonObject(object, tdHandingOver);
	}
	
	public Reisefuehrer_Maps(Cursor cu, DatabaseHelper dbHelper) {
		initialize();
		loadFromCursor(cu, dbHelper);
	}
	
	
	@Override
	public long getId() {
		return id;
	}
	@Override
	public void setId(long id) {
		this.id = id;
	}

	public long getVerweis() {
		return verweis;
	}

	public void setVerweis(long verweis) {
		this.verweis = verweis;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	public String getMapString() {
		return mapString;
	}

	public void setMapString(String mapString) {
		this.mapString = mapString;
	}

	@Override
	public String[] getSpalten() {
		String[] value = {     	
	        		"id",
	        		VERWEIS,
	        		TITLE,
	        		PATH,
	        		URL,
	        		SIZE};
		return value;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(VERWEIS, getVerweis());
		values.put(TITLE, getTitle());
		values.put(PATH, getPath());
		values.put(URL, getUrl());
		values.put(SIZE, getSize());
		return values;
	}
	
	private void initialize() {
		
	}
	
	
	private void readJSonObject(JSONObject jsonObject, TDHandingOver tdHandingOver) {
		try {
			setTitle(ValidateStringEntry(jsonObject, TITLE));
			
			setPath(ValidateStringEntry(jsonObject,PATH));
			
			// Wir probieren mal beide
			if (getPath().length() > 0) {
				// Example: JSON path "altstadt" becomes <filesDir>/<jpmRootDirectory>/altstadt if
				// that file exists, else the same path with ".svg" appended if that exists, else
				// an empty string.
				boolean found = false;
					
				File file = new File(tdHandingOver.getContext().getFilesDir() + "/" + jpmRootDirectory + "/" + getPath());
				if (file.exists()) {
					setPath(tdHandingOver.getContext().getFilesDir() + "/" + jpmRootDirectory + "/" + getPath());
					found = true;
				} 
				
				if (found == false) {
					file = new File(tdHandingOver.getContext().getFilesDir() + "/" + jpmRootDirectory + "/" + getPath() + ".svg");
					if (file.exists()) {
						setPath(tdHandingOver.getContext().getFilesDir() + "/" + jpmRootDirectory + "/" + getPath() + ".svg");
						found = true;
					} 
				}
				
				if (found == false) {
					setPath("");
				}
				
			}
			
			setUrl(ValidateStringEntry(jsonObject, URL));
			
			// A missing or non-numeric size becomes 0, which fits the NOT NULL size column.
			setSize(ValidateLongEntry(jsonObject, SIZE));
			
			// 1. Datensatz ablegen und id ermitteln
			setId(tdHandingOver.getDbHelper().update(this));
			
		} catch (Exception ex) {
			// This catch takes any exception, including one from the database update, so a failed
			// entry is only logged and id stays -1 if update did not complete.
			Log.e("Tourdata", "ReadJSONObject : " + Reisefuehrer_Maps.class.getName());
			ex.printStackTrace();
		}
	}
	

	@Override
	public String toString() {
		return getTitle();
	}
	
	/**
	 * Same contract as in Reisefuehrer_Content: an empty string for a missing key, JSON null or a
	 * failed read.
	 */
	public String ValidateStringEntry(JSONObject jsonObject, String value) {
		String str = "";
		try {
			if (jsonObject.has(value) &&
				!jsonObject.isNull(value)) {
					str = jsonObject.getString(value);
			}
		} catch (Exception ex) {
			Log.e("Tourdata", Reisefuehrer_Maps.class.getName() + " ValidateEntry ");
			ex.printStackTrace();
			str = "";
		}
		
		return str;
	}
	
	/**
	 * Returns the long under the key, or 0 when the key is missing, JSON null or not convertible.
	 */
	public long ValidateLongEntry(JSONObject jsonObject, String value) {
		long l = 0;
		try {
			if (jsonObject.has(value) &&
				!jsonObject.isNull(value)) {
					l = jsonObject.getLong(value);
			}
		} catch (Exception ex) {
			Log.e("Tourdata", Reisefuehrer_Maps.class.getName() + " ValidateEntry ");
			ex.printStackTrace();
		}
		
		return l;
	}
	

	@Override
	public void loadFromCursor(Cursor cu, DatabaseHelper dbHelper) {
		if (cu != null) {
			// A fresh cursor is moved to its first row, while a cursor already on a row is read
			// there; indexes 0 to 5 follow the order in getSpalten.
			if (cu.getPosition() == -1 && cu.getCount() > 0)
				cu.moveToFirst();
			
			setId(cu.getLong(0));
			setVerweis(cu.getLong(1));
			setTitle(cu.getString(2));
			setPath(cu.getString(3));
			setUrl(cu.getString(4));
			setSize(cu.getLong(5));
		}
	}
	
	// Tabellennamen
	public final static String TABLENAME = "maps";
			
	// Spalten
	public final static String VERWEIS = "verweis";
	public final static String TITLE = "title";
	public final static String PATH = "path";
	public final static String URL = "url";
	public final static String SIZE = "size";
	
	// Interne Ablage Nr.
	public final static long INERNAL_SAVE_NUMBER = 80000;
	
	/**
	 * All data columns are NOT NULL; readJSonObject supplies empty strings and 0 instead of nulls
	 * for them.
	 */
	public static String createTabelString() {
		return "CREATE TABLE " + TABLENAME + " (" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				VERWEIS + " INTEGER NOT NULL, " +
				TITLE + " VARCHAR(256) NOT NULL, " +
				PATH + " VARCHAR(256) NOT NULL, " +
				URL + " VARCHAR(512) NOT NULL, " +
				SIZE + " INTEGER NOT NULL)";
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}
}
