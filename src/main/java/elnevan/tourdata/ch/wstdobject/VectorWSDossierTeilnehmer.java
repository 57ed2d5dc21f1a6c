/*
 * A list of WSDossierTeilnehmer built from a SOAP reply and exposed to ksoap2 through
 * KvmSerializable. The SoapObject constructor wraps every nested SoapObject property in property
 * order. getProperty and getPropertyCount read the list directly, and getPropertyInfo reports the
 * same name and type at every index.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSDossierTeilnehmer extends Vector<WSDossierTeilnehmer> implements KvmSerializable
{
	private static final long serialVersionUID = 293808309382787611L;

	public VectorWSDossierTeilnehmer()
	{
	}

	public VectorWSDossierTeilnehmer(SoapObject soapObject)
	{
		// A null reply leaves the list empty.
		if (soapObject == null)
			return;

		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSDossierTeilnehmer
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Nulls, plain values and SoapObject subclasses fail this exact-class test and are
				// skipped, so the list can hold fewer entries than the reply has properties.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSDossierTeilnehmer wsDossierTeilnehmer = new WSDossierTeilnehmer(soap_j3);
					this.add(wsDossierTeilnehmer);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 			{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSDossierTeilnehmer";
		propInfo.type = WSDossierTeilnehmer.class;
	}

	/**
	 * Ignores its arguments; elements come only from the constructor or the Vector methods.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
