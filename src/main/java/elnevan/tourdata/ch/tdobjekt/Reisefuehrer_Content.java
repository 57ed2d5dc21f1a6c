/*
 * Maps one entry of a travel guide's content tree between JSON, an Android SQLite row and a Java
 * object. Building from JSON resolves the header image to a local file and writes the row through
 * the DatabaseHelper to get its id. It then builds each child recursively with that id. Building
 * from a Cursor reads the row, then queries and builds its children the same way. Parent and child
 * rows share the verweis value, and a child's children column holds its parent's row id, so the
 * whole tree lives flat in one table.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;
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

public class Reisefuehrer_Content implements TdBuffer, Serializable, IReisefuehrer {

	private static final long serialVersionUID = 6389288354010830961L;
	private long id = -1;
	private long verweis = -1;
	private String title;
	private String headerImage;
	private String headerImageLegend;
	private String content;
	private String description;
	/**
	 * For a child built by readJSonObject this is the parent's row id, and loadFromCursor finds
	 * children by matching this column against its own id.
	 */
	private long children = -1;
	
	/**
	 * Child entries, filled by readJSonObject or loadFromCursor; every constructor calls
	 * initialize to create the empty list before anything is added.
	 */
	private List<Reisefuehrer_Content> listContent;
	
	/**
	 * Subdirectory of the app's files directory in which header images are looked up; only the
	 * JSON constructor sets it.
	 */
	private String jpmRootDirectory;
	
	public Reisefuehrer_Content() {
		initialize();
	}
	
	public Reisefuehrer_Content(long verweis, long children, String jpmRootDirectory, JSONObject object, TDHandingOver tdHandingOver) {
		this.setVerweis(verweis);
		this.setChildren(children);
		
		// Must be set before readJSonObject runs, because the header image path is built from it.
		this.jpmRootDirectory = jpmRootDirectory;
		
		initialize();
		readJSonObject(object, tdHandingOver);
	}
	
	public Reisefuehrer_Content(Cursor cu, DatabaseHelper dbHelper) {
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

	public String getHeaderImage() {
		return headerImage;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public String getHeaderImageLegend() {
		return headerImageLegend;
	}

	public void setHeaderImageLegend(String headerImageLegend) {
		this.headerImageLegend = headerImageLegend;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Reisefuehrer_Content> getListReisefuehrerContent() {
		return listContent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getChildren() {
		return children;
	}

	public void setChildren(long children) {
		this.children = children;
	}
	
	@Override
	public String[] getSpalten() {
		// This order is the index order loadFromCursor reads: 0 id, 1 verweis, 2 title, 3
		// headerImage, 4 headerImageLegend, 5 description, 6 content, 7 children.
		String[] value = {     	
	        		"id",
	        		VERWEIS,
	        		TITLE,
	        		HEADERIMAGE,
	        		HEADERIMAGELEGEND,
	        		DESCRIPTION,
	        		CONTENT,
	        		CHILDREN};
		return value;
	}

	@Override
	public ContentValues getContentValues() {
		// The id is not put, only the data columns; put goes by column name, so the order of these
		// calls does not matter.
		ContentValues values = new ContentValues();
		values.put(VERWEIS, getVerweis());
		values.put(TITLE, getTitle());
		values.put(HEADERIMAGE, getHeaderImage());
		values.put(HEADERIMAGELEGEND, getHeaderImageLegend());
		values.put(CONTENT, getContent());
		values.put(DESCRIPTION, getDescription());
		values.put(CHILDREN, getChildren());
		return values;
	}
	
	private void initialize() {
		listContent = new ArrayList<Reisefuehrer_Content>();
	}
	
	
	private void readJSonObject(JSONObject jsonObject, TDHandingOver tdHandingOver) {
		try {
			setTitle(ValidateStringEntry(jsonObject, TITLE));
			
			setHeaderImage(ValidateStringEntry(jsonObject, HEADERIMAGE));
			
			// ValidateStringEntry never returns null, so length() cannot fail here. For a header
			// image "bild.jpg" the stored value becomes <filesDir>/<jpmRootDirectory>/bild.jpg if
			// that file exists, otherwise an empty string.
			if (getHeaderImage().length() > 0) {
				File file = new File(tdHandingOver.getContext().getFilesDir() + "/" + jpmRootDirectory + "/" + getHeaderImage());
				if (file.exists()) {
					setHeaderImage(tdHandingOver.getContext().getFilesDir() + "/" + jpmRootDirectory + "/" + getHeaderImage());
				} else {
					setHeaderImage("");
				}
			}
			
			setHeaderImageLegend(ValidateStringEntry(jsonObject, HEADERIMAGELEGEND));
			
			setContent(ValidateStringEntry(jsonObject, CONTENT));
			
			setDescription(ValidateStringEntry(jsonObject, DESCRIPTION));
			
			// 1. Datensatz ablegen und id ermitteln
			setId(tdHandingOver.getDbHelper().update(this));
			
			// The parent row has to be written first, because each child is built with the id that
			// update returned as its children value; children also inherit verweis and
			// jpmRootDirectory.
			JSONArray jsonObjectArray = ValidateArrayEntry(jsonObject, CHILDREN);
			if (jsonObjectArray != null) {
				for(int i = 0; i < jsonObjectArray.length(); i++) {
					// Each child constructor saves its own row and then its own children, so the
					// subtree is stored depth-first.
					listContent.add(new Reisefuehrer_Content(getVerweis(), getId(), jpmRootDirectory, jsonObjectArray.getJSONObject(i), tdHandingOver));
				}
			}
			
		} catch (JSONException e) {
			// A JSONException, for example from an array element that is not an object, ends the
			// loop; rows already written stay stored and the remaining children are skipped.
			Log.e("Tourdata", "ReadJSONObject : " + Reisefuehrer_Content.class.getName());
			e.printStackTrace();
		}
	}
	

	@Override
	public String toString() {
		return getTitle();
	}
	
	/**
	 * Returns the string under the key, or an empty string when the key is missing, JSON null or
	 * reading fails, so JSON input never yields null here.
	 */
	public String ValidateStringEntry(JSONObject jsonObject, String value) {
		String str = "";
		try {
			if (jsonObject.has(value) &&
				!jsonObject.isNull(value)) {
					str = jsonObject.getString(value);
			}
		} catch (Exception ex) {
			Log.e("Tourdata", Reisefuehrer_Content.class.getName() + " ValidateEntry ");
			ex.printStackTrace();
			str = "";
		}
		
		return str;
	}
	
	/**
	 * Returns null when the key is missing, JSON null or not readable as an array, so the caller
	 * must check for null.
	 */
	public JSONArray ValidateArrayEntry(JSONObject jsonObject, String value) {
		JSONArray ja = null;
		try {
			if (jsonObject.has(value) &&
				!jsonObject.isNull(value)) {
				ja = jsonObject.getJSONArray(value);
			}
		} catch (Exception ex) {
			Log.e("Tourdata", Reisefuehrer_Content.class.getName() + " ValidateEntry ");
			ex.printStackTrace();
		}
		
		return ja;
	}

	@Override
	public void loadFromCursor(Cursor cu, DatabaseHelper dbHelper) {
		if (cu != null) {
			// A fresh cursor sits before the first row (-1) and is moved onto it; a cursor already
			// on a row, as inside the child loop, is read where it stands.
			if (cu.getPosition() == -1 && cu.getCount() > 0)
				cu.moveToFirst();
			setId(cu.getLong(0));
			setVerweis(cu.getLong(1));
			setTitle(cu.getString(2));
			setHeaderImage(cu.getString(3));
			setHeaderImageLegend(cu.getString(4));
			setDescription(cu.getString(5));
			setContent(cu.getString(6));
			setChildren(cu.getLong(7));
			
			// Children are the rows with the same verweis whose children column equals this row's
			// id; an empty instance is handed to select, and each child loads its own children in
			// turn.
			Cursor cuChilden = dbHelper.select(new Reisefuehrer_Content(), VERWEIS + " = " + this.getVerweis() + " AND " + CHILDREN + " = " + this.getId());
			
			if (cuChilden != null) {
				while (cuChilden.moveToNext())
					listContent.add(new Reisefuehrer_Content(cuChilden, dbHelper));
				
				// Only the child cursor is closed here; the cursor passed in stays with the
				// caller.
				cuChilden.close();
			}
		}
	}
	
	// Tabellennamen
	public final static String TABLENAME = "content";
			
	// Spalten
	public final static String VERWEIS = "verweis";
	public final static String TITLE = "title";
	public final static String HEADERIMAGE = "headerImage";
	public final static String HEADERIMAGELEGEND = "headerImageLegend";
	public final static String CONTENT = "content";
	public final static String DESCRIPTION = "description";
	public final static String CHILDREN = "children";
	
	// Interne Ablage Nr.
	public final static long INERNAL_SAVE_NUMBER = 50000;
	
	/**
	 * Column order matches getSpalten, so the positional reads in loadFromCursor line up with this
	 * table.
	 */
	public static String createTabelString() {
		return "CREATE TABLE " + TABLENAME + " (" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				VERWEIS + " INTEGER NOT NULL, " +
				TITLE + " VARCHAR(256) NOT NULL, " +
				HEADERIMAGE + " VARCHAR(256) NOT NULL, " +
				HEADERIMAGELEGEND + " VARCHAR(512) NOT NULL, " +
				DESCRIPTION + " VARCHAR(2048) NOT NULL, " +
				CONTENT + " INTEGER NULL, " +
				CHILDREN + ")";
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}
}
