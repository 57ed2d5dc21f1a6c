/*
 * A list of WSDossierKategorie built from a SOAP reply and exposed to ksoap2 through
 * KvmSerializable. The SoapObject constructor wraps each nested SoapObject property in property
 * order. getProperty and getPropertyCount read the list by index, and getPropertyInfo reports the
 * same name and type for every element.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSDossierKategorie extends Vector<WSDossierKategorie> implements KvmSerializable
{
	private static final long serialVersionUID = -5203991858306710881L;

	public VectorWSDossierKategorie()
	{
	}

	public VectorWSDossierKategorie(SoapObject soapObject)
	{
		// A null reply results in an empty list.
		if (soapObject == null)
			return;

		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSDossierKategorie
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Properties that are null or not exactly SoapObject are skipped, so indices in
				// the list need not match property indices in the reply.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSDossierKategorie wsDossierKategorie = new WSDossierKategorie(soap_j3);
					this.add(wsDossierKategorie);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 			{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSDossierKategorie";
		propInfo.type = WSDossierKategorie.class;
	}

	/**
	 * Ignores its arguments, leaving the constructor and the Vector methods as the only ways to
	 * add elements.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
