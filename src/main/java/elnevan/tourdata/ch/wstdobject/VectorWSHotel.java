/*
 * A list of WSHotel built from a SOAP reply and exposed to ksoap2 through KvmSerializable. The
 * SoapObject constructor wraps each nested SoapObject property in property order. The getters read
 * the list by index, and getPropertyInfo names every element the same way whatever the location.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector für die Hotel-Liste
 *
 */
public class VectorWSHotel extends Vector<WSHotel> implements KvmSerializable
{
	private static final long serialVersionUID = -2771767220228880656L;

	public VectorWSHotel()
	{
	}

	public VectorWSHotel(SoapObject soapObject)
	{
		// A null reply leaves the list empty.
		if (soapObject == null)
			return;

		// TODO Eigene Methode
		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Only properties whose class is exactly SoapObject become hotels; for example,
				// three properties with one plain value give two hotels.
				if ((j3 != null) &&
						(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSHotel wsHotel = new WSHotel(soap_j3);

					this.add(wsHotel);
				}
			}
		}
	}

	@Override	public Object getProperty(int location)			{return this.get(location);}
	@Override	public int getPropertyCount()						{return this.size();}

	@Override	public void getPropertyInfo(int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSHotel";
		propInfo.type = WSHotel.class;
	}

	/**
	 * Does nothing; the list is filled only by the constructor or the Vector methods.
	 */
	@Override	public void setProperty(int arg0, Object arg1) {}
}
