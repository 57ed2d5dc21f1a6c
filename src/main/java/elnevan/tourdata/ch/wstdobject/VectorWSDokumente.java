/*
 * A list of WSDokument built from a SOAP reply and exposed to ksoap2 through KvmSerializable. The
 * SoapObject constructor wraps every nested SoapObject property in property order. getProperty and
 * getPropertyCount read the list by index, and getPropertyInfo names each element alike.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSDokumente extends Vector<WSDokument> implements KvmSerializable
{
	private static final long serialVersionUID = 3504428808763743588L;

	public VectorWSDokumente()
	{
	}

	public VectorWSDokumente(SoapObject soapObject)
	{
		// A null reply gives an empty list.
		if (soapObject == null)
			return;

		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSDokument
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Only properties whose class is exactly SoapObject become entries; nulls and
				// plain values are dropped, so the size can fall below the property count.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSDokument wsDokument = new WSDokument(soap_j3);
					this.add(wsDokument);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 			{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSDokument";
		propInfo.type = WSDokument.class;
	}

	/**
	 * Ignores its arguments; elements are added only through the constructor or the Vector
	 * methods.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
