/*
 * A list of WSCode built from a SOAP reply and exposed to ksoap2 through KvmSerializable. The
 * SoapObject constructor wraps each nested SoapObject property and keeps their order. getProperty
 * and getPropertyCount mirror the list, and getPropertyInfo reports one fixed name and type.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorWSCode extends Vector<WSCode> implements KvmSerializable
{
	private static final long serialVersionUID = 306235370320744168L;

	public VectorWSCode()
	{
	}

	public VectorWSCode(SoapObject soapObject)
	{
		// A null reply leaves the list empty.
		if(soapObject == null)
		{
			return;
		}

		// TODO Eigene Methode
		if(soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for(int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// getClass().equals requires exactly SoapObject, so nulls, primitive values and
				// subclasses are passed over.
				if((j3 != null) && (j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSCode wsCode = new WSCode(soap_j3);
					add(wsCode);
				}
			}
		}
	}

	@Override	public Object getProperty(int location)					{return get(location);}
	@Override	public int getPropertyCount()							{return size();}

	@Override	public void getPropertyInfo(int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSCode";
		propInfo.type = WSCode.class;
	}

	/**
	 * Ignores its arguments; ksoap2 cannot place elements through this method.
	 */
	@Override	public void setProperty(int arg0, Object arg1) {}
}
