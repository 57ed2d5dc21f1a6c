/*
 * Parses one WSReiseleiterEinsatz record from a ksoap2 SoapObject and exposes it for serialization
 * through KvmSerializable. Scalar fields go through the WSGlobalHelper validate helpers after
 * setSoapObject. Each nested element that is present is passed to the WSPartner constructor or to
 * a vector class constructor. getProperty and getPropertyInfo share the index order 0 to 9 that
 * getPropertyCount reports.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSReiseleiterEinsatz extends WSGlobalHelper implements KvmSerializable, IWSEinsatz
{
	/**
	 * These element names are used both when reading in the constructor and when naming properties
	 * in getPropertyInfo.
	 */
	public static final String	VONDATUM = "Vondatum";
	public static final String 	PRID = "Prid";
	public static final String 	PRMANDANT = "Prmandant";
	public static final String 	BEZEICHNUNG = "Bezeichnung";
	public static final String 	BEMERKUNG = "Bemerkung";
	public static final String	SACHBEARBEITER = "Sachbearbeiter";
	public static final String	REISEVERANTWORTLICHER = "Reiseverantwortlicher";
	public static final String	DOKUMENTE = "Dokumente";
	public static final String	TRANSPORTBEWEGUNGEN = "Transportbewegungen";
	public static final String	EINSATZTRANSPORTE = "EinsatzTransporte";
	public static final String  HOTELS = "Hotels";
	
	public String					vondatum;
	/**
	 * Read with validateLongObject and described as Long.class at index 1.
	 */
	public long						prid;
	public String					prmandant;
	public String					bezeichnung;
	public String					bemerkung;
	public WSPartner				sachbearbeiter;
	public WSPartner				reiseverantwortlicher;
	public VectorWSDokumente		dokumente;
	public VectorWSTransportbewegung	transportbewegungen;
	public VectorWSEinsatzTransport	einsatztransporte;
	public VectorWSHotel			hotels;
	
    public WSReiseleiterEinsatz()
    {
    }
	
	
	public WSReiseleiterEinsatz(SoapObject obj)
	{
		// A null input leaves all fields unset and skips setSoapObject.
		if (obj == null)
		{
			return;
		}
		// This must come before the validate calls, which receive only a key.
		setSoapObject(obj);
		this.vondatum = validateStringObject(VONDATUM);
		this.prid = validateLongObject(PRID);
		this.prmandant = validateStringObject(PRMANDANT);
		this.bezeichnung = validateStringObject(BEZEICHNUNG);
		this.bemerkung = validateStringObject(BEMERKUNG);

		// Each nested element is built only when it is present, so the field stays null when the
		// source omits it. The value is cast to SoapObject, so a structured node is expected.
		if (obj.hasProperty(SACHBEARBEITER))
		{
			SoapObject so = (SoapObject) obj.getProperty(SACHBEARBEITER);
			this.sachbearbeiter = new WSPartner(so);
		}
        if (obj.hasProperty(REISEVERANTWORTLICHER))
        {
            SoapObject so = (SoapObject) obj.getProperty(REISEVERANTWORTLICHER);
            this.reiseverantwortlicher = new WSPartner(so);
        }
		if (obj.hasProperty(DOKUMENTE))
		{
			SoapObject so = (SoapObject) obj.getProperty(DOKUMENTE);
			this.dokumente = new VectorWSDokumente(so);
		}
		
		if (obj.hasProperty(TRANSPORTBEWEGUNGEN))
		{
			SoapObject so = (SoapObject) obj.getProperty(TRANSPORTBEWEGUNGEN);
			this.transportbewegungen = new VectorWSTransportbewegung(so);
		}
		if (obj.hasProperty(EINSATZTRANSPORTE))
		{
			SoapObject so = (SoapObject) obj.getProperty(EINSATZTRANSPORTE);
			this.einsatztransporte = new VectorWSEinsatzTransport(so);
		}
		if (obj.hasProperty(HOTELS))
		{
			SoapObject so = (SoapObject) obj.getProperty(HOTELS);
			this.hotels = new VectorWSHotel(so);
		}
	}

	@Override
	public Object getProperty(int index)
	{
		// The order must match getPropertyInfo case by case; index 1 boxes prid to a Long.
		switch(index)
		{
		case 0:
			return vondatum;
		case 1:
			return prid;
		case 2:
			return prmandant;
		case 3:
			return bezeichnung;
		case 4:
			return bemerkung;
		case 5:
			return sachbearbeiter;
        case 6:
            return reiseverantwortlicher;
		case 7:
			return dokumente;
		case 8:
			return transportbewegungen;
		case 9:
			return hotels;
		}
		// Indices outside 0 to 9 yield null.
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		// ksoap2 visits indices 0 to 9, so this count must track the cases handled in both
		// switches.
		return 10;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info)
	{
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = VONDATUM;
			break;
		case 1:
			info.type = Long.class;
			info.name = PRID;
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = PRMANDANT;
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = BEZEICHNUNG;
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = BEMERKUNG;
			break;
		case 5:
			info.type = WSPartner.class;
			info.name = SACHBEARBEITER;
			break;
        case 6:
            info.type = WSPartner.class;
            info.name = REISEVERANTWORTLICHER;
            break;
		case 7:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = DOKUMENTE;
			break;
		case 8:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = TRANSPORTBEWEGUNGEN;
			break;
		case 9:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = HOTELS;
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) 
	{
	}
}
