/*
 * Carries device information through ksoap2 as six string fields: platform, name, version,
 * push_token, identifier and app_versionName. An instance can be built with defaults, from six
 * explicit values, or from a SoapObject. The KvmSerializable methods then expose the six fields by
 * index 0 to 5. app_versionName travels under the property name held in TD_VERSION, not under a
 * name matching the field. setProperty discards writes, so values come only from the constructors
 * or from direct field assignment.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSDeviceData extends WSGlobalHelper implements KvmSerializable
{

    public static final String CLASSNAME = "WSDeviceData";

    public static final String PLATFORM = "platform";
    public static final String NAME = "name";
    public static final String VERSION = "version";
    public static final String PUSH_TOKEN = "push_token";
    public static final String IDENTIFIER = "identifier";
    public static final String TD_VERSION = "tourdataversion";

    public String push_token;
    public String platform;
    public String identifier;
    public String name;
    public String version;
    public String app_versionName;

    /* Constructors */

    public WSDeviceData()
    {
        // Every field is filled with an empty string except platform, which defaults to ANDROID,
        // so no field is null when serialized.
        push_token = "";
        platform = "ANDROID";
        identifier = "";
        name = "";
        version = "";
        app_versionName = "";
    }

    /**
     * The arguments come in the same order as the serialization indices, and each value is
     * assigned exactly as given, nulls included.
     */
    public WSDeviceData(String pPlatform, String pName, String pVersion, String pPushToken, String pIdentifier, String pApp_versionName)
    {
        this.platform = pPlatform;
        this.name = pName;
        this.version = pVersion;
        this.push_token = pPushToken;
        this.identifier = pIdentifier;
        this.app_versionName = pApp_versionName;
    }

    public WSDeviceData(SoapObject pObject)
    {
        // Unlike the no-argument constructor, a null argument here leaves all six fields null.
        if (pObject == null) return;

        setSoapObject(pObject);

        platform = validateStringObject(PLATFORM);
        name = validateStringObject(NAME);
        version = validateStringObject(VERSION);
        push_token = validateStringObject(PUSH_TOKEN);
        identifier = validateStringObject(IDENTIFIER);
        // This is read from the TD_VERSION key, the same name that getPropertyInfo reports at
        // index 5.
        app_versionName = validateStringObject(TD_VERSION);
    }

    @Override
    public Object getProperty(int index)
    {
        
        switch (index)
        {
            case 0:
                return this.platform;
            case 1:
                return this.name;
            case 2:
                return this.version;
            case 3:
                return this.push_token;
            case 4:
                return this.identifier;
            case 5:
                return this.app_versionName;
        }
        // Indices outside 0 to 5 return null.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = PLATFORM;
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = NAME;
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = VERSION;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = PUSH_TOKEN;
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = IDENTIFIER;
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = TD_VERSION;
                // For any index outside 0 to 5, info is left unchanged.
                break;

        }
    }

    @Override
    public void setProperty(int index, Object value)
    {
        // read-only: values are set through the constructors
    }

}
