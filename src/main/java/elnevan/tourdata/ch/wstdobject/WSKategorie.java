/*
 * Maps a SoapObject onto five public fields (a long, two strings, an int and a nested list) and
 * exposes them by index for ksoap2 serialization. The constructor checks each property
 * independently and keeps the defaults of 0 or null for missing or unexpected values. When the
 * Teilnehmer property is present, it is cast to SoapObject and passed to VectorWSTeilnehmer.
 * getProperty and getPropertyInfo must keep the index order laufnr, Bezeichnung, Anzahl, ZimmerNr,
 * Teilnehmer.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSKategorie implements KvmSerializable{
	public long laufnr = 0; 
	public String bezeichnung = null; 
	public int anzahl = 0; 
	public String zimmernr  = null; 
	public VectorWSTeilnehmer teilnehmer = null; 
	
	@SuppressWarnings("unused")
    public void setProperty(int index, Object value) {
    }
	
	public WSKategorie(){}
	
    public WSKategorie(SoapObject pc){
        // A null SoapObject keeps laufnr and anzahl at 0 and the other fields null.
        if(pc == null)
        	return;
        //long
        if (pc.hasProperty("laufnr"))
        {
	        Object j= pc.getProperty("laufnr");
            // Only an exact SoapPrimitive takes the parse branch, and its text must be a whole
            // number within the long range, such as "17".
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	laufnr = Long.parseLong(j2.toString());
            }
            else if (j!= null && j instanceof Number){
            	laufnr = ((Number) j).longValue();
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
            	bezeichnung =(String) j;
            }
        }
		
        if (pc.hasProperty("Anzahl"))
        {
	        Object j= pc.getProperty("Anzahl");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
                // Integer.parseInt throws on text beyond the int range, such as "3000000000",
                // which aborts construction.
                anzahl = Integer.parseInt(j2.toString());
            }
            else if (j!= null && j instanceof Number){
            	anzahl = (Integer) j;
            }
        }
        
        if (pc.hasProperty("ZimmerNr"))
        {
	        Object j= pc.getProperty("ZimmerNr");
            if (j != null && j.getClass().equals(SoapPrimitive.class)){
            	SoapPrimitive j2 =(SoapPrimitive) j;
            	// ZimmerNr is kept as text, so a value such as "12A" is stored unchanged.
            	zimmernr = j2.toString();
            }
            else if (j!= null && j instanceof String){
            	zimmernr =(String) j;
            }
        }
       
        // Only the presence of the property is checked before the cast to SoapObject.
        if (pc.hasProperty("Teilnehmer"))
            teilnehmer = new  VectorWSTeilnehmer((SoapObject)pc.getProperty("Teilnehmer"));
	}
    


    
    @Override
    public Object getProperty(int propertyIndex) {
    	Object retVal = null;

        // Index 0 returns laufnr boxed as a Long, matching Long.class in getPropertyInfo, and
        // index 2 returns anzahl as an Integer. Unknown indexes return null.
        switch(propertyIndex)
        {
            case 0:
                retVal=  laufnr;
                break;
            case 1:
				 retVal=  bezeichnung;
				 break;
	        case 2:
				 retVal=  anzahl;
				 break;
			case 3:
				 retVal=  zimmernr;
				 break;
			case 4:
				 retVal=  teilnehmer;
				 break;
			
		
        }
        return retVal;
    }
    @Override
    public int getPropertyCount() {
        // Five, matching cases 0 to 4 in both switch statements.
        return 5;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		switch(propertyIndex)
        {
        	
        	
	        case 0:
	        	info.type = Long.class;
	            info.name = "laufnr";
				 break;
	        case 1:
				 info.type = PropertyInfo.STRING_CLASS;
					info.name = "Bezeichnung";
				 break;
	        case 2:
				 info.type = PropertyInfo.INTEGER_CLASS;
					info.name = "Anzahl";
				 break;
			case 3:
				 info.type = PropertyInfo.STRING_CLASS;
				 info.name = "ZimmerNr";
				 break;
			case 4:
				 info.type = PropertyInfo.VECTOR_CLASS;
				 info.name = "Teilnehmer";
				 break;
			
        }
    }
    
}
