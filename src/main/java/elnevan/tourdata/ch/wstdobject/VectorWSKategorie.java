package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Kategorie beinhaltet, diese Klasse ist auch direkt als
 * ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSKategorie extends Vector<WSKategorie> implements KvmSerializable {
	private static final long serialVersionUID = 8475407402375866610L;

	/**
	 * Konstruktor
	 */
	public VectorWSKategorie() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSKategorie(SoapObject pSoapObject) {

		// With a null response the vector stays empty.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// The class must match SoapObject exactly. Null entries, primitive values and
				// SoapObject subclasses are dropped without notice, and the remaining categories
				// keep their order.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSKategorie tItem = new WSKategorie(tItemSoapObject);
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
		// The index is ignored; every element reports the same name and type.
		pInfo.name = "WSKategorie";
		pInfo.type = WSKategorie.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
