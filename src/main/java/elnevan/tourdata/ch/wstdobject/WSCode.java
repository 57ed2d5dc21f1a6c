/*
 * Maps a code entry from a ksoap2 SoapObject into the three integers codeart, code and sprache
 * plus the strings kurzbez and langbez. By index the serialization order is codeart, code,
 * sprache, kurzbez, langbez. That order differs from the order in which the constants are
 * declared, so getProperty and getPropertyInfo must be edited together when fields change.
 * setProperty ignores writes.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSCode extends WSGlobalHelper implements KvmSerializable
{
    public static final String CLASSNAME = "WSCode";

    public static final String CODEART = "Codeart";
    public static final String CODE = "Code";
    public static final String KURZBEZ = "Kurzbez";
    public static final String LANGBEZ = "Langbez";
    public static final String SPRACHE = "Sprache";

    public int codeart;
    public int code;
    public int sprache;
    public String kurzbez;
    public String langbez;

    public WSCode()
    {
        super();
    }

    public WSCode(SoapObject pObject)
    {
        // A null input leaves the three integers at 0 and both strings null.
        if (pObject == null)
        {
            return;
        }

        // This is stored before the reads because each validate call is passed only a property
        // name.
        setSoapObject(pObject);

        codeart = validateIntObject(CODEART);
        code = validateIntObject(CODE);
        sprache = validateIntObject(SPRACHE);
        kurzbez = validateStringObject(KURZBEZ);
        langbez = validateStringObject(LANGBEZ);
    }

    @Override
    public int getPropertyCount()
    {
        return 5;
    }

    @Override
    public Object getProperty(int index)
    {
        // Indices 0 to 2 return boxed Integer values and indices 3 and 4 return strings; any other
        // index returns null.
        switch (index)
        {
            case 0:
                return this.codeart;
            case 1:
                return this.code;
            case 2:
                return this.sprache;
            case 3:
                return this.kurzbez;
            case 4:
                return this.langbez;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = CODEART;
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = CODE;
                break;
            // sprache sits at index 2 here, as it does in getProperty, ahead of the two strings.
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = SPRACHE;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = KURZBEZ;
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = LANGBEZ;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value)
    {
        // read-only: values are taken from the SoapObject in the constructor
    }

}
