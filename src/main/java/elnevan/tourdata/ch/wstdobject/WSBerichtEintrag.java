/*
 * Maps a single report entry from a ksoap2 SoapObject into six public fields: the strings name and
 * value and the integers gruppe, laufNr, type and dataType. The constructor reads each field by
 * its property-name constant. The KvmSerializable methods expose the same six values by index 0 to
 * 5 in the order name, gruppe, value, laufNr, type, dataType, and getProperty and getPropertyInfo
 * must share that order. Instances are filled only at construction or by direct assignment, since
 * setProperty discards writes.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSBerichtEintrag extends WSGlobalHelper implements KvmSerializable
{
    public static final String WS_BERICHTEINTRAG = "WSBerichteintrag";

    public static final String C_BERICHTEINTRAG_NAME = "Name";
    public static final String C_BERICHTEINTRAG_GRUPPE = "Gruppe";
    public static final String C_BERICHTEINTRAG_VALUE = "Value";
    public static final String C_BERICHTEINTRAG_LAUFNR = "Laufnr";
    public static final String C_BERICHTEINTRAG_TYPE = "Type";
    public static final String C_BERICHTEINTRAG_DATATYPE = "DataType";

    public String name;
    public int gruppe;
    public String value;
    public int laufNr;
    public int type;
    public int dataType;

    public WSBerichtEintrag()
    {
        super();
    }

    public WSBerichtEintrag(SoapObject pObject)
    {
        // A null argument returns before setSoapObject is called, which leaves both strings null
        // and all four integers at 0.
        if (pObject == null) return;

        // This must come before the reads below, because those reads receive only property names.
        setSoapObject(pObject);

        name = validateStringObject(C_BERICHTEINTRAG_NAME);
        gruppe = validateIntObject(C_BERICHTEINTRAG_GRUPPE);
        value = validateStringObject(C_BERICHTEINTRAG_VALUE);
        laufNr = validateIntObject(C_BERICHTEINTRAG_LAUFNR);
        type = validateIntObject(C_BERICHTEINTRAG_TYPE);
        dataType = validateIntObject(C_BERICHTEINTRAG_DATATYPE);
    }

    @Override
    public Object getProperty(int index)
    {
        switch (index)
        {
            case 0:
                return this.name;
            case 1:
                // The int fields are returned boxed as Integer, which matches the INTEGER_CLASS
                // type that getPropertyInfo reports for the same index.
                return this.gruppe;
            case 2:
                return this.value;
            case 3:
                return this.laufNr;
            case 4:
                return this.type;
            case 5:
                return this.dataType;
        }
        // Indices outside 0 to 5 return null, and getPropertyInfo leaves info unchanged for them.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        // This count must equal the number of cases handled in getProperty and getPropertyInfo.
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_BERICHTEINTRAG_NAME;
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = C_BERICHTEINTRAG_GRUPPE;
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_BERICHTEINTRAG_VALUE;
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = C_BERICHTEINTRAG_LAUFNR;
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = C_BERICHTEINTRAG_TYPE;
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = C_BERICHTEINTRAG_DATATYPE;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value)
    {
        // read-only: values are taken from the SoapObject in the constructor
    }

}
