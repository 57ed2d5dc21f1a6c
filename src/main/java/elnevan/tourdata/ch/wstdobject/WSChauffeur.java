/*
 * Maps a chauffeur record from a ksoap2 SoapObject into nine public fields, eight strings and the
 * short laufnr, and reports them to the ksoap2 serializer by index 0 to 8. The constructor reads
 * each value by its property-name constant. getPropertyCount, getProperty and getPropertyInfo must
 * agree on the count of nine and on the order name, vorname, telefon, car, laufnr, paid, reise,
 * carler, dihinweis. setProperty ignores writes, so fields change only through construction or
 * direct assignment.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSChauffeur extends WSGlobalHelper implements KvmSerializable
{
    /**
     * CLASSNAME and WSChauffeurIdentifier hold the same string.
     */
    public static final String CLASSNAME = "WSChauffeur";
    public static final String WSChauffeurIdentifier = "WSChauffeur";

    public static final String C_CHAUFFEUR_NAME = "Name";
    public static final String C_CHAUFFEUR_VORNAME = "Vorname";
    public static final String C_CHAUFFEUR_TELEFON = "Telefon";
    public static final String C_CHAUFFEUR_CAR = "Car";
    public static final String C_CHAUFFEUR_LAUFNR = "LaufNr";
    public static final String C_CHAUFFEUR_PAID = "Paid";
    public static final String C_CHAUFFEUR_REISE = "Reise";
    public static final String C_CHAUFFEUR_CARLER = "Carler";
    public static final String C_CHAUFFEUR_DIHINWEIS = "DiHinweis";

    public static final String WSChauffeurVonIdentifier = "ChauffeurVon";
    public static final String WSListChauffeurVonIdentifier = "ListChauffeurVon";

    public static final String WSChauffeurNachIdentifier = "ChauffeurNach";
    public static final String WSListChauffeurNachIdentifier = "ListChauffeurNach";

    public String name;
    public String vorname;
    public String telefon;
    public String car;
    public short laufnr;
    public String paid;
    public String reise;
    public String carler;
    public String dihinweis;

    public WSChauffeur()
    {
        super();
    }

    public WSChauffeur(SoapObject pSoapObject)
    {
        // A null input leaves all eight strings null and laufnr at 0.
        if (pSoapObject == null) return;

        // This is stored first, because each validate call that follows passes only a property
        // name.
        setSoapObject(pSoapObject);

        name = validateStringObject(C_CHAUFFEUR_NAME);
        vorname = validateStringObject(C_CHAUFFEUR_VORNAME);
        telefon = validateStringObject(C_CHAUFFEUR_TELEFON);
        car = validateStringObject(C_CHAUFFEUR_CAR);
        // laufnr is the only field that is not a string, and it is kept as a short.
        laufnr = validateShortObject(C_CHAUFFEUR_LAUFNR);
        paid = validateStringObject(C_CHAUFFEUR_PAID);
        reise = validateStringObject(C_CHAUFFEUR_REISE);
        carler = validateStringObject(C_CHAUFFEUR_CARLER);
        dihinweis = validateStringObject(C_CHAUFFEUR_DIHINWEIS);
    }

    @Override
    public int getPropertyCount()
    {
        // This count must equal the number of cases in getProperty and getPropertyInfo. A larger
        // count would make the serializer ask for an index that returns null and has no name set.
        return 9;
    }

    @Override
    public Object getProperty(int index)
    {
        switch (index)
        {
            case 0:
                return this.name;
            case 1:
                return this.vorname;
            case 2:
                return this.telefon;
            case 3:
                return this.car;
            case 4:
                // laufnr is returned boxed as a Short, while getPropertyInfo reports INTEGER_CLASS
                // for this index.
                return this.laufnr;
            case 5:
                return this.paid;
            case 6:
                return this.reise;
            case 7:
                return this.carler;
            case 8:
                return this.dihinweis;
        }
        // Any index outside 0 to 8 returns null.
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_NAME;
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_VORNAME;
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_TELEFON;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_CAR;
                break;
            // This is the only index typed as an integer; the other eight are strings.
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = C_CHAUFFEUR_LAUFNR;
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_PAID;
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_REISE;
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_CARLER;
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = C_CHAUFFEUR_DIHINWEIS;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value)
    {
        // read-only: values are taken from the SoapObject in the constructor
    }

}
