/*
 * Describes one stop of a dispatch run: the place, a place-and-time text, a time, whether
 * passengers board or leave there, and the passenger movements for each. Stops sort by time and
 * then by place name. The current stop can be saved to and restored from the settings table;
 * saving runs on its own thread with its own DatabaseHelper, while load uses the helper passed in.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.Context;

import ch.tourdata.buffer.TDTableSettings;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DispoHalteort implements Comparable<DispoHalteort> ,Serializable{

	private static final long serialVersionUID = 6899191938965302115L;
	private String ort;
	private String ortZeit;
	private Date zeit;
	
	private boolean einstieg;
	private boolean ausstieg;
	
	/**
	 * Both lists stay null with the no-argument constructor; only the other two constructors
	 * create them, and load does not.
	 */
	private List<TransportbewegungPax> paxeinstieg = null;			
	private List<TransportbewegungPax> paxaustieg = null;			
	
	public DispoHalteort()
	{}
		
	public DispoHalteort(String Ort,  String OrtZeit, Date Zeit, boolean Einstieg, boolean Ausstieg) {
		super();
		paxeinstieg = new ArrayList<TransportbewegungPax>();			
		paxaustieg = new ArrayList<TransportbewegungPax>();			
		setOrt(Ort);
		setOrtZeit(OrtZeit);		
		setZeit(Zeit);
		setEinstieg(Einstieg);
		setAusstieg(Ausstieg);
	}

	/**
	 * When both flags are true, the leaving place, text and time overwrite the boarding ones, and
	 * the passenger is added to both lists.
	 */
	public DispoHalteort(TransportbewegungPax TrPax, boolean Einstieg, boolean Ausstieg) {
		super();
		paxeinstieg = new ArrayList<TransportbewegungPax>();			
		paxaustieg = new ArrayList<TransportbewegungPax>();		
		if(Einstieg){
			setOrt(TrPax.getEinstiegsOrt());
			setOrtZeit(TrPax.getEinstiegZeitOrt());		
			setZeit(TrPax.getEinstiegszeit());
			paxeinstieg.add(TrPax);
		}
		if(Ausstieg){
			setOrt(TrPax.getAusstiegsOrt());
			setOrtZeit(TrPax.getAusstiegZeitOrt());		
			setZeit(TrPax.getAusstiegsZeit());
			paxaustieg.add(TrPax);
		}
		setEinstieg(Einstieg);
		setAusstieg(Ausstieg);
	}
	
	
	public List<TransportbewegungPax> GetPaxeinstieg() {
		return paxeinstieg;
	}

	public List<TransportbewegungPax> GetPaxausstieg() {
		return paxaustieg;
	}

	public String getOrt() {
		return ort;
	}
	public void setOrt(String ort) {
		this.ort = ort;
	}
	public String getOrtZeit() {
		return ortZeit;
	}
	public void setOrtZeit(String ortZeit) {
		this.ortZeit = ortZeit;
	}
	public Date getZeit() {
		return zeit;
	}
	public void setZeit(Date zeit) {
		this.zeit = zeit;
	}
	public boolean isEinstieg() {
		return einstieg;
	}

	public void setEinstieg(boolean einstieg) {
		this.einstieg = einstieg;
	}

	public boolean isAusstieg() {
		return ausstieg;
	}

	public void setAusstieg(boolean ausstieg) {
		this.ausstieg = ausstieg;
	}

    /**
     * Stops with a time come before stops without one: 08:00 against null gives -1, and null
     * against 08:00 gives 1. Equal times, or two missing times, fall back to the place name,
     * ignoring case.
     */
    @Override
    public int compareTo(DispoHalteort otherHalteort) {
            int res;
            if(getZeit() != null)
            {
                if(otherHalteort.getZeit() != null)
                    res = getZeit().compareTo(otherHalteort.getZeit());
                else
                    res = -1;
            }
            else
                res = 1;

        // same time (or both without time): order by place name
        if(res == 0 || (getZeit() == null && otherHalteort.getZeit() == null))
        {
            res = getOrt().compareToIgnoreCase(otherHalteort.getOrt());
        }

        return res;
    }
	
	
	/**
	 * Returns before the write is done; the thread reads the fields when it runs, and nothing
	 * waits for it to finish.
	 */
	public void save()
	{
        new Thread() {
			public void run() {
				internalsave();				
			}
		}.start();		
		
	}
	
	// settings ids 150..154 hold the stored stop
	private void internalsave()
	{
		TdLog.logI("DispohalteOrt internalsave");
		DatabaseHelper dbh = new DatabaseHelper();
		try
		{
		    TDTableSettings.save(dbh, 150L, "Halteort ORT", ort);
		    TDTableSettings.save(dbh, 151L, "Haloteort OrtZeit", ortZeit);
		    // A null zeit is stored as an empty value.
		    TDTableSettings.save(dbh, 152L, "Halteort Zeit", zeit != null ? String.valueOf(zeit.getTime()) : "");
		    TDTableSettings.save(dbh, 153L,  "Halteort Einstieg" , einstieg?"1":"0");
		    TDTableSettings.save(dbh, 154L,  "Halteort Ausstieg" , ausstieg?"1":"0");
		    TdLog.logI("DispohalteOrt internalsave ende");
		}
		catch(Exception ex)
		{
			TdLog.logI("DispohalteOrt internalsave FEHLER!!");
			TdLog.logI(ex.getMessage());
		}
		// Reached both after success and after a caught failure, so the helper is closed either
		// way.
		dbh.close();
                
	}
	

	/**
	 * A missing setting reads as empty (zeit: null).
	 */
	public void load(Context context, DatabaseHelper dbh)
	{
		TDTableSettings tableset;
		
		TdLog.logE("load Dispohalteort 1 ");
		tableset = TDTableSettings.load(dbh, 150L);
		if(tableset != null) ort = tableset.getBezeichnung();
		

		TdLog.logE("load Dispohalteort 2 ");
		tableset = TDTableSettings.load(dbh, 151L);
		if(tableset != null) ortZeit = tableset.getBezeichnung();
		
		TdLog.logE("load Dispohalteort 3");
		tableset = TDTableSettings.load(dbh, 152L);
		// Parses the millisecond string written by internalsave; the empty string stored for a
		// null zeit restores null.
		if(tableset != null) zeit = (tableset.getBezeichnung() == null || tableset.getBezeichnung().length() == 0) ? null : DateHandler.GetDate(Long.valueOf(tableset.getBezeichnung()));
		
		TdLog.logE("load Dispohalteort 4");
		tableset = TDTableSettings.load(dbh, 153L);
		// Only the exact string "1" gives true, matching the "1" or "0" that internalsave writes.
		if(tableset != null) einstieg = (tableset.getBezeichnung().equals("1") ? true : false);
		
		TdLog.logE("load Dispohalteort 5");
		tableset = TDTableSettings.load(dbh, 154L);
		if(tableset != null) ausstieg = (tableset.getBezeichnung().equals("1") ? true : false);
		
		TdLog.logE("load Dispohalteort end");
	}
	
}
