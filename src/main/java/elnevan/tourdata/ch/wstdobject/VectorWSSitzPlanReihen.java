package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Sitzreihen für die Sitzplan beinhaltet, diese Klasse ist
 * auch direkt als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSSitzPlanReihen extends Vector<WSSitzPlanReihen> implements KvmSerializable {
	private static final long serialVersionUID = -1107023577934814840L;

	/**
	 * Konstruktor
	 */
	public VectorWSSitzPlanReihen() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSSitzPlanReihen(SoapObject pSoapObject) {

		// A null response yields an empty vector.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Only entries whose class is exactly SoapObject become seat rows, kept in source
				// order. Nulls, primitives and subclasses are skipped, so size may be below the
				// property count.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSSitzPlanReihen tItem = new WSSitzPlanReihen(tItemSoapObject);
					this.add(tItem);
				}
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		// An out-of-range index throws from Vector.get.
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pInfo) {
		// Same for every index.
		pInfo.name = "WSSitzPlanReihen";
		pInfo.type = WSSitzPlanReihen.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}
}
