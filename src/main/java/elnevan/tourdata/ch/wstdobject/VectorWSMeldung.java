package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Meldungen beinhaltet, diese Klasse ist auch direkt als
 * ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSMeldung extends Vector<WSMeldung> implements KvmSerializable {
	private static final long serialVersionUID = 3504428808763743588L;

	/**
	 * Konstruktor
	 */
	public VectorWSMeldung() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSMeldung(SoapObject pSoapObject) {

		// A null response yields an empty vector.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Entries are taken only when their class is exactly SoapObject. Nulls, primitives
				// and subclasses are ignored, so the vector can be shorter than the property
				// count.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSMeldung tItem = new WSMeldung(tItemSoapObject);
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
		// Applies to every index alike.
		pInfo.name = "WSMeldung";
		pInfo.type = WSMeldung.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
