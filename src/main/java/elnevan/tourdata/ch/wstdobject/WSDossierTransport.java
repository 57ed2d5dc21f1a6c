/*
 * Maps one transport entry between a ksoap2 SoapObject and plain public fields. The SoapObject
 * constructor copies each named property it finds into the matching field. It parses text for the
 * numeric and boolean fields and hands nested objects to the WSHalteort, WSPartner and
 * VectorWSMeldung constructors. For KvmSerializable serialization, getPropertyCount gives the
 * number of indices, getProperty gives each value and getPropertyInfo gives its wire name and
 * type. All three use the same 42 indices in field declaration order, and each name in
 * getPropertyInfo is the key the constructor reads for that field, so a field added or moved must
 * be changed in all three places.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Fields never assigned keep their Java defaults: 0 for the numbers, false for the flags, and null
 * for strings and nested objects. That is also what a property missing from the input leaves
 * behind.
 */
public class WSDossierTransport implements KvmSerializable
{

	/**
	 * The constructor fills these numbers by parsing SoapPrimitive text, so an incoming "12"
	 * becomes 12. Only laufnr is a long; the other three are int.
	 */
	public int typ; // Typ
	public long laufnr; // Laufnummer
	public int sort; // Sort der Transportbewegung
	public int anzahl; // Anzahl

	/**
	 * These strings are stored exactly as received. Dates and times such as startdatum or
	 * abreiseZeit are not parsed or checked in this class.
	 */
	public String bezeichnung; // Bezeichnung
	public String startdatum; // Startdatum
	public String abreisedatum; // Abreisedatum
	public String abreiseZeit; // Abreisezeit
	public String abreiseText; // Abreisetext
	public String ankunftsdatum; // Ankunftsdatum
	public String ankunftsZeit; // Ankunftszeit
	public String ankunftsText; // AnkunftTEXT
	public String bild; // Bild
	public String transportNr; // Passagemittelnummer der Bewegung
	public String gesellschaft; // Gesellschaft der Passagemittelbewegung
	public String klasse; // Klasse der Fahrkarte / Ticket
	public String sitzplatz; // Sitzplatz der Bewegung
	public String sitzPlan; // Sitzplan
	public String hinweis; // Hinweis
	public String checkinZeit; // Checkin-Zeit
	public String dauer; // Dauer
	public String schalter; // Schalter
	public String abreiseflughafen; // Abreiseflughafen
	public String ankunftsflughafen; // Ankunftsflughafen
	public String ticketNr; // TicketNr.
	public String pNR; // PNR
	public String mahlzeiten; // Mahlzeiten

	/**
	 * Both flags come from text through Boolean.parseBoolean, so a missing key or text other than
	 * "true" leaves them false.
	 */
	public boolean isEinsteigeort; // Einsteigeort ?
	public boolean isAussteigeort; // Aussteigeort ?
	/**
	 * The Einstieg strings at indices 29 to 31 are filled from their own keys, apart from the
	 * nested einsteigeort object at index 36.
	 */
	public String einstiegID; // EinstiegID
	public String einstieg;
	public String einstiegPDF;

	/**
	 * The Ausstieg strings at indices 32 to 34 are filled from their own keys, apart from the
	 * nested aussteigeort object at index 37.
	 */
	public String ausstiegID; // AusstiegID
	public String ausstieg;
	public String ausstiegPDF;
	public boolean hinfahrt; // Hinfahrt?

	/**
	 * Nested objects are built only when their key is present; otherwise they stay null, so code
	 * reading einsteigeort, the partners or meldungen must allow for null.
	 */
	public WSHalteort einsteigeort; // Einsteigeort Objekt
	public WSHalteort aussteigeort; // Aussteigeort Objekt
	public WSPartner chauffeur1; // Chauffeur 1
	public WSPartner chauffeur2; // Chauffeur 2
	public WSPartner reiseleiter; // Reiseleiter
	public VectorWSMeldung meldungen; // Meldungenliste

	/**
	 * Leaves every field at its default, for callers that assign the public fields directly.
	 */
	public WSDossierTransport()
	{

	}

	/**
	 * A null argument returns at once, giving the same state as the no-argument constructor. Each
	 * key is tested with hasProperty before it is read, so an absent key is skipped. The blocks
	 * run in field order, so an exception in one, such as a NumberFormatException from the text
	 * "abc" under Typ, stops the constructor before any later field is set.
	 */
	public WSDossierTransport(SoapObject unsupportedSoapObject)
	{
		if (unsupportedSoapObject == null)
			return;

		// Typ has two routes. An exact SoapPrimitive is converted through its text, so "3" gives
		// 3, and a value that is already a Number is unboxed. Any other class leaves typ at 0.
		if (unsupportedSoapObject.hasProperty("Typ"))
		{
			Object Typ = unsupportedSoapObject.getProperty("Typ");
			// getClass().equals tests the exact class, so a subclass of SoapPrimitive skips this
			// branch and counts only if it is also a Number.
			if (Typ != null && Typ.getClass().equals(SoapPrimitive.class))
				this.typ = Integer.parseInt(((SoapPrimitive) Typ).toString());
			else if (Typ != null && Typ instanceof Number)
				this.typ = (Integer) Typ;
		}
		// The key is the lowercase "laufnr", unlike the capitalized keys around it, and
		// getPropertyInfo writes the same spelling at index 1.
		if (unsupportedSoapObject.hasProperty("laufnr"))
		{
			// The Number branch below uses longValue, which accepts any Number subtype, so an
			// Integer 42 is widened to 42L.
			Object laufnr = unsupportedSoapObject.getProperty("laufnr");
			// The text is parsed as a long, matching the type of the field.
			if (laufnr != null && laufnr.getClass().equals(SoapPrimitive.class))
				this.laufnr = Long.parseLong(((SoapPrimitive) laufnr).toString());
			else if (laufnr != null && laufnr instanceof Number)
				this.laufnr = ((Number) laufnr).longValue();
		}
		// Sort follows the same pattern as Typ; empty or non-numeric text makes Integer.parseInt
		// throw.
		if (unsupportedSoapObject.hasProperty("Sort"))
		{
			Object Sort = unsupportedSoapObject.getProperty("Sort");
			if (Sort != null && Sort.getClass().equals(SoapPrimitive.class))
				this.sort = Integer.parseInt(((SoapPrimitive) Sort).toString());
			else if (Sort != null && Sort instanceof Number)
				this.sort = (Integer) Sort;
		}
		// Anzahl uses the same two routes, so "2" gives 2 and an absent key leaves 0.
		if (unsupportedSoapObject.hasProperty("Anzahl"))
		{
			Object Anzahl = unsupportedSoapObject.getProperty("Anzahl");
			if (Anzahl != null && Anzahl.getClass().equals(SoapPrimitive.class))
				this.anzahl = Integer.parseInt(((SoapPrimitive) Anzahl).toString());
			else if (Anzahl != null && Anzahl instanceof Number)
				this.anzahl = (Integer) Anzahl;
		}
		// All string fields share one pattern. A SoapPrimitive gives its toString() text, a String
		// is taken as is, and any other value, including a nested SoapObject, leaves the field
		// null.
		if (unsupportedSoapObject.hasProperty("Bezeichnung"))
		{
			Object Bezeichnung = unsupportedSoapObject.getProperty("Bezeichnung");
			if (Bezeichnung != null && Bezeichnung.getClass().equals(SoapPrimitive.class))
				this.bezeichnung = ((SoapPrimitive) Bezeichnung).toString();
			else if (Bezeichnung != null && Bezeichnung instanceof String)
				this.bezeichnung = (String) Bezeichnung;
		}
		// Startdatum is kept as text, so its format is whatever the incoming element carries.
		if (unsupportedSoapObject.hasProperty("Startdatum"))
		{
			Object Startdatum = unsupportedSoapObject.getProperty("Startdatum");
			if (Startdatum != null && Startdatum.getClass().equals(SoapPrimitive.class))
				this.startdatum = ((SoapPrimitive) Startdatum).toString();
			else if (Startdatum != null && Startdatum instanceof String)
				this.startdatum = (String) Startdatum;
		}
		if (unsupportedSoapObject.hasProperty("Abreisedatum"))
		{
			Object Abreisedatum = unsupportedSoapObject.getProperty("Abreisedatum");
			if (Abreisedatum != null && Abreisedatum.getClass().equals(SoapPrimitive.class))
				this.abreisedatum = ((SoapPrimitive) Abreisedatum).toString();
			else if (Abreisedatum != null && Abreisedatum instanceof String)
				this.abreisedatum = (String) Abreisedatum;
		}
		// The key is spelled "AbreiseZeit" with a capital Z, the same as getPropertyInfo index 7.
		// A key that does not match the incoming name leaves the field null.
		if (unsupportedSoapObject.hasProperty("AbreiseZeit"))
		{
			Object abreiseZeit = unsupportedSoapObject.getProperty("AbreiseZeit");
			if (abreiseZeit != null && abreiseZeit.getClass().equals(SoapPrimitive.class))
				this.abreiseZeit = ((SoapPrimitive) abreiseZeit).toString();
			else if (abreiseZeit != null && abreiseZeit instanceof String)
				this.abreiseZeit = (String) abreiseZeit;
		}
		if (unsupportedSoapObject.hasProperty("AbreiseText"))
		{
			Object abreiseText = unsupportedSoapObject.getProperty("AbreiseText");
			if (abreiseText != null && abreiseText.getClass().equals(SoapPrimitive.class))
				this.abreiseText = ((SoapPrimitive) abreiseText).toString();
			else if (abreiseText != null && abreiseText instanceof String)
				this.abreiseText = (String) abreiseText;
		}
		if (unsupportedSoapObject.hasProperty("Ankunftsdatum"))
		{
			Object Ankunftsdatum = unsupportedSoapObject.getProperty("Ankunftsdatum");
			if (Ankunftsdatum != null && Ankunftsdatum.getClass().equals(SoapPrimitive.class))
				this.ankunftsdatum = ((SoapPrimitive) Ankunftsdatum).toString();
			else if (Ankunftsdatum != null && Ankunftsdatum instanceof String)
				this.ankunftsdatum = (String) Ankunftsdatum;
		}
		// "AnkunftsZeit" and "AnkunftsText" keep the capital Z and T, matching indices 10 and 11
		// of getPropertyInfo.
		if (unsupportedSoapObject.hasProperty("AnkunftsZeit"))
		{
			Object ankunftsZeit = unsupportedSoapObject.getProperty("AnkunftsZeit");
			if (ankunftsZeit != null && ankunftsZeit.getClass().equals(SoapPrimitive.class))
				this.ankunftsZeit = ((SoapPrimitive) ankunftsZeit).toString();
			else if (ankunftsZeit != null && ankunftsZeit instanceof String)
				this.ankunftsZeit = (String) ankunftsZeit;
		}
		if (unsupportedSoapObject.hasProperty("AnkunftsText"))
		{
			Object ankunftsText = unsupportedSoapObject.getProperty("AnkunftsText");
			if (ankunftsText != null && ankunftsText.getClass().equals(SoapPrimitive.class))
				this.ankunftsText = ((SoapPrimitive) ankunftsText).toString();
			else if (ankunftsText != null && ankunftsText instanceof String)
				this.ankunftsText = (String) ankunftsText;
		}
		if (unsupportedSoapObject.hasProperty("Bild"))
		{
			Object Bild = unsupportedSoapObject.getProperty("Bild");
			if (Bild != null && Bild.getClass().equals(SoapPrimitive.class))
				this.bild = ((SoapPrimitive) Bild).toString();
			else if (Bild != null && Bild instanceof String)
				this.bild = (String) Bild;
		}
		// TransportNr stays a string, so a value with letters in it fits without any parsing step.
		if (unsupportedSoapObject.hasProperty("TransportNr"))
		{
			Object TransportNr = unsupportedSoapObject.getProperty("TransportNr");
			if (TransportNr != null && TransportNr.getClass().equals(SoapPrimitive.class))
				this.transportNr = ((SoapPrimitive) TransportNr).toString();
			else if (TransportNr != null && TransportNr instanceof String)
				this.transportNr = (String) TransportNr;
		}
		if (unsupportedSoapObject.hasProperty("Gesellschaft"))
		{
			Object Gesellschaft = unsupportedSoapObject.getProperty("Gesellschaft");
			if (Gesellschaft != null && Gesellschaft.getClass().equals(SoapPrimitive.class))
				this.gesellschaft = ((SoapPrimitive) Gesellschaft).toString();
			else if (Gesellschaft != null && Gesellschaft instanceof String)
				this.gesellschaft = (String) Gesellschaft;
		}
		if (unsupportedSoapObject.hasProperty("Klasse"))
		{
			Object Klasse = unsupportedSoapObject.getProperty("Klasse");
			if (Klasse != null && Klasse.getClass().equals(SoapPrimitive.class))
				this.klasse = ((SoapPrimitive) Klasse).toString();
			else if (Klasse != null && Klasse instanceof String)
				this.klasse = (String) Klasse;
		}
		if (unsupportedSoapObject.hasProperty("Sitzplatz"))
		{
			Object Sitzplatz = unsupportedSoapObject.getProperty("Sitzplatz");
			if (Sitzplatz != null && Sitzplatz.getClass().equals(SoapPrimitive.class))
				this.sitzplatz = ((SoapPrimitive) Sitzplatz).toString();
			else if (Sitzplatz != null && Sitzplatz instanceof String)
				this.sitzplatz = (String) Sitzplatz;
		}
		// Sitzplatz and SitzPlan are two separate keys and two separate fields, filled
		// independently at indices 16 and 17.
		if (unsupportedSoapObject.hasProperty("SitzPlan"))
		{
			Object sitzPlan = unsupportedSoapObject.getProperty("SitzPlan");
			if (sitzPlan != null && sitzPlan.getClass().equals(SoapPrimitive.class))
				this.sitzPlan = ((SoapPrimitive) sitzPlan).toString();
			else if (sitzPlan != null && sitzPlan instanceof String)
				this.sitzPlan = (String) sitzPlan;
		}
		if (unsupportedSoapObject.hasProperty("Hinweis"))
		{
			Object Hinweis = unsupportedSoapObject.getProperty("Hinweis");
			if (Hinweis != null && Hinweis.getClass().equals(SoapPrimitive.class))
				this.hinweis = ((SoapPrimitive) Hinweis).toString();
			else if (Hinweis != null && Hinweis instanceof String)
				this.hinweis = (String) Hinweis;
		}
		if (unsupportedSoapObject.hasProperty("CheckinZeit"))
		{
			Object CheckinZeit = unsupportedSoapObject.getProperty("CheckinZeit");
			if (CheckinZeit != null && CheckinZeit.getClass().equals(SoapPrimitive.class))
				this.checkinZeit = ((SoapPrimitive) CheckinZeit).toString();
			else if (CheckinZeit != null && CheckinZeit instanceof String)
				this.checkinZeit = (String) CheckinZeit;
		}
		if (unsupportedSoapObject.hasProperty("Dauer"))
		{
			Object Dauer = unsupportedSoapObject.getProperty("Dauer");
			if (Dauer != null && Dauer.getClass().equals(SoapPrimitive.class))
				this.dauer = ((SoapPrimitive) Dauer).toString();
			else if (Dauer != null && Dauer instanceof String)
				this.dauer = (String) Dauer;
		}
		if (unsupportedSoapObject.hasProperty("Schalter"))
		{
			Object Schalter = unsupportedSoapObject.getProperty("Schalter");
			if (Schalter != null && Schalter.getClass().equals(SoapPrimitive.class))
				this.schalter = ((SoapPrimitive) Schalter).toString();
			else if (Schalter != null && Schalter instanceof String)
				this.schalter = (String) Schalter;
		}
		if (unsupportedSoapObject.hasProperty("Abreiseflughafen"))
		{
			Object Abreiseflughafen = unsupportedSoapObject.getProperty("Abreiseflughafen");
			if (Abreiseflughafen != null && Abreiseflughafen.getClass().equals(SoapPrimitive.class))
				this.abreiseflughafen = ((SoapPrimitive) Abreiseflughafen).toString();
			else if (Abreiseflughafen != null && Abreiseflughafen instanceof String)
				this.abreiseflughafen = (String) Abreiseflughafen;
		}
		if (unsupportedSoapObject.hasProperty("Ankunftsflughafen"))
		{
			Object Ankunftsflughafen = unsupportedSoapObject.getProperty("Ankunftsflughafen");
			if (Ankunftsflughafen != null && Ankunftsflughafen.getClass().equals(SoapPrimitive.class))
				this.ankunftsflughafen = ((SoapPrimitive) Ankunftsflughafen).toString();
			else if (Ankunftsflughafen != null && Ankunftsflughafen instanceof String)
				this.ankunftsflughafen = (String) Ankunftsflughafen;
		}
		// Ticket numbers stay strings, so leading zeros in a value like "007" are kept and would
		// be lost if parsed as a number.
		if (unsupportedSoapObject.hasProperty("TicketNr"))
		{
			Object ticketNr = unsupportedSoapObject.getProperty("TicketNr");
			if (ticketNr != null && ticketNr.getClass().equals(SoapPrimitive.class))
				this.ticketNr = ((SoapPrimitive) ticketNr).toString();
			else if (ticketNr != null && ticketNr instanceof String)
				this.ticketNr = (String) ticketNr;
		}
		if (unsupportedSoapObject.hasProperty("PNR"))
		{
			Object pNR = unsupportedSoapObject.getProperty("PNR");
			if (pNR != null && pNR.getClass().equals(SoapPrimitive.class))
				this.pNR = ((SoapPrimitive) pNR).toString();
			else if (pNR != null && pNR instanceof String)
				this.pNR = (String) pNR;
		}
		if (unsupportedSoapObject.hasProperty("Mahlzeiten"))
		{
			Object mahlzeiten = unsupportedSoapObject.getProperty("Mahlzeiten");
			if (mahlzeiten != null && mahlzeiten.getClass().equals(SoapPrimitive.class))
				this.mahlzeiten = ((SoapPrimitive) mahlzeiten).toString();
			else if (mahlzeiten != null && mahlzeiten instanceof String)
				this.mahlzeiten = (String) mahlzeiten;
		}
		// Boolean.parseBoolean gives true only for "true" in any letter case. Text such as "1",
		// "yes" or an empty string gives false, not an exception as with the integer fields.
		if (unsupportedSoapObject.hasProperty("isEinsteigeort"))
		{
			Object isEinsteigeort = unsupportedSoapObject.getProperty("isEinsteigeort");
			if (isEinsteigeort != null && isEinsteigeort.getClass().equals(SoapPrimitive.class))
				this.isEinsteigeort = Boolean.parseBoolean(((SoapPrimitive) isEinsteigeort).toString());
			else if (isEinsteigeort != null && isEinsteigeort instanceof Boolean)
				this.isEinsteigeort = (Boolean) isEinsteigeort;
		}
		if (unsupportedSoapObject.hasProperty("isAussteigeort"))
		{
			Object isAussteigeort = unsupportedSoapObject.getProperty("isAussteigeort");
			if (isAussteigeort != null && isAussteigeort.getClass().equals(SoapPrimitive.class))
				this.isAussteigeort = Boolean.parseBoolean(((SoapPrimitive) isAussteigeort).toString());
			else if (isAussteigeort != null && isAussteigeort instanceof Boolean)
				this.isAussteigeort = (Boolean) isAussteigeort;
		}
		// The ID strings are kept as text, so an ID like "0012" keeps its leading zeros.
		if (unsupportedSoapObject.hasProperty("EinstiegID"))
		{
			Object einstiegID = unsupportedSoapObject.getProperty("EinstiegID");
			if (einstiegID != null && einstiegID.getClass().equals(SoapPrimitive.class))
				this.einstiegID = ((SoapPrimitive) einstiegID).toString();
			else if (einstiegID != null && einstiegID instanceof String)
				this.einstiegID = (String) einstiegID;
		}
		if (unsupportedSoapObject.hasProperty("Einstieg"))
		{
			Object einstieg = unsupportedSoapObject.getProperty("Einstieg");
			if (einstieg != null && einstieg.getClass().equals(SoapPrimitive.class))
				this.einstieg = ((SoapPrimitive) einstieg).toString();
			else if (einstieg != null && einstieg instanceof String)
				this.einstieg = (String) einstieg;
		}
		if (unsupportedSoapObject.hasProperty("EinstiegPDF"))
		{
			Object einstiegPDF = unsupportedSoapObject.getProperty("EinstiegPDF");
			if (einstiegPDF != null && einstiegPDF.getClass().equals(SoapPrimitive.class))
				this.einstiegPDF = ((SoapPrimitive) einstiegPDF).toString();
			else if (einstiegPDF != null && einstiegPDF instanceof String)
				this.einstiegPDF = (String) einstiegPDF;
		}
		if (unsupportedSoapObject.hasProperty("AusstiegID"))
		{
			Object ausstiegID = unsupportedSoapObject.getProperty("AusstiegID");
			if (ausstiegID != null && ausstiegID.getClass().equals(SoapPrimitive.class))
				this.ausstiegID = ((SoapPrimitive) ausstiegID).toString();
			else if (ausstiegID != null && ausstiegID instanceof String)
				this.ausstiegID = (String) ausstiegID;
		}
		if (unsupportedSoapObject.hasProperty("Ausstieg"))
		{
			Object ausstieg = unsupportedSoapObject.getProperty("Ausstieg");
			if (ausstieg != null && ausstieg.getClass().equals(SoapPrimitive.class))
				this.ausstieg = ((SoapPrimitive) ausstieg).toString();
			else if (ausstieg != null && ausstieg instanceof String)
				this.ausstieg = (String) ausstieg;
		}
		if (unsupportedSoapObject.hasProperty("AusstiegPDF"))
		{
			Object ausstiegPDF = unsupportedSoapObject.getProperty("AusstiegPDF");
			if (ausstiegPDF != null && ausstiegPDF.getClass().equals(SoapPrimitive.class))
				this.ausstiegPDF = ((SoapPrimitive) ausstiegPDF).toString();
			else if (ausstiegPDF != null && ausstiegPDF instanceof String)
				this.ausstiegPDF = (String) ausstiegPDF;
		}
		// Hinfahrt reads the same way as the two place flags, so text other than "true" gives
		// false.
		if (unsupportedSoapObject.hasProperty("Hinfahrt"))
		{
			Object hinfahrt = unsupportedSoapObject.getProperty("Hinfahrt");
			if (hinfahrt != null && hinfahrt.getClass().equals(SoapPrimitive.class))
				this.hinfahrt = Boolean.parseBoolean(((SoapPrimitive) hinfahrt).toString());
			else if (hinfahrt != null && hinfahrt instanceof Boolean)
				this.hinfahrt = (Boolean) hinfahrt;
		}
		// Nested values are cast straight to SoapObject, so a value of another class, such as a
		// SoapPrimitive, throws ClassCastException. A null value passes the cast and reaches the
		// WSHalteort constructor as null.
		if (unsupportedSoapObject.hasProperty("Einsteigeort"))
		{
			SoapObject Einsteigeort = (SoapObject) unsupportedSoapObject.getProperty("Einsteigeort");
			this.einsteigeort = new WSHalteort(Einsteigeort);
		}
		if (unsupportedSoapObject.hasProperty("Aussteigeort"))
		{
			SoapObject Aussteigeort = (SoapObject) unsupportedSoapObject.getProperty("Aussteigeort");
			this.aussteigeort = new WSHalteort(Aussteigeort);
		}
		// Chauffeur1, Chauffeur2 and Reiseleiter each get their own new WSPartner, so no instance
		// is shared between the three fields.
		if (unsupportedSoapObject.hasProperty("Chauffeur1"))
		{
			SoapObject Chauffeur1 = (SoapObject) unsupportedSoapObject.getProperty("Chauffeur1");
			this.chauffeur1 = new WSPartner(Chauffeur1);
		}
		if (unsupportedSoapObject.hasProperty("Chauffeur2"))
		{
			SoapObject Chauffeur2 = (SoapObject) unsupportedSoapObject.getProperty("Chauffeur2");
			this.chauffeur2 = new WSPartner(Chauffeur2);
		}
		if (unsupportedSoapObject.hasProperty("Reiseleiter"))
		{
			SoapObject Reiseleiter = (SoapObject) unsupportedSoapObject.getProperty("Reiseleiter");
			this.reiseleiter = new WSPartner(Reiseleiter);
		}
		// The whole Meldungen SoapObject is handed to VectorWSMeldung, not its children one by
		// one.
		if (unsupportedSoapObject.hasProperty("Meldungen"))
		{
			SoapObject Meldungen = (SoapObject) unsupportedSoapObject.getProperty("Meldungen");
			this.meldungen = new VectorWSMeldung(Meldungen);
		}
	}

	/**
	 * Gives the field for an index, in the same order as getPropertyInfo. The int, long and
	 * boolean fields come back autoboxed, so index 1 yields a Long and index 27 a Boolean. An
	 * index outside 0 to 41 matches no case and yields null.
	 */
	@Override
	public Object getProperty(int index)
	{
		Object result = null;
		// Indices 0 to 3 hold the numbers and 4 to 26 the strings. Then come the flags and
		// Einstieg/Ausstieg strings up to 35, and the nested objects from 36 to 41.
		switch (index)
		{
			case 0:
				result = this.typ;
				break;
			case 1:
				result = this.laufnr;
				break;
			case 2:
				result = this.sort;
				break;
			case 3:
				result = this.anzahl;
				break;
			case 4:
				result = this.bezeichnung;
				break;
			case 5:
				result = this.startdatum;
				break;
			case 6:
				result = this.abreisedatum;
				break;
			case 7:
				result = this.abreiseZeit;
				break;
			case 8:
				result = this.abreiseText;
				break;
			case 9:
				result = this.ankunftsdatum;
				break;
			case 10:
				result = this.ankunftsZeit;
				break;
			case 11:
				result = this.ankunftsText;
				break;
			case 12:
				result = this.bild;
				break;
			case 13:
				result = this.transportNr;
				break;
			case 14:
				result = this.gesellschaft;
				break;
			case 15:
				result = this.klasse;
				break;
			case 16:
				result = this.sitzplatz;
				break;
			case 17:
				result = this.sitzPlan;
				break;
			case 18:
				result = this.hinweis;
				break;
			case 19:
				result = this.checkinZeit;
				break;
			case 20:
				result = this.dauer;
				break;
			case 21:
				result = this.schalter;
				break;
			case 22:
				result = this.abreiseflughafen;
				break;
			case 23:
				result = this.ankunftsflughafen;
				break;
			case 24:
				result = this.ticketNr;
				break;
			case 25:
				result = this.pNR;
				break;
			case 26:
				result = this.mahlzeiten;
				break;
			case 27:
				result = this.isEinsteigeort;
				break;
			case 28:
				result = this.isAussteigeort;
				break;
			case 29:
				result = this.einstiegID;
				break;
			case 30:
				result = this.einstieg;
				break;
			case 31:
				result = this.einstiegPDF;
				break;
			case 32:
				result = this.ausstiegID;
				break;
			case 33:
				result = this.ausstieg;
				break;
			case 34:
				result = this.ausstiegPDF;
				break;
			// Hinfahrt at 35 sits between the Ausstieg strings and the nested objects. A new field
			// placed before it moves every later case in both switches and raises
			// getPropertyCount.
			case 35:
				result = this.hinfahrt;
				break;
			// The nested objects are returned as stored, which is null when the constructor found
			// no key for them.
			case 36:
				result = this.einsteigeort;
				break;
			case 37:
				result = this.aussteigeort;
				break;
			case 38:
				result = this.chauffeur1;
				break;
			case 39:
				result = this.chauffeur2;
				break;
			case 40:
				result = this.reiseleiter;
				break;
			case 41:
				result = this.meldungen;
				break;
		}
		return result;
	}

	/**
	 * The count must equal the 42 cases, 0 to 41, in getProperty and getPropertyInfo. A larger
	 * count asks for indices that return null, and a smaller one drops trailing fields such as
	 * Meldungen.
	 */
	@Override
	public int getPropertyCount()
	{

		return 42;
	}

	/**
	 * Sets the wire name and type for one index, using the same names the constructor reads. An
	 * index outside 0 to 41 matches no case and leaves info as it was passed in.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
	{
		switch (index)
		{
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Typ";
				break;
			// laufnr is declared with Long.class to match its long field; the other numeric
			// indices use PropertyInfo.INTEGER_CLASS.
			case 1:
				info.type = Long.class;
				info.name = "laufnr";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Sort";
				break;
			case 3:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Anzahl";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Bezeichnung";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Startdatum";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Abreisedatum";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AbreiseZeit";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AbreiseText";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Ankunftsdatum";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AnkunftsZeit";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AnkunftsText";
				break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Bild";
				break;
			case 13:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TransportNr";
				break;
			case 14:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Gesellschaft";
				break;
			case 15:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Klasse";
				break;
			case 16:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Sitzplatz";
				break;
			case 17:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SitzPlan";
				break;
			case 18:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Hinweis";
				break;
			case 19:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CheckinZeit";
				break;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Dauer";
				break;
			case 21:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Schalter";
				break;
			case 22:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Abreiseflughafen";
				break;
			case 23:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Ankunftsflughafen";
				break;
			case 24:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TicketNr";
				break;
			case 25:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PNR";
				break;
			case 26:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Mahlzeiten";
				break;
			// Indices 27, 28 and 35 are the only boolean entries; together with getProperty they
			// carry Boolean values.
			case 27:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "isEinsteigeort";
				break;
			case 28:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "isAussteigeort";
				break;
			case 29:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "EinstiegID";
				break;
			case 30:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Einstieg";
				break;
			case 31:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "EinstiegPDF";
				break;
			case 32:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AusstiegID";
				break;
			case 33:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Ausstieg";
				break;
			case 34:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AusstiegPDF";
				break;
			case 35:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "Hinfahrt";
				break;
			// Indices 36 to 40 name the nested field classes, and index 41 declares
			// PropertyInfo.VECTOR_CLASS for meldungen.
			case 36:
				info.type = WSHalteort.class;
				info.name = "Einsteigeort";
				break;
			case 37:
				info.type = WSHalteort.class;
				info.name = "Aussteigeort";
				break;
			case 38:
				info.type = WSPartner.class;
				info.name = "Chauffeur1";
				break;
			case 39:
				info.type = WSPartner.class;
				info.name = "Chauffeur2";
				break;
			case 40:
				info.type = WSPartner.class;
				info.name = "Reiseleiter";
				break;
			case 41:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "Meldungen";
				break;
		}

	}

	@Override
	public void setProperty(int index, Object value)
	{

	}

}
