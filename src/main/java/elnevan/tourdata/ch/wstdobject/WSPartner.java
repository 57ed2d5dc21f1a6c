/*
 * Reads one partner record from a ksoap2 SoapObject into public fields and hands them back through
 * KvmSerializable. The constructor stores the source with setSoapObject, inherited from
 * WSGlobalHelper. It then fills each field through the inherited validateStringObject,
 * validateIntObject and validateDoubleObject helpers, keyed by the name constants. getPropertyInfo
 * uses the same constants, so parsing and serialization use identical element names.
 * getPropertyCount, getProperty and getPropertyInfo cover indices 0 to 22 in one shared order.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Die Klasse WSPartner repräsentiert einen Partner. Die Klasse WSPartner
 * ist abgeleitet von WSGlobalHelper, welches ein SoapObject enthält.
 * 
 * 
 */
public class WSPartner extends WSGlobalHelper implements KvmSerializable
{
    /**
     * These element names are shared by the constructor and getPropertyInfo, so changing a value
     * changes both the parsed name and the serialized name. Note that PERSONENTYPCODE holds
     * "PersonTypCode".
     */
    public static final String PAID = "Paid";
    public static final String PAMANDANT = "Pamandant";
    public static final String NAME = "Name";
    public static final String VORNAME = "Vorname";
    public static final String STRASSE = "Strasse";
    public static final String PLZ = "PLZ";
    public static final String ORT = "Ort";
    public static final String LAND = "Land";
    public static final String TELEFON = "Telefon";
    public static final String TELEFONGESCHAEFT = "TelefonGeschaeft";
    public static final String EMAIL = "Email";
    public static final String HOMEPAGE = "Homepage";
    public static final String MOBILE = "Mobile";
    public static final String PACODE = "Pacode";
    public static final String PATYPCODE = "PaTypCode";
    public static final String REISEBUERO = "Reisebuero";
    public static final String BILD = "Bild";
    public static final String GEOBREITE = "GeoBreite";
    public static final String GEOLAENGE = "GeoLaenge";
    public static final String BILD_BG_320x640 = "Bild_BG_320x640";
    public static final String PERSONENTYPCODE = "PersonTypCode";
    public static final String PERSBERECHTCODE = "PersBerechtCode";
    public static final String PERSONFUNKTION = "PersonFunktion";

    /**
     * Public fields are set only by the SoapObject constructor. With the no-argument constructor
     * or a null source, they keep their Java defaults.
     */
    public String paid;
    public String pamandant;
    public String name;
    public String vorname;
    public String strasse;
    public String plz;
    public String ort;
    public String land;
    public String telefon;
    public String telefonGeschaeft;
    public String email;
    public String homepage;
    public String mobile;
    /**
     * Filled by validateIntObject and returned as Integer at indices 13 to 15.
     */
    public int pacode;
    public int paTypCode;
    public int reisebuero;
    public String bild;
    /**
     * Filled by validateDoubleObject; 0.0 when the partner is built without a source or from null.
     */
    public double geoBreite;
    public double geoLaenge;
    public String bild_BG_320x640;
    public int personTypCode;
    public int PersBerechtCode;
    /**
     * Initialized to an empty string, so a partner built without a source, or from null, still has
     * a non-null PersonFunktion. The SoapObject constructor replaces it with whatever
     * validateStringObject returns.
     */
    public String PersonFunktion = "";

    public WSPartner(SoapObject obj)
    {
        // Returning early also skips setSoapObject, so no source object is recorded for a null
        // input.
        if (obj == null)
        {
            return;
        }
        // This runs before the validate calls, which receive only a property name and so depend on
        // the object stored here.
        setSoapObject(obj);
        this.paid = validateStringObject(PAID);
        this.pamandant = validateStringObject(PAMANDANT);
        this.name = validateStringObject(NAME);
        this.vorname = validateStringObject(VORNAME);
        this.strasse = validateStringObject(STRASSE);
        this.plz = validateStringObject(PLZ);
        this.ort = validateStringObject(ORT);
        this.land = validateStringObject(LAND);
        this.telefon = validateStringObject(TELEFON);
        this.telefonGeschaeft = validateStringObject(TELEFONGESCHAEFT);
        this.email = validateStringObject(EMAIL);
        this.homepage = validateStringObject(HOMEPAGE);
        this.mobile = validateStringObject(MOBILE);
        this.pacode = validateIntObject(PACODE);
        this.paTypCode = validateIntObject(PATYPCODE);
        this.reisebuero = validateIntObject(REISEBUERO);
        this.bild = validateStringObject(BILD);
        this.geoBreite = validateDoubleObject(GEOBREITE);
        this.geoLaenge = validateDoubleObject(GEOLAENGE);
        this.bild_BG_320x640 = validateStringObject(BILD_BG_320x640);
        this.personTypCode = validateIntObject(PERSONENTYPCODE);
        this.PersBerechtCode = validateIntObject(PERSBERECHTCODE);
        this.PersonFunktion = validateStringObject(PERSONFUNKTION);
    }

    public WSPartner()
    {
    }

    @Override
    public Object getProperty(int index)
    {
        // The case numbers must match getPropertyInfo: index 13 returns pacode as an Integer, and
        // getPropertyInfo describes index 13 as Pacode with INTEGER_CLASS.
        switch (index)
        {
            case 0:
                return paid;
            case 1:
                return pamandant;
            case 2:
                return name;
            case 3:
                return vorname;
            case 4:
                return strasse;
            case 5:
                return plz;
            case 6:
                return ort;
            case 7:
                return land;
            case 8:
                return telefon;
            case 9:
                return telefonGeschaeft;
            case 10:
                return email;
            case 11:
                return homepage;
            case 12:
                return mobile;
            case 13:
                return pacode;
            case 14:
                return paTypCode;
            case 15:
                return reisebuero;
            case 16:
                return bild;
            case 17:
                return geoBreite;
            case 18:
                return geoLaenge;
            case 19:
                return bild_BG_320x640;
            case 20:
            	return personTypCode;
            case 21:
            	return PersBerechtCode;
            case 22:
            	return PersonFunktion;
        }
        // Indices outside 0 to 22 yield null.
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        // ksoap2 visits indices 0 to 22. Adding a field means raising this count and adding a case
        // at the same index in both switches.
        return 23;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = PAID;
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = PAMANDANT;
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = NAME;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = VORNAME;
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = STRASSE;
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = PLZ;
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = ORT;
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = LAND;
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = TELEFON;
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = TELEFONGESCHAEFT;
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = EMAIL;
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = HOMEPAGE;
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = MOBILE;
                break;
            case 13:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = PACODE;
                break;
            case 14:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = PATYPCODE;
                break;
            case 15:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = REISEBUERO;
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = BILD;
                break;
            case 17:
                // The coordinates are described with Double.class, matching the boxed double that
                // getProperty returns at indices 17 and 18.
                info.type = Double.class;
                info.name = GEOBREITE;
                break;
            case 18:
                info.type = Double.class;
                info.name = GEOLAENGE;
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = BILD_BG_320x640;
                break;
            case 20:
            	info.type = PropertyInfo.INTEGER_CLASS;
            	info.name = PERSONENTYPCODE;
            	break;
            case 21:
            	info.type = PropertyInfo.INTEGER_CLASS;
            	info.name = PERSBERECHTCODE;
            	break;
            case 22:
            	info.type = PropertyInfo.STRING_CLASS;
            	info.name = PERSONFUNKTION;
            	break;
        }
    }

    @Override
    public void setProperty(int index, Object value)
    {

    }

}
