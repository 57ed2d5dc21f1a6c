/*
 * A list of WSDossierLandleistung built from a SOAP reply and exposed to ksoap2 through
 * KvmSerializable. The SoapObject constructor wraps each nested SoapObject property and keeps
 * their order. The getters read the list by index, and getPropertyInfo gives one fixed name and
 * type regardless of location.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSDossierLandleistung extends Vector<WSDossierLandleistung> implements KvmSerializable
{
	private static final long serialVersionUID = -6976275035742844970L;

	public VectorWSDossierLandleistung()
	{
	}

	public VectorWSDossierLandleistung(SoapObject soapObject)
	{
		// A null reply gives an empty list.
		if (soapObject == null)
			return;

		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				// WSDossierLandleistung
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Only exact SoapObject properties are wrapped; for example, properties [null,
				// SoapObject] give a one-element list whose index 0 came from property 1.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSDossierLandleistung wsDossierLandleistung = new WSDossierLandleistung(soap_j3);
					this.add(wsDossierLandleistung);
				}
			}
		}
	}

	@Override	public Object getProperty (int location) 			{return this.get(location);}
	@Override	public int getPropertyCount ()					{return this.size();}

	@Override	public void getPropertyInfo (int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSDossierLandleistung";
		propInfo.type = WSDossierLandleistung.class;
	}

	/**
	 * Does nothing; the list is filled by the constructor or the Vector methods only.
	 */
	@Override	public void setProperty (int arg0, Object arg1) {}
}
