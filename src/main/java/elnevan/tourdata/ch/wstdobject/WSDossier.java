/*
 * Maps one dossier element from a SOAP web service response into public fields, and exposes those
 * fields back to the ksoap2 serializer. The SoapObject constructor reads each named property only
 * if it is present. Text fields are taken through toString, two int fields through
 * Integer.parseInt, and nested elements are handed as child SoapObjects to WSPartner and the
 * Vector wrapper types, which read their own contents. getPropertyCount, getProperty and
 * getPropertyInfo share one index order from 0 to 16, so the serializer pairs each value with its
 * element name and type by position. setProperty has an empty body, so only the constructor or
 * direct field writes fill the object.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
* Bean für die Aufnahme eines einzelnen Dossier aus dem Web Service.
*/

public class WSDossier implements KvmSerializable
{
    /**
     * Text of the Dsid element, kept as a String. It stays null when the element is absent or
     * carries a value type other than SoapPrimitive or String.
     */
    public String dsid;
    public String bezeichnung;
    public String bild;
    public String beschreibungPDF;
    public String reisefuehrerPDF;
    /**
     * Stays 0 when Dauer is absent or of another value type, so a parsed 0 cannot be told apart
     * from a missing value.
     */
    public int dauer;
    /**
     * Dates are kept as the raw text the service sends. No parsing or format check happens in this
     * class.
     */
    public String startdatum; // Startdatum
    public String mutationsdatum; // Datum der letzten Änderung
    public String erfassungsdatum; // Erstellungsdatum
    
    /**
     * Built from the DossierPartner child element. It is null when the response has no such
     * element.
     */
    public WSPartner dossierPartner;
    /**
     * The list fields below hold the wrapper objects built from the child container elements. Each
     * is null when its element is absent.
     */
    public VectorWSDossierTeilnehmer dossierTeilnehmer;
    public VectorWSDossierTransport dossierTransport;
    public VectorWSDossierLandleistung dossierLandleistung;
    public VectorWSMeldung meldungen;
    public String reiseKurzBez;
    /**
     * Filled by the same int parsing as dauer, so an absent ReisefuehrerCode leaves 0.
     */
    public int reisefuehrerCode;
    public VectorWSDokumente dokumente;
   
    /**
     * Leaves every reference field null and both int fields 0.
     */
    public WSDossier()
    {
        
    }
    /**
     * Reads properties in a fixed sequence, and each block is guarded by hasProperty, so a
     * response that lacks an element keeps that field's default instead of failing. A null
     * argument returns at once, which gives the same state as the empty constructor.
     */
    public WSDossier(SoapObject pSoapObject)
    {
        if(pSoapObject==null)
            return;
        
        // Each text property follows the same two-branch pattern. A SoapPrimitive is turned into
        // text, a value that is already a String is copied, and anything else leaves the field
        // unchanged.
        if (pSoapObject.hasProperty("Dsid"))
        {
            Object obj = pSoapObject.getProperty("Dsid");

            // The class test is exact, so a subclass of SoapPrimitive does not take this branch.
            // It then falls to the String test, fails that too, and dsid stays null.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // toString on a SoapPrimitive gives its text content, so an element whose content
                // is 4711 yields "4711".
                this.dsid = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.dsid = response;
            }
        }

        // Same pattern as Dsid. Only the element name and the target field differ.
        if (pSoapObject.hasProperty("Bezeichnung"))
        {
            Object obj = pSoapObject.getProperty("Bezeichnung");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.bezeichnung = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.bezeichnung = response;
            }
        }

        if (pSoapObject.hasProperty("Bild"))
        {
            Object obj = pSoapObject.getProperty("Bild");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.bild = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.bild = response;
            }
        }

        // BeschreibungPDF and ReisefuehrerPDF are stored as the text the service sends. This class
        // does not decode or check the content.
        if (pSoapObject.hasProperty("BeschreibungPDF"))
        {
            Object obj = pSoapObject.getProperty("BeschreibungPDF");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.beschreibungPDF = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.beschreibungPDF = response;
            }
        }

        if (pSoapObject.hasProperty("ReisefuehrerPDF"))
        {
            Object obj = pSoapObject.getProperty("ReisefuehrerPDF");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.reisefuehrerPDF = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.reisefuehrerPDF = response;
            }
        }

        // For Dauer the primitive branch parses the text. "14" becomes 14, while "14.5", an empty
        // value or a number beyond the int range throws NumberFormatException out of the
        // constructor and stops all later fields from being read.
        if (pSoapObject.hasProperty("Dauer"))
        {
            Object obj = pSoapObject.getProperty("Dauer");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.dauer = Integer.parseInt(j.toString());
            }
            else if (obj!=null && obj instanceof Number)
            {
                 // A value the envelope parser has already decoded to a Number is unboxed through
                 // an Integer cast, so this branch expects that Number to be an Integer.
                 Integer response = (Integer)obj;
                 this.dauer = response;
            }
        }

        // Startdatum, Mutationsdatum and Erfassungsdatum all use the text pattern. They are not
        // converted to date types, so callers compare or format them as strings.
        if (pSoapObject.hasProperty("Startdatum"))
        {
            Object obj = pSoapObject.getProperty("Startdatum");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.startdatum = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.startdatum = response;
            }
        }

        if (pSoapObject.hasProperty("Mutationsdatum"))
        {
            Object obj = pSoapObject.getProperty("Mutationsdatum");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.mutationsdatum = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.mutationsdatum = response;
            }
        }

        if (pSoapObject.hasProperty("Erfassungsdatum"))
        {
            Object obj = pSoapObject.getProperty("Erfassungsdatum");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.erfassungsdatum = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.erfassungsdatum = response;
            }
        }

        // The nested value is cast to SoapObject without a type check, so DossierPartner must be a
        // complex element. WSPartner then reads its own properties from that child.
        if (pSoapObject.hasProperty("DossierPartner"))
        {
            SoapObject obj = (SoapObject) pSoapObject.getProperty("DossierPartner");

            this.dossierPartner = new WSPartner(obj);
        }

        // The Vector wrapper receives the container element and reads the child entries itself.
        // The same shape repeats for DossierTransport, DossierLandleistung, Meldungen and
        // Dokumente.
        if (pSoapObject.hasProperty("DossierTeilnehmer"))
        {
            SoapObject obj = (SoapObject) pSoapObject.getProperty("DossierTeilnehmer");

            this.dossierTeilnehmer = new VectorWSDossierTeilnehmer(obj);
        }

        if (pSoapObject.hasProperty("DossierTransport"))
        {
            SoapObject obj = (SoapObject) pSoapObject.getProperty("DossierTransport");

            this.dossierTransport = new VectorWSDossierTransport(obj);
        }

        if (pSoapObject.hasProperty("DossierLandleistung"))
        {
            SoapObject obj = (SoapObject) pSoapObject.getProperty("DossierLandleistung");

            this.dossierLandleistung = new VectorWSDossierLandleistung(obj);
        }

        if (pSoapObject.hasProperty("Meldungen"))
        {
            SoapObject obj = (SoapObject) pSoapObject.getProperty("Meldungen");

            this.meldungen = new VectorWSMeldung(obj);
        }

        // ReiseKurzBez is read after the list elements. This only affects which fields are already
        // set if an earlier parse throws.
        if (pSoapObject.hasProperty("ReiseKurzBez"))
        {
            Object obj = pSoapObject.getProperty("ReiseKurzBez");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.reiseKurzBez = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.reiseKurzBez = response;
            }
        }

        // Parsed like Dauer. "3" becomes 3, and non-numeric text throws before Dokumente is read.
        if (pSoapObject.hasProperty("ReisefuehrerCode"))
        {
            Object obj = pSoapObject.getProperty("ReisefuehrerCode");

            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.reisefuehrerCode = Integer.parseInt(j.toString());
            }
            else if (obj!=null && obj instanceof Number)
            {
                 Integer response = (Integer)obj;
                 this.reisefuehrerCode = response;
            }
        }

        // Dokumente is the last block, so it is read only if every earlier conversion succeeded.
        if (pSoapObject.hasProperty("Dokumente"))
        {
            SoapObject obj = (SoapObject) pSoapObject.getProperty("Dokumente");

            this.dokumente = new VectorWSDokumente(obj);
        }

    }

    /**
     * Returns the field for a serializer index. The order must match getPropertyInfo case by case:
     * index 5 returns dauer boxed as an Integer, and getPropertyInfo names index 5 Dauer with
     * INTEGER_CLASS. Indices outside 0 to 16 return null.
     */
    public Object getProperty(int arg0)
    {
        switch(arg0){
                        case 0:
                                return this.dsid;
                        case 1:
                                return this.bezeichnung;
                        case 2:
                                return this.bild;
                        case 3:
                                return this.beschreibungPDF;
                        case 4:
                                return this.reisefuehrerPDF;
                        case 5:
                                return this.dauer;
                        case 6:
                                return this.startdatum;
                        case 7:
                                return this.mutationsdatum;
                        case 8:
                                return this.erfassungsdatum;
                        case 9:
                                return this.dossierPartner;
                        case 10:
                                return this.dossierTeilnehmer;
                        case 11:
                                return this.dossierTransport;
                        case 12:
                                return this.dossierLandleistung;
                        case 13:
                                return this.meldungen;
                        case 14:
                                return this.reiseKurzBez;
                        case 15:
                                return this.reisefuehrerCode;
                        case 16:
                                return this.dokumente;

                        }
                        return null;
    }

    /**
     * Must equal the number of cases in getProperty and getPropertyInfo. ksoap2 walks indices from
     * 0 up to this count, so a larger count without new cases yields null values with unset names.
     */
    public int getPropertyCount()
    {
        return 17;
    }

    /**
     * Fills the caller's PropertyInfo with the element name and type for an index. The names match
     * the ones the constructor reads, so writing and reading use the same spelling. An index
     * outside 0 to 16 leaves arg2 as it was passed.
     */
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2)
    {
        switch(arg0){
                        case 0:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "Dsid";
                                break;
                        case 1:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "Bezeichnung";
                                break;
                        case 2:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "Bild";
                                break;
                        case 3:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "BeschreibungPDF";
                                break;
                        case 4:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "ReisefuehrerPDF";
                                break;
                        case 5:
                                 // Dauer and ReisefuehrerCode are declared as INTEGER_CLASS to
                                 // match their int fields. All other scalar fields are declared as
                                 // STRING_CLASS.
                                 arg2.type = PropertyInfo.INTEGER_CLASS;
                                arg2.name = "Dauer";
                                break;
                        case 6:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "Startdatum";
                                break;
                        case 7:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "Mutationsdatum";
                                break;
                        case 8:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "Erfassungsdatum";
                                break;
                        case 9:
                                 // The partner is described by its own class, while the list
                                 // fields at indices 10 to 13 and 16 are declared as VECTOR_CLASS.
                                 arg2.type = WSPartner.class;
                                arg2.name = "DossierPartner";
                                break;
                        case 10:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = "DossierTeilnehmer";
                                break;
                        case 11:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = "DossierTransport";
                                break;
                        case 12:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = "DossierLandleistung";
                                break;
                        case 13:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = "Meldungen";
                                break;
                        case 14:
                                 arg2.type = PropertyInfo.STRING_CLASS;
                                arg2.name = "ReiseKurzBez";
                                break;
                        case 15:
                                 arg2.type = PropertyInfo.INTEGER_CLASS;
                                arg2.name = "ReisefuehrerCode";
                                break;
                        case 16:
                                 arg2.type = PropertyInfo.VECTOR_CLASS;
                                arg2.name = "Dokumente";
                                break;

                        }
    }

    /**
     * Empty body: values passed in by index are discarded, so deserialization through this hook
     * leaves every field unchanged.
     */
    public void setProperty(int pIndex, Object pValue)
    {

    }
}
