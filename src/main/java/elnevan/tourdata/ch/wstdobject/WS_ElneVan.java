/*
 * Wraps the operations of a remote SOAP service as Java methods: login, dossiers, tour and dispo
 * assignments, menus, attachments, SMS and mail messages. Almost every operation takes the same
 * path. A short public overload passes null headers to a worker method, which builds a VER11
 * envelope and a request element named after the operation and adds plain properties or mapped
 * complex objects. It then posts the request through a new HttpTransportSE to url, with
 * NAMESPACE/operation as the SOAP action. A getResultValue* helper runs validateFaultEx, which
 * reports any SoapFault to eventHandler, and converts the first body property into a primitive or
 * a wrapper object. Failures become false, 0, "" or null, so callers cannot tell a failed call
 * from an empty answer.
 */
package elnevan.tourdata.ch.wstdobject;

import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.utils.DateHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import elnevan.tourdata.ch.wstdobject.marshals.MarshalDouble;

/**
 * SOAP client for the ElneVan service, built on ksoap2. Each call builds a request element in
 * NAMESPACE, posts it to url and reads only the first property of the reply body. Errors inside
 * the try blocks are not thrown. They go to eventHandler and the call returns a default value
 * instead.
 */
public class WS_ElneVan {
    // * General *
    public String NAMESPACE = "http://service.example/ElneVan";
    /**
     * Empty until a constructor or setUrl sets it. Each call builds its transport from the current
     * value, so a change takes effect on the next request and not on one already running.
     */
    public String url = "";
    /**
     * Passed unchanged to HttpTransportSE, which takes milliseconds, so the default of 250000 is
     * 250 seconds. setTimeOut converts from seconds before it stores a value here.
     */
    public int timeOut = 250000;
    public WS_Enums.SoapProtocolVersion soapVersion;
    // * Events *
    public IWsdl2CodeEvents eventHandler;
    // * all Functionnames *
    public static final String C_FUNK_GETATTACHMENT = "GetAttachment";


    /**
     * Leaves eventHandler null and url empty. Failures are then only printed, and url must be set
     * before the first call.
     */
    public WS_ElneVan() {

    }

    /**
     * url stays empty, so setUrl must run before any request is made.
     */
    public WS_ElneVan(IWsdl2CodeEvents eventHandler) {
        super();
        this.eventHandler = eventHandler;
    }

    /**
     * Keeps the default timeout of 250000 ms.
     */
    public WS_ElneVan(IWsdl2CodeEvents eventHandler, String url) {
        super();
        this.eventHandler = eventHandler;
        this.url = url;
    }

    /**
     * Unlike the timeOut field, this constructor takes the timeout in seconds and converts it
     * through setTimeOut.
     */
    public WS_ElneVan(IWsdl2CodeEvents eventHandler, String url, int timeOutInSeconds) {

        super();
        this.eventHandler = eventHandler;
        this.url = url;

        setTimeOut(timeOutInSeconds);
    }

    public void setTimeOut(int timeOutInSeconds) {
        // Seconds to milliseconds. For example, 60 becomes 60000. Any input above 2147483
        // overflows int and gives a negative or wrapped value.
        this.timeOut = timeOutInSeconds * 1000;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Every worker method's catch block passes through here. The handler is told first and then
     * the stack trace is printed. A null eventHandler is allowed and only skips the callback.
     */
    private void setException(Exception ex) {
        if (eventHandler != null) {
            eventHandler.Wsdl2CodeFinishedWithException(ex);
        }
        ex.printStackTrace();
    }

    /**
     * Same call without extra HTTP headers.
     */
    public String HelloWorld() {
        return HelloWorld(null);
    }

    /**
     *
     * @param List<HeaderProperty> headers
     * @return String
     */
    public String HelloWorld(List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject("HelloWorld");

        envelope.setOutputSoapObject(request);

        try {
            // Throws on connection, timeout or parse errors. Reaching the next line means the
            // reply has been parsed into envelope.bodyIn.
            getDefaultHttpTransport(headers, envelope, "HelloWorld");

            // A SOAP fault in the reply gives "" here rather than an exception, after
            // validateFaultEx has reported it.
            return getResultValueString(envelope);
        } catch (Exception e) {
            setException(e);
        }
        // Also reached after a caught exception, so "" stands for a failure as well as an empty
        // reply.
        return "";
    }

    /**
     * Same check without extra HTTP headers.
     */
    public boolean checkVersion(double version) {
        return checkVersion(version, null);
    }

    /**
     *
     * @param version
     * @param List<HeaderProperty> headers
     * @return boolean
     */
    public boolean checkVersion(double version, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject("checkVersion");

        // Registers ksoap2's float and double marshal on this envelope only. The version argument
        // below is a double, and this envelope needs the marshal to write it.
        MarshalFloat mash = new MarshalFloat();
        mash.register(envelope);

        request.addProperty("version", version);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "checkVersion");

            // The server's answer becomes true only when its text is "true", in any letter case.
            // Any other text, a fault or an exception gives false.
            return getResultValueBool(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return false;
    }

    /**
     * Adjusts funktionscode on the caller's own object before it is sent, so the caller sees the
     * change afterwards. Example: ChauffeurApp always sends 10. ReiseleiterApp turns 5 into -20
     * but leaves 20 as it is. Any other app type sends the value unchanged.
     */
    public WSPartner getLoginData(WSLoginData logindata) {
        // The app type comes from the DatabaseInformation singleton, and the same choice also
        // steers getEinsaetzeAlt and the IWSEinsatz result helpers.
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
            logindata.funktionscode = 10;
        } else if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp &&
                logindata.funktionscode != 20) {
            logindata.funktionscode = -20;
        }
        return getLoginData(logindata, null);
    }

    /**
     *
     * @param logindata
     * @param List      <HeaderProperty> headers
     * @return WSPartner
     */
    private WSPartner getLoginData(WSLoginData logindata, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The operation name on the wire is getLogin, and both the request element and the SOAP
        // action use it. The logindata object is added as a mapped WSLoginData property, or left
        // out when it is null.
        SoapObject request = getDefaultSoapObject("getLogin");

        // add logindata
        addLoginData(logindata, envelope, request);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getLogin");

            // Null when the reply carries no properties or was a fault. A null result is therefore
            // not a proof that the credentials were rejected.
            return getResultValueWSPartner(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     *
     * @param mandant
     * @param userName
     * @param teilNehmerName
     * @param serviceCode
     * @return WSDossier
     */
    public WSDossier getDossier2(String mandant, String userName,
                                 String teilNehmerName, int serviceCode) {
        // Same request without extra HTTP headers.
        return getDossier2(mandant, userName, teilNehmerName, serviceCode, null);
    }

    /**
     *
     * @param mandant
     * @param benutzer
     * @param kundennr
     * @param servicecode
     * @param List <HeaderProperty> headers
     * @return WSDossier
     */
    public WSDossier getDossier2(String mandant, String benutzer,
                                 String kundennr, int servicecode, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The element names sent differ from the parameter names: benutzer goes out as
        // teilnehmername, kundennr as dsid, and servicecode as the integer property sprache.
        SoapObject request = getDefaultSoapObject("getDossier2");

        // add mandant
        request.addProperty("mandant", mandant);
        // add benutzer
        request.addProperty("teilnehmername", benutzer);
        // add dsid
        request.addProperty("dsid", kundennr);
        // add servicecode
        request.addProperty("sprache", servicecode);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getDossier2");

            // The first body property is read as a SoapObject and wrapped in WSDossier. If it is
            // some other type, the cast throws and the catch below turns the call into null.
            return getResultValueWSDossier(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     *
     * @param mandant
     * @param userName
     * @param teilNehmerName
     * @return WSDossier
     */
    public WSDossier getDossier(String mandant, String userName, String teilNehmerName) {
        // Same request without extra HTTP headers.
        return getDossier(mandant, userName, teilNehmerName, null);
    }

    /**
     *
     * @param mandant
     * @param benutzer
     * @param kundennr
     * @param List <HeaderProperty> headers
     * @return WSDossier
     */
    public WSDossier getDossier(String mandant, String benutzer,
                                String kundennr, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // Sends the same three properties as getDossier2 under the same names (mandant,
        // teilnehmername, dsid) but without sprache.
        SoapObject request = getDefaultSoapObject("getDossier");

        // add mandant
        request.addProperty("mandant", mandant);
        // add benutzer
        request.addProperty("teilnehmername", benutzer);
        // add dsid
        request.addProperty("dsid", kundennr);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getDossier");

            return getResultValueWSDossier(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     *
     * @param mandant
     * @param reiseleiterName
     * @return Vector
     */
    public VectorWSDossier getDossiers(String mandant, String reiseleiterName) {
        // The second argument is sent as the paid property by the worker method.
        return getDossiers(mandant, reiseleiterName, null);
    }

    /**
     *
     * @param mandant
     * @param paid
     * @param List<HeaderProperty> headers
     * @return Vector WSDossier
     */
    public VectorWSDossier getDossiers(String mandant, String paid, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // Sends only mandant and paid. The reply's first property is expected to hold the whole
        // list of dossiers.
        SoapObject request = getDefaultSoapObject("getDossiers");

        // add mandant
        request.addProperty("mandant", mandant);
        // add paid
        request.addProperty("paid", paid);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getDossiers");

            // Returns null rather than an empty list when the reply has no properties, when a
            // fault arrived or when the call threw.
            return getResultValueVectorWSDossier(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     *
     * @param mandant
     * @param username
     * @param dossiernummer
     * @param reise
     * @param device_name
     * @param device_platform
     * @param device_uuid
     * @param device_version
     * @param device_browser
     * @param device_push_token
     * @return WSJpm
     */
    public WSJpm getJPM(String mandant, String username, String dossiernummer, String reise,
                        String device_name, String device_platform, String device_uuid, String device_version, String device_browser, String device_push_token) {
        // Same request without extra HTTP headers. Note that the worker method calls getJPM_, not
        // getJPM.
        return getJPM(mandant, username, dossiernummer, reise, device_name, device_platform, device_uuid, device_version, device_browser, device_push_token, null);
    }


    /**
     * Test, nicht loeschen
     *
     * @return
     */
    public WSJpm getJPMTest() {
        // Builds the envelope by hand instead of through getDefaultSoapSerializationEnvelope. It
        // uses the same VER11, implicitTypes and dotNet settings.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // The namespace is written out here rather than read from NAMESPACE, so changing that
        // field does not change this request.
        SoapObject request = new SoapObject("http://service.example/ElneVan", "getJPM");

        // add mandant
        request.addProperty("mandant", "te");
        request.addProperty("reise", "twerkpiem");


        request.addProperty("device_name", "GT-I9505");
        request.addProperty("device_platform", "Android");
        request.addProperty("device_uuid", "00000000-0c34-eeec-f773-8699131807c1");
        request.addProperty("device_version", "2.0");
        request.addProperty("device_browser", "");

        request.addProperty("device_push_token", "");

        envelope.setOutputSoapObject(request);

        // Uses the current url and timeOut but sends no extra headers.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {
            // The SOAP action is a fixed string here, not built by getDefaultHttpTransport.
            androidHttpTransport.call(
                    "http://service.example/ElneVan/getJPM", envelope);
            Object retObj = null;
            retObj = envelope.bodyIn;
            // validateFaultEx returns true when the body is not a fault. A fault is reported to
            // eventHandler and the method falls through to null.
            if (validateFaultEx(envelope)) {
                SoapObject result = (SoapObject) retObj;
                // Only the first property is read, which matches getResultValueWSJpm.
                if (result.getPropertyCount() > 0) {
                    SoapObject rootSObj = (SoapObject) result.getProperty(0);

                    return new WSJpm(rootSObj)
                            ;
                }
            }
        } catch (Exception e) {
            // Reports the same way setException does, but inline.
            if (eventHandler != null) {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }



    public WSJpm getJPM(String mandant, String username, String dossiernummer, String reise,
                        String device_name, String device_platform, String device_uuid, String device_version, String device_browser, String device_push_token, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        // The operation name has a trailing underscore, unlike the fixed getJPM action used by
        // getJPMTest.
        SoapObject request = getDefaultSoapObject("getJPM_");


         request.addProperty("mandant", mandant);
         request.addProperty("username", username);
         // dossiernummer is sent under the shorter name dossiernr. The other names match the
         // parameters.
         request.addProperty("dossiernr", dossiernummer);
         request.addProperty("reise", reise);
        request.addProperty("device_name", device_name);
        request.addProperty("device_platform", device_platform);
        request.addProperty("device_uuid", device_uuid);
        request.addProperty("device_version", device_version);
        request.addProperty("device_browser", device_browser);
        request.addProperty("device_push_token", device_push_token);


        envelope.setOutputSoapObject(request);
        try {
            // Both the element name and the SOAP action use getJPM_, so the two must stay the
            // same.
            getDefaultHttpTransport(headers, envelope, "getJPM_");

            return getResultValueWSJpm(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }


    /**
     * Mail an den Support senden
     *
     * @param logindata
     * @param devicedata
     * @param text
     * @param von
     * @return
     */
    public boolean sendEmailanAdmin(WSLoginData logindata, WSDeviceData devicedata, String text, String von) {
        // The public overload takes (text, von) but the worker takes (von, text). The arguments
        // are passed in the worker's order, so each value still lands on the property with its own
        // name.
        return sendEmailanAdmin(logindata, devicedata, von, text, null);
    }

    /**
     * Mail an den Support senden
     *
     * @param logindata
     * @param devicedata
     * @param von
     * @param text
     * @param List       <HeaderProperty> headers
     * @return boolean
     */
    private boolean sendEmailanAdmin(WSLoginData logindata, WSDeviceData devicedata, String von, String text, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // Login data and device data are serialized as mapped objects ahead of the plain text and
        // von properties. Either object is skipped when it is null.
        SoapObject request = getDefaultSoapObject("SendEmailAnAdmin3");

        addLoginData(logindata, envelope, request);
        addDeviceData(devicedata, envelope, request);

        // add text
        request.addProperty("text", text);
        // add von
        request.addProperty("von", von);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "SendEmailAnAdmin3");

            // getResultValue accepts either a SoapPrimitive or a Boolean as the first property.
            // Anything else, including a missing property, gives false.
            return getResultValue(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return false;
    }

    /**
     * Sendet eine SMS mit einem angegebenen Kurztext an eine einzelne Natelnummer
     *
     * @param from
     * @param to
     * @param text
     * @param mandant
     * @return
     */
    public boolean sendSMS(String from, String to, String text, String mandant) {
        // Sends empty user and pw, so this path relies on mandant alone on the server side.
        return sendSMS("", "", mandant, from, to, text, null);
    }

    public boolean sendSMS(String user, String pw, String mandant, String from, String to, String text) {
        // Caller supplies credentials. Still no extra headers.
        return sendSMS(user, pw, mandant, from, to, text, null);
    }

    /**
     * Sendet eine SMS mit einem angegebenen Kurztext an eine einzelne Natelnummer
     *
     * @param user
     * @param pw
     * @param mandant
     * @param from
     * @param to
     * @param text
     * @param List    <HeaderProperty> headers
     * @return boolean
     */
    private boolean sendSMS(String user, String pw, String mandant, String from, String to, String text, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // Every argument is sent as a plain string property. The German names von and zu carry
        // from and to.
        SoapObject request = getDefaultSoapObject("SendSMS");

        // add user
        request.addProperty("user", user);
        // add pw
        request.addProperty("pw", pw);
        // add mandant
        request.addProperty("mandant", mandant);
        // add von
        request.addProperty("von", from);
        // add zu
        request.addProperty("zu", to);
        // add text
        request.addProperty("text", text);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "SendSMS");

            String result = getResultValueString(envelope);
            // Success requires the whole reply text to be "ok" in any case. For example, "OK"
            // gives true, but "ok " with a trailing space, "" after a fault, or any other text
            // gives false.
            if (result.toLowerCase(Locale.ENGLISH).equals("ok")) {
                return true;
            }
        } catch (Exception e) {
            setException(e);
        }
        return false;
    }

    /**
     * Sendet ein Nachricht betreffend eventueller Verspaetung an die Passagieren
     *
     * @param logindata
     * @param devicedata
     * @param von
     * @param listzu
     * @param sprache
     * @param minuten
     * @return
     */
    public short SendVerspaetungsNachricht(WSLoginData logindata, WSDeviceData devicedata, String von, List<WSSmsPerson> listzu, int sprache, int minuten) {
        // Same message without extra HTTP headers. The short result is passed through as the
        // server sent it.
        return SendVerspaetungsNachricht(logindata, devicedata, von, listzu, sprache, minuten, null);
    }

    /**
     * Sendet ein Nachricht betreffend eventueller Verspaetung an die Passagieren
     *
     * @param logindata
     * @param devicedata
     * @param von
     * @param listpersonen
     * @param sprache
     * @param minuten
     * @param List        <HeaderProperty> headers
     * @return short
     */
    private short SendVerspaetungsNachricht(WSLoginData logindata, WSDeviceData devicedata, String von, List<WSSmsPerson> listpersonen, int sprache, int minuten, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject("SendVerspaetungSMS");

        addLoginData(logindata, envelope, request);
        addDeviceData(devicedata, envelope, request);

        // add Empfaenger
        VectorWSSmsPerson vwssp = new VectorWSSmsPerson();
        // Copies the recipients into a VectorWSSmsPerson, the type declared for the listzu
        // property below.
        vwssp.addAll(listpersonen);

        request.addProperty("von", von);

        // Uses a PropertyInfo with an explicit type so ksoap2 writes the list as that class rather
        // than guessing from the value.
        PropertyInfo pi = new PropertyInfo();
        pi.setName("listzu");
        pi.setValue(vwssp);
        pi.setType(vwssp.getClass());
        request.addProperty(pi);

        envelope.setOutputSoapObject(request);
        // Maps the type name in NAMESPACE to WSSmsPerson so the list elements can be written as
        // that type.
        envelope.addMapping(NAMESPACE, "WSSmSPerson", new WSSmsPerson().getClass());

        // These are added after setOutputSoapObject, yet they are still sent, because the envelope
        // holds a reference to the same request object. The element order becomes logindata,
        // devicedata, von, listzu, sprache, minuten.
        request.addProperty("sprache", sprache);
        request.addProperty("minuten", minuten);

        envelope.setOutputSoapObject(request);
        try {
            getDefaultHttpTransport(headers, envelope, "SendVerspaetungSMS");

            // A numeric text is parsed with Short.parseShort. Non-numeric or out-of-range text
            // throws NumberFormatException, which is caught below and gives 0.
            return getResultValueShort(envelope);
        } catch (Exception e) {
            setException(e);
        }
        // 0 is also what a fault, an empty reply or an exception produces.
        return 0;
    }

    /**
     * Sendet eine SMS mit einem angegebenen Kurztext an alle Chauffeure
     *
     * @param logindata
     * @param devicedata
     * @param von
     * @param listzu
     * @param text
     * @return boolean
     */
    public boolean sendSMSAnAlle(WSLoginData logindata, WSDeviceData devicedata, String von, List<String> listzu, String text) {
        // Same message without extra HTTP headers.
        return sendSMSAnAlle(logindata, devicedata, von, listzu, text, null);
    }

    /**
     * Sendet eine SMS mit einem angegebenen Kurztext an alle Empfaenger der Liste
     *
     * @param logindata
     * @param devicedata
     * @param user
     * @param player_ids
     * @param meldung
     * @param List          <HeaderProperty> headers
     * @return boolean
     */
    private boolean sendSMSAnAlle(WSLoginData logindata, WSDeviceData devicedata, String user, List<String> player_ids, String meldung, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The text goes out under the name text, taken from the meldung parameter.
        SoapObject request = getDefaultSoapObject("SendSMSList");

        addLoginData(logindata, envelope, request);
        addDeviceData(devicedata, envelope, request);

        // add text
        request.addProperty("text", meldung);
        // The list is added directly as a property, with no PropertyInfo type and no mapping,
        // unlike listzu in SendVerspaetungsNachricht.
        request.addProperty("listzu", player_ids);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "SendSMSList");

            String result = getResultValueString(envelope);

            // Same "ok" rule as sendSMS: only a case-insensitive exact match counts as success.
            if (result.toLowerCase(Locale.ENGLISH).equals("ok")) {
                return true;
            }
        } catch (Exception e) {
            setException(e);
        }
        return false;
    }

    /**
     * Bestaetigt den Dispo-Einsatz durch einen speziellen Mitarbeiter
     *
     * @param visum
     * @param pw
     * @param mandant
     * @param wsde
     * @return WSDispoEinsatz
     */
    public WSDispoEinsatz updateDispoStatus(String visum, String pw,
                                            String mandant, WSDispoEinsatz wsde) {
        // Same update without extra HTTP headers.
        return updateDispoStatus(visum, pw, mandant, wsde, null);
    }

    /**
     * Bestaetigt den Dispo-Einsatz von einem speziellen Mitarbeiter
     *
     * @param visum
     * @param pw
     * @param mandant
     * @param wsdispoeinsatz
     * @param List           <HeaderProperty> headers
     * @return WSDispoEinsatz
     */
    private WSDispoEinsatz updateDispoStatus(String visum, String pw,
                                             String mandant, WSDispoEinsatz wsdispoeinsatz, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The credentials travel as plain visum and pw properties here, not as a WSLoginData
        // object.
        SoapObject request = getDefaultSoapObject("updateDispoEinsatzPersIndStatus");

        // add mandant
        request.addProperty("mandant", mandant);
        // add visum
        request.addProperty("visum", visum);
        // add pw
        request.addProperty("pw", pw);
        // add DispoEinsatz

        PropertyInfo pi = new PropertyInfo();
        pi.setName("pWSDispoEinsatz");
        pi.setValue(wsdispoeinsatz);
        // getClass is called on the argument, so a null wsdispoeinsatz throws NullPointerException
        // here. That happens before the try block, so it reaches the caller instead of
        // eventHandler.
        pi.setType(wsdispoeinsatz.getClass());
        request.addProperty(pi);

        envelope.setOutputSoapObject(request);
        // Maps the type name WSDispoEinsatz to its class so the object above can be written. The
        // reply is read back through the same wrapper type.
        envelope.addMapping(NAMESPACE, "WSDispoEinsatz",
                new WSDispoEinsatz().getClass());

        try {
            getDefaultHttpTransport(headers, envelope, "updateDispoEinsatzPersIndStatus");

            // The server's copy of the assignment is returned, built from the first reply
            // property, or null.
            return getResultValueWSDispoEinsatz(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Speichert den von der Applikation berechneten Abschluss in die Datenbank
     *
     * @param logindata
     * @param wsde
     * @return boolean
     */
    public boolean setDispoEinsatzAbschluss(WSLoginData logindata, WSDispoEinsatz wsde) {
        // Same save without extra HTTP headers.
        return setDispoEinsatzAbschluss(logindata, wsde, null);
    }

    /**
     * Speichert den von der Applikation berechneten Abschluss in die Datenbank
     *
     * @param logindata
     * @param wsdispoeinsatz
     * @param List           <HeaderProperty> headers
     * @return boolean
     */
    private boolean setDispoEinsatzAbschluss(WSLoginData logindata, WSDispoEinsatz wsdispoeinsatz, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The nested types mapped below must be registered before the call, because the assignment
        // object they travel in is serialized during the HTTP call.
        SoapObject request = getDefaultSoapObject("setDispoEinsatzAbschluss2");

        // add mandant, user, pw
        addLoginData(logindata, envelope, request);

        // add DispoEinsatz
        PropertyInfo pi = new PropertyInfo();
        pi.setName("pWSDispoEinsatz");
        pi.setValue(wsdispoeinsatz);
        pi.setType(wsdispoeinsatz.getClass());
        // As in updateDispoStatus, a null wsdispoeinsatz throws here, outside the try block.
        request.addProperty(pi);

        envelope.setOutputSoapObject(request);
        // One mapping for each type that can appear inside the assignment. Fahrtbericht is the
        // wire name for WSBericht, so wire names and class names do not always match.
        envelope.addMapping(NAMESPACE, "WSDispoEinsatz",
                new WSDispoEinsatz().getClass());
        envelope.addMapping(NAMESPACE, "WSTransportbewegung",
                new WSTransportbewegung().getClass());
        envelope.addMapping(NAMESPACE, "WSTransportbewegungPax",
                new WSTransportbewegungPax().getClass());
        envelope.addMapping(NAMESPACE, "Fahrtbericht",
                new WSBericht().getClass());
        envelope.addMapping(NAMESPACE, "WSBerichteintrag",
                new WSBerichtEintrag().getClass());


        // Registers the MarshalDouble class from the marshals package on this envelope. It is used
        // when double values inside the assignment are written.
        MarshalDouble m = new MarshalDouble();
        m.register(envelope);

        try {
            getDefaultHttpTransport(headers, envelope, "setDispoEinsatzAbschluss2");

            // True only when the reply's first property reads as "true".
            return getResultValue(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return false;
    }

    /**
     * Fuegt einen neuen Geschichtseintrag bei einem bestehenden Dossier hinzu
     *
     * @param mandant
     * @param dsid
     * @param dsgcode
     * @param text
     * @return
     */
    public boolean DossierGeschichteAdd(String mandant, String dsid, int dsgcode, String text) {
        // Same history entry without extra HTTP headers.
        return DossierGeschichteAdd(mandant, dsid, dsgcode, text, null);
    }

    /**
     * Fuegt einen neuen Geschichtseintrag bei einem bestehenden Dossier hinzu
     *
     * @param mandant
     * @param dsid
     * @param dsgcode
     * @param text
     * @param List    <HeaderProperty> headers
     * @return boolean
     */
    public boolean DossierGeschichteAdd(String mandant, String dsid, int dsgcode, String text, List<HeaderProperty> headers) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // dsgcode is sent as an integer property. The other values are strings.
        SoapObject request = getDefaultSoapObject("DossierGeschichteAdd");

        // add mandant
        request.addProperty("mandant", mandant);
        // add dsid
        request.addProperty("dsid", dsid);
        // add dsgcode
        request.addProperty("dsgcode", dsgcode);
        // add text
        request.addProperty("text", text);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "DossierGeschichteAdd");

            // Parsed with the same rules as checkVersion: "true" in any case, otherwise false.
            return getResultValueBool(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return false;
    }


    /**
     * Liefert die unter dem PAVCode bekannten Personen
     *
     * @param mandant
     * @param username
     * @param password
     * @param pavcode
     * @return
     */
    public VectorWSPartner getPersonen(String mandant, String username, String password, int pavcode) {
        // Same query without extra HTTP headers.
        return getPersonen(mandant, username, password, pavcode, null);
    }

    /**
     * Liefert die unter dem PAVCode bekannten Personen
     *
     * @param mandant
     * @param username
     * @param password
     * @param pavcode
     * @param List     <HeaderProperty> headers
     * @return Vector WSPartner
     */
    public VectorWSPartner getPersonen(String mandant, String username, String password, int pavcode, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The element names differ from the parameters: username goes out as visum, password as
        // pw, and pavcode as chauffeur.
        SoapObject request = getDefaultSoapObject("getPersonen");

        // add mandant
        request.addProperty("mandant", mandant);
        // add visum
        request.addProperty("visum", username);
        // add pw
        request.addProperty("pw", password);
        // add pavcode
        request.addProperty("chauffeur", pavcode);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getPersonen");

            // The first reply property is expected to contain the whole partner list. Null on
            // fault, empty reply or exception.
            return getResultValueVectorWSPartner(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Liefert alle bekannten, offentlichen Touroperator
     *
     * @param mandant
     * @return
     */
    public VectorWSTouroperator getTouroperator2(String mandant) {
        // Same query without extra HTTP headers.
        return getTouroperator2(mandant, null);
    }

    /**
     * Liefert alle bekannten, offentlichen Touroperator
     *
     * @param mandant
     * @param List    <HeaderProperty> headers
     * @return Vector WSTouroperator
     */
    public VectorWSTouroperator getTouroperator2(String mandant, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject("getTouroperator2");
        // add mandant
        request.addProperty("mandant", mandant);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getTouroperator2");

            // Shares its parsing with getTouroperator3.
            return getResultValueVectorWSTouroperator(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Liefert alle bekannten, offentlichen Touroperator
     *
     * @param mandant
     * @param pavcode
     * @return
     */
    public VectorWSTouroperator getTouroperator3(String mandant, int pavcode) {
        // Same query without extra HTTP headers.
        return getTouroperator3(mandant, pavcode, null);
    }

    /**
     * Liefert alle bekannten, offentlichen Touroperator
     *
     * @param mandant
     * @param pavcode
     * @param List    <HeaderProperty> headers
     * @return Vector WSTouroperator
     */
    private VectorWSTouroperator getTouroperator3(String mandant, int pavcode, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // Adds pavcode as an integer property after mandant.
        SoapObject request = getDefaultSoapObject("getTouroperator3");
        // add mandant
        request.addProperty("mandant", mandant);
        // add pavcode
        request.addProperty("pavcode", pavcode);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getTouroperator3");

            return getResultValueVectorWSTouroperator(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Liefert den Touroperator zum Designtyp als Liste
     *
     * @param mandant
     * @param anrede
     * @return
     */
    public VectorWSTouroperator getTouroperator6(String mandant, int anrede) {
        return getTouroperator6(mandant, anrede, null);
    }

    /**
     * The server answers with a single touroperator. This method wraps it into a one-element list
     * so callers get the same type as from getTouroperator2 and getTouroperator3.
     */
    private VectorWSTouroperator getTouroperator6(String mandant, int anrede, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // anrede is sent under the name designtyp.
        SoapObject request = getDefaultSoapObject("getTouroperator6");
        // add mandant
        request.addProperty("mandant", mandant);
        // add designtyp
        request.addProperty("designtyp", anrede);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getTouroperator6");

            WSTouroperator toop = getResultValueWSTouroperator(envelope);

            // A missing result gives null rather than an empty list, the same as a failure.
            if (toop != null) {
                VectorWSTouroperator liste = new VectorWSTouroperator();
                liste.add(toop);
                return liste;
            }
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Liefert alle bekannten, offentlichen Touroperator
     *
     * @return
     */
    public VectorWSPartner getTouroperator() {
        // Same query without extra HTTP headers.
        return getTouroperator(null);
    }

    /**
     * Liefert alle bekannten, offentlichen Touroperator
     *
     * @param List <HeaderProperty> headers
     * @return Vector WSPartner
     */
    public VectorWSPartner getTouroperator(List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The request carries no properties, only the operation name. The reply is parsed as a
        // partner list, not a touroperator list.
        SoapObject request = getDefaultSoapObject("getTouroperator");

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getTouroperator");

            return getResultValueVectorWSPartner(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Liefert den Datensatz zu einem bestimmten Partner
     *
     * @param mandant
     * @param kundennummer
     * @param name
     * @return
     */
    public WSPartner getLoginPartner(String mandant, String kundennummer, String name) {
        // Same lookup without extra HTTP headers.
        return getLoginPartner(mandant, kundennummer, name, null);
    }

    /**
     * Liefert den Datensatz zu einem bestimmten Partner
     *
     * @param mandant
     * @param kundennummer
     * @param name
     * @param List         <HeaderProperty> headers
     * @return WSPartner
     */
    public WSPartner getLoginPartner(String mandant, String kundennummer, String name, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // kundennummer is sent as kundenNr, with a capital N.
        SoapObject request = getDefaultSoapObject("getLoginPartner");

        // add mandant
        request.addProperty("mandant", mandant);
        // add kundennummer
        request.addProperty("kundenNr", kundennummer);
        // add name
        request.addProperty("name", name);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getLoginPartner");

            return getResultValueWSPartner(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Same query without extra HTTP headers.
     */
    public VectorWSDispoEinsatz getDispoEinsaetze(WSLoginData logindata, WSDeviceData devicedata) {
        return getDispoEinsaetze(logindata, devicedata, null);
    }

    /**
     * Liefert alle Dispo-Einsaetze zu einem bestimmten Mitarbeiter
     *
     * @param logindata
     * @param devicedata
     * @param List      <HeaderProperty> headers
     * @return Vector WSDISPOEinsatz
     */
    public VectorWSDispoEinsatz getDispoEinsaetze(WSLoginData logindata, WSDeviceData devicedata, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // Always parses the reply as dispo assignments, whatever the app type. getEinsaetzeAlt
        // chooses by app type instead.
        SoapObject request = getDefaultSoapObject("getDispoEinsaetze");

        addLoginData(logindata, envelope, request);
        addDeviceData(devicedata, envelope, request);
        envelope.setOutputSoapObject(request);


        try {
            getDefaultHttpTransport(headers, envelope, "getDispoEinsaetze");

            return getResultValueVectorWSDispoEinsatz(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Same lookup without extra HTTP headers.
     */
    public WSDispoEinsatz getDispoEinsatzalt(long einsatzid, String mandant, WSLoginData logindata) {
        return getDispoEinsatzalt(einsatzid, mandant, logindata, null);
    }

    /**
     * Liefert einen einzelnen Dispo-Einsatz
     *
     * @param einsatzid
     * @param mandant
     * @param logindata
     * @param List<HeaderProperty> headers
     * @return WSDispoEinsatz
     */
    private WSDispoEinsatz getDispoEinsatzalt(long einsatzid, String mandant, WSLoginData logindata, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // The id and mandant are sent as diid and dimandant, ahead of the login data. The long id
        // goes out as a long property.
        SoapObject request = getDefaultSoapObject("getEinzelDispoEinsatz");

        request.addProperty("diid", einsatzid);
        request.addProperty("dimandant", mandant);
        addLoginData(logindata, envelope, request);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getEinzelDispoEinsatz");

            return getResultValueWSDispoEinsatz(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Same query without extra HTTP headers.
     */
    public WSAppHolder getEinsaetze(WSLoginData logindata, WSDeviceData devicedata) {
        return getEinsaetze(logindata, devicedata, null);
    }

    /**
     * Liefert alle Einsaetze zu einem bestimmten Mitarbeiter
     *
     * @param logindata
     * @param devicedata
     * @param List<HeaderProperty> headers
     * @return WSAppHolder
     */
    public WSAppHolder getEinsaetze(WSLoginData logindata, WSDeviceData devicedata, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        // Operation getEinsaetze2. The whole reply is wrapped in one WSAppHolder rather than a
        // list.
        SoapObject request = getDefaultSoapObject("getEinsaetze2");

        addLoginData(logindata, envelope, request);
        addDeviceData(devicedata, envelope, request);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getEinsaetze2");

            return getResultValueWSAppHolder(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }


    /**
     * Same query without extra HTTP headers.
     */
    public IWSVectorEinsaetze getEinsaetzeAlt(WSLoginData logindata, WSDeviceData devicedata) {
        return getEinsaetzeAlt(logindata, devicedata, null);
    }

    /**
     * Liefert alle Einsaetze zu einem bestimmten Mitarbeiter
     *
     * @param logindata
     * @param devicedata
     * @param List      <HeaderProperty> headers
     * @return IWSVectorEinsaetze
     */
    public IWSVectorEinsaetze getEinsaetzeAlt(WSLoginData logindata, WSDeviceData devicedata, List<HeaderProperty> headers) {

        String funktion = "getDispoEinsaetze";
        // The ReiseleiterApp calls getReiseleiterEinsaetze. Every other app type calls
        // getDispoEinsaetze. The chosen name is used for both the request element and the SOAP
        // action.
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
            funktion = "getReiseleiterEinsaetze";
        }
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject(funktion);

        addLoginData(logindata, envelope, request);
        addDeviceData(devicedata, envelope, request);
        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, funktion);

            // The result helper checks the app type again to pick the list class. ChauffeurApp
            // gets VectorWSDispoEinsatz and every other type gets VectorWSReiseleiterEinsatz.
            return getResultValueVectorWSEinsatz(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Same lookup without extra HTTP headers.
     */
    public WSAppHolder getEinsatz(long returnedID, String mandant, WSLoginData logindata) {
        return getEinsatz(returnedID, mandant, logindata, null);
    }

    /**
     * @param returnedID
     * @param mandant
     * @param logindata
     * @param List<HeaderProperty> headers
     * @return
     */
    private WSAppHolder getEinsatz(long returnedID, String mandant, WSLoginData logindata, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject("getEinzelEinsatz");

        // Here the names are id and mandant, not the diid and dimandant used by
        // getEinzelDispoEinsatz.
        request.addProperty("id", returnedID);
        request.addProperty("mandant", mandant);
        addLoginData(logindata, envelope, request);

        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "getEinzelEinsatz");

            return getResultValueWSAppHolder(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }

    /**
     * Same removal without extra HTTP headers.
     */
    public void removetoken(WSLoginData logindata, WSDeviceData devicedata) {
        removetoken(logindata, devicedata, null);
    }

    /**
     * Sends login and device data to removepushtoken and returns nothing, so the caller learns of
     * failures only through eventHandler.
     */
    private void removetoken(WSLoginData logindata, WSDeviceData devicedata, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject("removepushtoken");

        addLoginData(logindata, envelope, request);
        addDeviceData(devicedata, envelope, request);


        envelope.setOutputSoapObject(request);

        try {
            // The reply is never read and validateFaultEx is not called. Only exceptions from the
            // transport reach setException.
            getDefaultHttpTransport(headers, envelope, "removepushtoken");


        } catch (Exception e) {
            setException(e);
        }
    }






    /**
     * Same check without extra HTTP headers.
     */
    public boolean checkUpdateMenu(Date localeDate, String mandant) {
        return checkUpdateMenu(localeDate, mandant, null);
    }

    /**
     * Prueft, ob die Menues seit dem angegebenen Datum geaendert wurden
     *
     * @param localeDate
     * @param mandant
     * @param headers
     * @return boolean
     */
    public boolean checkUpdateMenu(Date localeDate, String mandant, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();

        SoapObject request = getDefaultSoapObject("checkUpdateMenu");

        request.addProperty("mandant", mandant);
        // sprache is always the string "1" here and in getMenues.
        request.addProperty("sprache", "1");
        // A null date leaves out syncdate altogether. Otherwise DateHandler formats it for SOAP.
        if (localeDate != null) {
            request.addProperty("syncdate", DateHandler.getSOAPDateString(localeDate));
        }
        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, "checkUpdateMenu");

            // True means the menus have changed, by the same "true" text rule used elsewhere.
            // Failures also give false, which reads as "no change".
            return getResultValueBool(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return false;
    }


    /**
     * Same fetch without extra HTTP headers.
     */
    public WSAppHolder getMenues(WSLoginData logindata, WSDeviceData devicedata) {
        return getMenues(logindata, devicedata, null);
    }

    /**
     * Liefert die Menues, ohne Benutzer nur die Hauptmenues des Mandanten
     *
     * @param logindata
     * @param devicedata
     * @param headers
     * @return WSAppHolder
     */
    public WSAppHolder getMenues(WSLoginData logindata, WSDeviceData devicedata, List<HeaderProperty> headers) {
        boolean eingeloggt = true;

        // Runs before the try block, so a null logindata or a null user throws
        // NullPointerException to the caller. An empty user name means the caller is not logged
        // in.
        if (logindata.user.equals("")) {
            eingeloggt = false;
        }

        String funktion = "getMenus";
        if (!eingeloggt) {
            // Anonymous callers use getMenus2, which sends only mandant and sprache.
            funktion = "getMenus2";
        }

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        SoapObject request = getDefaultSoapObject(funktion);
        // Logged-in callers send the full login and device objects. Anonymous callers send only
        // logindata.mandant, and their device data is ignored.
        if (eingeloggt) {
            addLoginData(logindata, envelope, request);
            addDeviceData(devicedata, envelope, request);
        } else {
            request.addProperty("mandant", logindata.mandant);
        }
        request.addProperty("sprache", "1");
        envelope.setOutputSoapObject(request);

        try {
            getDefaultHttpTransport(headers, envelope, funktion);
            if (eingeloggt) {
                // The logged-in reply is itself a WSAppHolder.
                return getResultValueWSAppHolder(envelope);
            } else {
                // The anonymous reply is only a main-menu list. It is wrapped in a new WSAppHolder
                // whose other fields keep their defaults. The holder is returned even when the
                // list is null.
                VectorWSMainMenu vwmm = getResultValueVectorWSMainMenu(envelope);
                // einige sachen zusammensetzen
                WSAppHolder appholder = new WSAppHolder();
                appholder.listmenues = vwmm;
                return appholder;
            }
        } catch (Exception e) {
            setException(e);
        }
        // Null here only after an exception. An anonymous fault still returns a holder with null
        // listmenues.
        return null;
    }

    /**
     * Holt den übertragenen Anhang
     *
     * @param logindata
     * @param kurzbez
     * @param code
     * @param laufnr
     * @return
     */
    public WSAttachment GetAttachment(WSLoginData logindata, String kurzbez,
                                      short code, short laufnr) {

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        // Operation GetAttachment. code and laufnr are sent as decimal strings through
        // String.valueOf, so code 3 goes out as "3".
        SoapObject request = getDefaultSoapObject("GetAttachment");

        addLoginData(logindata, envelope, request);

        // add kurzbez
        request.addProperty("kurzbez", kurzbez);
        // add code
        request.addProperty("code", String.valueOf(code));
        // add laufnr
        request.addProperty("laufnr", String.valueOf(laufnr));

        envelope.setOutputSoapObject(request);

        try {
            // This method has no headers overload, so null is always passed.
            getDefaultHttpTransport(null, envelope, "GetAttachment");

            // Null when the reply has no properties or was a fault.
            return getResultValueWSAttachment(envelope);
        } catch (Exception e) {
            setException(e);
        }
        return null;
    }


    /*
     * Fault handling: reports a SoapFault to the event handler and returns false
     */
    private boolean validateFaultEx(SoapSerializationEnvelope envelope) {
        // Stays true unless the body is a SoapFault, so true means the reply can be read as a
        // normal result.
        boolean error = true;
        Object retObj = null;
        retObj = envelope.bodyIn;
        // ksoap2 puts a parsed fault into bodyIn instead of throwing, which is why every result
        // helper checks here first.
        if (retObj instanceof SoapFault) {
            SoapFault se = (SoapFault) retObj;
            Exception caught = null;

            try {
                // only the message text between ":" and " bei TD" is shown
                String errorString = se.faultstring;
                // Example: faultstring "System.Exception: Dossier fehlt bei TD.Service". The first
                // ":" is at 16, the rest is " Dossier fehlt bei TD.Service", " bei TD" is at 14,
                // so the message becomes "Dossier fehlt" after trim.
                if (errorString != null && errorString.length() > 0) {
                    int anfang = errorString.indexOf(":");
                    // A colon at index 0 or no colon at all is not trimmed. The full faultstring
                    // is used in that case.
                    if (anfang > 0) {
                        String strfehler = errorString.substring(anfang + 1);

                        int ende = strfehler.indexOf(" bei TD");
                        // When " bei TD" is missing or sits at index 0, everything after the colon
                        // is kept.
                        if (ende > 0) {
                            strfehler = strfehler.substring(0, ende);
                        }
                        caught = new Exception(strfehler.trim());
                    }
                }

                // Covers a null or empty faultstring and a faultstring with no usable colon.
                if (caught == null) {
                    caught = new Exception(se.faultstring);
                }

            } catch (Exception e) {
                // Any failure while trimming falls back to the raw faultstring, so some message is
                // always reported.
                caught = new Exception(se.faultstring);
            }

            // Only the handler sees the fault. No stack trace is printed, unlike in setException.
            if (eventHandler != null) {
                eventHandler.Wsdl2CodeFinishedWithException(caught);
            }

            // The caller then skips parsing and returns its own default value.
            error = false;
        }
        return error;
    }

    // * Return Functions *
    public boolean getResultValue(SoapSerializationEnvelope envelope) {
        // Stays false for a fault, an empty body, a null first property or any type other than
        // SoapPrimitive or Boolean.
        boolean value = false;
        Object retObj = null;
        retObj = envelope.bodyIn;

        if (validateFaultEx(envelope)) {
            // Assumes a non-fault body is a SoapObject. Any other body makes the cast throw to the
            // caller, and the service methods here catch that in their try blocks.
            SoapObject result = (SoapObject) retObj;
            if (result.getPropertyCount() > 0) {
                Object obj = result.getProperty(0);
                // The class is compared exactly, so a subclass of SoapPrimitive skips this branch
                // and falls to the Boolean check.
                if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;
                    value = Boolean.parseBoolean(j.toString());
                } else if (obj != null && obj instanceof Boolean) {
                    value = (Boolean) obj;
                }
            }
        }
        return value;
    }

    /**
     * Returns the first property's text. A fault, an empty body or an unknown type all give "".
     */
    public String getResultValueString(SoapSerializationEnvelope envelope) {
        Object retObj = null;
        retObj = envelope.bodyIn;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) retObj;
            if (result.getPropertyCount() > 0) {
                Object obj = result.getProperty(0);
                if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;
                    // SoapPrimitive.toString gives the raw text of the element, which is what
                    // sendSMS compares with "ok".
                    return j.toString();
                } else if (obj != null && obj instanceof String) {
                    String j = (String) obj;
                    return j;
                }
            }
        }
        return "";
    }

    /**
     * Returns 0 for a fault, an empty body or an unknown type. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    public short getResultValueShort(SoapSerializationEnvelope envelope) {
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                Object obj = result.getProperty(0);
                if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;
                    return Short.parseShort(j.toString());
                } else if (obj != null && obj instanceof Short) {
                    Short j = (Short) obj;
                    return j;
                }
            }
        }
        return 0;
    }

    /**
     * Same parsing as getResultValue, written with early returns.
     */
    public boolean getResultValueBool(SoapSerializationEnvelope envelope) {
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                Object obj = result.getProperty(0);
                if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;
                    return Boolean.parseBoolean(j.toString());
                } else if (obj != null && obj instanceof Boolean) {
                    Boolean j = (Boolean) obj;
                    return j;
                }
            }
        }
        return false;
    }

    /**
     * Builds the partner list from the first property. The list class reads its own entries from
     * that SoapObject.
     */
    public VectorWSPartner getResultValueVectorWSPartner(
            SoapSerializationEnvelope envelope) {
        VectorWSPartner returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new VectorWSPartner(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Same pattern for dossier lists: null unless a non-fault reply has a first property.
     */
    public VectorWSDossier getResultValueVectorWSDossier(SoapSerializationEnvelope envelope) {
        VectorWSDossier returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new VectorWSDossier(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Used by getTouroperator2 and getTouroperator3.
     */
    public VectorWSTouroperator getResultValueVectorWSTouroperator(
            SoapSerializationEnvelope envelope) {
        VectorWSTouroperator returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new VectorWSTouroperator(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Used by updateDispoStatus and getDispoEinsatzalt.
     */
    public WSDispoEinsatz getResultValueWSDispoEinsatz(
            SoapSerializationEnvelope envelope) {
        WSDispoEinsatz returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new WSDispoEinsatz(rootSObj);
            }
        }
        return returnValue;
    }



    /**
     * Chooses the wrapper by app type at parse time. ChauffeurApp gets WSDispoEinsatz and every
     * other type gets WSReiseleiterEinsatz.
     */
    public IWSEinsatz getResultValueIWSEinsatz(
            SoapSerializationEnvelope envelope) {
        IWSEinsatz returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                    returnValue = new WSDispoEinsatz(rootSObj);
                } else {
                    returnValue = new WSReiseleiterEinsatz(rootSObj);
                }
            }
        }
        return returnValue;
    }

    /**
     * Used by anonymous getMenues to read the main-menu list.
     */
    public VectorWSMainMenu getResultValueVectorWSMainMenu(SoapSerializationEnvelope envelope) {
        VectorWSMainMenu returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new VectorWSMainMenu(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Same pattern for a menu list. It is read from the first property like the others.
     */
    public VectorWSMenu getResultValueVectorWSMenu(SoapSerializationEnvelope envelope) {
        VectorWSMenu returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new VectorWSMenu(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Used by getDispoEinsaetze, which does not check the app type.
     */
    public VectorWSDispoEinsatz getResultValueVectorWSDispoEinsatz(
            SoapSerializationEnvelope envelope) {
        VectorWSDispoEinsatz returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new VectorWSDispoEinsatz(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Liefert ein Einsatz-Vektor
     * @param envelope
     * @return
     */
    public IWSVectorEinsaetze getResultValueVectorWSEinsatz(
            SoapSerializationEnvelope envelope) {
        // Null unless the reply is not a fault and has at least one property.
        IWSVectorEinsaetze returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                // Must agree with the operation chosen in getEinsaetzeAlt, which checks the same
                // app type.
                if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                    returnValue = new VectorWSDispoEinsatz(rootSObj);
                } else {
                    returnValue = new VectorWSReiseleiterEinsatz(rootSObj);
                }
            }
        }
        return returnValue;
    }

    /**
     * Liefert dossier-Daten
     * @param envelope
     * @return
     */
    public WSDossier getResultValueWSDossier(SoapSerializationEnvelope envelope) {
        // Shared by getDossier and getDossier2.
        WSDossier returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new WSDossier(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Liefert einen WSAppHolder
     * @param envelope
     * @return
     */
    public WSAppHolder getResultValueWSAppHolder(
            SoapSerializationEnvelope envelope) {
        // Shared by getEinsaetze, getEinsatz and logged-in getMenues.
        WSAppHolder returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new WSAppHolder(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Liefert einen Anhang
     * @param envelope
     * @return
     */
    public WSAttachment getResultValueWSAttachment(SoapSerializationEnvelope envelope) {
        // Wraps the first reply property of GetAttachment.
        WSAttachment returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new WSAttachment(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Liefert einen Partner
     * @param envelope
     * @return
     */
    public WSPartner getResultValueWSPartner(SoapSerializationEnvelope envelope) {
        // Shared by getLoginData and getLoginPartner.
        WSPartner returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new WSPartner(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Liefert einen JPM
     * @param envelope
     * @return
     */
    public WSJpm getResultValueWSJpm(SoapSerializationEnvelope envelope) {
        // Used by getJPM. getJPMTest repeats the same steps inline.
        WSJpm returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new WSJpm(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Liefert einen Touroperator
     * @param envelope
     * @return
     */
    public WSTouroperator getResultValueWSTouroperator(SoapSerializationEnvelope envelope) {
        // Used by getTouroperator6, which wraps the single result into a list.
        WSTouroperator returnValue = null;
        if (validateFaultEx(envelope)) {
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result.getPropertyCount() > 0) {
                SoapObject rootSObj = (SoapObject) result.getProperty(0);
                returnValue = new WSTouroperator(rootSObj);
            }
        }
        return returnValue;
    }

    /**
     * Deserialisiert das Object
     *
     * @param <T>
     * @param filename
     * @param clasz
     * @return
     * @throws StreamCorruptedException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public <T> T deserialiseObject(String filename, Class<T> clasz)
            throws StreamCorruptedException, IOException, ClassNotFoundException {
        // Unlike the SOAP methods, failures here are thrown to the caller and not sent to
        // eventHandler.
        Object obj = null;
        // A missing file throws FileNotFoundException before the try, so nothing needs closing in
        // that case.
        FileInputStream fis = new FileInputStream(filename);
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Reads exactly one Java-serialized object. Any further data in the file is ignored.
            obj = ois.readObject();
            ois.close();
        } finally {
            // Closes the file even when readObject throws.
            fis.close();
        }
        // Throws ClassCastException when the stored object is not a clasz. A stored null passes
        // the cast and returns null.
        return clasz.cast(obj);
    }



    private SoapSerializationEnvelope getDefaultSoapSerializationEnvelope() {
        // Every envelope from this helper uses SOAP 1.1. Each call gets its own envelope, so
        // mappings and marshals registered on it do not carry over to other calls.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // implicitTypes stops ksoap2 from writing xsi:type attributes. dotNet switches it to the
        // encoding it uses for .NET services.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        return envelope;
    }

    private SoapObject getDefaultSoapObject(String methodName) {
        // NAMESPACE is read on each call, so changing the field affects all later requests built
        // here.
        return getDefaultSoapObject(this.NAMESPACE, methodName);
    }

    private SoapObject getDefaultSoapObject(String namespace, String methodName) {
        // The element takes the operation name, so it must match the name used for the SOAP
        // action.
        return new SoapObject(namespace, methodName);
    }

    private void getDefaultHttpTransport(List<HeaderProperty> headers, SoapSerializationEnvelope envelope,
                                         String methodName) throws Exception {
        // Passes the current NAMESPACE, so the request element and the SOAP action stay in the
        // same namespace.
        getDefaultHttpTransport(this.NAMESPACE, headers, envelope, methodName);
    }

    private void getDefaultHttpTransport(String namespace, List<HeaderProperty> headers, SoapSerializationEnvelope envelope,
                                         String methodName) throws Exception {
        try {
            // A new transport for each call, built from the url and timeOut values current at that
            // moment.
            HttpTransportSE transport = new HttpTransportSE(url, timeOut);
            // Keeps ksoap2 from storing the raw request and response dumps.
            transport.debug = false;
            if (headers != null) {
                // The SOAP action is namespace + "/" + methodName, for example NAMESPACE +
                // "/getLogin". Headers are sent only when the list is not null.
                transport.call(namespace + "/" + methodName, envelope, headers);
            } else {
                // The parsed reply, or a parsed fault, ends up in envelope.bodyIn for the result
                // helpers.
                transport.call(namespace + "/" + methodName, envelope);
            }
        } catch (Exception e) {
            // we throw it because we handle it in the main functions
            throw e;
        }
    }

    private void addLoginData(WSLoginData logindata, SoapSerializationEnvelope envelope, SoapObject request) {
        // A null logindata adds neither the property nor the mapping, so the request goes out
        // without credentials.
        if (logindata != null) {
            PropertyInfo pi = new PropertyInfo();
            pi.setName("logindata");
            pi.setValue(logindata);
            // The declared type is the runtime class, and the mapping below tells ksoap2 to write
            // it as WSLoginData in NAMESPACE.
            pi.setType(logindata.getClass());
            request.addProperty(pi);

            // Registered on this envelope only, so every request that carries login data must call
            // this method again.
            envelope.addMapping(NAMESPACE, "WSLoginData", new WSLoginData().getClass());
        }
    }

    private void addDeviceData(WSDeviceData devicedata, SoapSerializationEnvelope envelope, SoapObject request) {
        if (devicedata != null) {

            // Changes the caller's object: a null push_token is replaced by "" before the object
            // is written.
            if (devicedata.push_token == null) {
                devicedata.push_token = "";
            }
            PropertyInfo pi = new PropertyInfo();
            pi.setName("devicedata");
            pi.setValue(devicedata);
            pi.setType(devicedata.getClass());
            request.addProperty(pi);

            // As with login data, the mapping lives only on this envelope. A null devicedata adds
            // nothing.
            envelope.addMapping(NAMESPACE, "WSDeviceData", new WSDeviceData().getClass());

        }
    }
}
