/*
 * Holds one transport assignment read from a ksoap2 SoapObject through WSGlobalHelper. The
 * constructor hands the object to the helper and then fills each field by key from the string
 * constants. getProperty, getPropertyCount and getPropertyInfo describe the same six fields under
 * those keys. The index order in both switches differs from field declaration order and must stay
 * identical between them.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSEinsatzTransport extends WSGlobalHelper implements KvmSerializable
{
	/**
	 * Each constant is used both to read a field in the constructor and, in most cases, to name it
	 * in getPropertyInfo, so one spelling covers both directions.
	 */
	public static final String PRID = "Prid";
	public static final String PRMANDANT = "Prmandant";
	public static final String BEZEICHNUNG = "Bezeichnung";
	public static final String ANZAHLPAX = "AnzahlPax";
	public static final String TRANSPORTBEWEGUNG = "Transportbewegung";
	public static final String TRANSPORTART = "TransportArt";
	
	public long prid;
	public String prmandant;
	public String bezeichnung;
	public int anzahlPax;
	public VectorWSTransportbewegung transportbewegung;
	public WSCode transportart;
	
	public WSEinsatzTransport()
	{
		
	}
	
	/**
	 * A null argument returns before setSoapObject, so every field keeps its default. The validate
	 * calls receive only a key name, so the object is handed to the helper first.
	 */
	public WSEinsatzTransport(SoapObject unsupportedSoapObject)
	{
		if (unsupportedSoapObject == null)
			return;
		
		setSoapObject(unsupportedSoapObject);
		
		prid = validateLongObject(PRID);
		prmandant = validateStringObject(PRMANDANT);
		bezeichnung = validateStringObject(BEZEICHNUNG);
		anzahlPax = validateIntObject(ANZAHLPAX);
		transportbewegung = validateTransportbewegungObjects(TRANSPORTBEWEGUNG);
		transportart = validateCodeObject(TRANSPORTART);
	}
	
	/**
	 * The indices run 0 prid, 1 bezeichnung, 2 prmandant, 3 transportbewegung, 4 anzahlPax and 5
	 * transportart, which is not declaration order. getPropertyInfo uses the same mapping.
	 */
	@Override
	public Object getProperty(int index)
	{
		Object result = null;
		switch (index)
		{
			case 0:
				result = this.prid;
				break;
			case 1:
				result = this.bezeichnung;
				break;
			case 2:
				result = this.prmandant;
				break;
			case 3:
				result = this.transportbewegung;
				break;
			case 4:
				result = this.anzahlPax;
				break;
			case 5:
				result = this.transportart;
				break;
		}
		return result;
	}
	
	/**
	 * Matches the six cases, 0 to 5, in both switches.
	 */
	@Override
	public int getPropertyCount()
	{
		return 6;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		switch (index)
		{
			// @formatter:off
			case 0:
				info.type = PropertyInfo.LONG_CLASS;
				info.name = PRID;
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = BEZEICHNUNG;
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = PRMANDANT;
				break;
			case 3:
				info.type = WSTransportbewegung.class;
				info.name = TRANSPORTBEWEGUNG;
				break;
			case 4:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "AnzahlPax";
				break;
			case 5:
				info.type = WSCode.class;
				info.name = TRANSPORTART;
				break;
			// @formatter:on
		}
	}
	
	@Override
	public void setProperty(int index, Object value)
	{
		
	}
}
