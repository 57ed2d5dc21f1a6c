/*
 * Wraps one webservice response. The constructor looks up a fixed set of named children in the
 * SoapObject and turns each one that is present into its typed list or object; absent ones stay
 * null. The KvmSerializable methods then expose these fields under seven indexes, whose names
 * match the constants used for the lookup. Nothing is written after construction, since
 * setProperty ignores its input.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Response Objekt des Webservice
 */
public class WSAppHolder extends WSGlobalHelper implements KvmSerializable {
	/**
	 * These names serve both as lookup keys in the constructor and as property names in
	 * getPropertyInfo, so renaming one changes both reading and reporting.
	 */
	public final static String LISTDISPOEINSAETZE = "ListDispoEinsaetze";
	public final static String LISTREISELEITEREINSAETZE = "ListReiseleiterEinsaetze";
	public final static String LISTPERSONEN = "ListPersonen";
	public final static String LISTDOSSIER = "ListDossier";
	public final static String LISTMENUES = "ListMenues";
	public final static String LOGINPARTNER = "LoginPartner";
	public final static String TOUROPERATOR = "Touroperator";

	/** List der Dispo- oder Reiseleitereinsaetze */
	public IWSVectorEinsaetze listeinsaetze;
	/** List der Personen */
	public VectorWSPartner listpersonen;
	/** List der Dossiers */
	public VectorWSDossier listdossier;
	/** List der Menuess */
	public VectorWSMainMenu listmenues;
	/** Gibt den Partner zurück welcher sich gerade eingeloggt hat */
	public WSPartner loginpartner;
	/** Gibt die Daten zum Touroperator zurück */
	public WSTouroperator touroperator;

	/**
	 * Konstruktor
	 */
	public WSAppHolder() {

	}

	/**
	 * Initialisiert das Objekt in gewünschte Daten Struktur
	 * 
	 * @param pSoapObject
	 */
	public WSAppHolder(SoapObject pSoapObject) {

		// A null input yields an object whose fields are all null, and setSoapObject is never
		// called.
		if (pSoapObject == null) {
			return;
		}
		
		this.setSoapObject(pSoapObject);
		
		if (pSoapObject.hasProperty(LISTDISPOEINSAETZE)) {
			// The cast throws ClassCastException if the named child is present but is not a
			// SoapObject; each block below has the same precondition.
			SoapObject tSoapObjec = (SoapObject)pSoapObject.getProperty(LISTDISPOEINSAETZE);
			this.listeinsaetze = new VectorWSDispoEinsatz(tSoapObjec);
		}
		
		// Both einsatz keys fill listeinsaetze, so if a response carries both, this later block
		// replaces the dispo list with the Reiseleiter list.
		if (pSoapObject.hasProperty(LISTREISELEITEREINSAETZE)) {
			SoapObject tSoapObjec = (SoapObject)pSoapObject.getProperty(LISTREISELEITEREINSAETZE);
			this.listeinsaetze = new VectorWSReiseleiterEinsatz(tSoapObjec);
		}
		
		if (pSoapObject.hasProperty(LISTPERSONEN)) {
			SoapObject tSoapObjec = (SoapObject)pSoapObject.getProperty(LISTPERSONEN);
			this.listpersonen = new VectorWSPartner(tSoapObjec);
		}

		if (pSoapObject.hasProperty(LISTDOSSIER)) {
			SoapObject tSoapObjec = (SoapObject)pSoapObject.getProperty(LISTDOSSIER);
			this.listdossier = new VectorWSDossier(tSoapObjec);
		}

		if (pSoapObject.hasProperty(LISTMENUES)) {
			SoapObject tSoapObjec = (SoapObject)pSoapObject.getProperty(LISTMENUES);
			this.listmenues = new VectorWSMainMenu(tSoapObjec);
		}

		if (pSoapObject.hasProperty(LOGINPARTNER))
		{
			SoapObject tSoapObjec = (SoapObject)pSoapObject.getProperty(LOGINPARTNER);
			this.loginpartner = new WSPartner(tSoapObjec);
		}
		
		if (pSoapObject.hasProperty(TOUROPERATOR))
		{
			SoapObject tSoapObjec = (SoapObject)pSoapObject.getProperty(TOUROPERATOR);
			this.touroperator = new WSTouroperator(tSoapObjec);
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		// Indexes 0 and 1 both return listeinsaetze, whichever of the two kinds it holds; any
		// index outside 0 to 6 returns null.
		case 0:
		case 1:
			return this.listeinsaetze;
		case 2:
			return this.listpersonen;
		case 3:
			return this.listdossier;
		case 4:
			return this.listmenues;
		case 5:
			return this.loginpartner;
		case 6:
			return this.touroperator;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the number of indexes handled in getProperty and getPropertyInfo.
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pInfo) {
		// An index outside 0 to 6 leaves pInfo unchanged.
		switch (index) {
		case 0:
			pInfo.type = PropertyInfo.VECTOR_CLASS;
			pInfo.name = LISTDISPOEINSAETZE;
			break;
		case 1:
			pInfo.type = PropertyInfo.VECTOR_CLASS;
			pInfo.name = LISTREISELEITEREINSAETZE;
			break;
		case 2:
			pInfo.type = PropertyInfo.VECTOR_CLASS;
			pInfo.name = LISTPERSONEN;
			break;
		case 3:
			pInfo.type = PropertyInfo.VECTOR_CLASS;
			pInfo.name = LISTDOSSIER;
			break;
		case 4:
			pInfo.type = PropertyInfo.VECTOR_CLASS;
			pInfo.name = LISTMENUES;
			break;
		case 5:
			pInfo.type = WSPartner.class;
			pInfo.name = LOGINPARTNER;
			break;
		case 6:
			pInfo.type = WSTouroperator.class;
			pInfo.name = TOUROPERATOR;
			break;
			
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		// Leer: die Daten werden im Konstruktor aus dem SoapObject gelesen
	}
}
