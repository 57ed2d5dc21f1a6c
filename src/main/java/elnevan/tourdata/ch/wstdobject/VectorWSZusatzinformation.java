/*
 * Turns a ksoap2 SoapObject list into a Vector of WSZusatzinformation items and hands that Vector
 * back to ksoap2 through KvmSerializable. Reading happens only in the constructor. The
 * KvmSerializable getters map indexes straight onto the vector's own elements, and setProperty
 * ignores any write.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Vector, welche die Zusatzinformationen beinhaltet, diese Klasse ist auch direkt
 * als ksoap2 Reponse Klasse nutzbar
 */
@SuppressWarnings("unchecked")
public class VectorWSZusatzinformation extends Vector<WSZusatzinformation> implements KvmSerializable {
	private static final long serialVersionUID = -171566715025223640L;

	/**
	 * Konstruktor
	 */
	public VectorWSZusatzinformation()
	{
	}
	
	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 *
	 * @param pSoapObject
	 */
	public VectorWSZusatzinformation(SoapObject pSoapObject)
	{
		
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
				// Keeps only children whose runtime class is exactly SoapObject, so null entries,
				// primitive values and SoapObject subclasses are skipped and the vector can end up
				// smaller than tInt.
				if ((tProperty != null) && tProperty.getClass().equals(SoapObject.class))
				{
					SoapObject tItemSoapObject = (SoapObject)pSoapObject.getProperty(i);							
					WSZusatzinformation tItem = new WSZusatzinformation(tItemSoapObject);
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
		// Every index reports the same name and element type, because all entries are of one
		// class.
		pInfo.name = "WSZusatzinformation";
		pInfo.type = WSZusatzinformation.class;
	}

	@Override
	public void setProperty(int index, Object value) {}

}
