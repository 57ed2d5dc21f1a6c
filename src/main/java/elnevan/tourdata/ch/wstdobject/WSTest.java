/*
 * Holds a name and a note under the wire keys Bezeichnung and Hinweis. The constructor copies each
 * one from a SoapObject when it is present. The KvmSerializable methods expose both at index 0 and
 * 1, with the same keys and String type.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSTest implements KvmSerializable{
	
	//Name des Tests
	public String bezeichnung;
	//Angaben zum Test (muss nicht ausgefüllt werden WS)
	public String hinweis;
	
	public WSTest(){}
	
	/**
	 * A key is accepted as a SoapPrimitive, by exact class match, or as a String. Any other value
	 * or a missing key leaves the field null, and a null argument returns an object with both
	 * fields null.
	 */
	public WSTest(SoapObject responseSoapObject){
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
		}
		// Any index outside 0 and 1 yields null here, and getPropertyInfo leaves info unchanged
		// for it.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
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
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {}
}
