package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die TouroperatorList beinhaltet, diese Klasse ist auch direkt
 * als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSTouroperator extends Vector<WSTouroperator> implements KvmSerializable {
	private static final long serialVersionUID = -4080696578386476746L;

	/**
	 * Konstruktor
	 */
	public VectorWSTouroperator() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSTouroperator(SoapObject pSoapObject) {

		// A null response leaves the vector empty.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Entries are taken only when their class is exactly SoapObject. Nulls, primitive
				// values and subclasses are skipped, and the order of the response is kept.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSTouroperator tItem = new WSTouroperator(tItemSoapObject);
					this.add(tItem);
				}
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		// An index outside 0 to size minus one throws from Vector.get.
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pInfo) {
		// Same name and type for every index.
		pInfo.name = "WSTouroperator";
		pInfo.type = WSTouroperator.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
