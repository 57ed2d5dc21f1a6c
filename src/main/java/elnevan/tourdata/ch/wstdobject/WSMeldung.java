/*
 * Holds the six values titel, text, status, stufe, typ and datum, read from a ksoap2 SoapObject,
 * and hands them back to ksoap2 through the KvmSerializable index protocol. The constructor looks
 * up each named element and turns SoapPrimitive text into a String or an int. getPropertyCount,
 * getPropertyInfo and getProperty then describe and return the same values by index 0 to 5. These
 * three methods must agree on the same index-to-name order, or serialization pairs names with the
 * wrong values.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 
 * Die Klasse WSMeldung repräsentiert eine Meldung.
 *
 */
public class WSMeldung implements KvmSerializable
{


	/**
	 * Public fields are set only by the SoapObject constructor. They stay null or 0 when an
	 * element is absent or of an unhandled type, and when the no-argument constructor is used.
	 */
	public String titel;
	public String text;
	public int status;
	public int stufe;
	public int typ;
	public String datum;
	
	public WSMeldung(SoapObject obj)
    {
                        // A null source leaves every field at its Java default (null strings, 0
                        // ints) instead of throwing.
                        if (obj == null)
                        {
                                return;
                        }

                        if (obj.hasProperty("Titel"))
                        {
                                Object j = obj.getProperty("Titel");
                                // The exact class is compared, so only a plain SoapPrimitive takes
                                // the text branch; a value that has already been turned into a
                                // String is taken as it is.
                                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                                        titel = ((SoapPrimitive)j).toString();
                                } else if (j!=null && j instanceof String){
                                        titel = (String)j;
                                }
                        }
                        if (obj.hasProperty("Text"))
                        {
                                Object j = obj.getProperty("Text");
                                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                                        text = ((SoapPrimitive)j).toString();
                                } else if (j!=null && j instanceof String){
                                        text = (String)j;
                                }
                        }
                        if (obj.hasProperty("Status"))
                        {
                                Object j = obj.getProperty("Status");
                                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                                        // parseInt needs plain decimal text: "3" gives status 3,
                                        // while text such as "abc" throws NumberFormatException
                                        // out of the constructor.
                                        status = Integer.parseInt(((SoapPrimitive)j).toString());
                                } else if (j!=null && j instanceof Number){
                                        status = (Integer)j;
                                }
                        }
                        if (obj.hasProperty("Stufe"))
                        {
                                Object j = obj.getProperty("Stufe");
                                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                                        stufe = Integer.parseInt(((SoapPrimitive)j).toString());
                                } else if (j!=null && j instanceof Number){
                                        stufe = (Integer)j;
                                }
                        }
                        if (obj.hasProperty("Typ"))
                        {
                                Object j = obj.getProperty("Typ");
                                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                                        typ = Integer.parseInt(((SoapPrimitive)j).toString());
                                } else if (j!=null && j instanceof Number){
                                        typ = (Integer)j;
                                }
                        }
                        if (obj.hasProperty("Datum"))
                        {
                                Object j = obj.getProperty("Datum");
                                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                                        datum = ((SoapPrimitive)j).toString();
                                } else if (j!=null && j instanceof String){
                                        datum = (String)j;
                                }
                        }
    }
	
    public WSMeldung()
    {
    }

	@Override
	public Object getProperty(int index)
	{
		// The case order must match getPropertyInfo: index 2 returns status boxed as an Integer,
		// and getPropertyInfo describes index 2 as Status with INTEGER_CLASS.
		switch(index)
		{
			case 0:
				return titel;
			case 1:
				return text;
			case 2:
				return status;
			case 3:
				return stufe;
			case 4:
				return typ;
			case 5:
				return datum;
		}
		// Indices outside 0 to 5 yield null.
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// ksoap2 visits indices 0 to this count minus one, so the count must equal the number of
		// cases handled in both switches.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info)
	{
		// The element names are the same keys the constructor reads, so writing and reading use
		// identical names. An index outside 0 to 5 leaves info unchanged.
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Titel";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Text";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Status";
				break;
			case 3:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Stufe";
				break;
			case 4:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Typ";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Datum";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
