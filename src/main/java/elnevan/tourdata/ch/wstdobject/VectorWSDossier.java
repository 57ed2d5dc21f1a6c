/*
 * A list of WSDossier built from a SOAP reply and exposed to ksoap2 through KvmSerializable. The
 * SoapObject constructor wraps each nested SoapObject property and keeps the reply's order. The
 * getters read the list by index, and getPropertyInfo reports one name and type for all indices.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSDossier extends Vector<WSDossier> implements KvmSerializable
{
	private static final long serialVersionUID = 4391870650121563848L;

	public VectorWSDossier()
	{
	}

	public VectorWSDossier(SoapObject soapObject)
	{
		// A null reply leaves the list empty.
		if (soapObject == null)
			return;

		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSDossiers
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// The exact-class test drops nulls and non-SoapObject values; for example, four
				// properties with one string give three dossiers.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSDossier wsDossier = new WSDossier(soap_j3);
					this.add(wsDossier);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 			{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSDossier";
		propInfo.type = WSDossier.class;
	}

	/**
	 * Does nothing; changes go through the constructor or the Vector methods only.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
