/*
 * Maps a participant between web service objects, a local SQLite table and the screen. Both web
 * service constructors copy the fields, turning null strings into "" for the NOT NULL columns, and
 * then write the row at once through DatabaseHelper.update, keeping the returned id. The cursor
 * constructor reads columns by position in getSpalten order, then loads the ZusatzInformationen
 * rows whose verweis equals this id. delete removes those child rows before the participant row.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSDossierTeilnehmer;
import elnevan.tourdata.ch.wstdobject.WSTeilnehmer;
import elnevan.tourdata.ch.wstdobject.WSZusatzinformation;

public class Teilnehmer implements TdBuffer,IMobileTeilnehmer,Serializable
{	
	private static final long serialVersionUID = 3489677963523350223L;

	public static final long INERNAL_SAVE_NUMBER = 80000;

	public static final String TABLENAME="teilnehmer";

  	public static final String ANREDE="anrede";
  	public static final String GEBURTSDATUM="geburtsdatum";
  	public static final String LAUFNR="laufnr";  	
  	public static final String NAME="name";
  	public static final String VORNAME="vorname";
  	public static final String DSID="dsid";
  	public static final String DSMANDANT="dsmandant";
  	public static final String SRBEMERKUNG="srbemerkung";
  	public static final String EINHEITSNR="einheitsnr";
  	public static final String BEMERKUNG="Bemerkung";
  	public static final String VERWEIS="verweis";
  	
  	/**
  	 * -1 until DatabaseHelper.update returns a row id; it is also the verweis value that linked
  	 * ZusatzInformationen rows carry.
  	 */
  	private long id=-1;	
  	private long verweis=0;			
	private String anrede;	
	private Date geburtsdatum=null;
	private long laufNr=0;
	private String name;
	private String vorname;
	private long dsid=0;
	private String dsMandant;
	private String srbemerkung;
	private String einheitsnr;
	private String bemerkung;

	/**
	 * Filled by readWebServiceObject(WSTeilnehmer) or loadFromCursor; initialize must have created
	 * it first, because both only add to it.
	 */
	private List<ZusatzInformationen> listZusatzInformation;

	
	public Teilnehmer(long verweis,WSDossierTeilnehmer wsTeilnehmer,DatabaseHelper dbHelper)
	{		
		initialize();
		// verweis is set before readWebServiceObject, because that method saves the row and
		// getContentValues writes verweis.
		setVerweis(verweis);				
		readWebServiceObject(wsTeilnehmer,dbHelper);
	}

	public Teilnehmer(long verweis,WSTeilnehmer webserviceTN,DatabaseHelper dbHelper)
	{		
		initialize();
		setVerweis(verweis);				
		readWebServiceObject(webserviceTN,dbHelper);
	}
	
	public Teilnehmer(Cursor cursor,DatabaseHelper dbHelper){
		initialize();
		loadFromCursor(cursor, dbHelper);
	}
	
	private void initialize(){	
		listZusatzInformation = new ArrayList<ZusatzInformationen>();
	}
	
	public Teilnehmer() {
		initialize();
		
	}

	
	public long getId() {
		return id;
	}

	
	public void setId(long id) {
		this.id = id;
	}

	public long getLaufNr() {
		return laufNr;
	}

	public void setLaufNr(long laufNr) {
		this.laufNr = laufNr;
	}
	
	public long getVerweis() {
		return verweis;
	}

	public void setVerweis(long verweis) {
		this.verweis = verweis;
	}
	
	public String getAnrede() {
		return anrede;
	}


	public void setAnrede(String anrede) {
		this.anrede = anrede;
	}


	public Date getGeburtsdatum() {
		return geburtsdatum;
	}


	public void setGeburtsdatum(Date geburtsdatum) {
		this.geburtsdatum = geburtsdatum;
	}


	public String getVorname() {
		return vorname;
	}

	public void setVorname(String vorname) {
		this.vorname = vorname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDsid() {
		return dsid;
	}

	public void setDsid(long dsid) {
		this.dsid = dsid;
	}

	public String getDsMandant() {
		return dsMandant;
	}

	public void setDsMandant(String dsMandant) {
		this.dsMandant = dsMandant;
	}

	public String getSrbemerkung() {
		return srbemerkung;
	}

	public void setSrbemerkung(String srbemerkung) {
		this.srbemerkung = srbemerkung;
	}

	public String getBemerkung() {
		return bemerkung;
	}

	public void setBemerkung(String bemerkung) {
		this.bemerkung = bemerkung;
	}
	
	
	public String getEinheitsnr() {
		return einheitsnr;
	}

	public void setEinheitsnr(String einheitsnr) {
		this.einheitsnr = einheitsnr;
	}

	public List<ZusatzInformationen> getListZusatzInformationen() {
		return listZusatzInformation;
	}

	public void setListZusatzInformationen(List<ZusatzInformationen> listZusatzInformation) {
		this.listZusatzInformation = listZusatzInformation;
	}
	
	
	
	 @Override
	public String[] getSpalten() {
		// The order must match the indexes that loadFromCursor reads: id is 0, verweis 1, and so
		// on up to Bemerkung 11.
		return new String[] { "id","verweis", "anrede",
				"geburtsdatum", "laufnr", 
				"name","vorname","dsid","dsmandant","srbemerkung"
				,"einheitsnr","Bemerkung"};
	}

	@Override 
	public ContentValues getContentValues() {		 
		 // id is left out, so the helper's update can give the row its own id, which
		 // readWebServiceObject stores with setId.
		 ContentValues ret=new ContentValues();
		 ret.put("verweis", getVerweis());
		 ret.put("anrede", getAnrede());
		 // A null birth date writes no geburtsdatum value; otherwise it is stored as epoch
		 // milliseconds.
		 if(getGeburtsdatum()!=null){
			 ret.put("geburtsdatum", getGeburtsdatum().getTime());
		 }
		 ret.put("laufnr", getLaufNr());
		 ret.put("name", getName());
		 ret.put("vorname", getVorname());
		 ret.put("dsid", getDsid());
		 ret.put("dsmandant", getDsMandant());
		 ret.put("srbemerkung", getSrbemerkung());
		 ret.put("einheitsnr", getEinheitsnr());
		 ret.put("Bemerkung", getBemerkung());
		return ret;
	}
	
	public String getTableName(){
		return TABLENAME;
	}
	 
	@Override
	public String toString() {	 
		// The space is added only when name is non-empty, so name "" and vorname "Anna" gives
		// "Anna".
		return getName()+(getName().length()>0?" ":"")+getVorname();
	}	
	
	private void readWebServiceObject(WSDossierTeilnehmer webserviceTN,DatabaseHelper dbHelper){
		setAnrede(webserviceTN.anrede == null ? "" :webserviceTN.anrede);
  	    if(webserviceTN.geburtsdatum!=null){
  	    	setGeburtsdatum(DateHandler.GetDate(webserviceTN.geburtsdatum));
  	    }else{
  	    	setGeburtsdatum(null);
  	    }
  	    setLaufNr(webserviceTN.laufnr);
  	    setName(webserviceTN.name == null ? "" : webserviceTN.name );
  	    setVorname(webserviceTN.vorname == null ? "" : webserviceTN.vorname);
  	    setDsid(webserviceTN.dsid);
  	    setDsMandant(webserviceTN.dsmandant == null ? "" : webserviceTN.dsmandant);
  	    setSrbemerkung(webserviceTN.srbemerkung == null ? "" : webserviceTN.srbemerkung);
  	    setEinheitsnr(webserviceTN.einheitsnr == null ? "" : webserviceTN.einheitsnr);
  	    // The dossier variant has no remark field, so Bemerkung is set to "" to fill the NOT NULL
  	    // column.
  	    setBemerkung("");
  	    // Saves the row and keeps the id that update returns; the dossier variant reads no
  	    // additional information.
  	    setId(dbHelper.update(this));     	
	}
	
	
	private void readWebServiceObject(WSTeilnehmer webserviceTN,DatabaseHelper dbHelper){
		setAnrede(webserviceTN.anrede == null ? "" :webserviceTN.anrede);
  	    if(webserviceTN.geburtsdatum!=null){
  	    	setGeburtsdatum(DateHandler.GetDate(webserviceTN.geburtsdatum));
  	    }else{
  	    	setGeburtsdatum(null);
  	    }
  	    setLaufNr(webserviceTN.laufnr);
  	    setName(webserviceTN.name == null ? "" : webserviceTN.name );
  	    setVorname(webserviceTN.vorname == null ? "" : webserviceTN.vorname);
  	    setDsid(webserviceTN.dsid);
  	    setDsMandant(webserviceTN.dsmandant == null ? "" : webserviceTN.dsmandant);
  	    setSrbemerkung(webserviceTN.srbemerkung == null ? "" : webserviceTN.srbemerkung);
  	    setBemerkung(webserviceTN.bemerkung == null ? "" : webserviceTN.bemerkung);
  	    setEinheitsnr(webserviceTN.einheitsnr == null ? "" : webserviceTN.einheitsnr);
  	    // The row is saved before the additional information, because each child needs this id as
  	    // its link.
  	    setId(dbHelper.update(this)); 
  	    
  	    
  	    if(webserviceTN.zusatzinformationen != null){
  	    	for(WSZusatzinformation wsZusatzinformation: webserviceTN.zusatzinformationen){  
				// If the first save gave no id, the row is saved again before each child is built,
				// so the child is not linked to -1.
				if(getId() == -1){
					setId(dbHelper.update(this));
				}
				ZusatzInformationen zusatzinformationen = new ZusatzInformationen(getId(), wsZusatzinformation,dbHelper);
				getListZusatzInformationen().add( zusatzinformationen);											
			}		  	    	
  	    }
		
	}	
	
	
	public void delete(TDHandingOver _hand) {
		 // Child rows are deleted first, and the participant row after them.
		 for(ZusatzInformationen z :this.listZusatzInformation){
			 z.delete(_hand);
		 }
		_hand.getDbHelper().delete(this);
		
	}
	

	@Override
	public String getNameVorname() {
		// With an empty first name only the surname is returned, so no trailing space is added.
		if(getVorname().isEmpty()){
			return getName();
		}
		
		return getName() +  " " +  getVorname();
	}

	@Override
	public void loadFromCursor(Cursor cursor, DatabaseHelper dbHelper) {
		TdLog.internallog(Hotel.class + " readCursor t");
		if(cursor != null){
			// A cursor that has not been moved yet is placed on its first row; an empty one
			// returns and leaves the defaults (id -1, empty list).
			if(cursor.getPosition() ==-1){
				if(cursor.getCount()>0){
					cursor.moveToFirst();
				}else{
					return;
				}
			}
			
			setId(cursor.getLong(0));  		 	
			setVerweis(cursor.getLong(1)); 
			setAnrede(cursor.getString(2));
			setGeburtsdatum(DateHandler.GetDate(cursor.getLong(3)));
			setLaufNr(cursor.getLong(4));
			setName(cursor.getString(5));
			setVorname(cursor.getString(6));
			setDsid(cursor.getLong(7));
			setDsMandant(cursor.getString(8));
			setSrbemerkung(cursor.getString(9));
			setEinheitsnr(cursor.getString(10));
			setBemerkung(cursor.getString(11));	
			
			// Loads the child rows whose verweis column equals this row's id and adds each one to
			// the list.
			Cursor zusatzinfoCursor = dbHelper.select(new ZusatzInformationen(), VERWEIS + " = " + getId());				
			if(zusatzinfoCursor != null){
				while(zusatzinfoCursor.moveToNext()){
					
					getListZusatzInformationen().add(new ZusatzInformationen(zusatzinfoCursor,dbHelper));
				}
				zusatzinfoCursor.close();
			}
		}
	}

	public static String createTabelString() {
		String ret="CREATE TABLE "  + TABLENAME + " ("
				+  "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ VERWEIS + " INTEGER NOT NULL, "
				+ ANREDE + " VARCHAR(30) NOT NULL, "				
				+ GEBURTSDATUM + " DATE, "   
				+ LAUFNR + " INTEGER NOT NULL, "
			  	+ NAME + " VARCHAR(128) NOT NULL, " 
			  	+ VORNAME + " VARCHAR(64) NOT NULL, "
				+ DSID + " INTEGER NOT NULL, "
				+ DSMANDANT + " VARCHAR(10) NOT NULL, "	 			
				+ SRBEMERKUNG + " VARCHAR(256) NOT NULL, "
				+ EINHEITSNR + " VARCHAR(128) NOT NULL, "
				+ BEMERKUNG + " VARCHAR(256) NOT NULL) ";		

		return ret;		
	}
	
	  /**
	   * Sorts by dsid as a number, then einheitsnr, then name as strings; for example dsid 5 sorts
	   * before dsid 7 whatever the names are.
	   */
	  public static Comparator<Teilnehmer> ComparatorDsidEinheitsnrName = new Comparator<Teilnehmer>(){
			
			public int compare(Teilnehmer t1, Teilnehmer t2)
			{				
				int ret = Long.valueOf(t1.getDsid()).compareTo(t2.getDsid());
				if (ret == 0)
				{
					ret = t1.getEinheitsnr().compareTo(t2.getEinheitsnr());
					if (ret == 0)
					{
						ret = t1.getName().compareTo(t2.getName());
					}
				}
				return ret;
			} 
	  };	
	
}
