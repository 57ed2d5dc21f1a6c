package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Transportbewegung Paxen für eine Transportliste beinhaltet, diese Klasse ist
 * auch direkt als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSTransportbewegungPax extends Vector<WSTransportbewegungPax> implements KvmSerializable {
	private static final long serialVersionUID = 8200548078853283666L;

	/**
	 * Konstruktor
	 */
	public VectorWSTransportbewegungPax()
	{
	}
	
	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 *
	 * @param pSoapObject
	 */
	public VectorWSTransportbewegungPax(SoapObject pSoapObject)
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
				// Only entries whose class is exactly SoapObject are read, in the order of the
				// response. Nulls, primitives and subclasses are dropped, so size can be smaller
				// than the property count.
				if ((tProperty != null) && tProperty.getClass().equals(SoapObject.class))
				{
					SoapObject tItemSoapObject = (SoapObject)pSoapObject.getProperty(i);							
					WSTransportbewegungPax tItem = new WSTransportbewegungPax(tItemSoapObject);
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
		// The index is not used; all elements share this name and type.
		pInfo.name = "WSTransportbewegungPax";
		pInfo.type = WSTransportbewegungPax.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
