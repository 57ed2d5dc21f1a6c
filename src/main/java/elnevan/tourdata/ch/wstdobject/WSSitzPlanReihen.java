/*
 * Maps one seat entry of a seating plan row between a ksoap2 SoapObject and plain fields. The
 * constructor copies nr, platzart, platzstatus and laufnr out of a response, and the
 * KvmSerializable methods expose the same four values back by index 0 to 3. getProperty and
 * getPropertyInfo must keep the same index order, because the serializer pairs the value at an
 * index with the name and type given for that index.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSSitzPlanReihen implements KvmSerializable{

	public String nr;
	//"TT" für Tisch, "F" für Fenster, "S" für Gang (3er-Seite), "E" für Gang (2er-Seite)
	public String platzart;
	//Status des Platzes, kann bei Dummy-Zeile auch leer sein.
	//"B" = blockiert, "F" = frei, "R" = Rabatt, "S" = massgebend. Reserviert, "X" = verkauft, "V" = reduziert, "K"= Kindsplatz
	public String platzstatus;
	//Index innerhalb der Reihen
	public int laufnr;
	
	public WSSitzPlanReihen(){}
	
	/**
	 * Each key is read only if present, and a missing key or a value that is null or of another
	 * type leaves the field at its default: null for the strings, 0 for laufnr. A null argument
	 * returns an object with all fields at their defaults.
	 */
	public WSSitzPlanReihen(SoapObject responseSoapObject){
		if(responseSoapObject == null) return;

		if(responseSoapObject.hasProperty("nr")) {              // WS-Property
            Object property = responseSoapObject.getProperty("nr");
            // The test is an exact class match, so a subclass of SoapPrimitive is not read here
            // and falls through to the String check.
            if (property!=null && property.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) property;
                nr = j.toString();
            } else if (property!=null && (property instanceof String)) {
                nr = (String) property;
            }
        }
		
		if(responseSoapObject.hasProperty("platzart")) {              // WS-Property
            Object property = responseSoapObject.getProperty("platzart");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) property;
                platzart = j.toString();
            } else if (property!=null && (property instanceof String)) {
                platzart = (String) property;
            }
        }
		
		if(responseSoapObject.hasProperty("platzstatus")) {              // WS-Property
            Object property = responseSoapObject.getProperty("platzstatus");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) property;
                platzstatus = j.toString();
            } else if (property!=null && (property instanceof String)) {
                platzstatus = (String) property;
            }
        }
		
		if(responseSoapObject.hasProperty("laufnr")) {              // WS-Property
            Object property = responseSoapObject.getProperty("laufnr");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) property;
                // Text such as "12" becomes 12, while non-numeric text throws
                // NumberFormatException out of the constructor.
                laufnr = Integer.parseInt(j.toString());
            } else if (property!=null && (property instanceof Number)) {
                laufnr = (Integer) property;
            }
        }
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return nr;
		case 1:
			return platzart;
		case 2:
			return platzstatus;
		case 3:
			return laufnr;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the four cases in both switches; index 3 is returned boxed and declared as
		// INTEGER_CLASS.
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "nr";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "platzart";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "platzstatus";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "laufnr";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {}
}
