/*
 * Wraps one document record from a SOAP response. The SoapObject constructor reads title, path,
 * group, type and content bytes through the inherited helpers, and the KvmSerializable methods
 * expose the same five values by index for ksoap2 serialization.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSDokument extends WSGlobalHelper implements KvmSerializable {

	public static final String TITEL = "Titel";
	public static final String PFAD = "Pfad";
	public static final String TYP = "Typ";
	public static final String DOKUMENT = "Dokument";
	public static final String GRUPPE = "Gruppe";
	
	public WSDokument()
	{
		
	}

	public WSDokument(SoapObject soapObject) {

		// A null SoapObject leaves every field at its default, null or 0, and setSoapObject is not
		// called.
		if (soapObject == null)
			return;

		setSoapObject(soapObject);

		
        titel = validateStringObject(TITEL);
        pfad = validateStringObject(PFAD);
        gruppe = validateStringObject(GRUPPE);
        
        typ = validateIntObject(TYP);
        dokument = validateByteArray(DOKUMENT);
	}

	public String titel;
	public String pfad;
	public String gruppe;
	public int typ;
	public byte[] dokument;
	
	
	/**
	 * The index order here must match getPropertyInfo; typ comes back boxed as an Integer, and any
	 * index outside 0 to 4 gives null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
        case 0:
            return titel;
        case 1:
            return pfad;
        case 2:
            return typ;
        case 3:
            return dokument;
        case 4:
            return gruppe;
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = TITEL;
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = PFAD;
            break;
        case 2:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = TYP;
            break;     
        case 3:
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = DOKUMENT;
            break;   
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = GRUPPE;
            break;  
		}
	}

	/**
	 * Has no body, so no field is set through this method.
	 */
	@Override
	public void setProperty(int index, Object value) {


		
	}

}
