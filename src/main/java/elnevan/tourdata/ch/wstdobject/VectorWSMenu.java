package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Menüs beinhaltet, diese Klasse ist auch direkt als
 * ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSMenu extends Vector<WSMenu> implements KvmSerializable{
	private static final long serialVersionUID = 4040587685352613225L;

	/**
	 * Konstruktor
	 */
	public VectorWSMenu()
	{
	}
	
	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 *
	 * @param pSoapObject
	 */
	public VectorWSMenu(SoapObject pSoapObject)
	{
		
		// A null response yields an empty vector.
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
				// Only exact SoapObject entries become menus, in source order. Null entries,
				// primitive values and SoapObject subclasses are skipped, so size can be below the
				// property count.
				if ((tProperty != null) && tProperty.getClass().equals(SoapObject.class))
				{
					SoapObject tItemSoapObject = (SoapObject)pSoapObject.getProperty(i);							
					WSMenu tItem = new WSMenu(tItemSoapObject);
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
		pInfo.name = "WSMenu";
		pInfo.type = WSMenu.class;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}

}
