/*
 * Maps one attachment record from a ksoap2 SoapObject into public fields and hands them back to
 * the ksoap2 serializer through the KvmSerializable index protocol. The SoapObject constructor
 * reads each field by its property-name constant. getPropertyCount, getProperty and
 * getPropertyInfo then describe the same five values by index 0 to 4, so the three methods must
 * stay in step whenever a field is added or moved. setProperty ignores writes, so fields are
 * filled only by the constructor or by direct assignment.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSAttachment extends WSGlobalHelper implements KvmSerializable
{

    public static final String TITEL = "Titel";
    public static final String LAUFNR = "Laufnr";
    public static final String TYP = "Typ";
    public static final String AENDERUNGSDATUM = "Aenderungsdatum";
    public static final String BASE64ATTACHMENT = "Base64Attachment";

    public String titel;
    public short laufnr;
    public short typ;
    public String aenderungsdatum;
    public byte[] base64Attachment;

    public WSAttachment()
    {
        super();
    }

    /**
     * A null argument returns at once and leaves every field at its Java default: null for the
     * strings and the array, 0 for both shorts.
     */
    public WSAttachment(SoapObject pObject)
    {
        if (pObject == null) return;

        // This is stored before the reads below because each validate call is given only a
        // property name.
        setSoapObject(pObject);

        titel = validateStringObject(TITEL);
        laufnr = validateShortObject(LAUFNR);
        typ = validateShortObject(TYP);
        aenderungsdatum = validateStringObject(AENDERUNGSDATUM);
        base64Attachment = validateByteArray(BASE64ATTACHMENT);
    }

    @Override
    public Object getProperty(int index)
    {
        switch (index)
        {
            case 0:
                return this.titel;
            case 1:
                // The short fields are returned boxed as Short objects.
                return this.laufnr;
            case 2:
                return this.typ;
            case 3:
                return this.aenderungsdatum;
            case 4:
                return this.base64Attachment;
        }
        // Any index outside 0 to 4 yields null, and getPropertyInfo leaves info unchanged for such
        // an index.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 5;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = TITEL;
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = LAUFNR;
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = TYP;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = AENDERUNGSDATUM;
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = BASE64ATTACHMENT;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value)
    {
        // read-only: values are taken from the SoapObject in the constructor
    }
}
