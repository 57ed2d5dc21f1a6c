/*
 * Maps a SoapObject onto a record of seven public fields (four strings, an int code and two
 * doubles) and exposes them by index for ksoap2. The SoapObject constructor reads each named
 * property on its own. It takes a SoapPrimitive's text or an already typed value and leaves a
 * field at its default when the property is missing or holds some other type. To write the object,
 * ksoap2's serializer calls getPropertyCount, then getPropertyInfo and getProperty for each index
 * from 0 to 6. Those three methods must therefore keep the same index order and names. Unlike
 * WSHotel, this class does not extend WSGlobalHelper and repeats the checks inline.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSHalteort implements KvmSerializable{
	
	public String homandant; 
	public String id; 
	public String bezeichnung; 
	public int hoCode; 
	public String bild; 
	public double geoBreite; 
	public double geoLaenge;
	
	/**
	 * Ignores its arguments; the fields are filled only by the SoapObject constructor.
	 */
	@SuppressWarnings("unused")
    public void setProperty(int index, Object value) {

    }
    /**
     * Leaves the strings null and the numbers 0.
     */
    public WSHalteort(){}

    /**
     * A null SoapObject gives the same empty record as the no-argument constructor.
     */
    public WSHalteort(SoapObject pc){
        if(pc == null)
        	return;

        if (pc.hasProperty("Homandant"))
        {
            Object j= pc.getProperty("Homandant");
            // Only an exact SoapPrimitive takes the text branch; any other value that is not a
            // String leaves homandant null. The other string properties below follow the same
            // pattern.
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	 SoapPrimitive j2 =(SoapPrimitive) j;
                 homandant = j2.toString();

            }
            else if (j!= null && j instanceof String){
                	homandant = (String) j;
               
            }
        }

        if (pc.hasProperty("id"))
        { 
	        Object j= pc.getProperty("id");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
	           	 SoapPrimitive j2 =(SoapPrimitive) j;
	                id = j2.toString();
	
	            }
	            else if (j!= null && j instanceof String){
	            	id = (String) j;
	               
	            }
        }

        if (pc.hasProperty("Bezeichnung"))
        {
	        Object j= pc.getProperty("Bezeichnung");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
	           	 SoapPrimitive j2 =(SoapPrimitive) j;
	                bezeichnung = j2.toString();
	
	            }
	            else if (j!= null && j instanceof String){
	            	bezeichnung = (String) j;
	               
            }
        }

        if (pc.hasProperty("HoCode"))
        {
	        Object j= pc.getProperty("HoCode");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	// The text must be a plain int such as "42". Any other text throws
            	// NumberFormatException out of the constructor, and the object is not created.
            	hoCode = Integer.parseInt(j2.toString());
            }
            else if (j!= null && j instanceof Number){
            	// A Number of another width is truncated to int, so a Long 5000000000 becomes
            	// 705032704.
            	hoCode = ((Number) j).intValue();
            }
        }

        if (pc.hasProperty("Bild"))
        {
	        Object j= pc.getProperty("Bild");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	bild = j2.toString();

            }
            else if (j!= null && j instanceof String){
            	bild = (String) j;

            }
        }

        if (pc.hasProperty("GeoBreite"))
        {
        	Object j= pc.getProperty("GeoBreite");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;            	
            	// Double.parseDouble expects a decimal point, not a comma: "47.37" parses, but
            	// "47,37" throws. GeoLaenge is parsed the same way.
            	geoBreite = Double.parseDouble(j2.toString());

            }
            else if (j!= null && j instanceof Number){
            	geoBreite = ((Number) j).doubleValue();

            }
        }

        if (pc.hasProperty("GeoLaenge"))
        {
        	Object j= pc.getProperty("GeoLaenge");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;            	
            	geoLaenge = Double.parseDouble(j2.toString());

            }
            else if (j!= null && j instanceof Number){
            	geoLaenge = ((Number) j).doubleValue();

            }
        }
        

        
    }

	@Override
	public Object getProperty(int propertyIndex) {
		Object retVal = null;

		// This index order is the order in which ksoap2 writes the fields. It must match the names
		// in getPropertyInfo; for example, index 3 returns hoCode boxed as an Integer and is
		// described as HoCode. Indexes outside 0 to 6 return null.
		switch(propertyIndex)
        {
	        case 0:
	            retVal= homandant;
	            break;
	        case 1:
	        	retVal= id;
	            break;
	        case 2:
	        	retVal= bezeichnung;
	            break;
	        case 3:
	        	retVal= hoCode;
	            break;
	        case 4:
	        	retVal= bild;
	            break;
	        case 5:
	        	retVal= geoBreite;
	            break;
	        case 6:
	        	retVal= geoLaenge;
	            break;
	        
        }
		return retVal;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases handled in getProperty and getPropertyInfo.
		return 7;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		// For an index outside 0 to 6, info is left untouched.
		switch(propertyIndex)
        {
	        case 0:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Homandant";	
	            break;
	        case 1:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "id";
	   	        break;
	        case 2:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Bezeichnung";
	            break;
	        case 3:
	        	info.type = PropertyInfo.INTEGER_CLASS;
	            info.name = "HoCode";
	            break;
	       
	        case 4:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "Bild";
	   	        break;
	        case 5:
	        	// The two coordinates are declared as Double.class rather than with a PropertyInfo
	        	// constant, matching the boxed double that getProperty returns.
	        	info.type = Double.class;
	            info.name = "GeoBreite";
	            break;
	        case 6:
	        	info.type = Double.class;
	            info.name = "GeoLaenge";
	            break;
		
        }
	}
}
