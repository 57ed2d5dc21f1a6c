/*
 * Carries a name and a telephone value, built either from two strings or from a SoapObject. For a
 * SoapObject, the values under VornameName and Telefon are read through the inherited
 * validateStringObject. Index 0 is name and index 1 is telefon in all three indexed methods, and
 * setProperty writes into the same fields.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSSmsPerson extends WSGlobalHelper implements KvmSerializable{
	/**
	 * These constants are both the lookup keys used by the SoapObject constructor and the wire
	 * names given in getPropertyInfo, so changing one changes both directions.
	 */
	public static final String NAME = "VornameName";
	public static final String TELEFON = "Telefon";
	
	//Nachnamen oder Beschrifung, es wird immer nur eine Bezeichung zurückgeliefert
	public String name;
	public String telefon;
	
	public WSSmsPerson() {}
	
	public WSSmsPerson(String name, String telefon) 
	{
		this.name = name;
		this.telefon = telefon;
	}
	
	public WSSmsPerson(SoapObject person) 
	{
		if(person == null) return;
		setSoapObject(person); //important for the validation below
		this.name = validateStringObject(NAME);
		this.telefon = validateStringObject(TELEFON);
	}

	@Override
	public Object getProperty(int index) 
	{
		switch (index) 
		{
		case 0:
			return name;
		case 1:
			return telefon;
	
		default:
			return null;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) 
	{
		switch (index) 
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = NAME;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = TELEFON;
			break;
		}
		
	}

	@Override
	public void setProperty(int index, Object value) 
	{
		switch (index) 
		{
		case 0:
			// Calls toString on the value, so a null value throws NullPointerException and any
			// other object is stored as its text. Indexes other than 0 and 1 are ignored.
			this.name = value.toString();
			break;
		case 1:
			this.telefon = value.toString();
			break;
		}
		
	}

	@Override
	public int getPropertyCount() 
	{
		return 2;
	}
}
