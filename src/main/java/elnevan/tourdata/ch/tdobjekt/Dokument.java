/*
 * Holds a document linked to another record, stored as a row of the dokument table and as a local
 * file. Built from a web service object, it first saves itself to get a row id and puts that id
 * into the local file name. It then downloads a remote PDF or HTML file or extracts embedded
 * content, and deletes the row again when no file path results. Reading rows back relies on
 * getSpalten's column order matching the indices used in loadFromCursor.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.FileHandling;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;

import elnevan.tourdata.ch.wstdobject.WSDokument;

public class Dokument implements TdBuffer, Serializable {
	private static final long serialVersionUID = -1019033841348603391L;
	/**
	 * Stays -1 until the row is saved, and is set back to -1 after the row is deleted.
	 */
	private long id = -1;
	private long verweis = 0;
	private int internalTyp = -1;
	private String gruppe;
	private String titel;
	private String pfad; // max. 256
	private short typ;

	public static final int INTERNALTYP_EINSATZ = 1;
	public static final int INTERNALTYP_DISPO = 1;
	public static final int INTERNALTYP_DOSSIER = 2;

	public static final String TABLENAME = "dokument";
	public static final String TYP = "typ";
	public static final String PFAD = "pfad";
	public static final String TITEL = "titel";
	public static final String GRUPPE = "gruppe";
	public static final String VERWEIS = "verweis";
	public static final String INTERNALTYP = "internaltyp";

	public Dokument() {
	}

	public Dokument(long verweis, int internalTyp, WSDokument wsDokument,
			TDHandingOver tdHandingOver) {
		super();
		setVerweis(verweis);
		setInternalTyp(internalTyp);
		readWebServiceObject(wsDokument, tdHandingOver);
	}

	public Dokument(Cursor cursor, DatabaseHelper dbHelper) {
		loadFromCursor(cursor, dbHelper);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getVerweis() {
		return verweis;
	}

	public void setVerweis(long verweis) {
		this.verweis = verweis;
	}

	public long getInternalTyp() {
		return internalTyp;
	}

	public void setInternalTyp(int internalTyp) {
		this.internalTyp = internalTyp;
	}

	public String getGruppe() {
		return gruppe;
	}

	public void setGruppe(String gruppe) {
		this.gruppe = gruppe;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public String getPfad() {
		return pfad;
	}

	public void setPfad(String pfad) {
		this.pfad = pfad;
	}

	public short getTyp() {
		return typ;
	}

	public void setTyp(short typ) {
		this.typ = typ;
	}

	@Override
	public String[] getSpalten() {
		// The order here must match the column indices read in loadFromCursor (id at 0 through
		// gruppe at 6).
		return new String[] { "id", VERWEIS, TITEL, PFAD, TYP, INTERNALTYP,
				GRUPPE };
	}

	@Override
	public ContentValues getContentValues() {
		// The id is not put in, so these values carry only the data columns.
		ContentValues cv = new ContentValues();
		cv.put(VERWEIS, getVerweis());
		cv.put(TITEL, getTitel());
		cv.put(PFAD, getPfad());
		cv.put(TYP, getTyp());
		cv.put(INTERNALTYP, getInternalTyp());
		cv.put(GRUPPE, getGruppe());
		return cv;
	}

	public static Dokument getDokument(long dokumentenId, Context context) {
		DatabaseHelper dbHelper = new DatabaseHelper();
		// If no row matches, the cursor is empty and the returned Dokument keeps id -1 and null
		// strings.
		Cursor cursor = dbHelper.select(new Dokument(), "id = " + dokumentenId);
		Dokument dokument = new Dokument(cursor, dbHelper);
		cursor.close();
		dbHelper.close();
		return dokument;
	}

	@SuppressLint("SimpleDateFormat")
	private void readWebServiceObject(WSDokument wsDokument,
			TDHandingOver tdHandingOver) {
		TdLog.logI(this.toString() + " start readWebServiceObject");
		// Felder uebernehmen
		setTitel(wsDokument.titel == null ? "" : wsDokument.titel); // Bezeichnung
		// For example, "Reise.pdf" becomes "Reise"; only the three listed spellings of the
		// extension are removed.
		if (this.titel.toUpperCase().endsWith(".PDF")) {
			this.titel = this.titel.replace(".PDF", "");
			this.titel = this.titel.replace(".pdf", "");
			this.titel = this.titel.replace(".Pdf", "");
		}
		setPfad(wsDokument.pfad == null ? "" : wsDokument.pfad);
		setGruppe(wsDokument.gruppe == null ? "" : wsDokument.gruppe);
		setTyp((short) wsDokument.typ);
		/* dokument speichern -> id wird gebraucht */
		setId(tdHandingOver.getDbHelper().update(this));
		if (wsDokument.pfad != null
				&& (wsDokument.pfad.toUpperCase().endsWith(".PDF") || wsDokument.pfad
						.toUpperCase().endsWith(".HTML"))) {
			// With id 42 and mandant "M1", the prefix is "dos_42_M1_".
			String preName = "dos_" + String.valueOf(getId()) + "_"
					+ tdHandingOver.getTouroperator().getPaMandant() + "_";
			setPfad(FileHandling.downloadFile(wsDokument.pfad, preName,
					tdHandingOver.getContext()));
		} else if (wsDokument.dokument != null) {
			String preName = getTypedPreName(tdHandingOver.getTouroperator()
					.getPaMandant());
			// The file name uses the raw web service title, not the trimmed one, cut down to its
			// last path segment.
			setPfad(FileHandling.extractFile(wsDokument.dokument,
					preName + lastPathSegment(wsDokument.titel),
					tdHandingOver.getContext()));
			validateTitel();
		} else {
			setPfad("");
		}
		// When no file path resulted, the saved row is removed again so that no row points at a
		// missing file.
		if (this.getPfad().isEmpty() && this.getId() > 0) {
			/* delete */
			tdHandingOver.getDbHelper().delete(this);
			setId(-1);
		} else {
			/* Ok aktualisieren */
			tdHandingOver.getDbHelper().update(this);
		}
		TdLog.logI(this.toString() + " end readWebServiceObject");
	}

	private void validateTitel() {
		if (!this.getTitel().isEmpty()) {
			// For example, "Fahr_plan.v2.docx" becomes "Fahr plan.v2": underscores become spaces
			// and only the text from the last dot on is removed.
			this.setTitel(this.getTitel().replace("_", " "));
			if (this.getTitel().lastIndexOf('.') > -1) {
				this.setTitel(this.getTitel().substring(0, this.getTitel().lastIndexOf('.')));
			}
		}

	}

	/* Nur der letzte Teil eines Namens ohne Verzeichnisangaben */
	private static String lastPathSegment(String name) {
		if (name == null) {
			return null;
		}
		// With no separator, idx is -1 and the whole name is returned; "a/b\\c.pdf" gives "c.pdf".
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}

	/* Dateiname-Praefix je nach internem Typ (Dispo oder Dossier) */
	private String getTypedPreName(String paMandant) {
		// Any document whose internal type equals the value 1 gets the "disp_" prefix; all others
		// get "dos_".
		if (this.getInternalTyp() == Dokument.INTERNALTYP_DISPO) {
			return "disp_" + String.valueOf(this.getId()) + "_" + paMandant + "_";
		} else
			return "dos_" + String.valueOf(this.getId()) + "_" + paMandant + "_";
	}

	public void delete(TDHandingOver tdHandingOver) {
		// The file is removed before the row, and it uses the path stored on this object.
		FileHandling.deleteFile(this.getPfad(), tdHandingOver.getContext());
		tdHandingOver.getDbHelper().delete(this);

	}

	@Override
	public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper) {
		if (cursor != null && cursor.getCount() > 0) {
			// A fresh cursor sits before its first row, so it is moved there; a cursor already
			// positioned is read at its current row.
			if (cursor.getPosition() == -1 && cursor.getCount() > 0) {
				cursor.moveToFirst();
			}

			setId(cursor.getLong(0));
			setVerweis(cursor.getLong(1));
			setTitel(cursor.getString(2));
			setPfad(cursor.getString(3));
			setTyp((short) cursor.getLong(4));
			setInternalTyp(cursor.getInt(5));
			setGruppe(cursor.getString(6));
		}
	}

	public static String createTabelString() {
		// The column order and the NOT NULL constraints match getContentValues and the defaults
		// set in readWebServiceObject.
		return "CREATE TABLE " + Dokument.TABLENAME + " (id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + VERWEIS
				+ " INTEGER NOT NULL, " + TITEL + " VARCHAR(128) NOT NULL, "
				+ PFAD + " VARCHAR(256) NOT NULL," + TYP + " INTEGER NOT NULL, " + INTERNALTYP + " INTEGER NOT NULL, " + GRUPPE + " VARCHAR(128) NOT NULL )";
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

}
