package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Teilnehmer für eine Liste beinhaltet, diese Klasse ist
 * auch direkt als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSTeilnehmer extends Vector<WSTeilnehmer> implements KvmSerializable {
	private static final long serialVersionUID = 3972163938419103417L;

	/**
	 * Konstruktor
	 */
	public VectorWSTeilnehmer() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSTeilnehmer(SoapObject pSoapObject) {

		// A null response yields an empty vector.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Only entries whose class is exactly SoapObject become participants, in source
				// order. Nulls, primitives and SoapObject subclasses are skipped, so size can be
				// smaller than the property count.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSTeilnehmer tItem = new WSTeilnehmer(tItemSoapObject);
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
		// Applies to every index, since all elements share one type.
		pInfo.name = "WSTeilnehmer";
		pInfo.type = WSTeilnehmer.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
