package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Transportbewegung für eine Transportliste beinhaltet, diese Klasse ist
 * auch direkt als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSTransportbewegung extends Vector<WSTransportbewegung> implements KvmSerializable {
	private static final long serialVersionUID = 7094624964793538723L;

	/**
	 * Konstruktor
	 */
	public VectorWSTransportbewegung()
	{
	}
	
	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 *
	 * @param pSoapObject
	 */
	public VectorWSTransportbewegung(SoapObject pSoapObject)
	{
		
		// A null response yields an empty vector.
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
				// Only exact SoapObject entries become transport movements, kept in source order.
				// Null entries, primitive values and SoapObject subclasses are skipped, so size
				// may be below the property count.
				if ((tProperty != null) && tProperty.getClass().equals(SoapObject.class))
				{
					SoapObject tItemSoapObject = (SoapObject)pSoapObject.getProperty(i);							
					WSTransportbewegung tItem = new WSTransportbewegung(tItemSoapObject);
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
		// The index is ignored; every element reports this name and type.
		pInfo.name = "WSTransportbewegung";
		pInfo.type = WSTransportbewegung.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
