package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die SmsPerson beinhaltet, diese Klasse ist auch direkt
 * als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSSmsPerson extends Vector<WSSmsPerson> implements
		KvmSerializable {

	/**
	 * Konstruktor
	 */
	public VectorWSSmsPerson() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSSmsPerson(SoapObject pSoapObject) {

		// A null response gives an empty vector.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Only exact SoapObject entries are read, in the order of the response. Null
				// entries, primitive values and SoapObject subclasses are dropped without an
				// error.
				if ((tProperty != null) && tProperty.getClass().equals(SoapObject.class))
				{
					SoapObject tItemSoapObject = (SoapObject) pSoapObject
							.getProperty(i);
					WSSmsPerson tItem = new WSSmsPerson(tItemSoapObject);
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
		// The index is not used; every element gets this name and type.
		pInfo.name = "WSSmSPerson";
		pInfo.type = WSSmsPerson.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
