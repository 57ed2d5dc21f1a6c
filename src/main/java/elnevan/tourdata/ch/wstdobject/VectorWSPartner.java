package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Partner beinhaltet, diese Klasse ist auch direkt als
 * ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSPartner extends Vector<WSPartner> implements KvmSerializable {
	private static final long serialVersionUID = 5959588785021273925L;

	/**
	 * Konstruktor
	 */
	public VectorWSPartner() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSPartner(SoapObject pSoapObject) {

		// A null response yields an empty vector.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Only entries whose class is exactly SoapObject become partners. Nulls,
				// primitives and subclasses are skipped, and the partners keep the order of the
				// response.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSPartner tItem = new WSPartner(tItemSoapObject);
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
		// Same name and type for every index.
		pInfo.name = "WSPartner";
		pInfo.type = WSPartner.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
