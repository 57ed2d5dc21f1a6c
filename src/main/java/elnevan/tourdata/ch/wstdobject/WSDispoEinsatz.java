/*
 * Carries one assignment record between the app and a SOAP service through ksoap2. The SoapObject
 * constructor reads scalar values through helpers inherited from WSGlobalHelper and builds a
 * nested wrapper object for each child element that is present. getProperty, getPropertyInfo and
 * getPropertyCount describe the same data as 46 indexed properties, which ksoap2 walks to write
 * the outgoing XML. The string constants serve as element names when reading and writing, and the
 * index numbering shared by the two switch statements fixes the order in which elements are
 * written.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSDispoEinsatz extends WSGlobalHelper implements KvmSerializable, IWSEinsatz {

	/**
	 * Element names as they appear in the SOAP payload; the constructor passes them to the
	 * validate helpers and hasProperty, and getPropertyInfo copies them into PropertyInfo.name, so
	 * changing a value changes the element name wherever that constant is used.
	 */
	public static final String BEZEICHNUNG = "Bezeichnung";
	public static final String ANZAHLPAXIST = "AnzahlPaxIst";
	public static final String ANZAHLPAXSOLL = "AnzahlPaxSoll";
	public static final String BUS = "Bus";
	/**
	 * The date fields are read and written under the names ending in 1, while VONDATUMEX and
	 * BISDATUMEX further down are the plain names, used only to send vondatumex and bisdatumex at
	 * indices 35 and 36.
	 */
	public static final String VONDATUM = "Vondatum1";
	public static final String BEREITDATUM = "Bereitdatum1";
	public static final String STARTDATUM = "Startdatum1";
	public static final String BISDATUM = "Bisdatum1";
	public static final String ZURUECKDATUM = "Zurueckdatum1";
	public static final String DIID = "Diid";
	public static final String DIMANDANT = "Dimandant";
	public static final String DILAUFNR = "DiLaufnr";
	public static final String DICODE = "DiCode";
	public static final String DPPERSINDSTATUS = "DPPersIndStatus";
	public static final String DPPERSLAUFNR = "DPPersLaufnr";
	public static final String BEMERKUNG = "Bemerkung";
	public static final String ABLOESER = "Abloeser";
	public static final String ZUBRINGER = "Zubringer";
	public static final String TRANSPORTBEWEGUNGEN = "Transportbewegungen";
	public static final String DOKUMENTE = "Dokumente";
	public static final String CHAUFFEURVON = "ChauffeurVon";
	public static final String CHAUFFEURNACH = "ChauffeurNach";
	public static final String HOTELS = "Hotels";
	public static final String VON = "Von";
	public static final String BIS = "Bis";
	public static final String KUNDE = "WSKunde";
	public static final String BISDATUMEX = "Bisdatum";
	public static final String VONDATUMEX = "Vondatum";
	public static final String SPESENFS = "SpesenFS";
	public static final String SPESENME = "SpesenME";
	public static final String SPESENNE = "SpesenNE";
	public static final String SPESENTG = "SpesenTG";
	public static final String SPESENUEB = "SpesenUEB";
	public static final String CHAUFFEURNACHRICHT = "ChauffeurNachricht";
	public static final String SACHBEARBEITER = "Sachbearbeiter";
	public static final String IHREREFERENZ = "IhreReferenz";
	public static final String ENTLASSUNGORT = "EntlassungOrt";
	public static final String ENTLASSUNGZEIT = "EntlassungZeit";
	public static final String KMGARAGEAB = "KMGarageAb";
	public static final String KMGARAGEAN = "KMGarageAn";
	public static final String FAHRTBERICHT = "Fahrtbericht";
	public static final String TOUROPERATOR = "Touroperator";
	public static final String LOGINPARTNER = "LoginPartner";
	
	/**
	 * These three nested lists come last in the property order, at indices 43 to 45.
	 */
	public static final String LISTCHAUFFEURVON = "ListChauffeurVon";
	public static final String LISTCHAUFFEURNACH = "ListChauffeurNach";
	public static final String LISTCHAUFFEURTEAM = "TeamChauffeur";
	

	/**
	 * Public fields filled by the SoapObject constructor or assigned directly; scalar fields take
	 * whatever the validate helpers return, and nested objects whose element is missing stay null.
	 */
	public String vondatum, bereitdatum, startdatum, bisdatum, zurueckdatum;
	public long diid;
	public String dimandant,bezeichnung,bus;
	public int dilaufnr,dicode,anzahlpaxsoll,anzahlpaxist,dppersindstatus,dpperslaufnr;
	public String bemerkung,ihreReferenz;
	/**
	 * Declared as Boolean rather than boolean, so these two can be null as well as true or false.
	 */
	public Boolean abloeser,zubringer;
	
	/**
	 * Each nested list or object is built in the constructor from its own SoapObject child, and
	 * its wrapper type parses that child's content.
	 */
	public VectorWSTransportbewegung transportbewegungen;
	
	public VectorWSDokumente dokumente;
	public VectorWSChauffeure listchauffeureVon;
	public VectorWSChauffeure listchauffeureNach;
	public VectorWSChauffeure listchauffeurTeam;
	public WSBericht bericht;
	
	public WSChauffeur chauffeurVon,chauffeurNach;
	
	public WSPartner kunde;
	public WSPartner sachbearbeiter;
	
	public VectorWSHotel hotels;
	
	public String von,bis;

	public WSTouroperator touroperator;
	public WSPartner loginPartner;

	   /**
	    * These fields are not read by the SoapObject constructor; they are only sent, at indices
	    * 25 to 33 and 35, 36 and 39, and stay null unless code assigns them directly.
	    */
	   public String kmGarageAb;
	   public String kmGarageAn;
	   public String entlassungZeit;
	   public String entlassungOrt;
	   public String spesenFS;
	   public String spesenME;
	   public String spesenNE;
	   public String spesenTG;
	   public String spesenUEB;
	   public String chauffeurNachricht;
	   public String vondatumex;
	   public String bisdatumex;

	   /**
	    * Leaves every field at its Java default: null for objects and 0 for diid and the int
	    * fields.
	    */
	   public WSDispoEinsatz()
	  {
		   
	  }
	  
	
	public WSDispoEinsatz(SoapObject soapObject) {

		// A null SoapObject yields an empty record rather than an exception, and setSoapObject is
		// never called.
		if (soapObject == null)
			return;

		// Must run before the validate calls below, which are given only an element name and no
		// source object.
		setSoapObject(soapObject);

		
        // Reads the element names ending in 1 (for example Vondatum1) into the date strings;
        // vondatumex and bisdatumex are not filled here.
        vondatum = validateStringObject(VONDATUM);
        bereitdatum = validateStringObject(BEREITDATUM);
        startdatum = validateStringObject(STARTDATUM);
        bisdatum = validateStringObject(BISDATUM);
        zurueckdatum = validateStringObject(ZURUECKDATUM);
        
        diid = validateLongObject(DIID);
        dimandant = validateStringObject(DIMANDANT);
        dilaufnr = validateIntObject(DILAUFNR);
        dicode = validateIntObject(DICODE);
        bezeichnung = validateStringObject(BEZEICHNUNG);
        bus = validateStringObject(BUS);
        anzahlpaxsoll = validateIntObject(ANZAHLPAXSOLL);
        anzahlpaxist = validateIntObject(ANZAHLPAXIST);
        
        dppersindstatus = validateIntObject(DPPERSINDSTATUS);
        dpperslaufnr = validateIntObject(DPPERSLAUFNR);
        bemerkung = validateStringObject(BEMERKUNG);
        ihreReferenz = validateStringObject(IHREREFERENZ);
        
        abloeser = validateBooleanObject(ABLOESER);
        zubringer = validateBooleanObject(ZUBRINGER);
        
        // Each nested element follows one pattern: it is looked up only when hasProperty reports
        // it, then cast to SoapObject and wrapped in its own type. An absent element leaves the
        // field null, and an element present in a form other than SoapObject makes the cast throw
        // ClassCastException.
        if (soapObject.hasProperty(TRANSPORTBEWEGUNGEN)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(TRANSPORTBEWEGUNGEN);
			transportbewegungen = new VectorWSTransportbewegung(tb);
		}
        
        if (soapObject.hasProperty(DOKUMENTE)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(DOKUMENTE);
			dokumente = new VectorWSDokumente(tb);
		}
        
        if (soapObject.hasProperty(LISTCHAUFFEURVON)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(LISTCHAUFFEURVON);
			listchauffeureVon = new VectorWSChauffeure(tb);
		}
        
        if (soapObject.hasProperty(LISTCHAUFFEURNACH)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(LISTCHAUFFEURNACH);
			listchauffeureNach = new VectorWSChauffeure(tb);
		}
        
        if (soapObject.hasProperty(LISTCHAUFFEURTEAM)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(LISTCHAUFFEURTEAM);
			listchauffeurTeam = new VectorWSChauffeure(tb);
		}
        
        if (soapObject.hasProperty(FAHRTBERICHT)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(FAHRTBERICHT);
			bericht = new WSBericht(tb);
		}
        
        if (soapObject.hasProperty(CHAUFFEURVON)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(CHAUFFEURVON);
			chauffeurVon = new WSChauffeur(tb);
		}
        
        if (soapObject.hasProperty(CHAUFFEURNACH)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(CHAUFFEURNACH);
			chauffeurNach = new WSChauffeur(tb);
		}
        
        // The KUNDE element name is WSKunde, not Kunde, and it is read into a WSPartner just like
        // sachbearbeiter and loginPartner.
        if (soapObject.hasProperty(KUNDE)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(KUNDE);
			kunde = new WSPartner(tb);
		}
        
        if (soapObject.hasProperty(SACHBEARBEITER)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(SACHBEARBEITER);
			sachbearbeiter = new WSPartner(tb);
		}
        
        if (soapObject.hasProperty(HOTELS)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(HOTELS);
			hotels = new VectorWSHotel(tb);
		}
        
        // von and bis sit among the nested reads but are plain strings taken through the helper.
        von = validateStringObject(VON);
        bis = validateStringObject(BIS);
        
        if (soapObject.hasProperty(TOUROPERATOR)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(TOUROPERATOR);
			touroperator = new WSTouroperator(tb);
		}
        
        if (soapObject.hasProperty(LOGINPARTNER)) {
			SoapObject tb = (SoapObject) soapObject.getProperty(LOGINPARTNER);
			loginPartner = new WSPartner(tb);
		}
       
	}

	/**
	 * Returns the value for a property index with primitives boxed: index 5 returns diid as a Long
	 * and index 7 returns dilaufnr as an Integer. The mapping must match getPropertyInfo case for
	 * case, because ksoap2 pairs the name and type from that method with the value from this one
	 * at the same index.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index)
		{
		case 0:
			return vondatum;
		case 1:
			return bereitdatum;
		case 2:
			return startdatum;
		case 3:
			return bisdatum;
		case 4:
			return zurueckdatum;
		case 5:
			return diid;
		case 6:
			return dimandant;
		case 7:
		    return dilaufnr; 
		case 8:
			return dicode; 
		case 9:
			return bezeichnung; 
		case 10:
			return bus; 
		case 11:
			return anzahlpaxsoll; 
		case 12:
			return anzahlpaxist; 
		case 13:
			return dppersindstatus; 
		case 14:
			return dpperslaufnr; 
		case 15:
			return bemerkung; 
		case 16:
			return abloeser; 
		case 17:
			return zubringer;
		case 18:
			return transportbewegungen;
		case 19:
			return dokumente;
		case 20:
			return chauffeurVon;
		case 21:
			return chauffeurNach;
		case 22:
			return hotels;
		case 23:
			return von;
		case 24:
			return bis;
		case 25:
			return kmGarageAb;
		case 26:
			return kmGarageAn;
		case 27:
			return entlassungZeit;
		case 28:
			return entlassungOrt;
		case 29:
			return spesenFS;
		case 30:
			return spesenME;
		case 31:
			return spesenNE;
		case 32:
			return spesenTG;
		case 33:
			return chauffeurNachricht;
		case 34:
			return kunde;
		case 35:
			return vondatumex;
		case 36:
			return bisdatumex;
		case 37:
			return sachbearbeiter;
		case 38:
			return ihreReferenz;
		case 39:
			return spesenUEB;
		case 40:
			return touroperator;
		case 41:
			return loginPartner;
		case 42:
			return bericht;
		case 43:
			return listchauffeureVon;
		case 44:
			return listchauffeureNach;
		case 45:
			return listchauffeurTeam;
			
		// Indices outside 0 to 45 fall through to null.
		default:
			break;
		}
		
		return null;
	}

	/**
	 * ksoap2 loops over indices 0 to this count minus 1, so it must equal the number of cases in
	 * both switches; adding a property means a new case in each and raising this from 46.
	 */
	@Override
	public int getPropertyCount() {
		return 46;
	}

	/**
	 * Sets the element name and type for an index and leaves the hashtable argument unused. Index
	 * 5 uses Long.class because diid is a long, and nested values use their wrapper class or
	 * VECTOR_CLASS for the list types. An index outside 0 to 45 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = VONDATUM;
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BEREITDATUM;
            break;     
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = STARTDATUM;
            break;    
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BISDATUM;
            break;    
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = ZURUECKDATUM;
            break;   
        case 5:
            info.type = Long.class;
            info.name = DIID;
            break;
        case 6:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = DIMANDANT;
            break;
        case 7:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = DILAUFNR;
            break;
        case 8:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = DICODE;
            break; 
        case 9:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BEZEICHNUNG;
            break;
        case 10:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BUS;
            break;
        case 11:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = ANZAHLPAXSOLL;
            break; 
        case 12:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = ANZAHLPAXIST;
            break;
        case 13:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = DPPERSINDSTATUS;
            break; 
        case 14:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = DPPERSLAUFNR;
            break;
        case 15:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BEMERKUNG;
            break;
        case 16:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = ABLOESER;
            break; 
        case 17:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = ZUBRINGER;
            break;
        case 18:
        	info.type = PropertyInfo.VECTOR_CLASS;
        	info.name = TRANSPORTBEWEGUNGEN;
        	break;
        case 19:
        	info.type = PropertyInfo.VECTOR_CLASS;
        	info.name = DOKUMENTE;
        	break;
        case 20:
        	info.type = WSChauffeur.class;
        	info.name = CHAUFFEURVON;
        	break;
        case 21:
        	info.type = WSChauffeur.class;
        	info.name = CHAUFFEURNACH;
        	break;
        case 22:
        	info.type = PropertyInfo.VECTOR_CLASS;
        	info.name = HOTELS;
        	break;
        case 23:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = VON;
            break;
        case 24:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BIS;
            break;
        case 25:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = KMGARAGEAB;
            break;
        case 26:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = KMGARAGEAN;
            break;
        case 27:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = ENTLASSUNGZEIT;
            break;
        case 28:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = ENTLASSUNGORT;
            break;
        case 29:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = SPESENFS;
            break;
        case 30:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = SPESENME;
            break;
        case 31:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = SPESENNE;
            break;
        case 32:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = SPESENTG;
            break;
        case 33:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = CHAUFFEURNACHRICHT;
            break;
        case 34:
        	info.type = WSPartner.class;
        	info.name = KUNDE;
        	break;
        case 35:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = VONDATUMEX;
            break;
        case 36:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BISDATUMEX;
            break;
        case 37:
        	info.type = WSPartner.class;
        	info.name = SACHBEARBEITER;
        	break;
        case 38:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = IHREREFERENZ;
            break;
        case 39:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = SPESENUEB;
            break;
        case 40:
        	info.type = WSTouroperator.class;
        	info.name = TOUROPERATOR;
        	break;
        case 41:
        	info.type = WSPartner.class;
        	info.name = LOGINPARTNER;
        	break;
        case 42:
        	info.type = WSBericht.class;
        	info.name = FAHRTBERICHT;
        	break;
        case 43:
        	info.type = PropertyInfo.VECTOR_CLASS;
        	info.name = LISTCHAUFFEURVON;
        	break;
        case 44:
        	info.type = PropertyInfo.VECTOR_CLASS;
        	info.name = LISTCHAUFFEURNACH;
        	break;
        case 45:
        	info.type = PropertyInfo.VECTOR_CLASS;
        	info.name = LISTCHAUFFEURTEAM;
        	break;
		}
	}

	/**
	 * Has no body, so the object is not changed through this method; the record is filled by the
	 * SoapObject constructor or by assigning the public fields.
	 */
	@Override
	public void setProperty(int index, Object value) {


		
	}
}
