/*
 * Reads a Text, a Typ and a Laufnr from a ksoap2 SoapObject and exposes them as three
 * KvmSerializable slots in that order. Unlike the neighbouring classes, it parses the properties
 * itself rather than through a helper.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSZusatzinformation implements KvmSerializable
{
	public String text;
	public int typ;
	public int laufnr;

	public WSZusatzinformation()
	{
	}

	public WSZusatzinformation(SoapObject soapObject)
	{
		// A null input, or a property that is absent, null or of another type, leaves text null
		// and typ or laufnr at 0.
		if(soapObject == null)
		{
			return;
		}
		Object str;

		if(soapObject.hasProperty("Text"))
		{
			str = soapObject.getProperty("Text");
			// The class must be exactly SoapPrimitive; a subclass falls through to the String
			// check.
			if(str!=null && str.getClass().equals(SoapPrimitive.class))
			{
				text = ((SoapPrimitive)str).toString();
			}else if(str!=null && str instanceof String)
			{
				text = (String)str;
			}
		}

		if(soapObject.hasProperty("Typ"))
		{
			str = soapObject.getProperty("Typ");
			if(str!=null && str.getClass().equals(SoapPrimitive.class))
			{
				// The primitive's text is parsed, so a value "3" gives typ 3, and non-numeric text
				// makes Integer.parseInt throw NumberFormatException.
				typ = Integer.parseInt(((SoapPrimitive)str).toString());
			}else if(str!=null && str instanceof Number)
			{
				typ = (Integer)str;
			}
		}

		if(soapObject.hasProperty("Laufnr"))
		{
			str = soapObject.getProperty("Laufnr");
			if(str!=null && str.getClass().equals(SoapPrimitive.class))
			{
				laufnr = Integer.parseInt(((SoapPrimitive)str).toString());
			}
			else if(str!=null && str instanceof Number)
			{
				laufnr = (Integer)str;
			}
		}
	}

	@Override
	public Object getProperty(int arg0) {
		// Indices match getPropertyInfo: 0 is Text, 1 is Typ and 2 is Laufnr. The ints are
		// autoboxed, and any other index returns null.
		switch(arg0){
		case 0:
			return this.text;
		case 1:
			return this.typ;		
		case 2:
			return this.laufnr;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Text";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Typ";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Laufnr";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
