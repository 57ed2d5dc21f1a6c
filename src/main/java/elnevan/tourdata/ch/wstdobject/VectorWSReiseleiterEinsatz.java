package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die ReiseleiterEinsaetze beinhaltet,
 * diese Klasse ist auch direkt als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSReiseleiterEinsatz extends Vector<WSReiseleiterEinsatz> implements KvmSerializable, IWSVectorEinsaetze {
	/**
	 * Also implements IWSVectorEinsaetze, so WSAppHolder can store it in the same field as the
	 * Dispo list.
	 */
	private static final long serialVersionUID = 3161696981910273746L;

	/**
	 * Konstruktor
	 */
	public VectorWSReiseleiterEinsatz()
	{
	}
	
	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSReiseleiterEinsatz(SoapObject pSoapObject)
	{
		
		// A null response leaves the vector empty.
		if (pSoapObject == null)
		{
			return;
		}

		if (pSoapObject != null)
		{
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++)
			{
				Object tProperty = pSoapObject.getProperty(i);
				// Only exact SoapObject entries are read, in source order. Null entries, primitive
				// values and SoapObject subclasses are dropped.
				if ((tProperty != null) && tProperty.getClass().equals(SoapObject.class))
				{
					SoapObject tItemSoapObject = (SoapObject)pSoapObject.getProperty(i);							
					WSReiseleiterEinsatz tItem = new WSReiseleiterEinsatz(tItemSoapObject);
					this.add(tItem);
				}
			}
		}		
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pInfo) {
		// The index is ignored for every element.
		pInfo.name = "WSReiseleiterEinsatz";
		pInfo.type = WSReiseleiterEinsatz.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
