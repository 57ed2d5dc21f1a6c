/*
 * Holds a seating plan returned by the web service. The constructor reads the comma-separated seat
 * list under "Plaetze" and passes the nested "WSSitzPlanReihen" object to VectorWSSitzPlanReihen.
 * The KvmSerializable methods expose both values back at index 0 and 1, under the same wire names.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSSitzplan implements KvmSerializable{
	
	//Einzelne Plätze durch Komma getrennt z.B.: '01','02','03','04'
	public String plaetze;
	public VectorWSSitzPlanReihen sitzplanReihen;
	
	public WSSitzplan(){}
	
	public WSSitzplan(SoapObject responseSoapObject){
		if(responseSoapObject == null) return;

		if(responseSoapObject.hasProperty("Plaetze")) {              // WS-Property
            Object property = responseSoapObject.getProperty("Plaetze");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) property;
                plaetze = j.toString();
            } else if (property!=null && (property instanceof String)) {
                plaetze = (String) property;
            }
        }
		
		// The value is cast straight to SoapObject, so any other type throws ClassCastException.
		// When the key is missing, sitzplanReihen stays null.
		if(responseSoapObject.hasProperty("WSSitzPlanReihen")){
			SoapObject _sitzplanReihen = (SoapObject) responseSoapObject.getProperty("WSSitzPlanReihen");
			sitzplanReihen = new VectorWSSitzPlanReihen(_sitzplanReihen);
		}
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return plaetze;
		case 1:
			return sitzplanReihen;
		}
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
			info.name = "Plaetze";
			break;
		case 1:
			// VECTOR_CLASS marks index 1 as a list type for the serializer, unlike the String at
			// index 0.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "WSSitzPlanReihen";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {}
}
