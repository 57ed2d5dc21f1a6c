/*
 * A list of WSDispoEinsatz built from a SOAP reply, exposed to ksoap2 through KvmSerializable and
 * marked as IWSVectorEinsaetze. The SoapObject constructor wraps each nested SoapObject property
 * in order. The getters read the list by index, and getPropertyInfo gives every index the same
 * name and type.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSDispoEinsatz extends Vector<WSDispoEinsatz> implements KvmSerializable, IWSVectorEinsaetze
{
	private static final long serialVersionUID = 3161696981910273746L;

	public VectorWSDispoEinsatz()
	{
	}

	public VectorWSDispoEinsatz(SoapObject soapObject)
	{
		// A null reply results in an empty list.
		if (soapObject == null)
			return;

		// TODO Eigene Methode
		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSDispoEinsatz
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Non-SoapObject and null properties are skipped; for example, properties
				// [SoapObject, String, SoapObject] yield two entries.
				if ((j3 != null) &&
						(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSDispoEinsatz wsDispoEinsatz = new WSDispoEinsatz(soap_j3);
					this.add(wsDispoEinsatz);
				}
			}
		}
	}

	@Override	public Object getProperty(int location)					{return this.get(location);}
	@Override	public int getPropertyCount()								{return this.size();}

	@Override	public void getPropertyInfo(int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSDispoEinsatz";
		propInfo.type = WSDispoEinsatz.class;
	}

	/**
	 * Does nothing, so the list is filled only by the constructor or the Vector methods.
	 */
	@Override	public void setProperty(int arg0, Object arg1) {}
}
