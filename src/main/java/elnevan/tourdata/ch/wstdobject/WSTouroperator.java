/*
 * Maps WSTouroperator settings from a SOAP response. After setSoapObject, the constructor reads
 * the strings, one boolean and two ints through the inherited validate helpers, and builds the
 * nested WSPartner and VectorWSCode from their own SoapObject entries. The KvmSerializable methods
 * expose fourteen values by index 0 to 13, but not in declaration order: balkenFarbe3 sits at 13,
 * after the ints. getProperty and getPropertyInfo must stay aligned index for index, since ksoap2
 * pairs each value with the name and type of the same index.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSTouroperator extends WSGlobalHelper implements KvmSerializable{
	public static final String PAID = "Paid";
	public static final String PAMANDANT = "Pamandant";
	public static final String ICON = "Icon";
	public static final String BALKENFARBE = "BalkenFarbe";
	public static final String BALKENFARBE1 = "BalkenFarbe1";
	public static final String BALKENFARBE2 = "BalkenFarbe2";
	public static final String BALKENFARBE3 = "BalkenFarbe3";
	public static final String HINTERGRUNDFARBE = "HintergrundFarbe";
	public static final String TABBUCHUNG = "TabBuchung";
	public static final String LOGINBILD = "LoginBild";
	public static final String WSTOUROPERATORPARTNER = "WSTouroperatorPartner";
	public static final String CODES = "Codes";
	/**
	 * The key is ShowTyp while the field is showType. Only the constant is used as the wire name.
	 */
	public static final String SHOWTYP = "ShowTyp";
	public static final String ANZAHL_VORSCHAU_TAGE = "Anzahl_Vorschau_Tage";
	
	public String paid;              
	
	public String pamandant;
	
	public String icon;
	
	public String balkenFarbe;
	
	public String balkenFarbe1;
	
	public String balkenFarbe2;
        
        public String balkenFarbe3;
	
	public String hintergrundFarbe;
	
	/**
	 * Read with validateBooleanObject, returned boxed at index 7 and declared there as
	 * BOOLEAN_CLASS.
	 */
	public boolean tabBuchung;
	
	public String loginBild;
	
	public WSPartner wSTouroperatorPartner;
	
	public VectorWSCode codes;
	
	public int showType;
                
    public int anzahl_Vorschau_Tage;
		
	public WSTouroperator(){}
	
	public WSTouroperator(SoapObject responseSoapObject){
		if(responseSoapObject == null) return;
		setSoapObject(responseSoapObject); //important for the validation below

		this.paid = validateStringObject(PAID);
		this.pamandant = validateStringObject(PAMANDANT);
		this.icon = validateStringObject(ICON);
		this.balkenFarbe = validateStringObject(BALKENFARBE);
		this.balkenFarbe1 = validateStringObject(BALKENFARBE1);
		this.balkenFarbe2 = validateStringObject(BALKENFARBE2);
		this.balkenFarbe3 = validateStringObject(BALKENFARBE3);
		this.hintergrundFarbe = validateStringObject(HINTERGRUNDFARBE);
		this.tabBuchung = validateBooleanObject(TABBUCHUNG);
		this.loginBild = validateStringObject(LOGINBILD);
		
		// Both nested entries are cast straight to SoapObject and stay null when their key is
		// absent. Their contents are parsed by the WSPartner and VectorWSCode constructors.
		if(responseSoapObject.hasProperty(WSTOUROPERATORPARTNER)) {              
          SoapObject wsPartner = (SoapObject) responseSoapObject.getProperty(WSTOUROPERATORPARTNER);
          this.wSTouroperatorPartner = new WSPartner(wsPartner);
        }
		
		if(responseSoapObject.hasProperty(CODES)) {              
          SoapObject wsCodes = (SoapObject) responseSoapObject.getProperty(CODES);
          this.codes = new VectorWSCode(wsCodes);
        }
		
		this.showType = validateIntObject(SHOWTYP);
                
        this.anzahl_Vorschau_Tage = validateIntObject(ANZAHL_VORSCHAU_TAGE);
	}
	
	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return paid;
		case 1:
			return pamandant;
		case 2:
			return icon;
		case 3:
			return balkenFarbe;
		case 4:
			return balkenFarbe1;
		case 5:
			return balkenFarbe2;
		case 6:
			return hintergrundFarbe;
		case 7:
			return tabBuchung;
		case 8:
			return loginBild;
		case 9:
			return wSTouroperatorPartner;
		case 10:
			return codes;
		case 11:
			return showType;
        case 12:
			return anzahl_Vorschau_Tage;
        // balkenFarbe3 takes index 13, so in a serialized object it follows Anzahl_Vorschau_Tage
        // instead of BalkenFarbe2.
        case 13:
            return balkenFarbe3;
            
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Equals the highest index plus one: cases 0 to 13 give 14. A lower count would drop
		// balkenFarbe3 from serialization first.
		return 14;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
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
			info.name = ICON;
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = BALKENFARBE;
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = BALKENFARBE1;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = BALKENFARBE2;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = HINTERGRUNDFARBE;
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = TABBUCHUNG;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = LOGINBILD;
			break;
		case 9:
			// The partner is declared with its own class, rather than a PropertyInfo constant,
			// because it is a nested object and not a primitive.
			info.type = WSPartner.class;
			info.name = WSTOUROPERATORPARTNER;
			break;
		case 10:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = CODES;
			break;
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = SHOWTYP;
			break;
        case 12:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = ANZAHL_VORSCHAU_TAGE;
            break;
        case 13:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = BALKENFARBE3;
            break;
            
		}
    }

	@Override
	public void setProperty(int arg0, Object arg1) {}
}
