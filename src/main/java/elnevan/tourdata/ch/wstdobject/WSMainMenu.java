/*
 * Maps a SoapObject with an int code, a text value and a nested menu entry onto three public
 * fields, and exposes them by index for ksoap2. MnCode and MutDat accept a SoapPrimitive's text or
 * an already typed value, and keep 0 or null otherwise. When Menupunkt is present, it is cast to
 * SoapObject and passed to the WSMenu constructor. Both getProperty and getPropertyInfo use the
 * index order MnCode, MutDat, Menupunkt.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSMainMenu implements KvmSerializable{

	public int mnCode = 0;
	public String mutDat = null;
	public WSMenu  menupunkt = null;
	
	
	/**
	 * Ignores its arguments; the fields are filled only by the SoapObject constructor.
	 */
	@SuppressWarnings("unused")
    public void setProperty(int index, Object value) {

    }
	public WSMainMenu(){}
	
	public WSMainMenu(SoapObject pc){
        // A null SoapObject leaves mnCode at 0 and the other two fields null.
        if(pc == null)
        	return;

        if (pc.hasProperty("MnCode"))
        {
        	Object j= pc.getProperty("MnCode");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	// The text must be a plain int such as "3"; any other text throws
            	// NumberFormatException and aborts construction.
            	mnCode = Integer.parseInt(j2.toString());
            }
            else if (j!= null && j instanceof Number){
            	mnCode = (Integer) j;
            }
        }
        
        if (pc.hasProperty("MutDat"))
        {
        	Object j= pc.getProperty("MutDat");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	mutDat = j2.toString();
            }
            else if (j!= null && j instanceof String){
            	mutDat =(String) j;
            }
        }
        
        // Only the presence of the property is checked before the cast to SoapObject.
        if (pc.hasProperty("Menupunkt"))
        {
        	menupunkt= new  WSMenu((SoapObject)pc.getProperty("Menupunkt"));
        }
	}

	@Override
	public Object getProperty(int propertyIndex) {
		Object retVal = null;

		// Indexes outside 0 to 2 return null.
		switch(propertyIndex)
        {
	        case 0:
	            retVal=  mnCode;
	            break;
	        case 1:
	        	retVal=  mutDat;
	            break;
	        case 2:
	        	retVal=  menupunkt;
	            break;
        }
		return retVal;
	}

	@Override
	public int getPropertyCount() {
	
		// Three, matching cases 0 to 2 in both switch statements.
		return 3;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {	
		switch(propertyIndex)
		{
	        case 0:
				 info.type = PropertyInfo.INTEGER_CLASS;
					info.name = "MnCode";
				 break;
	        case 1:
	        	 info.type = PropertyInfo.STRING_CLASS;
				 info.name = "MutDat";
				 break;
			case 2:
				 info.type = WSMenu.class;	   	       	
				 info.name = "Menupunkt";
				 break;
			
		}
	}

}
