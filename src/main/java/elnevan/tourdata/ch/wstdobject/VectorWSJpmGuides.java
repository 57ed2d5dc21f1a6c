package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Guides beinhaltet, diese Klasse ist auch direkt als
 * ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSJpmGuides extends Vector<WSJpmGuide> implements KvmSerializable {
	private static final long serialVersionUID = 622088035159433997L;

	/**
	 * Konstruktor
	 */
	public VectorWSJpmGuides() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSJpmGuides(SoapObject pSoapObject) {

		// A null response gives an empty vector, not an exception.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Only entries whose class is exactly SoapObject become guides. Nulls, primitive
				// values and subclasses of SoapObject are skipped, and the source order is kept.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSJpmGuide tItem = new WSJpmGuide(tItemSoapObject);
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
		// Same name and type for every index, because all elements share one type.
		pInfo.name = "WSJpmGuide";
		pInfo.type = WSJpmGuide.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}
}
