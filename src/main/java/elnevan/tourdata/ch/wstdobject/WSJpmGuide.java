/*
 * Maps a SoapObject with a size, an id and a url onto public fields and exposes them by index for
 * ksoap2. The constructor reads each property separately and takes either a SoapPrimitive's text
 * or an already typed value. Anything else, or a missing property, keeps the defaults of 0 and
 * null. getProperty returns size boxed as a Long at index 0 and getPropertyInfo declares it as
 * Long.class, so the two agree during serialization.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSJpmGuide implements KvmSerializable{

	/**
	 * Filled through Long.parseLong, so the text must fit the long range.
	 */
	public long size = 0;
	public String id = null;
	public String url = null;
		
	@SuppressWarnings("unused")
    public void setProperty(int index, Object value) {
    }
	
	public WSJpmGuide(){}
	

	public WSJpmGuide(SoapObject pc){
        // A null SoapObject keeps size at 0 and id and url null.
        if(pc == null)
        	return;
        if (pc.hasProperty("size"))
        {
	     
        	Object j= pc.getProperty("size");
            // Text such as "2048" parses, but "2048.0" or an empty string throws
            // NumberFormatException and aborts construction.
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	size = Long.parseLong(j2.toString());
            }
            else if (j!= null && j instanceof Number){
            	// A Number of another type is truncated, so a Double 2048.9 becomes 2048.
            	size = ((Number) j).longValue();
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
            	id =(String) j;
            }
        }
		        
        if (pc.hasProperty("url"))
        {
        	Object j= pc.getProperty("url");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	url = j2.toString();
            }
            else if (j!= null && j instanceof String){
            	url =(String) j;
            }
        }
      
	}
	
	 @Override

	 public Object getProperty(int propertyIndex) {
		 Object retVal = null;

	        // Index 0 is size, 1 is id and 2 is url; any other index returns null.
	        switch(propertyIndex)
	        {
	            case 0:
	                retVal=  size;
	                break;
	            case 1:
					 retVal=  id;
					 break;
		        case 2:
					 retVal=  url;
					 break;		     
	        }
	        return retVal;
	    }
	    @Override
	    public int getPropertyCount() {
	        // Three, matching the cases in both switch statements.
	        return 3;
	    }
	    
	    @SuppressWarnings({ "rawtypes", "unchecked" })
	    @Override
	    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
	    	 switch(propertyIndex)
	    	 {
	    	 	case 0:
	    	 		info.type = Long.class;
	    	 		info.name = "size";
	    	 		break;
	    	 	case 1:
	    	 		info.type = PropertyInfo.STRING_CLASS;
	    	 		info.name = "id";
	    	 		break;
	    	 	case 2:
	    	 		info.type = PropertyInfo.STRING_CLASS;
	    	 		info.name = "url";
				 	break;
	    	 }
	    }
}
