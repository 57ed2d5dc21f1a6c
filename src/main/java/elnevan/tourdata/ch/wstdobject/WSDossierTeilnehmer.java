/*
 * Maps one participant element of a dossier into nine fields, reading each value by element name
 * through the WSGlobalHelper base class. The constructor stores the SoapObject with setSoapObject
 * first, then calls the validate helpers, which take only a name and so depend on that stored
 * object. The string constants give the element names once, and both the constructor and
 * getPropertyInfo use them. getProperty, getPropertyInfo and getPropertyCount agree on the index
 * order 0 to 8.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSDossierTeilnehmer extends WSGlobalHelper implements KvmSerializable
{

	/**
	 * Element names exactly as the service spells them. LAUFNR is the only lowercase one.
	 */
	public static final String ANREDE = "Anrede";

	public static final String DSID= "Dsid";

	public static final String DSMANDANT = "DsMandant";

	public static final String EINHEITSNR = "Einheitsnr";

	public static final String GEBURTSDATUM = "Geburtsdatum";

	public static final String SRBEMERKUNG = "SrBemerkung";

	public static final String VORNAME = "Vorname";

	public static final String NAME = "Name";

	public static final String LAUFNR = "laufnr";

	/**
	 * laufnr and dsid are the two long fields. All other fields are text.
	 */
	public long laufnr;
    public String anrede;
    public String name;
    public String vorname;
    public String geburtsdatum;
    /**
     * The explicit 0 equals the default. It is what remains when a null SoapObject is passed.
     */
    public long dsid = 0;
    public String dsmandant;
    public String srbemerkung;
    public String einheitsnr;


    public WSDossierTeilnehmer(){
        
    }

    /**
     * A null argument returns before setSoapObject, so the helper keeps no object and every field
     * stays at its default.
     */
    public WSDossierTeilnehmer(SoapObject pSoapObject)
    {
        if(pSoapObject==null)
            return;
        
        // Must precede the validate calls below, which read from the object stored here.
        setSoapObject(pSoapObject);
        
        this.laufnr = validateLongObject(LAUFNR);
        this.anrede = validateStringObject(ANREDE);
        this.name = validateStringObject(NAME);
        this.vorname = validateStringObject(VORNAME);
        this.geburtsdatum = validateStringObject(GEBURTSDATUM);
        // Dsid is read as a long here, while the dossier class keeps its Dsid as text.
        this.dsid = validateLongObject(DSID);
        this.dsmandant = validateStringObject(DSMANDANT);
        this.srbemerkung = validateStringObject(SRBEMERKUNG);        
        // einheitsnr is kept as text, even though its name suggests a number.
        this.einheitsnr = validateStringObject(EINHEITSNR);
    }
    
    /**
     * Index 0 returns laufnr and index 5 returns dsid, both boxed as Long. Indices outside 0 to 8
     * return null.
     */
    public Object getProperty(int arg0)
        {
                switch(arg0){
                case 0:
                        return this.laufnr;
                case 1:
                        return this.anrede;
                case 2:
                        return this.name;
                case 3:
                        return this.vorname;
                case 4:
                        return this.geburtsdatum;
                case 5:
                        return this.dsid;
                case 6:
                        return this.dsmandant;
                case 7:
                        return this.srbemerkung;                    
                case 8:
                        return this.einheitsnr;
                
                }
                return null;
        }

        /**
         * Must equal the nine cases in getProperty and getPropertyInfo.
         */
        public int getPropertyCount() {
                return 9;
        }

        /**
         * Names each index with the same constant the constructor reads. An index outside 0 to 8
         * leaves arg2 unchanged.
         */
        public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2)
        {
                switch(arg0){
                case 0:
                        arg2.type = Long.class;
                        arg2.name = LAUFNR;
                        break;
                case 1:
                         arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = ANREDE;
                        break;
                case 2:
                         arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = NAME;
                        break;
                case 3:
                         arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = VORNAME;
                        break;
                case 4:
                         arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = GEBURTSDATUM;
                        break;
                case 5:   
                        // Long.class matches the long dsid field, just as index 0 does for laufnr.
                        arg2.type = Long.class;
                        arg2.name = DSID;
                        break;
                case 6:
                         arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = DSMANDANT;
                        break;
                case 7:
                        arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = SRBEMERKUNG;                            
                        break;
                case 8:
                        arg2.type = PropertyInfo.STRING_CLASS;
                        arg2.name = EINHEITSNR;
                        break;
                }
        }

        /**
         * Empty body: values set by index are ignored, so the fields change only through the
         * constructor or direct writes.
         */
        public void setProperty(int pIndex, Object pValue)
        {
        	
        }
}
