/*
 * Maps one WSTransportbewegungPax entry between a ksoap2 SoapObject and the KvmSerializable
 * interface. The SoapObject constructor stores the object through the inherited setSoapObject. It
 * then reads every field except isEingestiegen through the inherited validate*Object helpers,
 * keyed by the string constants. getPropertyCount, getProperty and getPropertyInfo expose 25
 * indexed slots for serialization, and each index must name the same field in both switches. The
 * slot order differs from the constructor's read order, so index positions cannot be taken from
 * the field list.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSTransportbewegungPax extends WSGlobalHelper implements KvmSerializable
{
	
	/**
	 * SOAP element names; the constructor reads by them and getPropertyInfo writes under them, so
	 * a change here affects both directions.
	 */
	public final static String ANREDE = "Anrede";
	public final static String ANZAHLPAXIST = "AnzahlPaxIst";
	public final static String ANZAHLPAXSOLL = "AnzahlPaxSoll";
	public final static String ANZAHLTICKET = "AnzahlTicket";
	public final static String AUSSTIEGSORT = "AusstiegsOrt";
	public final static String AUSSTIEGSZEIT = "Ausstiegszeit";
	public final static String BEMERKUNG = "Bemerkung";
	public final static String BETRAGINBEM = "BetragInBem";
	public final static String BETRAGIST = "BetragIst";
	public final static String BETRAGSOLL = "BetragSoll";
	public final static String C_TRANSPORTBEWEGUNGPAX_CHAUFFEURNACH = "ChauffeurNachLaufNr";
	public final static String C_TRANSPORTBEWEGUNGPAX_CHAUFFEURVON = "ChauffeurVonLaufNr";
	public final static String DSID = "Dsid";
	public final static String DSMANDANT = "Dsmandant";
	public final static String EINGESTIEGEN = "Eingestiegen";
	public final static String EINSTIEGSORT = "Einstiegsort";
	public final static String EINSTIEGSZEIT = "Einstiegszeit";
	public final static String HERKUNFT = "Herkunft";
	public final static String MITTEILNEHMERNAMEN = "MitTeilnehmerNamen";
	public final static String NAME = "Name";
	public final static String SITZPLATZ = "Sitzplatz";
	public final static String TELNR = "TelNr";
	public final static String TLNLAUFNR = "TlnLaufnr";
	public final static String VORNAME = "Vorname";
	public final static String WAEHRUNG = "Waehrung";

	/**
	 * Not filled by the SOAP constructor; it is written at index 22 under EINGESTIEGEN and stays
	 * null until a caller assigns it.
	 */
	public Boolean isEingestiegen;
	public String anrede, dsid, dsmandant, name, vorname, telnr, bemerkung, 
		einstiegsort, einstiegszeit, ausstiegsort, ausstiegszeit, sitzplatz, waehrung;
	public int tlnlaufnr, anzahlPaxSoll, anzahlPaxIst, herkunft, anzahlTicket, chauffeurLaufNrVon, chauffeurLaufNrNach;
	public double betragSoll, betragIst;
	/**
	 * Boxed, so after the no-argument constructor these are null rather than false.
	 */
	public Boolean betragInBem, mitTeilnehmernamen;

	public WSTransportbewegungPax() {
	}

	public WSTransportbewegungPax(SoapObject so) {
		// With null input every field keeps its default: null strings and Booleans, 0 and 0.0.
		if (so == null) {
			return;
		}

		// Called before the validate*Object reads, which are given only a property name.
		this.setSoapObject(so);
		
		this.anrede = validateStringObject(ANREDE);
		this.dsid = validateStringObject(DSID);
		this.tlnlaufnr = validateIntObject(TLNLAUFNR);
		this.dsmandant = validateStringObject(DSMANDANT);
		this.name = validateStringObject(NAME) ;
		this.vorname = validateStringObject(VORNAME);
		this.telnr = validateStringObject(TELNR);
		this.bemerkung = validateStringObject(BEMERKUNG);
		this.einstiegsort =  validateStringObject(EINSTIEGSORT);
		this.einstiegszeit = validateStringObject(EINSTIEGSZEIT);
		this.ausstiegsort = validateStringObject(AUSSTIEGSORT);
		this.ausstiegszeit =  validateStringObject(AUSSTIEGSZEIT);
		this.betragSoll = validateDoubleObject(BETRAGSOLL);
		this.betragIst = validateDoubleObject(BETRAGIST);
		this.sitzplatz = validateStringObject(SITZPLATZ);
		this.waehrung = validateStringObject(WAEHRUNG);
		this.anzahlPaxSoll = validateIntObject(ANZAHLPAXSOLL);
		this.anzahlPaxIst = validateIntObject(ANZAHLPAXIST);
		this.herkunft = validateIntObject(HERKUNFT);
		// Boolean.TRUE.equals turns any result other than true, including a null one, into FALSE,
		// so betragInBem is TRUE or FALSE here. mitTeilnehmernamen below takes the helper's result
		// as it is.
		this.betragInBem = Boolean.TRUE.equals(validateBooleanObject(BETRAGINBEM));
		this.mitTeilnehmernamen = validateBooleanObject(MITTEILNEHMERNAMEN);
		this.anzahlTicket = validateIntObject(ANZAHLTICKET);
		this.chauffeurLaufNrVon =validateIntObject(C_TRANSPORTBEWEGUNGPAX_CHAUFFEURVON);
		this.chauffeurLaufNrNach =validateIntObject(C_TRANSPORTBEWEGUNGPAX_CHAUFFEURNACH);
	}

	@Override
	public Object getProperty(int index) {
		// Primitive fields are autoboxed to Integer or Double, and indices outside 0 to 24 return
		// null.
		switch (index) {
		case 0:
			return anrede;
		case 1:
			return dsid;
		case 2:
			return tlnlaufnr;
		case 3:		
			return dsmandant;
		case 4:
			return name;
		case 5:		
			return vorname;
		case 6:
			return telnr;
		case 7:		
			return bemerkung;
		case 8:
			return einstiegsort;
		case 9:
			return einstiegszeit;
		case 10:
			return ausstiegsort;
		case 11:			
			return ausstiegszeit ;
		// BetragIst comes before BetragSoll here, the reverse of the constructor's order;
		// getPropertyInfo uses the same order, so the pair stays consistent.
		case 12:
			return betragIst;
		case 13:
			return betragSoll;
		case 14:
			return sitzplatz;
		case 15:
			return waehrung;
		case 16:
			return  anzahlPaxSoll;
		case 17:
			return herkunft;
		case 18:
			return betragInBem;
		case 19:
			return mitTeilnehmernamen;
		case 20:
			return anzahlPaxIst;
		case 21:
			return anzahlTicket;
		case 22:
			return isEingestiegen;
		case 23:
			return chauffeurLaufNrVon;
		case 24:
			return chauffeurLaufNrNach;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Matches the cases 0 to 24 in getProperty and getPropertyInfo; adding a field means
		// extending both switches and this count.
		return 25;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Sets the name and type the serializer uses for the value getProperty gives at the same
		// index; for example index 20 yields anzahlPaxIst, declared here as INTEGER_CLASS under
		// AnzahlPaxIst.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = ANREDE;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = DSID;
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name =TLNLAUFNR ;
			break;
		case 3:		
			info.type = PropertyInfo.STRING_CLASS;
			info.name = DSMANDANT ;
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name =NAME;
			break;
		case 5:		
			info.type = PropertyInfo.STRING_CLASS;
			info.name = VORNAME ;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = TELNR ;
			break;
		case 7:		
			info.type = PropertyInfo.STRING_CLASS;
			info.name = BEMERKUNG ;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = EINSTIEGSORT ;
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = EINSTIEGSZEIT;
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name =AUSSTIEGSORT ;
			break;
		case 11:			
			info.type = PropertyInfo.STRING_CLASS;
			info.name = AUSSTIEGSZEIT ;
			break;
		// Both Betrag slots declare Double.class directly, matching the Double boxes that
		// getProperty returns.
		case 12:
			info.type = Double.class;
			info.name = BETRAGIST ;
			break;
		case 13:
			info.type = Double.class;
			info.name = BETRAGSOLL ;
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = SITZPLATZ ;
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = WAEHRUNG ;
			break;
		case 16:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = ANZAHLPAXSOLL ;
			break;
		case 17:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = HERKUNFT ;
			break;
		case 18:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = BETRAGINBEM ;
			break;
		case 19:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = MITTEILNEHMERNAMEN ;
			break;
		case 20:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = ANZAHLPAXIST ;
			break;
		case 21:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = ANZAHLTICKET ;
			break;
		case 22:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = EINGESTIEGEN ;
			break;
		case 23:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = C_TRANSPORTBEWEGUNGPAX_CHAUFFEURVON ;
			break;
		case 24:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = C_TRANSPORTBEWEGUNGPAX_CHAUFFEURNACH ;
			break;			
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}

}
