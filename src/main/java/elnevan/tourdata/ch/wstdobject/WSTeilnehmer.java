/*
 * Maps one person record from a SOAP response. After setSoapObject, the constructor fills each
 * scalar field through the inherited validate helpers, keyed by the constants declared below, and
 * passes the nested Zusatzinformationen object to VectorWSZusatzinformation. The eleven indices 0
 * to 10 used by getProperty and getPropertyInfo follow the field declaration order, with
 * zusatzinformationen at 9 and bemerkung at 10. An added field needs the next free index in both
 * switches and a matching rise in getPropertyCount.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSTeilnehmer extends WSGlobalHelper implements KvmSerializable{
	public static final String LAUFNR = "laufnr";
	public static final String ANREDE = "Anrede";
	public static final String NAME = "Name";
	public static final String VORNAME = "Vorname";
	public static final String GEBURTSDATUM = "Geburtsdatum";
	public static final String DSID = "Dsid";
	public static final String DSMANDANT = "DsMandant";
	public static final String SRBEMERKUNG = "SrBemerkung";
	public static final String EINHEITSNR = "Einheitsnr"; 
	public static final String BEMERKUNG = "Bemerkung"; 
	
	/**
	 * laufnr and dsid are read with validateLongObject and declared to ksoap2 as Long.class, not
	 * as an INTEGER_CLASS constant.
	 */
	public long laufnr;
	
	public String anrede;
	
	public String name;
	
	public String vorname;
	
	public String geburtsdatum;
	
	public long dsid;
	
	public String dsmandant;
	
	public String srbemerkung;
	
	public String einheitsnr;
	
	/**
	 * Stays null when the response has no Zusatzinformationen entry. Its key is written inline in
	 * the constructor and in getPropertyInfo rather than as a constant.
	 */
	public VectorWSZusatzinformation zusatzinformationen;

	public String bemerkung;
		
	public WSTeilnehmer(){}
	
	public WSTeilnehmer(SoapObject responseSoapObject){
		if(responseSoapObject == null) return;
		setSoapObject(responseSoapObject); //important for the validation below
		this.laufnr = validateLongObject(LAUFNR);
		this.anrede = validateStringObject(ANREDE);
		this.name = validateStringObject(NAME);
		this.vorname = validateStringObject(VORNAME);
		this.geburtsdatum = validateStringObject(GEBURTSDATUM);
		this.dsid = validateLongObject(DSID);
		this.dsmandant = validateStringObject(DSMANDANT);
		this.srbemerkung = validateStringObject(SRBEMERKUNG);
		this.einheitsnr = validateStringObject(EINHEITSNR);
		this.bemerkung = validateStringObject(BEMERKUNG);
		
		// The nested entry is read directly from responseSoapObject and cast to SoapObject without
		// a type check, then passed whole to VectorWSZusatzinformation.
		if(responseSoapObject.hasProperty("Zusatzinformationen")) {
            SoapObject info = (SoapObject) responseSoapObject.getProperty("Zusatzinformationen");
            this.zusatzinformationen = new VectorWSZusatzinformation(info);
          }
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			// Returned boxed as Long, matching the Long.class type declared for indices 0 and 5.
			return laufnr;
		case 1: //anrede
			return anrede;
		case 2: //name
			return name;
		case 3: //vorname
			return vorname;
		case 4: //geburtsdatum
			return geburtsdatum;
		case 5: //dsid
			return dsid;
		case 6: //dsmandant
			return dsmandant;
		case 7: //srbemerkung
			return srbemerkung;
		case 8: //einheitsnr
			return einheitsnr;
		case 9: //zusatzinformationen
			return zusatzinformationen;
		case 10: //bemerkung
			return bemerkung;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Covers indices 0 to 10. A count larger than 11 would make ksoap2 ask for an index that
		// returns null, and a smaller one would leave bemerkung out.
		return 11;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable h, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = Long.class;
			info.name = LAUFNR;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = ANREDE;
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
			info.name = GEBURTSDATUM;
			break;
		case 5:
			info.type = Long.class;
			info.name = DSID;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = DSMANDANT;
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = SRBEMERKUNG;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = EINHEITSNR;
			break;
		case 9:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "Zusatzinformationen";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = BEMERKUNG;
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {}
}
