/*
 * Represents a land service of a tour, such as a hotel, ticket or ship, and stores it in the hotel
 * table. It holds a date range, a provider Partner, a Code for the service kind and its Kategorie
 * children. The web-service constructor creates the Partner and Code first, writes its own row
 * before the first category so that each Kategorie receives its id, and saves once more at the
 * end. The cursor constructor reads the row, loads the Partner and Code by id, and selects its
 * categories. isTicket, isSchiff and isHotel classify the entry from the Code's text and number
 * and from the name.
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
import java.util.Locale;

import elnevan.tourdata.ch.wstdobject.WSHotel;
import elnevan.tourdata.ch.wstdobject.WSKategorie;

public class Hotel implements TdBuffer, Serializable{
    private static final long serialVersionUID = -8459438979838659944L;
    public static final short C_HOTEL = 1;
    public static final short C_TICKET = 2;
    public static final short C_SCHIFF = 3;
    /**
     * Together with CDLL_MAX_TICKET, this is the inclusive range of Code numbers that isTicket
     * treats as a ticket when the long description does not already say so.
     */
    public static final short CDLL_MIN_TICKET = 2000; 
    public static final short CDLL_MAX_TICKET = 2999; 
    /**
     * Stays -1 until the first update in readWebServiceObject stores a row id.
     */
    private long id = -1;
    private long verweis = -1;
    private String bezeichnung;
    private Date startDatum;
    private Date endDatum;
    /**
     * Every constructor replaces this with an empty list, so getListOfTLN and loadFromCursor can
     * iterate and append at once.
     */
    private List<Kategorie> listKategorien = null;
    private Partner anbieter;
    private Code landleistungsArt = null;

    public static final String VERWEIS = "verweis";
    public static final String ANBIETER = "anbieter";
    public static final String BEZEICHNUNG = "bezeichnung";
    public static final String STARTDATUM = "startdatum";
    public static final String ENDDATUM = "enddatum";
    public static final String LANDLEISTUNGSART = "LandleistungsArt";
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getBezeichnung() {
        return bezeichnung;
    }
    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public Partner getAnbieter() {
        return anbieter;
    }
    public void setAnbieter(Partner anbieter) {
        this.anbieter = anbieter;
    }
    public List<Kategorie> getListKategorien() {
        return listKategorien;
    }
    public void setListKategorien(List<Kategorie> listKategorien) {
        this.listKategorien = listKategorien;
    }
    public Date getStartDatum() {
        return startDatum;
    }
    public void setStartDatum(Date startDatum) {
        this.startDatum = startDatum;
    }
    public long getVerweis() {
        return verweis;
    }
    public void setVerweis(long verweis) {
        this.verweis = verweis;
    }
    public Date getEndDatum() {
        return endDatum;
    }
    public void setEndDatum(Date endDatum) {
        this.endDatum = endDatum;
    }
    /**
     * Returns "start - end" when an end date exists, otherwise only the formatted start date.
     */
    public String getVonBisDatum(){
        if (getEndDatum() != null) {
            return DateHandler.FormatedDate(getStartDatum())+" - "+DateHandler.FormatedDate(getEndDatum());
        }else{
            return DateHandler.FormatedDate(getStartDatum());
        }
    }
    
    public Code getLandleistungsArt() {
        return landleistungsArt;
    }
    public void setLandleistungsArt(Code landleistungsArt) {
        this.landleistungsArt = landleistungsArt;
    }
    /**
     * Anything that is neither a ticket nor a ship counts as a hotel, including an entry without a
     * Code.
     */
    public boolean isHotel(){
        return (!isTicket() && !isSchiff());
    }
    /**
     * The long description is checked first, ignoring case, for "ticket" or "karten"; only if
     * neither matches is the Code number compared with 2000 to 2999. Example: a long description
     * "Bus" with code 2500 gives true, while code 3000 gives false. Without a Code the result is
     * false.
     */
    public boolean isTicket(){
        TdLog.internallog("isTicket");
        boolean iResult =false;
        if (getLandleistungsArt() != null) {
            TdLog.internallog(String.valueOf(getLandleistungsArt().getId()));
            TdLog.internallog(getLandleistungsArt().getKurzbez());
            TdLog.internallog(getLandleistungsArt().getLangbez());
            if (getLandleistungsArt().getLangbez().toLowerCase(Locale.ENGLISH).contains("ticket") || getLandleistungsArt().getLangbez().toLowerCase(Locale.ENGLISH).contains("karten")) {
                iResult = true;
            }
            if (!iResult) {
                if (getLandleistungsArt().getCode() >= CDLL_MIN_TICKET && getLandleistungsArt().getCode() <= CDLL_MAX_TICKET){
                    iResult = true;
                }
            }
        }
        TdLog.internallog("isTicket end");
        return iResult;
    }
    /**
     * Returns true when the lower-cased name contains "schiff", "kreuzfahrt" or "fähre".
     * Lower-casing uses the English locale, so the match does not depend on the device language.
     */
    public boolean isSchiff(){
        TdLog.internallog("isSchiff ");
        if (getBezeichnung().toLowerCase(Locale.ENGLISH).contains("schiff") || getBezeichnung().toLowerCase(Locale.ENGLISH).contains("kreuzfahrt")|| getBezeichnung().toLowerCase(Locale.ENGLISH).contains("fähre")) {
            return true;
        }
        TdLog.internallog("isSchiff 2");
        return false;
    }
    @Override
    public String[] getSpalten() {
        // The order matches the cursor indexes 0 to 6 read in loadFromCursor.
        return new String[]{"id", VERWEIS, ANBIETER, BEZEICHNUNG, STARTDATUM, ENDDATUM,LANDLEISTUNGSART};
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(VERWEIS, getVerweis());
        if (getAnbieter() != null) {
            values.put(ANBIETER, getAnbieter().getId());
        }else{
            // ANBIETER and LANDLEISTUNGSART are NOT NULL, so a missing Partner or Code is stored
            // as 0, which loadFromCursor skips because it only loads ids above 0.
            values.put(ANBIETER, 0);
        }
        values.put(BEZEICHNUNG, getBezeichnung());
        // Dates are stored as epoch milliseconds and are left out when null, so those nullable
        // columns stay empty.
        if (getStartDatum() != null) {
            values.put(STARTDATUM, getStartDatum().getTime());
        }
        if (getEndDatum() != null) {
            values.put(ENDDATUM, getEndDatum().getTime());
        }

        if (getLandleistungsArt() != null) {
            values.put(LANDLEISTUNGSART, getLandleistungsArt().getId());
        }else{
            values.put(LANDLEISTUNGSART, 0);
        }
        return values;
    }
    public Hotel() {
        initialize();
    }
    
    public Hotel(long iVerweis,WSHotel iHotel, TDHandingOver iHandingOver) {
        // verweis is set before reading so that the updates in readWebServiceObject store it.
        setVerweis(iVerweis);
        initialize();
        readWebServiceObject(iHotel, iHandingOver);
    }
    public Hotel(Cursor iCursor, DatabaseHelper iDbHelper) {
        initialize();
        loadFromCursor(iCursor, iDbHelper);
    }
    private void initialize(){
        listKategorien = new ArrayList<Kategorie>();
    }
    private void readWebServiceObject(WSHotel iHotel,TDHandingOver iHandingOver){
        TdLog.logI(toString()+" start readWebServiceObject");
        //Anbieter nur hinzufügen wenn der Wert nicht null ist
        if (iHotel.anbieter != null) {
            // The Partner and Code are created before any update, so the first write of this row
            // already carries their ids.
            Partner lPartner = new Partner(iHotel.anbieter, iHandingOver.getTouroperator().getPaMandant(), iHandingOver);
            if (lPartner != null) {
                setAnbieter(lPartner);
            }
        }
        //Landleistungsart nur hinzufügen wenn der Wert nicht null ist
        if (iHotel.landleistungsart != null) {
            Code lCode = new Code(iHotel.landleistungsart, iHandingOver);
            if (lCode != null) {
                setLandleistungsArt(lCode);
            }
        }
        setBezeichnung(iHotel.bezeichnung == null?"":iHotel.bezeichnung);
        if (iHotel.startdatum != null) {
            setStartDatum(DateHandler.GetDate(iHotel.startdatum));
        }
        if (iHotel.enddatum != null) {
            setEndDatum(DateHandler.GetDate(iHotel.enddatum));
        }
        
        //Kategorien nur hinzufügen wenn der Wert nicht null ist
        if (iHotel.kategorien != null) {
            for (WSKategorie lK : iHotel.kategorien) {
                // The row is written before the first category so every Kategorie receives this
                // object's id instead of -1.
                if (getId() == -1) {
                    setId(iHandingOver.getDbHelper().update(this));
                }
                this.listKategorien.add(new Kategorie(getId(), lK, iHandingOver.getDbHelper()));
            }
        }
        // This is the final save; when there are no categories it is the first write and the one
        // that assigns the id.
        setId(iHandingOver.getDbHelper().update(this));
        TdLog.logI(toString()+" end readWebServiceObject");

    }
    /**
     * Collects the participants of every category in list order; an empty category list gives an
     * empty result.
     */
    public List<IMobileTeilnehmer> getListOfTLN(){
        List<IMobileTeilnehmer> lListParticipants = new ArrayList<IMobileTeilnehmer>();
        for (Kategorie kategorie : getListKategorien()) {
        	lListParticipants.addAll(kategorie.getListTeilnehmer());
        }
        return lListParticipants;
    }
    @Override
    public String toString(){
        return getBezeichnung();
    }

    /**
     * The Partner, the Code and all categories are deleted before this row.
     */
    public void delete(TDHandingOver iHandingOver){
        if (getAnbieter() != null) {
            getAnbieter().delete(iHandingOver);
        }
        if (getLandleistungsArt() != null) {
            getLandleistungsArt().delete(iHandingOver);
        }
        if (getListKategorien() != null) {
            for (Kategorie lK : getListKategorien()) {
                lK.delete(iHandingOver);
            }
        }
        iHandingOver.getDbHelper().delete(this);
    }

    @Override
    public void loadFromCursor(Cursor iCursor, DatabaseHelper iDbHelper) {
        TdLog.internallog(Hotel.class+" readCursor h");
        if (iCursor != null) {
            // The cursor is moved to the first row only when it is still before it and has rows.
            if (iCursor.getPosition() == -1 && iCursor.getCount() > 0)
                iCursor.moveToFirst();
            TdLog.internallog(Hotel.class+" readCursor h1");
            setId(iCursor.getLong(0));
            setVerweis(iCursor.getLong(1));
            long lID_ANBIETER = iCursor.getLong(2);
            // The Partner is read from its table by id, and only when the stored id is above 0.
            if (lID_ANBIETER > 0) {
                setAnbieter(new Partner(iDbHelper.select(new Partner(),"id = "+lID_ANBIETER)));
            }
            TdLog.internallog(Hotel.class+" readCursor h2");
            setBezeichnung(iCursor.getString(3));
            // A null column leaves the date null, which both getContentValues and getVonBisDatum
            // accept.
            if (!iCursor.isNull(4)) {
                setStartDatum(DateHandler.GetDate(iCursor.getLong(4)));
            }
            if (!iCursor.isNull(5)) {
                setEndDatum(DateHandler.GetDate(iCursor.getLong(5)));
            }
            TdLog.internallog(Hotel.class+" readCursor h3");
            long lID_LANDLEISTUNGSART = iCursor.getLong(6);
            TdLog.internallog(Hotel.class+" readCursor h3.1 "+lID_LANDLEISTUNGSART);
            if (lID_LANDLEISTUNGSART > 0) {
                // The Code is loaded only if a row with this id exists; its cursor is closed after
                // reading.
                if (iDbHelper.getCount(new Code(), "id = "+lID_LANDLEISTUNGSART)>0) {
                    Cursor lC = iDbHelper.select(new Code(), "id = "+lID_LANDLEISTUNGSART);
                    if (lC != null) {
                        setLandleistungsArt(new Code(lC, iDbHelper));
                        lC.close();
                    }
                }
            }
            TdLog.internallog(Hotel.class+" readCursor h4");
            // only categories of internal type 1 belong to a hotel
            Cursor lCCategory = iDbHelper.select(new Kategorie(), "VERWEIS = "+String.valueOf(getId())+" AND internaltyp = "+String.valueOf(1));
            if (lCCategory != null) {
                while (lCCategory.moveToNext()) {
                    listKategorien.add(new Kategorie(lCCategory, iDbHelper));
                }
                lCCategory.close();
            }
            
        }
        
    }
    public static String createTabelString(){
        return "CREATE TABLE "+TABLENAME+" ("
                +"id INTEGER PRIMARY KEY AUTOINCREMENT, "
                +VERWEIS+" INTEGER NOT NULL, "
                +ANBIETER+" INTEGER NOT NULL, "
                +BEZEICHNUNG+" VARCHAR(128) NOT NULL, "
                +STARTDATUM+" DATE, "
                +ENDDATUM+" DATE, "
                +LANDLEISTUNGSART+" INTEGER NOT NULL)";
    }
    @Override
    public String getTableName() {
        return TABLENAME;
    }
    public static final String TABLENAME = "hotel";
    
    /**
     * Orders by start date, then end date, then name. Both hotels need non-null start dates, and
     * also end dates and names when the earlier keys tie. Example: two hotels starting on the same
     * day sort by the earlier end date.
     */
    public static Comparator<Hotel> ComparatorstartEndDatum= new Comparator<Hotel>() {
        
        public int compare(Hotel lhs, Hotel rhs) {
            int lResut = 0;
            lResut = lhs.getStartDatum().compareTo(rhs.getStartDatum());
            if (lResut == 0) {
                lResut = lhs.getEndDatum().compareTo(rhs.getEndDatum());
                if (lResut == 0) {
                    lResut = lhs.getBezeichnung().compareTo(rhs.getBezeichnung());
                }
            }
            return lResut;
        }
    };
}
