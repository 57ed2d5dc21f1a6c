/*
 * A list of WSChauffeur built from a SOAP reply and exposed to ksoap2 through KvmSerializable. The
 * SoapObject constructor wraps each nested SoapObject property in property order. The getters read
 * the list by index, and getPropertyInfo names every element the same way.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector für die Chauffeure-Liste
 *
 */
public class VectorWSChauffeure extends Vector<WSChauffeur> implements KvmSerializable
{
	public VectorWSChauffeure()
	{
	}

	public VectorWSChauffeure(SoapObject soapObject)
	{
		// A null reply gives an empty list.
		if (soapObject == null)
			return;

		// TODO Eigene Methode
		if (soapObject != null)
		{
			int nNumDetails = soapObject.getPropertyCount();
			for (int nImpDetailIdx = 0; nImpDetailIdx < nNumDetails; nImpDetailIdx++)
			{
				Object j3 = soapObject.getProperty(nImpDetailIdx);
				// Properties that are null or not exactly SoapObject are skipped; for example,
				// three properties with one null give two chauffeurs.
				if ((j3 != null) &&
						(j3.getClass().equals(SoapObject.class)))
				{
					SoapObject soap_j3 = (SoapObject) soapObject.getProperty(nImpDetailIdx);
					WSChauffeur wsChauffeur = new WSChauffeur(soap_j3);
					
					this.add(wsChauffeur);
				}
			}
		}
	}

	@Override	public Object getProperty(int location)			{return this.get(location);}
	@Override	public int getPropertyCount()						{return this.size();}

	@Override	public void getPropertyInfo(int location, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo propInfo)
	{
		propInfo.name = "WSChauffeur";
		propInfo.type = WSChauffeur.class;
	}

	/**
	 * Does nothing; the list changes only through the constructor or the Vector methods.
	 */
	@Override	public void setProperty(int arg0, Object arg1) {}
}
