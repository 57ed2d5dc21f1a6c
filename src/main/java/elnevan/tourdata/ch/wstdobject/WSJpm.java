/*
 * Reads three strings (version, token, name) and a list of guides from a SoapObject and exposes
 * the same four values by index for ksoap2. Each string accepts a SoapPrimitive's text or a
 * String, and stays null otherwise. When the guides property is present, it is cast to SoapObject
 * and passed to VectorWSJpmGuides. Both getProperty and getPropertyInfo use the index order
 * version, token, name, guides.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSJpm implements KvmSerializable{

	public String version = null;
	public String token = null;
	public String name = null;
	public VectorWSJpmGuides jpmGuides = null;
	
	/**
	 * Ignores its arguments; the fields are filled only by the SoapObject constructor.
	 */
	@SuppressWarnings("unused")
    public void setProperty(int index, Object value) {
    }
	
	public WSJpm(){}

	/**
	 * A null SoapObject leaves all four fields null.
	 */
	public WSJpm(SoapObject pc){
        if(pc == null)
        	return;
		        
        if (pc.hasProperty("version"))
        {
        	Object j= pc.getProperty("version");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	version = j2.toString();
            }
            else if (j!= null && j instanceof String){
            	version =(String) j;
            }
        }
        
        if (pc.hasProperty("token"))
        {
        	Object j= pc.getProperty("token");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	token = j2.toString();
            }
            else if (j!= null && j instanceof String){
            	token =(String) j;
            }
        }

        if (pc.hasProperty("name"))
        {
        	Object j= pc.getProperty("name");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	name = j2.toString();
            }
            else if (j!= null && j instanceof String){
            	name =(String) j;
            }
        }

        // hasProperty is the only check; a guides value that is not a SoapObject makes the cast
        // throw ClassCastException.
        if (pc.hasProperty("guides"))
        	jpmGuides = new  VectorWSJpmGuides((SoapObject)pc.getProperty("guides"));
	}

	@Override
	public Object getProperty(int propertyIndex) {
		Object retVal = null;

		// Indexes outside 0 to 3 return null.
		switch(propertyIndex)
        {
	        case 0:
	            retVal=  version;
	            break;
	        case 1:
				 retVal=  token;
				 break;
	        case 2:
				 retVal=  name;
				 break;
			case 3:
				 retVal=  jpmGuides;
				 break;
			
        }
		return retVal;
	}
	@Override

	public int getPropertyCount() {
		// Four, matching the cases in both switch statements.
		return 4;
	}
	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		
		switch(propertyIndex)
        {
	        case 0:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "version";
				 break;
	        case 1:
				 info.type = PropertyInfo.STRING_CLASS;
					info.name = "token";
				 break;
	        case 2:
				 info.type = PropertyInfo.STRING_CLASS;
					info.name = "name";
				 break;
			case 3:
				 // The guides list is declared with the vector type, unlike the three string
				 // entries.
				 info.type = PropertyInfo.VECTOR_CLASS;
				 info.name = "guides";
				 break;
			
        }
	}
	

}
