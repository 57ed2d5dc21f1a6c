/*
 * A list of WSEinsatzTransport built from a SOAP reply and exposed to ksoap2 through
 * KvmSerializable. The SoapObject constructor wraps each nested SoapObject property and keeps
 * their order. getProperty and getPropertyCount read the list by index, and getPropertyInfo
 * reports one name and type for all of them.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSEinsatzTransport extends Vector<WSEinsatzTransport> implements KvmSerializable
{
	private static final long serialVersionUID = -5475596010164249304L;

	public VectorWSEinsatzTransport()
	{
	}

	public VectorWSEinsatzTransport(SoapObject soapObject)
	{
		// A null reply gives an empty list.
		if (soapObject == null)
			return;

		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSEinsatzTransport
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Properties that are null or not exactly SoapObject are dropped, so list
				// positions can differ from property positions in the reply.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSEinsatzTransport wsEinsatzTransport = new WSEinsatzTransport(soap_j3);
					this.add(wsEinsatzTransport);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 			{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSEinsatzTransport";
		propInfo.type = WSEinsatzTransport.class;
	}

	/**
	 * Ignores its arguments; the constructor and the Vector methods are the only ways elements get
	 * in.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
