/*
 * Maps one DossierLandleistung element into fields. The scalar values are read through the
 * WSGlobalHelper base class, and the nested ones are built directly. The constructor first stores
 * the SoapObject with setSoapObject, then calls the validate helpers, which take only a property
 * name. Those calls depend on the stored object and must come after it. Partner and list children
 * are cast to SoapObject and passed to WSPartner and the Vector wrapper types. The C_LL_ constants
 * give each element name once, and both the constructor and getPropertyInfo use them, so reading
 * and describing share the same spelling.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
* Bean fuer die Aufnahme einer einzelnen DossierLandleistung aus dem Web Service.
*/

public class WSDossierLandleistung extends WSGlobalHelper implements KvmSerializable {

    public static final String CLASSNAME = "WSDossierLandleistung";
    /**
     * Element names as the service spells them. laufnr is lowercase while the others are
     * capitalised, and a different spelling would not match the element.
     */
    public static final String C_LL_LAUFNR = "laufnr";
    public static final String C_LL_AGENT = "Agent";
    public static final String C_LL_ANBIETER = "Anbieter";
    public static final String C_LL_DAUER = "Dauer";
    public static final String C_LL_KURZBEZEICHNUNG = "KurzBezeichnung";
    public static final String C_LL_STARTDATUM = "Startdatum";
    public static final String C_LL_BEZEICHNUNG = "Bezeichnung";
    public static final String C_LL_TYP = "Typ";
    public static final String C_LL_SORT = "Sort";
    public static final String C_LL_BILD = "Bild";
    /**
     * These three name child elements that hold lists. Note that Attachment fills the attachments
     * field.
     */
    public static final String C_LL_KATEGORIE = "DossierKategorie";
    public static final String C_LL_MELDUNGEN = "Meldungen";
    public static final String C_LL_ATTACHMENT = "Attachment";
    /**
     * Like the other scalar fields below, it is filled from the value returned by the base-class
     * helper for its element name.
     */
    public long laufnr;
    public String bezeichnung;
    public String kurzbez;
    public String startdatum;
    public int dauer;
    public int typ;
    /**
     * Read as an int through validateIntObject, like dauer and typ.
     */
    public int sort; // Sortierindex
    public String bild; // Bild Landleistung
    /**
     * agent and anbieter are both WSPartner objects, built from different child elements.
     */
    public WSPartner agent;
    public WSPartner anbieter;
    /**
     * Each list field is null when its element is absent, because the blocks below assign only
     * inside a hasProperty check.
     */
    public VectorWSDossierKategorie dossierKategorie;
    public VectorWSMeldung meldungen;
    public VectorWSAttachment attachments;

    /**
     * Leaves all fields at their defaults and stores no SoapObject in the helper.
     */
    public WSDossierLandleistung() {
    }

    /**
     * Erzeugen der Klasse und mapping der Werte aus dem Webservice
     */
    public WSDossierLandleistung(SoapObject pSoapObject) {
        // Returning here, before setSoapObject, means the helper holds no object and every field
        // keeps its default.
        if (pSoapObject == null) {
            return;
        }
        // Must run before the validate calls, since they receive only a property name and read
        // from the object stored here.
        setSoapObject(pSoapObject);

        // The long returned by the helper is stored as is. The helper decides how presence and
        // conversion are handled for each name.
        laufnr = validateLongObject(C_LL_LAUFNR);
        bezeichnung = validateStringObject(C_LL_BEZEICHNUNG);
        kurzbez = validateStringObject(C_LL_KURZBEZEICHNUNG);
        startdatum = validateStringObject(C_LL_STARTDATUM);
        dauer = validateIntObject(C_LL_DAUER);
        typ = validateIntObject(C_LL_TYP);
        sort = validateIntObject(C_LL_SORT);
        bild = validateStringObject(C_LL_BILD);

        // The cast is unchecked, so Agent must be a complex element. WSPartner reads the partner's
        // properties from that child.
        if (pSoapObject.hasProperty(C_LL_AGENT)) {
            SoapObject obj = (SoapObject) pSoapObject.getProperty(C_LL_AGENT);
            this.agent = new WSPartner(obj);
        }

        if (pSoapObject.hasProperty(C_LL_ANBIETER)) {
            SoapObject obj = (SoapObject) pSoapObject.getProperty(C_LL_ANBIETER);
            this.anbieter = new WSPartner(obj);
        }

        // VectorWSDossierKategorie receives the container element and reads its entries itself.
        // Meldungen and Attachment below use the same shape.
        if (pSoapObject.hasProperty(C_LL_KATEGORIE)) {
            SoapObject obj = (SoapObject) pSoapObject.getProperty(C_LL_KATEGORIE);
            this.dossierKategorie = new VectorWSDossierKategorie(obj);
        }

        if (pSoapObject.hasProperty(C_LL_MELDUNGEN)) {
            SoapObject obj = (SoapObject) pSoapObject.getProperty(C_LL_MELDUNGEN);
            this.meldungen = new VectorWSMeldung(obj);
        }

        if (pSoapObject.hasProperty(C_LL_ATTACHMENT)) {
            SoapObject obj = (SoapObject) pSoapObject.getProperty(C_LL_ATTACHMENT);
            this.attachments = new VectorWSAttachment(obj);
        }
    }

    /**
     * Serves the 13 values in the same order as getPropertyInfo. Index 0 returns laufnr boxed as a
     * Long, and indices 4 to 6 return boxed Integers. Indices outside 0 to 12 return null.
     */
    public Object getProperty(int arg0)
    {
        switch(arg0){
                        case 0:
                                return this.laufnr;
                        case 1:
                                return this.bezeichnung;
                        case 2:
                                return this.kurzbez;
                        case 3:
                                return this.startdatum;
                        case 4:
                                return this.dauer;
                        case 5:
                                return this.typ;
                        case 6:
                                return this.sort;
                        case 7:
                                return this.bild;
                        case 8:
                                return this.agent;
                        case 9:
                                return this.anbieter;
                        case 10:
                                return this.dossierKategorie;
                        case 11:
                                return this.meldungen;
                        case 12:
                                return this.attachments;
        }
        return null;
    }

    /**
     * Must equal the 13 cases in getProperty and getPropertyInfo, because the serializer asks for
     * each index below this count.
     */
    public int getPropertyCount()
    {
        return 13;
    }

    /**
     * Uses the same C_LL_ constants the constructor reads, so an element renamed in one constant
     * changes reading and writing together. An index outside 0 to 12 leaves arg2 as it was passed.
     */
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2)
    {
        switch(arg0){
                        case 0:
                                 // Long.class matches the long field. PropertyInfo has no long
                                 // constant used here.
                                 arg2.type = Long.class;
                                arg2.name = C_LL_LAUFNR;
                                break;
                        case 1:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = C_LL_BEZEICHNUNG;
                                break;
                        case 2:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = C_LL_KURZBEZEICHNUNG;
                                break;
                        case 3:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = C_LL_STARTDATUM;
                                break;
                        case 4:
                                 arg2.type = PropertyInfo.INTEGER_CLASS;
                                arg2.name = C_LL_DAUER;
                                break;
                        case 5:
                                 arg2.type = PropertyInfo.INTEGER_CLASS;
                                arg2.name = C_LL_TYP;
                                break;
                        case 6:
                                 arg2.type = PropertyInfo.INTEGER_CLASS;
                                arg2.name = C_LL_SORT;
                                break;
                        case 7:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = C_LL_BILD;
                                break;
                        case 8:
                                 // Both partner slots are declared as WSPartner.class, while
                                 // indices 10 to 12 are declared as VECTOR_CLASS.
                                 arg2.type = WSPartner.class;
                                arg2.name = C_LL_AGENT;
                                break;
                        case 9:
                                 arg2.type = WSPartner.class;
                                arg2.name = C_LL_ANBIETER;
                                break;
                        case 10:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = C_LL_KATEGORIE;
                                break;
                        case 11:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = C_LL_MELDUNGEN;
                                break;
                        case 12:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = C_LL_ATTACHMENT;
                                break;

                        }
    }

    /**
     * Empty body: values set by index are dropped, so the fields come only from the SoapObject
     * constructor or direct writes.
     */
    @Override
    public void setProperty(int pIndex, Object pValue) {

    }
}
