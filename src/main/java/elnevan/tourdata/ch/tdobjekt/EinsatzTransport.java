/*
 * Persists one transport entry in the EinsatzTransport table, together with its Transportbewegung
 * children and an optional Code for the transport art. When built from a web-service object, it
 * writes itself through the helper's update and passes its id and verweis to each child it
 * creates. When built from a cursor, it reads its own row and then queries the Code and the child
 * rows by id. delete removes the children and the Code before its own row, so everything created
 * on import is removed with it.
 */
package elnevan.tourdata.ch.tdobjekt;

import android.content.ContentValues;
import android.database.Cursor;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.utils.TdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSEinsatzTransport;
import elnevan.tourdata.ch.wstdobject.WSTransportbewegung;

public class EinsatzTransport implements TdBuffer, Serializable{
    private static final long serialVersionUID = 632130982689993350L;
    /**
     * Stays -1 until an update stores the id it returns; readWebServiceObject checks for -1 to
     * know whether the row has been written yet.
     */
    private long id = -1;
    private String bezeichnung;
    public static final String BEZEICHNUNG = "Bezeichnung";
    private long verweis = -1;
    public static final String VERWEIS = "verweis";
    private String prmandant;
    public static final String PRMANDANT = "Prmandant";
    private long prid;
    public static final String PRID = "Prid";
    private int anzahlPax = 0;
    public static final String ANZAHLPAX = "AnzahlPax";
    
    /**
     * Every constructor replaces this with an empty list, so loadFromCursor and
     * readWebServiceObject append to it without a null check.
     */
    private List<Transportbewegung> listTransportbewegung = null;
    private Code transportArt = null;
    public static final String TRANSPORTART = "TransportArt";
    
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
    public long getVerweis() {
        return verweis;
    }
    public void setVerweis(long verweis) {
        this.verweis = verweis;
    }
    public String getPrmandant() {
        return prmandant;
    }
    public void setPrmandant(String prmandant) {
        this.prmandant = prmandant;
    }
    public long getPrid() {
        return prid;
    }
    public void setPrid(long prid) {
        this.prid = prid;
    }
    public List<Transportbewegung> getListTransportbewegung() {
        return listTransportbewegung;
    }
    public void setListTransportbewegung(List<Transportbewegung> listTransportbewegung) {
        this.listTransportbewegung = listTransportbewegung;
    }
    public int getAnzahlPax() {
        return anzahlPax;
    }
    public void setAnzahlPax(int anzahlPax) {
        this.anzahlPax = anzahlPax;
    }
    public Code getTransportArt() {
        return transportArt;
    }
    public void setTransportArt(Code transportArt) {
        this.transportArt = transportArt;
    }
    @Override
    public String[] getSpalten() {
        // The positions here match the indexes loadFromCursor reads, from 0 for id through 6 for
        // the transport art id.
        return new String[]{"id", VERWEIS, BEZEICHNUNG, PRMANDANT, PRID, ANZAHLPAX, TRANSPORTART};
    }
    @Override
    public ContentValues getContentValues() {
        // id is not among these values; the table declares it as an AUTOINCREMENT key.
        ContentValues values = new ContentValues();
        values.put(VERWEIS, getVerweis());
        values.put(BEZEICHNUNG, getBezeichnung());
        values.put(PRMANDANT, getPrmandant());
        values.put(PRID, getPrid());
        values.put(ANZAHLPAX, getAnzahlPax());
        if (getTransportArt() != null) {
            values.put(TRANSPORTART, getTransportArt().getId());
        }else{
            // The column is NOT NULL, so a missing transport art is stored as 0, which
            // loadFromCursor treats as none because it only loads ids above 0.
            values.put(TRANSPORTART, 0);
        }

        return values;
    }
    public EinsatzTransport() {
        initialize();
    }
    
    /**
     * verweis is set before reading so that the children built in readWebServiceObject receive it
     * through getVerweis.
     */
    public EinsatzTransport(long iVerweis,WSEinsatzTransport iET,TDHandingOver iHandingOver) {
        setVerweis(iVerweis);
        initialize();
        readWebServiceObject(iET, iHandingOver);
    }

    public EinsatzTransport(Cursor iCursor,DatabaseHelper iDbHelper) {
        initialize();
        loadFromCursor(iCursor, iDbHelper);
    }
    private void initialize(){
        listTransportbewegung = new ArrayList<Transportbewegung>();
    }
    private void readWebServiceObject(WSEinsatzTransport iET,TDHandingOver iHandingOver){
        TdLog.logI(toString()+" start readWebServiceObject");
        setBezeichnung(iET.bezeichnung == null?"":iET.bezeichnung);
        setPrid(iET.prid);
        setPrmandant(iET.prmandant == null?"":iET.prmandant);
        setAnzahlPax(iET.anzahlPax);
        
        //Transportbewegungen nur hinzufügen wenn der Wert nicht null ist
        if (iET.transportbewegung != null) {
            for (WSTransportbewegung lTransportbewegung : iET.transportbewegung) {
                // The row is written once, before the first child, so each Transportbewegung gets
                // this object's id instead of -1; later iterations reuse that id.
                if (getId() == -1) {
                    setId(iHandingOver.getDbHelper().update(this));
                }
                this.listTransportbewegung.add(new Transportbewegung(getVerweis()
                        , getId()
                        , lTransportbewegung
                        , iHandingOver));
            }
        }
        //Transportart nur hinzufügen wenn der Wert nicht null ist
        if (iET.transportart != null) {
            Code lCode = new Code(iET.transportart, iHandingOver);
            if (lCode != null) {
                setTransportArt(lCode);
            }
        }
        // This saves again after the transport art is set, so TRANSPORTART holds its id; with no
        // children this is the first write and the only one that assigns the id.
        setId(iHandingOver.getDbHelper().update(this));
        TdLog.logI(toString()+" end readWebServiceObject");

    }
    @Override
    public String toString(){
        return getBezeichnung();
    }
    /**
     * The children and the transport art Code are deleted first, then this row.
     */
    public void delete(TDHandingOver iHandingOver){
        if (getListTransportbewegung() != null) {
            for (Transportbewegung lT : getListTransportbewegung()) {
                lT.delete(iHandingOver);
            }
        }
        if (getTransportArt() != null) {
            getTransportArt().delete(iHandingOver);
        }
        iHandingOver.getDbHelper().delete(this);
    }
    @Override
    public void loadFromCursor(Cursor iCursor, DatabaseHelper iDbHelper) {
        TdLog.internallog(EinsatzTransport.class+" readCursor h");
        if (iCursor != null) {
            // A fresh cursor sits before its first row; it is moved there only when it has rows,
            // otherwise the current row is read as it is.
            if (iCursor.getPosition() == -1 && iCursor.getCount() > 0)
                iCursor.moveToFirst();
            setId(iCursor.getLong(0));
            setVerweis(iCursor.getLong(1));
            setBezeichnung(iCursor.getString(2));
            setPrmandant(iCursor.getString(3));
            setPrid(iCursor.getLong(4));
            setAnzahlPax(iCursor.getInt(5));
            long lID_TA = iCursor.getLong(6);
            if (lID_TA > 0) {
                // The Code is loaded only when its id is above 0 and a Code row with that id
                // exists; the temporary cursor is closed after reading.
                if (iDbHelper.getCount(new Code(), "id = "+lID_TA)>0) {
                    Cursor lC = iDbHelper.select(new Code(), "id = "+lID_TA);
                    if (lC != null) {
                        setTransportArt(new Code(lC, iDbHelper));
                        lC.close();
                    }
                }
            }
            // Child rows are matched on VerweisTransport equal to this id and appended in cursor
            // order to the list created by initialize.
            Cursor lCTransportbewegung = iDbHelper.select(new Transportbewegung(), "VerweisTransport = "+String.valueOf(getId()));
            if (lCTransportbewegung != null) {
                while (lCTransportbewegung.moveToNext()) {
                    listTransportbewegung.add(new Transportbewegung(lCTransportbewegung, iDbHelper));
                }
                lCTransportbewegung.close();
            }
            
        }
        
    }
    public static String createTabelString(){
        // Every column except id is NOT NULL. This is why getContentValues writes 0 for a missing
        // transport art and readWebServiceObject replaces null text with empty strings.
        return "CREATE TABLE "+TABLENAME+" ("
                +"id INTEGER PRIMARY KEY AUTOINCREMENT, "
                +VERWEIS+" INTEGER NOT NULL, "
                +BEZEICHNUNG+" VARCHAR(256) NOT NULL, "
                +PRMANDANT+" VARCHAR(10) NOT NULL, "
                +PRID+" INTEGER NOT NULL, "
                +ANZAHLPAX+" INTEGER NOT NULL, "
                +TRANSPORTART+" INTEGER NOT NULL)";
    }
    @Override
    public String getTableName() {
        return TABLENAME;
    }
    
    public static final String TABLENAME = "EinsatzTransport";

    
}
