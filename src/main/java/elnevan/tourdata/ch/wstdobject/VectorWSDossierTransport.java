/*
 * A list of WSDossierTransport built from a SOAP reply and exposed to ksoap2 through
 * KvmSerializable. The SoapObject constructor wraps each nested SoapObject property in the reply's
 * order. The getters read the list by index, and getPropertyInfo gives every element one name and
 * type.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSDossierTransport extends Vector<WSDossierTransport> implements KvmSerializable
{
	private static final long serialVersionUID = 4028497860586268434L;

	public VectorWSDossierTransport()
	{
	}

	public VectorWSDossierTransport(SoapObject soapObject)
	{
		// A null reply results in an empty list.
		if (soapObject == null)
			return;

		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSDossierTransport
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Entries are made only from properties whose class is exactly SoapObject; for
				// example, properties [SoapObject, null, SoapObject] give two transports.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSDossierTransport wsDossierTransport = new WSDossierTransport(soap_j3);
					this.add(wsDossierTransport);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 			{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSDossierTransport";
		propInfo.type = WSDossierTransport.class;
	}

	/**
	 * Does nothing, so the list changes only through the constructor or the Vector methods.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
