/*
 * Wraps the generated SOAP client so app screens can fetch and send tour, dispatch, menu, SMS and
 * guide data through plain return values. The constructor picks the service address from the app
 * type and the test-URL setting. Each request method gets a new client from GetClient, which
 * clears the error fields before the call, and hands any thrown exception to SetException. Client
 * callbacks arrive through the IWsdl2CodeEvents methods, and only the exception callback records
 * state.
 */
package ch.tourdata.webservice;

import android.util.Log;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.LoginData;
import elnevan.tourdata.ch.tdobjekt.SmsHelper;
import elnevan.tourdata.ch.wstdobject.IWSVectorEinsaetze;
import elnevan.tourdata.ch.wstdobject.IWsdl2CodeEvents;
import elnevan.tourdata.ch.wstdobject.VectorWSDispoEinsatz;
import elnevan.tourdata.ch.wstdobject.VectorWSPartner;
import elnevan.tourdata.ch.wstdobject.VectorWSTouroperator;
import elnevan.tourdata.ch.wstdobject.WSAppHolder;
import elnevan.tourdata.ch.wstdobject.WSAttachment;
import elnevan.tourdata.ch.wstdobject.WSDispoEinsatz;
import elnevan.tourdata.ch.wstdobject.WSDossier;
import elnevan.tourdata.ch.wstdobject.WSJpm;
import elnevan.tourdata.ch.wstdobject.WSLoginData;
import elnevan.tourdata.ch.wstdobject.WSPartner;
import elnevan.tourdata.ch.wstdobject.WSSmsPerson;
import elnevan.tourdata.ch.wstdobject.WS_ElneVan;

/**
 * Thin wrapper around WS_ElneVan. On failure each call returns null, false or 0, and stores the
 * error in hasError and lastError. Those fields describe only the most recent call.
 */
public class WebConnector implements IWsdl2CodeEvents {
	/**
	 * Set to true by SetException, LoadJpm and the exception callback; cleared only when GetClient
	 * starts a new request.
	 */
	private boolean hasError = false;
	/**
	 * Null until the first request and empty after each reset; after SetException it holds the
	 * exception message, which can itself be null.
	 */
	private String lastError;

    // Default URL
    private static String URL = "https://api.travel-portal.example/V1/App/Elnevan/ws_elneVan.asmx";

    /**
     * URL is static, so each constructor call overwrites the address for all instances. Chauffeur
     * and Reiseleiter apps use the internal endpoint and other app types use the public one. In
     * both cases isTestUrl chooses the test path; for example, a ChauffeurApp with the test flag
     * set gets the internal test address.
     */
    public WebConnector(){
        if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp ||
                DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp){
			if(TDSettings.getInstance().isTestUrl()) {
                URL = "https://api.travel-portal.example/V1/App/WSTestPHC2/WS_ElneVanIntern.asmx";
			}
			else {
                URL = "https://api.travel-portal.example/V1/App/Elnevan2019/WS_ElneVanIntern.asmx";
			}
        } else {
			if(TDSettings.getInstance().isTestUrl())
				URL = "https://api.travel-portal.example/V1/App/WSTestPHC2/ws_elneVan.asmx";
			else
				URL = "https://api.travel-portal.example/V1/App/Elnevan/ws_elneVan.asmx";
        }
    }

	public boolean getHasError() {
		return hasError;
	}

	public String getLastError() {
		return lastError;
	}

	/**
	 * Each app type calls a different operation: ChauffeurApp calls getTouroperator3 with 6,
	 * ReiseleiterApp calls getTouroperator6 with 20, and any other type calls getTouroperator2,
	 * which receives null for an empty name. Returns null if the call throws.
	 */
	public VectorWSTouroperator LoadVeranstalter(String szTouroperatorName) {
		VectorWSTouroperator result = null;
		try {
			if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp){
				result = GetClient().getTouroperator3(szTouroperatorName, 6);
			} else if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp){
				result = GetClient().getTouroperator6(szTouroperatorName, 20);
			} else {
				result = GetClient().getTouroperator2("".equals(szTouroperatorName) ? null : szTouroperatorName);
			}
		} catch (Exception exception) {
			SetException(exception);
		}
		return result;
	}

	public VectorWSPartner loadPersonen(String sSearch, String sVorname, String sOrt, int maxNumber){
		VectorWSPartner result = null;
		try {
			result = GetClient().getPersonen(sSearch, sVorname, sOrt, maxNumber);
		} catch (Exception e) {
			SetException(e);
		}
		return result;
	}

	/**
	 * Builds a LoginData that holds only the mandant and passes it to the LoginData overload.
	 */
	public WSAppHolder loadMenus(String mandant) {
		LoginData loginData = new LoginData();
		loginData.setMandant(mandant);
		return loadMenus(loginData);
	}

	/**
	 * False can mean either that no update exists or that the request failed; getHasError tells
	 * the two apart.
	 */
	public boolean checkUpdateMenu(Date lastverson, String app) {
		boolean result = false;
		try {
			result = GetClient().checkUpdateMenu(lastverson, app);
		} catch (Exception e) {
			SetException(e);
		}
		return result;
	}

	public WSAppHolder loadMenus(LoginData loginData) {
		WSAppHolder result = null;
		try {
			result = GetClient().getMenues(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData());
		} catch (Exception e) {
			SetException(e);
		}
		return result;
	}

	public void addDossierGeschichte(String cDossierNr, String cPartner, short eStatus, String cText){
		try {
			GetClient().DossierGeschichteAdd(cDossierNr,cPartner,eStatus,cText);
		} catch (Exception e) {
			SetException(e);
		}
	}

	/**
	 * Login data and user name come from the DataHandler singleton, so a null login or user throws
	 * inside the try, is recorded as an error, and false is returned.
	 */
	public boolean sendEmailAnAdmin(String message) {
		boolean result = false;
		try {
			LoginData loginData = DataHandler.getInstance().getLoginInformation();
			result = GetClient().sendEmailanAdmin(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData(), message, DataHandler.getInstance().getLoginUser().getName());
		} catch (Exception e) {
			SetException(e);
		}
		return result;
	}
	
	/**
	 * Unlike the other senders, this passes surname, password and mandant as separate arguments
	 * instead of a WSLoginData.
	 */
	public boolean sendSMS(SmsHelper aSmsHelper) {
		boolean result = false;
		try {
			LoginData loginData = DataHandler.getInstance().getLoginInformation();
			result = GetClient().sendSMS(loginData.getNachName(), loginData.getPasswort(), DataHandler.getInstance().getMandant(), aSmsHelper.name, aSmsHelper.telNr, aSmsHelper.text);
		} catch (Exception e) {
			SetException(e);
		}
		return result;
	}

	/**
	 * Returns 0 on failure. The sender name is the partner name of the current tour operator held
	 * by DataHandler.
	 */
	public int SendVerspaetungsNachricht(List<WSSmsPerson> personen, int minuten, int typ){
		int result = 0;
		try {
			WSLoginData loginData = DataHandler.getInstance().getLoginInformation().getWSLogindata();
			result = GetClient().SendVerspaetungsNachricht(loginData, TDSettings.getInstance().getDeviceData(), DataHandler.getInstance().getTourOperator().getPartner().getName(), personen, minuten, typ);
		} catch (Exception e) {
			SetException(e);
		}
		return result;
	}

	/**
	 * Collects the phone number of every helper but sends only the first helper's name and text,
	 * so all recipients get that one message. For null or empty input no request is made, false is
	 * returned, and hasError and lastError keep the values from the previous call.
	 */
	public boolean sendSMSAnAlle(List<SmsHelper> helpers) {
		List<String> nrs;
		boolean result = false;
		if (helpers != null && helpers.size() > 0){
			nrs = new ArrayList<>();
			for (SmsHelper helper : helpers) {
				nrs.add(helper.telNr);
			}
			try {
				LoginData loginData = DataHandler.getInstance().getLoginInformation();
				SmsHelper firstHelper = helpers.get(0);
				result = GetClient().sendSMSAnAlle(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData(), firstHelper.name, nrs, firstHelper.text);
			} catch (Exception e) {
				SetException(e);
			}
		}
		return result;
	}
	
	/**
	 * The short WSDispoEinsatz is built before the try, so a null dispoEinsatz or a failure in
	 * getWSDispoEinsatzShort reaches the caller instead of being recorded.
	 */
	public WSDispoEinsatz changeDispoStatus(String szLogin, String szPasswort, String szMandant, DispoEinsatz dispoEinsatz) {
		WSDispoEinsatz newDispoEinsatz = null;
		WSDispoEinsatz currentDispoEinsatz = dispoEinsatz.getWSDispoEinsatzShort();
		try {
			newDispoEinsatz = GetClient().updateDispoStatus(szLogin, szPasswort, szMandant, currentDispoEinsatz);
		} catch (Exception e) {
			SetException(e);
		}		
		return newDispoEinsatz;
	}

	public boolean setDispoEinsatzAbschluss(WSLoginData loginData, DispoEinsatz dispoEinsatz) {
		// As in changeDispoStatus, the getWSDispoEinsatzShort2 form is built outside the try, so
		// failures there are not caught.
		WSDispoEinsatz currentDispoEinsatz = dispoEinsatz.getWSDispoEinsatzShort2();
		boolean success = false;
		try {
			success = GetClient().setDispoEinsatzAbschluss(loginData, currentDispoEinsatz);
		} catch (Exception e) {
			// Failures are stored in hasError and lastError, and false is returned.
			SetException(e);
		}
		return success;
	}

	public WSDossier LoadDossier(String dossierNr, String partnerNr, String sLand) {
		WSDossier dossier = null;
		
		try {
			// Always passes 1 as the last argument of getDossier2.
			dossier = GetClient().getDossier2(dossierNr, partnerNr, sLand, 1);
		} catch (Exception e) {
			SetException(e);
		}

		return dossier;
	}
	
	public WSPartner loadLoginData(LoginData loginData){
		WSPartner result = null;
		try {
			result = GetClient().getLoginData(loginData.getWSLogindata());
		} catch (Exception exception) {
			SetException(exception);
		}
		return result;
	}
	
	public WSAppHolder loadEinsaetze(LoginData loginData) {
		WSAppHolder lDossier = null;
		
		try {
			// Sends the login data unchanged; loadDossier calls the same operation with apptyp
			// forced.
			lDossier = GetClient().getEinsaetze(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData());
		} catch (Exception exception) {
			SetException(exception);
		}
		return lDossier;
	}
	
	/**Lädt einen Teil eines Files vom Webservice
	 * 
	 * @param loginData
	 * @param kurzbez
	 * @param code
	 * @param laufnr
	 * @return
	 */
	public WSAttachment GetAttachment(LoginData loginData, String kurzbez, short code, short laufnr){
		WSAttachment att = null;
		try {
			// kurzbez, code and laufnr are forwarded as given; null is returned when the call
			// throws.
			att = GetClient().GetAttachment(loginData.getWSLogindata(), kurzbez, code, laufnr);
		} catch (Exception exception) {
			SetException(exception);
		}
		return att;
	}
	
	public WSAppHolder loadDossier(LoginData loginData) {
		WSAppHolder lDossier = null;
		
		try {
			WSLoginData wsLoginData = loginData.getWSLogindata();
			// Sets apptyp to "ElneVan" before sending the same getEinsaetze request that
			// loadEinsaetze uses.
			wsLoginData.apptyp ="ElneVan";
			lDossier = GetClient().getEinsaetze(wsLoginData, TDSettings.getInstance().getDeviceData());
		} catch (Exception exception) {
			SetException(exception);
		}
		return lDossier;
	}
	
	public IWSVectorEinsaetze loadEinsaetzeAlt(LoginData loginData) {
		IWSVectorEinsaetze einsaetze = null;
		
		try {
			// ChauffeurApp uses getDispoEinsaetze, the same operation as loadDispoEinsaetze, and
			// every other app type uses getEinsaetzeAlt; both results are returned as
			// IWSVectorEinsaetze.
			if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
			{
				// Chauffeur App
				einsaetze = GetClient().getDispoEinsaetze(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData());
			}
			else {
				// Einsaetze Alt
				einsaetze = GetClient().getEinsaetzeAlt(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData());
			}
		} catch (Exception exception) {
			SetException(exception);
		}
		return einsaetze;
	}
	
	public VectorWSDispoEinsatz loadDispoEinsaetze(LoginData loginData) {
		VectorWSDispoEinsatz einsaetze = null;
		
		try {
			einsaetze = GetClient().getDispoEinsaetze(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData());
		} catch (Exception exception) {
			SetException(exception);
		}
		return einsaetze;
	}
	
	public WSDispoEinsatz loadDispoEinsatzalt(long teID, String kontingent, LoginData loginData){
		WSDispoEinsatz result = null;
		try {
			result = GetClient().getDispoEinsatzalt(teID, kontingent, loginData.getWSLogindata());
		} catch (Exception exception) {
			SetException(exception);
		}
		return result;
	}
	
	public WSAppHolder loadEinsatz(long teID, String kontingent, LoginData loginData) {
		WSAppHolder result = null;
		try {
			result = GetClient().getEinsatz(teID, kontingent, loginData.getWSLogindata());
		} catch (Exception exception) {
			SetException(exception);
		}
		return result;
	}
	
	/**
	 * Errors are recorded but nothing is returned, so callers must check getHasError to detect a
	 * failure.
	 */
	public void removeToken(LoginData loginData){
		try {
			GetClient().removetoken(loginData.getWSLogindata(), TDSettings.getInstance().getDeviceData());
		} catch (Exception e) {
			SetException(e);
		}
	}
	
	public WSJpm LoadJpm(String szland, String szkanton, String szOrt, String szSprache,
			String szName, String szStrasse, String szPlz, String szBlack, String szSuche, String szMandant) {
		WSJpm lWsJpm = null;

		try {
			// Locale.ENGLISH keeps the upper-casing of the language code independent of the device
			// locale. A null szSprache throws here and is recorded through SetException.
			lWsJpm = GetClient().getJPM(szland, szkanton, szOrt, szSprache.toUpperCase(Locale.ENGLISH), 
					szName,
					szStrasse,
					szPlz,
					szBlack, //black
					szSuche, //suche
					szMandant);
			
			// GetClient has already reset the error fields, so this error must be set after the
			// call. A response without a jpmGuides list is treated like a missing response, and
			// null is returned.
			if (lWsJpm == null || lWsJpm.jpmGuides == null) {
				hasError = true;
				lastError = "Fehler beim herunterladen des Reiseführers";
				lWsJpm = null;
			}
		} catch (Exception e) {
			SetException(e);
		}

		return lWsJpm;
	}
	
	/**
	 * Creates a new client for each request, and the chauffeurapp.service.url system property
	 * takes precedence over URL. Registering this object as eventHandler sends service exceptions
	 * to Wsdl2CodeFinishedWithException. Because the reset runs first, every request method starts
	 * with a clear error state.
	 */
	private WS_ElneVan GetClient() {
		ResetErrorHandling();
		WS_ElneVan client = new WS_ElneVan();
		client.setUrl(System.getProperty("chauffeurapp.service.url", URL));
		client.eventHandler = this;
		return client;
	}
	
	/**
	 * The exception message may be null, which leaves lastError null while hasError is true.
	 */
	private void SetException(Exception e) {
		hasError = true;
		lastError = e.getMessage();
		e.printStackTrace();
	}
	
	private void ResetErrorHandling() {
		hasError = false;
		lastError = "";
	}
	
	@Override
	public void Wsdl2CodeStartedRequest() {
	}

	@Override
	public void Wsdl2CodeFinished(String arg0, Object arg1) {
	}

	/**
	 * When the exception has no message, lastError falls back to the string form of the
	 * stack-trace array.
	 */
	@Override
	public void Wsdl2CodeFinishedWithException(Exception e) {
		hasError = true;
		if (e.getMessage() != null)
			lastError = e.getMessage();
		else
			lastError = e.getStackTrace().toString();
		Log.d("tourdata",lastError);
		e.printStackTrace();
		try {
			// The exception is rethrown only into the local catch, which prints the trace again;
			// it never propagates to the client or the caller.
			throw e;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void Wsdl2CodeEndedRequest() {
	}
}
