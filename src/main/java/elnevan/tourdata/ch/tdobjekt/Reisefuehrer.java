/*
 * Reisefuehrer is a travel guide record stored in the reisefuehrer table, with its maps and
 * content entries held in two child lists. When built from JSON, it resolves image names to files
 * under the app's files directory, in a folder named after the job number and its own jpm_id. It
 * then writes itself to get an id, creates the maps and content children with that id, and writes
 * itself again. When built from a cursor, it reads its row and then queries the maps and top-level
 * content rows whose verweis equals its id.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reisefuehrer implements TdBuffer, Serializable {
    public final static String TABLENAME = "reisefuehrer";
    public final static String JPM_ID = "jpm_id";
    public final static String TITLE = "title";
    public final static String TITLEIMAGE = "titleImage";
    public final static String HEADERIMAGE = "headerImage";
    public final static String VERWEIS = "verweis";

	private static final long serialVersionUID = -1259864410161296417L;
	private long id;
	private String jpm_id;
	private String titleImage;
	private String headerImage;
	private String title;

	/**
	 * These child lists are filled in readJSonObject or loadFromCursor; initialize gives each a
	 * new empty list.
	 */
	private List<Reisefuehrer_Maps> listMaps;
	private List<Reisefuehrer_Content> listContent;
	/**
	 * Parent reference. The JSON constructor stores the caller's aVerweis, while the other two
	 * constructors set it to -1 before anything is loaded.
	 */
	private long verweis;

	public Reisefuehrer(){
		id = -1; 
		initialize(id);
	}
	
	/**
	 * dbHelper must not be null, because loadFromCursor uses it to load the child rows.
	 */
	public Reisefuehrer(Cursor cursor, DatabaseHelper dbHelper){
		id = -1;
		initialize(id);
		loadFromCursor( cursor, dbHelper );
	}
	
	public Reisefuehrer(JSONObject jSonObject, long aVerweis, TDHandingOver tdHandingOver, long jpmAuftrag){
		id = -1; 
		initialize(aVerweis);
		readJSonObject(jSonObject, tdHandingOver, jpmAuftrag);
	}
	
	@Override
	public long getId() {
		return id ;
	}

	@Override
	public void setId(long aID) {
		this.id = aID;
	}

	public String getJpm_id() {
		return jpm_id;
	}
	
	public void setJpm_id(String jpm_id) {
		this.jpm_id = jpm_id;
	}
	
	public String getTitleImage() {
		return titleImage;
	}
	
	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}
	
	public String getHeaderImage() {
		return headerImage;
	}
	
	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<Reisefuehrer_Content> getListContent() {
		return listContent;
	}
	
	public List<Reisefuehrer_Maps> getListMaps() {
		return listMaps;
	}
	
	public long getVerweis() {
		return verweis;
	}
	
	public void setVerweis(long verweis) {
		this.verweis = verweis;
	}
	
	@Override
	public String[] getSpalten() {
		return new String[]{
							"id",
							JPM_ID,
							TITLE,
							TITLEIMAGE,
							HEADERIMAGE,
							VERWEIS
							}; 
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues rv = new ContentValues();
		rv.put(JPM_ID, getJpm_id());
		rv.put(TITLE, getTitle());
		rv.put(TITLEIMAGE, getTitleImage());
		rv.put(HEADERIMAGE, getHeaderImage());
		rv.put(VERWEIS, getVerweis());
		return rv;
	}
	
	private void initialize(long aVerweis){
		this.setVerweis(aVerweis);
		this.listMaps = new ArrayList<Reisefuehrer_Maps>();
		this.listContent = new ArrayList<Reisefuehrer_Content>();
	}
	
	/**
	 * jpm_id is set first because getRootPath, used for both image paths and for every child,
	 * depends on it. An image name is replaced by its absolute path when the file exists and by ""
	 * otherwise. For jpmAuftrag 42, id "7" and titleImage "t.jpg", the checked path is filesDir +
	 * "/42_7/t.jpg". A JSONException stops the rest of the reading and is logged; whatever was
	 * already written stays.
	 */
	private void readJSonObject(JSONObject jSonObject, TDHandingOver tdHandingOver, long jpmAuftrag){
		try{
			this.setJpm_id(ValidateStringEntry(jSonObject, "id"));
			this.setTitle(ValidateStringEntry(jSonObject, "title"));
			this.setTitleImage(ValidateStringEntry(jSonObject, "titleImage"));
			if (this.getTitleImage().length()>0){
				File f = new File(tdHandingOver.getContext().getFilesDir() + getRootPath(jpmAuftrag) + this.getTitleImage());
				if (f.exists())
					this.setTitleImage(tdHandingOver.getContext().getFilesDir() + getRootPath(jpmAuftrag) + this.getTitleImage());
				else
					this.setTitleImage("");
			}
			this.setHeaderImage(ValidateStringEntry(jSonObject, "headerImage"));
			if (this.getHeaderImage().length()>0){
				File f = new File(tdHandingOver.getContext().getFilesDir() + getRootPath(jpmAuftrag) + this.getHeaderImage());
				if (f.exists())
					this.setHeaderImage(tdHandingOver.getContext().getFilesDir() + getRootPath(jpmAuftrag) + this.getHeaderImage());
				else
					this.setHeaderImage("");
			}
			// Written before the children are built, because each child receives this id as its
			// parent.
			this.setId(tdHandingOver.getDbHelper().update(this));

			JSONArray jarray = ValidateArrayEntry(jSonObject, "maps");
			if (jarray != null){
				for (int i = 0; i < jarray.length(); i++) {
					Reisefuehrer_Maps rManual = new Reisefuehrer_Maps(this.getId(), getRootPath(jpmAuftrag), jarray.getJSONObject(i), tdHandingOver);
					// Maps with an empty path are dropped on every device.
					if (rManual.getPath().length() > 0){
						boolean mapTooBig = false;
						File f = new File(rManual.getPath());

						// Old devices skip maps of 3.5 MB or more
						if (android.os.Build.VERSION.SDK_INT <= 16){
							// Converts bytes to megabytes. For example, 3,670,016 bytes give
							// exactly 3.5, so that map is skipped.
							double fileSize = GetFolderSize(f)/1024.0/1024.0;
							if(fileSize >= 3.5){
								mapTooBig = true;
							}
						}

						if(!mapTooBig){
							listMaps.add(rManual);
						}
					}
				}
			}
			
			jarray = ValidateArrayEntry(jSonObject, "children");
			if (jarray != null){
				for(int i=0; i< jarray.length(); i++)
					listContent.add(new Reisefuehrer_Content(this.getId(), 0, getRootPath(jpmAuftrag), jarray.getJSONObject(i), tdHandingOver));
			}
			// Writes the record again once all children exist.
			this.setId(tdHandingOver.getDbHelper().update(this));
		}catch(JSONException ex){
			Log.e("Tourdata", "ReadJSONObject");
			ex.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return this.getTitle();
	}
	
	/**
	 * Returns the field's string, or "" when the field is missing, JSON null or cannot be read.
	 * Callers can therefore call length() without a null check.
	 */
	public String ValidateStringEntry(JSONObject jSonObject, String fieldName){
		String tmpStr = "";
		try{
			if (jSonObject.has(fieldName) && !jSonObject.isNull(fieldName))
				tmpStr = jSonObject.getString(fieldName);
		}catch(Exception ex){
			Log.e("Tourdata", Reisefuehrer_Content.class.getName() + " ValidateEntry ");
			ex.printStackTrace();
			tmpStr = "";
		}
		return tmpStr;
	}
	
	/**
	 * Returns null when the field is missing, JSON null or not an array, so callers must check for
	 * null.
	 */
	public JSONArray ValidateArrayEntry(JSONObject jSonObject, String fieldName){
		JSONArray tmpStr = null;
		try{
			if (jSonObject.has(fieldName) && !jSonObject.isNull(fieldName))
				tmpStr = jSonObject.getJSONArray(fieldName);
		}catch(Exception ex){
			Log.e("Tourdata", Reisefuehrer_Content.class.getName() + " ValidateEntry ");
			ex.printStackTrace();
		}
		return tmpStr;
	}

	/**
	 * Folder of one guide below the files directory. For example, jpmAuftrag 42 and jpm_id "7"
	 * give "/42_7/". The leading and trailing slashes let it sit between getFilesDir() and a file
	 * name.
	 */
	public String getRootPath(long jpmAuftrag){
		String dir = "/";
		dir += Long.toString(jpmAuftrag) + "_" + this.getJpm_id() + "/";
		return dir;
	}
	
	/**
	 * Reads the six columns by position in createTabelString order. It then loads the content rows
	 * with children = 0 and the maps, both filtered by verweis equal to this id, and closes each
	 * child cursor after use. dbHelper must not be null.
	 */
	@Override
	public void loadFromCursor( Cursor cursor, DatabaseHelper dbHelper ){
		if(cursor == null)
			return;
		
		if((cursor.getPosition() == -1) && (cursor.getCount() > 0))
			cursor.moveToFirst();
		
		int colNr = 0;
		this.setId(cursor.getLong(colNr));
		
		colNr++;
		this.setJpm_id(cursor.getString(colNr));
		
		colNr++;
		this.setTitle(cursor.getString(colNr));
		
		colNr++;
		this.setTitleImage(cursor.getString(colNr));
		
		colNr++;
		this.setHeaderImage(cursor.getString(colNr));
		
		colNr++;
		this.setVerweis(cursor.getLong(colNr));
		
		Cursor cContent = dbHelper.select(new Reisefuehrer_Content(), "children = 0 AND verweis = " + this.getId());
		if (cContent != null){
			while(cContent.moveToNext()){
				listContent.add(new Reisefuehrer_Content(cContent, dbHelper));
			}			
			cContent.close();
		}

		Cursor cMaps = dbHelper.select(new Reisefuehrer_Maps(), "verweis = " + this.getId());
		if (cMaps != null){
			while(cMaps.moveToNext()){
				listMaps.add(new Reisefuehrer_Maps(cMaps, dbHelper));
			}			
			cMaps.close();
		}
		
	}
	
	/**
	 * Total size in bytes. A plain file gives its length, and a directory gives the sum over its
	 * entries, recursively.
	 */
	public static double GetFolderSize(File dir) {
	    double size = 0;
	    if (dir.isDirectory()) {
	        for (File file : dir.listFiles()) {
	            size += GetFolderSize(file);
	        }
	    } 
	    else {
	        size = dir.length();

	    }
	    return size;
	}

	/**
	 * SQL for the reisefuehrer table. Every column except the autoincrement id is NOT NULL, and
	 * verweis holds the parent reference as an integer.
	 */
	public static String createTabelString(){
		return "CREATE TABLE " + TABLENAME + " (" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			JPM_ID + " VARCHAR(32) NOT NULL, " +
			TITLE + " VARCHAR(256) NOT NULL, " +
			TITLEIMAGE + " VARCHAR(256) NOT NULL, " +
			HEADERIMAGE + " VARCHAR(265) NOT NULL, " +
			VERWEIS + " INTEGER NOT NULL)";
		}

	public String getTableName() {
		return TABLENAME;
	}

	
}
