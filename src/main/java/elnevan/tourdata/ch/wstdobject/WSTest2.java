/*
 * Has the same Bezeichnung and Hinweis properties as WSTest at index 0 and 1, plus a third String
 * property, DateTime, at index 2. The SoapObject constructor reads only the first two keys.
 * datetime is not read by that constructor and is set through the public field.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSTest2 implements KvmSerializable{
	
        /**
         * Sent under the key DateTime, so the field name and the wire name differ in case.
         */
        public String datetime;
	//Name des Tests
	public String bezeichnung;
	//Angaben zum Test (muss nicht ausgefüllt werden WS)
	public String hinweis;
	
	public WSTest2(){}
	
	/**
	 * Same lookup as WSTest: an exact SoapPrimitive or a String is copied, and anything else
	 * leaves the field null.
	 */
	public WSTest2(SoapObject responseSoapObject){
		if(responseSoapObject == null) return;
		
		if(responseSoapObject.hasProperty("Bezeichnung")) {              // WS-Property
            Object property = responseSoapObject.getProperty("Bezeichnung");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) property;
                bezeichnung = j.toString();
            } else if (property!=null && (property instanceof String)) {
                bezeichnung = (String) property;
            }
        }
		
		if(responseSoapObject.hasProperty("Hinweis")) {              // WS-Property
            Object property = responseSoapObject.getProperty("Hinweis");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) property;
                hinweis = j.toString();
            } else if (property!=null && (property instanceof String)) {
                hinweis = (String) property;
            }
        }
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return bezeichnung;
		case 1:
			return hinweis;
                case 2:
                    return datetime;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Three entries, indices 0 to 2, matching both switches.
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Bezeichnung";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Hinweis";
			break;
                case 2:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "DateTime";
                    break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {}
}
