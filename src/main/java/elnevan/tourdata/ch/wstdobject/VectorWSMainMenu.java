package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die MainMenus beinhaltet, diese Klasse ist auch direkt als
 * ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSMainMenu extends Vector<WSMainMenu> implements KvmSerializable {
	private static final long serialVersionUID = -8611589377030365871L;

	/**
	 * Konstruktor
	 */
	public VectorWSMainMenu() {
	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public VectorWSMainMenu(SoapObject pSoapObject) {

		// A null response leaves the vector empty.
		if (pSoapObject == null) {
			return;
		}

		if (pSoapObject != null) {
			int tInt = pSoapObject.getPropertyCount();
			for (int i = 0; i < tInt; i++) {
				Object tProperty = pSoapObject.getProperty(i);
				// Only exact SoapObject entries are turned into menus. Nulls and anything else,
				// such as primitives or subclasses, are skipped, and the order of the response is
				// kept.
				if (tProperty != null && tProperty.getClass().equals(SoapObject.class)) {
					SoapObject tItemSoapObject = (SoapObject) pSoapObject.getProperty(i);
					WSMainMenu tItem = new WSMainMenu(tItemSoapObject);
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
		pInfo.name = "WSMainMenu";
		pInfo.type = WSMainMenu.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
