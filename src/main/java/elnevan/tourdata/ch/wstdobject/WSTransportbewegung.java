/*
 * Builds one WSTransportbewegung record from a ksoap2 SoapObject and hands it back to the ksoap2
 * serializer through KvmSerializable. The SoapObject constructor passes the object to the
 * inherited setSoapObject. It then fills the scalar fields through the inherited validate*Object
 * helpers, keyed by the name constants, and wraps the nested TransportbewegungenPax and sitzplan
 * elements in VectorWSTransportbewegungPax and WSSitzplan. For writing, getPropertyCount,
 * getProperty and getPropertyInfo describe the same 14 slots by index, so each field's index must
 * agree in both switch statements.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSTransportbewegung  extends WSGlobalHelper implements KvmSerializable
{
	/**
	 * Element names used both by the constructor's lookups and by getPropertyInfo, so reading and
	 * writing share one spelling.
	 */
	public final static String STARTDATUM= "Startdatum";
	public final static String ENDORT="EndOrt";
	public final static String STARTORT="StartOrt";

	public final static String ANZAHLPAXSOLL="AnzahlPaxSoll";
	public final static String ANZAHLPAXIST="AnzahlPaxIst";	
	public final static String BETRAGSOLL="BetragSoll";
	public final static String BETRAGIST="BetragIst";
	public final static String TRBHINWEIS="TrbHinweis";
	public final static String SITZPLAN="sitzplan";
	public final static String TRANSPORTBEWEGUNGENPAX="TransportbewegungenPax";

	public final static String HINFAHRT="Hinfahrt";
	public final static String TRBID="Trbid";
	public final static String TRBMANDANT="Trbmandant";
	public final static String TRKID="Trkid";

	 public VectorWSTransportbewegungPax transportbewegungPax;

	 public boolean hinfahrt;
	 public long trbId;
	 public long trkId;
	 public String trbMandant;
	 public String trbHinweis;

	 public String startOrt;
	 public String endOrt;
	 public String startDatum;
	 public int anzahlPaxSoll;
	 public int anzahlPaxIst;
	 public double betragSoll;
	 public double betragIst;
	 public WSSitzplan sitzplan;

	public WSTransportbewegung()
	{
	}

	public WSTransportbewegung(SoapObject so)
	{
		// A null input leaves every field at its Java default: null references, 0, 0.0 and false.
		if(so==null) return;
		
		// Called before the validate*Object calls, which are passed only a property name.
		setSoapObject(so);
		
		// Nested elements are wrapped only when present; otherwise transportbewegungPax stays
		// null, and the same holds for sitzplan below.
		if(so.hasProperty(TRANSPORTBEWEGUNGENPAX))
		{
			SoapObject info=(SoapObject)so.getProperty(TRANSPORTBEWEGUNGENPAX);
			transportbewegungPax=new VectorWSTransportbewegungPax(info);
		}
	
		this.hinfahrt = validateBooleanObject(HINFAHRT);
		this.trbId = validateLongObject(TRBID);
		this.trkId=validateLongObject(TRKID);
		this.trbMandant=validateStringObject(TRBMANDANT);
		this.trbHinweis=validateStringObject(TRBHINWEIS);

		this.startOrt=validateStringObject(STARTORT);
		this.endOrt=validateStringObject(ENDORT);
		this.startDatum=validateStringObject(STARTDATUM);

		this.anzahlPaxSoll=validateIntObject(ANZAHLPAXSOLL);
		this.anzahlPaxIst=validateIntObject(ANZAHLPAXIST);

		this.betragSoll=validateDoubleObject(BETRAGSOLL);
		this.betragIst=validateDoubleObject(BETRAGIST);

		if(so.hasProperty(SITZPLAN))
		{
			SoapObject info=(SoapObject)so.getProperty(SITZPLAN);
			this.sitzplan=new WSSitzplan(info);		
		}

	}

	@Override
	public Object getProperty(int index) {
		// The index order here sets the serialized order, and indices outside 0 to 13 fall through
		// to null. Primitive fields are boxed because the interface returns Object.
		switch(index){
		case 0:
			return transportbewegungPax;
		case 1:
			return Boolean.valueOf(hinfahrt);			
		case 2:
			return Long.valueOf(trbId);
		case 3:
			return Long.valueOf(trkId);
		case 4:
			return trbMandant;		
		case 5:
			return startOrt;
		case 6:
			return endOrt;
		case 7:
			return startDatum;
		case 8:
			return Integer.valueOf(anzahlPaxSoll);
		case 9:
			return Integer.valueOf(anzahlPaxIst);
		case 10:
			return Double.valueOf(betragSoll);

		case 11:
			return Double.valueOf(betragIst);
		case 12:
			return sitzplan;
		case 13:
			return trbHinweis;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the cases 0 to 13 in getProperty and getPropertyInfo; a new field needs a
		// case in both switches and a higher count here.
		return 14;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Gives the serializer the name and type for the value getProperty returns at the same
		// index; for example index 10 pairs the BetragSoll name with Double.class, matching the
		// Double from getProperty case 10.
		switch(index){
		case 0:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = TRANSPORTBEWEGUNGENPAX;
			break;		
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = HINFAHRT;
			break;	
		case 2:
			info.type = PropertyInfo. LONG_CLASS;
			info.name = TRBID;
			break;	
		case 3:
			info.type = PropertyInfo.LONG_CLASS;
			info.name = TRKID;
			break;	
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = TRBMANDANT;
			break;	
			
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = STARTORT;
			break;	
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = ENDORT;
			break;	
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = STARTDATUM;
			break;	
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = ANZAHLPAXSOLL;
			break;	
		case 9:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = ANZAHLPAXIST;
			break;	
		case 10: 
			info.type = Double.class;
			info.name = BETRAGSOLL;
			break;	
		case 11:
			info.type = Double.class;
			info.name = BETRAGIST;
			break;	
		case 12:
			info.type = WSSitzplan.class;
			info.name = SITZPLAN;
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = TRBHINWEIS;
			break;	
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}

}
