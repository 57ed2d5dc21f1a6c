/*
 * Holds one record of six properties: three strings, a partner, a category list and a code. The
 * SoapObject constructor passes the object to WSGlobalHelper and reads each field through its
 * validate methods. The one exception is the category list, which it wraps directly in
 * VectorWSKategorie. getProperty and getPropertyInfo describe the same six fields in one shared
 * index order for ksoap2 serialization. That order starts with Enddatum, so it differs from the
 * order of the constants.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Representative  Hotel database table.
 *
 */
public class WSHotel extends WSGlobalHelper implements KvmSerializable{

	/*
	Base table property name
	*/
	public static final String BEZEICHNUNG = "Bezeichnung";
	public static final  String STARTDATUM = "Startdatum";
	public static final  String ENDDATUM = "Enddatum";
	public static final String ANBIETER = "Anbieter";
	public static final String KATEGORIEN = "Kategorien";
	public static final String LANDLEISTUNGSART = "LandleistungsArt";

	/**
	 * Each field stays null when its property is missing or the SoapObject is null.
	 */
	public String enddatum = null;
	public String bezeichnung = null;
	public String startdatum = null;
	public WSPartner anbieter = null;
	public VectorWSKategorie kategorien = null;
	public WSCode landleistungsart = null;
	
	
    /**
     * Ignores its arguments; the fields are filled only by the SoapObject constructor.
     */
    public void setProperty(int index, Object value) {

	}

	public WSHotel() {
	}



	public WSHotel(SoapObject pc) {
        if(pc == null)
        	return;
        
        // Must come before any validate call, because those methods read the stored object.
        setSoapObject(pc);
        
        	
        enddatum = validateStringObject(ENDDATUM);
    	bezeichnung = validateStringObject(BEZEICHNUNG);
    	startdatum = validateStringObject(STARTDATUM);
    	anbieter = validatePartnerObject(ANBIETER);
        
        // Only the presence of the property is checked; a value that is not a SoapObject makes the
        // cast throw ClassCastException.
        if (pc.hasProperty(KATEGORIEN))
            kategorien = new  VectorWSKategorie((SoapObject)pc.getProperty(KATEGORIEN));
       
        landleistungsart = validateCodeObject(LANDLEISTUNGSART);
    }

	@Override
	public Object getProperty(int propertyIndex) {
		Object retVal = null;
		// Index 0 is enddatum, not bezeichnung; keep this mapping identical to the names in
		// getPropertyInfo.
		switch(propertyIndex)
        {
	        case 0:
	            retVal = enddatum;
	            break;
	        case 1:
	            retVal = bezeichnung;
	            break;
	        case 2:
	            retVal = startdatum;
	            break;
	        case 3:
	            retVal = anbieter;
	            break;
	        case 4:
	            retVal = kategorien;
	            break;
	        case 5:
	            retVal = landleistungsart;
	            break;
	        
        }
		return retVal;
	}

	@Override
	public int getPropertyCount() {
		// Six, matching cases 0 to 5 in both switch statements.
		return 6;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		
		switch(propertyIndex)
        {
	        case 0:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Enddatum";
	   	        
	            break;
	        case 1:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Bezeichnung";
	   	        
	            break;
	        case 2:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Startdatum";
	   	        
	            break;
	        case 3:
	        	info.type = WSPartner.class;
	            info.name = "Anbieter";
	   	        
	            break;
	        case 4:
	        	// Kategorien is declared with the vector type, while Anbieter and LandleistungsArt
	        	// are declared by their own classes.
	        	info.type = PropertyInfo.VECTOR_CLASS;
	            info.name = "Kategorien";
	   	        
	            break;
	        case 5:
	        	info.type = WSCode.class;
	            info.name = "LandleistungsArt";
	   	        
	            break;
	        
        } 
	}
}
