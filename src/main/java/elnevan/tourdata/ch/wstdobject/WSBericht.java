/*
 * Maps a report from a ksoap2 SoapObject into a name, an integer type and, when present, a nested
 * list of entries wrapped in VectorWSBerichtEintraege. The three values are exposed to the ksoap2
 * serializer by index 0 to 2. getPropertyInfo names the same properties in the same order as
 * getProperty. setProperty discards writes, so the fields change only at construction or by direct
 * assignment.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSBericht extends WSGlobalHelper implements KvmSerializable
{
    public static final String WSBERICHT = "Fahrtbericht";
    public static final String C_BERICHT_NAME = "Name";
    public static final String C_BERICHT_TYPE = "Type";
    public static final String WSBerichtEintragIdentifier = "ListWSBerichteintraege";

    public String name;
    public int type;
    public VectorWSBerichtEintraege listeintraege;

    public WSBericht()
    {
        super();
    }

    public WSBericht(SoapObject pObject)
    {
        // With a null argument the fields keep their defaults: name and listeintraege are null and
        // type is 0.
        if (pObject == null) return;

        setSoapObject(pObject);

        name = validateStringObject(C_BERICHT_NAME);
        type = validateIntObject(C_BERICHT_TYPE);

        // The entry list is built only when the property exists, so listeintraege stays null for a
        // report without entries. The cast assumes the property holds a nested SoapObject.
        if (pObject.hasProperty(WSBerichtEintragIdentifier))
        {
            SoapObject soap = (SoapObject) pObject.getProperty(WSBerichtEintragIdentifier);
            listeintraege = new VectorWSBerichtEintraege(soap);
        }
    }

    @Override
    public Object getProperty(int index)
    {
        switch (index)
        {
            case 0:
                return this.name;
            case 1:
                return this.type;
            case 2:
                return this.listeintraege;
        }
        // Indices outside 0 to 2 return null.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_BERICHT_NAME;
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = C_BERICHT_TYPE;
                break;
            case 2:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = WSBerichtEintragIdentifier;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value)
    {
        // read-only: values are taken from the SoapObject in the constructor
    }
}
