/*
 * Holds one DossierKategorie entry from the service: a long laufnr, a text Bezeichnung, an int
 * Anzahl and a text ZimmerNr. The SoapObject constructor reads each property only when present. It
 * converts primitive text with Long.parseLong or Integer.parseInt and accepts values that are
 * already decoded numbers or strings. The three KvmSerializable getters expose the same four
 * values under indices 0 to 3, in the order the constructor reads them.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSDossierKategorie  implements KvmSerializable
{
	/**
	 * Read from the element named laufnr in lowercase, unlike the capitalised names of the other
	 * three properties.
	 */
	public long laufnr;
	public String bezeichnung;
	public int anzahl;
    public String zimmernr;
    
    /**
     * Leaves laufnr and anzahl at 0 and both strings null.
     */
    public WSDossierKategorie(){
        
    }
    
    /**
     * A null argument returns at once and leaves the defaults. A parse failure in an early block
     * stops the later properties from being read.
     */
    public WSDossierKategorie(SoapObject pSoapObject)
    {
        if(pSoapObject==null)
            return;
        
        if (pSoapObject.hasProperty("laufnr"))
        {
            Object obj = pSoapObject.getProperty("laufnr");
            
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // This is parsed as a long to match the field. Non-numeric text, or
                // text beyond the long range, throws NumberFormatException.
                this.laufnr = Long.parseLong(j.toString());
            }
            else if (obj!=null && obj instanceof Number)
            {
                 // Any Number is narrowed through longValue, so an Integer 12 gives 12 and a
                 // Double 12.9 gives 12.
                 long response = ((Number)obj).longValue();
                 this.laufnr = response;
            }
        }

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

        if (pSoapObject.hasProperty("Anzahl"))
        {
            Object obj = pSoapObject.getProperty("Anzahl");
            
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // This uses int parsing, and an absent Anzahl leaves 0.
                this.anzahl = Integer.parseInt(j.toString());
            }
            else if (obj!=null && obj instanceof Number)
            {
                 // This branch expects the decoded Number to be an Integer, because it casts
                 // before unboxing.
                 Integer response = (Integer)obj;
                 this.anzahl = response;
            }
        }

        // ZimmerNr is kept as text, so a value with letters such as "12a" passes through
        // unchanged.
        if (pSoapObject.hasProperty("ZimmerNr"))
        {
            Object obj = pSoapObject.getProperty("ZimmerNr");
            
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.zimmernr = j.toString();
            }
            else if (obj!=null && obj instanceof String)
            {
                 String response = (String)obj;
                 this.zimmernr = response;
            }
        }

    }
    
	/**
	 * Index 0 returns laufnr boxed as a Long, and index 2 returns anzahl boxed as an Integer.
	 * Indices outside 0 to 3 return null.
	 */
	public Object getProperty(int arg0)
        {
                switch(arg0){
                case 0:
                        return this.laufnr;
                case 1:
                return this.bezeichnung;
                case 2:
                return this.anzahl;
                case 3:
                    return this.zimmernr;
                }
                return null;
        }

        /**
         * Must match the four cases in getProperty and getPropertyInfo.
         */
        public int getPropertyCount() {
                return 4;
        }

        public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2)
        {
                switch(arg0){
                case 0:
                        // Declared with Long.class rather than a PropertyInfo constant, to match
                        // the long field at index 0.
                        arg2.type = Long.class;
                        arg2.name = "laufnr";
                        break;
                case 1:
                         arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = "Bezeichnung";
                        break;
                        
                case 2:
                        arg2.type = PropertyInfo.INTEGER_CLASS;
                        arg2.name = "Anzahl";
                        break;
                case 3:
                        arg2.type = PropertyInfo.STRING_CLASS;
                       arg2.name = "ZimmerNr";
                       break;
                }
        }
        /**
         * Empty body: values set by index are ignored, so the fields come only from the
         * constructor or direct writes.
         */
        public void setProperty(int pIndex, Object pValue)
        {
        	
        }

}
