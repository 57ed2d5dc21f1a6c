/*
 * A list of WSAttachment built from a SOAP reply and exposed back to ksoap2 through
 * KvmSerializable. The SoapObject constructor fills it in property order. getProperty and
 * getPropertyCount read the list by index, and getPropertyInfo gives every element the same name
 * and type.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSAttachment extends Vector<WSAttachment> implements KvmSerializable
{
	private static final long serialVersionUID = 3504428808763743588L;

	public VectorWSAttachment()
	{
	}

	public VectorWSAttachment(SoapObject soapObject)
	{
		// A null reply yields an empty list.
		if (soapObject == null)
			return;

		// TODO Eigene Methode
		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSAttachment
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Only properties whose class is exactly SoapObject are wrapped; nulls and plain
				// values are skipped. For example, properties [SoapObject, null, SoapObject] give
				// a list of two.
				if ((j3 != null) &&
						(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSAttachment wsAttachment = new WSAttachment(soap_j3);
					this.add(wsAttachment);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 		{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSAttachment";
		propInfo.type = WSAttachment.class;
	}

	/**
	 * Ignores its arguments, so elements come only from the constructor or the Vector methods.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
