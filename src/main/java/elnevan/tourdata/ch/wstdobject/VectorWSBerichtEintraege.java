/*
 * A list of WSBerichtEintrag filled from a SOAP reply and handed back to ksoap2 through
 * KvmSerializable. The constructor appends one wrapped entry per nested SoapObject property,
 * keeping their order. The getters then read size and elements straight from the list.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSBerichtEintraege extends Vector<WSBerichtEintrag> implements KvmSerializable
{
	public VectorWSBerichtEintraege()
	{
	}

	public VectorWSBerichtEintraege(SoapObject soapObject)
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
				// WSBerichteintrag
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// The exact-class test skips nulls, plain values and SoapObject subclasses, so the
				// list may be shorter than the property count.
				if ((j3 != null) &&
					(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSBerichtEintrag wsBerichtEintrag = new WSBerichtEintrag(soap_j3);
					this.add(wsBerichtEintrag);
				}
			}
		}
	}

	@Override	public Object getProperty(int location)				{return this.get(location);}
	@Override	public int getPropertyCount()								{return this.size();}

	/**
	 * Every index reports the element name WSBerichteintrag, spelled with a lower-case e unlike
	 * the class name, and the location argument is ignored.
	 */
	@Override	public void getPropertyInfo(int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSBerichteintrag";
		propInfo.type = WSBerichtEintrag.class;
	}

	@Override	public void setProperty(int arg0, Object arg1) {}
}
