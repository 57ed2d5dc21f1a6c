/*
 * Wraps calls to one SOAP web service built on ksoap2, with a blocking form of each operation and,
 * for many of them, an AsyncTask form. A blocking method builds a SOAP 1.1 envelope in .NET mode
 * and adds the named parameters. It posts the envelope over a new HttpTransportSE using url and
 * timeOut, checks the reply with validateFaultEx, and turns the first body property into a string,
 * a boolean, a short or one of the WS data classes. Faults and exceptions go to the shared
 * eventHandler, and the method then returns null, false or an empty string. Each Async form runs
 * its blocking form on a worker thread and reports start, end and a non-null result through the
 * same handler.
 */
package elnevan.tourdata.ch.wstdobject;

import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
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
 * Settings live in public fields that each call reads while it runs, not when the object is built.
 * A change therefore affects only the requests that build their envelope or transport after it.
 */
public class WS_ElneVanAsync {
    /**
     * Used as the SoapObject namespace by getDefaultSoapObject and as the SOAPAction prefix by
     * getDefaultHttpTransport. Methods that write the namespace or the action as literals ignore
     * any change to this field.
     */
    public String NAMESPACE = "http://www.service.example/ElneVan";
    /**
     * Endpoint handed to every HttpTransportSE. It starts empty, so it has to be set through a
     * url-taking constructor or setUrl before a request is sent.
     */
    public String url = "";
    /**
     * Holds milliseconds, while setTimeOut and the three-argument constructor take seconds.
     * Assigning this field directly skips that conversion.
     */
    public int timeOut = 60000;
    public WS_Enums.SoapProtocolVersion soapVersion;


    /**
     * Receives the start, end, result and exception callbacks. The blocking methods report
     * exceptions only when it is non-null. Each Async overload without headers refuses to start
     * when it is null.
     */
    public IWsdl2CodeEvents eventHandler;

    /**
     * Leaves eventHandler null and url empty. Only the blocking methods are usable until both are
     * set.
     */
    public WS_ElneVanAsync() {

    }

    /**
     * url stays empty here, so setUrl has to follow before any call.
     */
    public WS_ElneVanAsync(IWsdl2CodeEvents eventHandler) {
        this.eventHandler = eventHandler;
    }

    public WS_ElneVanAsync(IWsdl2CodeEvents eventHandler, String url) {
        this.eventHandler = eventHandler;
        this.url = url;
    }

    /**
     * The timeout is given in seconds and converted by setTimeOut, so 30 is stored as 30000
     * milliseconds.
     */
    public WS_ElneVanAsync(IWsdl2CodeEvents eventHandler, String url, int timeout) {
        this.eventHandler = eventHandler;
        this.url = url;
        setTimeOut(timeout);
    }

    /**
     * @param timeout Timeout in Sekunden
     */
    public void setTimeOut(int timeout) {
        // Converts seconds to milliseconds, so 45 becomes 45000. The int product overflows above
        // 2147483 seconds. Zero and negative values are stored without any check.
        this.timeOut = timeout * 1000;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Checks eventHandler up front because the AsyncTask callbacks below call it without a null
     * check. If it is missing, a plain Exception is thrown and no task is started.
     */
    public void HelloWorldAsync() throws Exception {

        if (this.eventHandler != null) {

            HelloWorldAsync(null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs HelloWorld on an AsyncTask. onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker thread, so as AsyncTask expects, this should be called from the
     * main thread. This overload does not check eventHandler itself.
     */
    public void HelloWorldAsync(final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                // Fires before the background work starts, on the thread that called execute.
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected String doInBackground(Void... voids) {


                // Any exception inside HelloWorld is caught there, so
                // Wsdl2CodeFinishedWithException is called from this worker thread and not from
                // the main thread.
                return HelloWorld(headerProperties);
            }

            @Override
            protected void onPostExecute(String result) {
                // End is reported before the result. HelloWorld returns an empty string instead of
                // null when it fails, so Wsdl2CodeFinished still fires after a fault or an
                // exception, with an empty result.
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("HelloWorld", result);
            }
        }.execute();
    }

    public String HelloWorld() {
        return HelloWorld(null);
    }

    /**
     * Sends the parameterless HelloWorld operation and returns the first body property as text. An
     * empty body, a fault, a first property that is not text, or any exception all give an empty
     * string.
     */
    public String HelloWorld(List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;
        Object bodyIn;

        // The envelope comes from the shared helper, but the SOAPAction below is a literal, so
        // only the namespace of the body follows NAMESPACE.
        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("HelloWorld");

        envelope.setOutputSoapObject(Method);
        // A new transport is built for each call with the current url and timeOut. Nothing is
        // reused between requests.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/HelloWorld";
            // Header properties, when given, go out as extra HTTP headers. Null sends the request
            // without them.
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            // After call returns, bodyIn holds either the parsed response object or a SoapFault.
            bodyIn = envelope.bodyIn;

            // validateFaultEx reports a SoapFault to eventHandler and returns false, so the cast
            // to SoapObject is reached only for a body that is not a fault.
            if (validateFaultEx(envelope)) {

                int size = ((SoapObject) bodyIn).getPropertyCount();

                for (int i0 = 0; i0 < size; i0++) {
                    Object obj = ((SoapObject) bodyIn)
                            .getProperty(i0);


                    Object soapPrimitive = obj;


                    if (null != soapPrimitive) {
                        // Compares the exact class instead of using instanceof, so only a plain
                        // SoapPrimitive takes this branch. Its toString gives the element text.
                        if (soapPrimitive.getClass().equals(
                                SoapPrimitive.class)) {
                            SoapPrimitive j = (SoapPrimitive) soapPrimitive;
                            return j.toString();
                        } else if (soapPrimitive instanceof String) {
                            return (String) soapPrimitive;
                        }
                    }

                    // Only property 0 is ever looked at. The loop leaves after its first pass,
                    // whatever that property holds.
                    break;
                }
            }
        } catch (Exception e) {
            // Network errors, timeouts and failed casts all end here. They are reported and
            // swallowed, so the caller only sees the empty-string result.
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Same guard as HelloWorldAsync: throws when eventHandler is null, otherwise delegates without
     * headers.
     */
    public void checkVersionAsync(final double version) throws Exception {

        if (this.eventHandler != null) {

            checkVersionAsync(version, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs checkVersion on an AsyncTask. The version double is captured as final so the worker
     * thread can read it.
     */
    public void checkVersionAsync(final double version, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {


                // The primitive boolean from checkVersion is boxed here, so the task result is
                // never null.
                return checkVersion(version, headerProperties);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Because the boxed result is never null, Wsdl2CodeFinished always fires with true
                // or false. A false result may also come from a fault or an exception that has
                // already been reported separately.
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("checkVersion", result);
            }
        }.execute();
    }

    public boolean checkVersion(double version) {
        return checkVersion(version, null);
    }


    /**
     * Sends version and reads the first body property as a boolean. Boolean.parseBoolean accepts
     * only the text true, in any letter case. Any other text, an empty body, a fault or an
     * exception gives false.
     */
    public boolean checkVersion(double version, List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("checkVersion");

        // A MarshalFloat is registered on this envelope before the double property is added, so
        // the serializer can write floating-point values. The registration belongs to this
        // envelope only and is repeated on every call.
        MarshalFloat marshalFloatVersion = new MarshalFloat();
        marshalFloatVersion.register(envelope);
        Method.addProperty("version", version);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/checkVersion";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int size = ((SoapObject) bodyIn).getPropertyCount();

                for (int i0 = 0; i0 < size; i0++) {
                    Object obj = ((SoapObject) bodyIn).getProperty(i0);

                    // A plain SoapPrimitive carries the answer as text, for example true parses to
                    // true and 1 parses to false.
                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        SoapPrimitive j = (SoapPrimitive) obj;
                        return Boolean.parseBoolean(j.toString());
                    } else if (obj != null && obj instanceof Boolean) {
                        return (Boolean) obj;
                    }

                    break;
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getDossier2Async(final String mandant, final String teilnehmername,
                                 final String dsid, final int sprache) throws Exception {

        if (this.eventHandler != null) {

            getDossier2Async(mandant, teilnehmername, dsid, sprache, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs getDossier2 in the background and labels the result getDossier2 when it is passed to
     * the handler.
     */
    public void getDossier2Async(final String mandant, final String teilnehmername,
                                 final String dsid, final int sprache, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, WSDossier>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected WSDossier doInBackground(Void... voids) {


                return getDossier2(mandant, teilnehmername, dsid, sprache, headerProperties);
            }

            @Override
            protected void onPostExecute(WSDossier result) {
                // A null WSDossier means a fault, an empty body or an exception. In that case only
                // Wsdl2CodeEndedRequest fires here. A fault or exception has already reached
                // Wsdl2CodeFinishedWithException, while an empty body produces no further callback
                // at all.
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getDossier2", result);
            }
        }.execute();
    }

    public WSDossier getDossier2(String mandant, String teilnehmername, String dsid, int sprache) {

        return getDossier2(mandant, teilnehmername, dsid, sprache, null);
    }

    /**
     * Sends mandant, teilnehmername, dsid and the int sprache, then wraps the first body property
     * in a WSDossier. That property must be a SoapObject; otherwise the cast throws and the error
     * is reported as an exception.
     */
    public WSDossier getDossier2(String mandant, String teilnehmername, String dsid, int sprache,
                                 List<HeaderProperty> headerProperties) {
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getDossier2");

        Method.addProperty("mandant", mandant);
        Method.addProperty("teilnehmername", teilnehmername);
        Method.addProperty("dsid", dsid);
        // sprache goes out as an int, while the other three parameters are strings.
        Method.addProperty("sprache", sprache);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {
            String soapAction = "http://www.service.example/ElneVan/getDossier2";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope, headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                // An empty response body gives null without any callback.
                if (propertyCount > 0) {
                    SoapObject obj = (SoapObject) ((SoapObject) bodyIn).getProperty(0);

                    return new WSDossier(obj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Delegates to the header-taking getJPM, which calls the getJPM_ operation and not getJPM.
     */
    public WSJpm getJPM(final String mandant, final String username, final String dossiernr, final String reise,
                        final String deviceName, final String devicePlatform, final String deviceUuid, final String deviceVersion,
                        final String deviceBrowser, final String devicePushToken) {

        return getJPM(mandant, username, dossiernr, reise, deviceName, devicePlatform, deviceUuid, deviceVersion,
                deviceBrowser, devicePushToken, null);

    }

    /**
     * Calls the getJPM operation with fixed literal values instead of arguments, and without
     * headers. It sends no username or dossiernr, unlike the getJPM_ request built further down.
     */
    public WSJpm getJPMTest() {

        SoapObject Method;
        Object bodyIn;

        // Builds inline the same SOAP 1.1 envelope as getDefaultSoapSerializationEnvelope.
        // implicitTypes leaves the xsi:type attributes off the parameters.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        // Namespace and action in this method are literals, so changing NAMESPACE does not affect
        // this request.
        Method = new SoapObject("http://www.service.example/ElneVan", "getJPM");

        // Interface Params


        Method.addProperty("mandant", "te");


        Method.addProperty("reise", "twerkpiem");


        Method.addProperty("device_name", "GT-I9505");


        Method.addProperty("device_platform", "Android");


        Method.addProperty("device_uuid", "00000000-0c34-eeec-f773-8699131807c1");


        Method.addProperty("device_version", "2.0");


        Method.addProperty("device_browser", "");


        Method.addProperty("device_push_token", "");

        // The body object has to be attached before the transport call, because call serializes
        // whatever the envelope holds at that moment.
        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/getJPM";
            androidHttpTransport.call(soapAction, envelope);

            bodyIn = envelope.bodyIn;

            // As in the other object-returning calls, only the first body property is used, and it
            // must be a SoapObject.
            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new WSJpm(child);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Sends ten string parameters and wraps the first body property in a WSJpm. The device fields
     * go out under snake_case names such as device_uuid. A fault, an empty body or an exception
     * gives null.
     */
    public WSJpm getJPM(final String mandant, final String username, final String dossiernr, final String reise,
                        final String deviceName, final String devicePlatform, final String deviceUuid, final String deviceVersion,
                        final String deviceBrowser, final String devicePushToken, List<HeaderProperty> headerProperties) {

        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        // The operation name ends in an underscore. It must match the literal soapAction below,
        // since the two are written out separately.
        Method = new SoapObject("http://www.service.example/ElneVan", "getJPM_");

        // Interface Params


        Method.addProperty("mandant", mandant);


        Method.addProperty("username", username);


        Method.addProperty("dossiernr", dossiernr);


        Method.addProperty("reise", reise);


        Method.addProperty("device_name", deviceName);


        Method.addProperty("device_platform", devicePlatform);


        Method.addProperty("device_uuid", deviceUuid);


        Method.addProperty("device_version", deviceVersion);


        Method.addProperty("device_browser", deviceBrowser);


        Method.addProperty("device_push_token", devicePushToken);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            // Must stay in step with the operation name given to the SoapObject above.
            String soapAction = "http://www.service.example/ElneVan/getJPM_";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new WSJpm(child);
                }

            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getDossierAsync(final String mandant, final String teilnehmername,
                                final String dsid) throws Exception {

        if (this.eventHandler != null) {

            getDossierAsync(mandant, teilnehmername, dsid, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs getDossier in the background and labels the result getDossier.
     */
    public void getDossierAsync(final String mandant, final String teilnehmername,
                                final String dsid, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, WSDossier>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected WSDossier doInBackground(Void... voids) {


                return getDossier(mandant, teilnehmername, dsid, headerProperties);
            }

            @Override
            protected void onPostExecute(WSDossier result) {
                // A null result skips Wsdl2CodeFinished. Errors, if any, have already arrived
                // through Wsdl2CodeFinishedWithException.
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getDossier", result);
            }
        }.execute();
    }

    public WSDossier getDossier(String mandant, String teilnehmername, String dsid) {

        return getDossier(mandant, teilnehmername, dsid, null);
    }

    /**
     * Same request and parsing as getDossier2, but for the getDossier operation and without the
     * sprache parameter.
     */
    public WSDossier getDossier(String mandant, String teilnehmername, String dsid,
                                List<HeaderProperty> headerProperties) {
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getDossier");

        Method.addProperty("mandant", mandant);
        Method.addProperty("teilnehmername", teilnehmername);
        Method.addProperty("dsid", dsid);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {
            String soapAction = "http://www.service.example/ElneVan/getDossier";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope, headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                // With no properties in the body, the method falls through to the null return and
                // no callback is made.
                if (propertyCount > 0) {
                    SoapObject obj = (SoapObject) ((SoapObject) bodyIn).getProperty(0);

                    return new WSDossier(obj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void DossierGeschichteAddAsync(final String mandant, final String dsid,
                                          final int dsgcode, final String text) throws Exception {

        if (this.eventHandler != null) {

            DossierGeschichteAddAsync(mandant, dsid, dsgcode, text, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs DossierGeschichteAdd in the background. Its primitive boolean result is boxed, so it is
     * never null.
     */
    public void DossierGeschichteAddAsync(final String mandant, final String dsid,
                                          final int dsgcode, final String text, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {


                return DossierGeschichteAdd(mandant, dsid, dsgcode, text, headerProperties);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Wsdl2CodeFinished therefore fires on every completion, with false also covering
                // faults and exceptions.
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("DossierGeschichteAdd", result);
            }
        }.execute();
    }

    /**
     * The public form always sends without headers, because the header-taking overload is private.
     */
    public boolean sendEmailanAdmin(String user, String pw, String mandant, String von, String text, String deviceInfo) {
        return sendEmailanAdmin(user, pw, mandant, von, text, deviceInfo, null);
    }

    /**
     * Calls the SendEmailAnAdmin2 operation, whose name differs from this method's, with six
     * string parameters. It returns the boolean that getResultValue parses from the reply.
     */
    private boolean sendEmailanAdmin(String user, String pw, String mandant, String von, String text, String deviceInfo, List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("SendEmailAnAdmin2");

        Method.addProperty("user", user);
        Method.addProperty("pw", pw);
        Method.addProperty("mandant", mandant);
        Method.addProperty("von", von);
        Method.addProperty("text", text);
        Method.addProperty("deviceInfo", deviceInfo);

        envelope.setOutputSoapObject(Method);


        try {

            // getDefaultHttpTransport sends the request and fills envelope.bodyIn, and
            // getResultValue then reads it. The two must run in this order on the same envelope.
            getDefaultHttpTransport(headerProperties, envelope, "SendEmailAnAdmin2");

            // A fault has already been reported inside getResultValue through validateFaultEx, so
            // it only surfaces here as false.
            return getResultValue(envelope);
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return false;

    }

    /**
     * The arguments come in the order von, zu, text, mandant, unlike the six-argument form. user
     * and pw are sent as empty strings.
     */
    public boolean sendSMS(String von, String zu, String text, String mandant) {
        return sendSMS("", "", mandant, von, zu, text, null);

    }

    /**
     * The public form with credentials, always without headers.
     */
    public boolean sendSMS(String user, String pw, String mandant, String von, String zu, String text) {
        return sendSMS(user, pw, mandant, von, zu, text, null);
    }

    /**
     * Calls SendSMS and returns true only when the reply text reads ok in any letter case.
     */
    private boolean sendSMS(String user, String pw, String mandant, String von, String zu, String text, List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("SendSMS");

        Method.addProperty("user", user);
        Method.addProperty("pw", pw);
        Method.addProperty("mandant", mandant);
        Method.addProperty("von", von);
        Method.addProperty("zu", zu);
        Method.addProperty("text", text);

        envelope.setOutputSoapObject(Method);
        try {
            getDefaultHttpTransport(headerProperties, envelope, "SendSMS");

            // getResultValueString returns an empty string rather than null, so no null check is
            // needed. Locale.ENGLISH keeps the lowercasing independent of the device locale. For
            // example OK becomes ok and matches, while Ok. or the empty string left by a fault
            // does not.
            String ok = getResultValueString(envelope).toLowerCase(Locale.ENGLISH);

            if (ok.equals("ok"))
                return true;
            else {
                return false;
            }

        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }



        return false;

    }

    /**
     * Public entry without headers. Note the argument order visum, pw, mandant.
     */
    public boolean updateDispoStatus(String visum, String pw, String mandant, WSDispoEinsatz pWSDispoEinsatz) {
        return updateDispoStatus(visum, pw, mandant, pWSDispoEinsatz, null);
    }

    /**
     * Sends mandant, visum, pw and the einsatz object to setDispoEinsatzPersIndStatus and reads
     * the reply as a short. Any value above zero counts as success.
     */
    private boolean updateDispoStatus(String visum, String pw, String mandant, WSDispoEinsatz pWSDispoEinsatz, List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("setDispoEinsatzPersIndStatus");

        Method.addProperty("mandant", mandant);
        Method.addProperty("visum", visum);
        Method.addProperty("pw", pw);

        // A complex parameter needs a PropertyInfo so that its name, value and class travel
        // together to the serializer.
        PropertyInfo pWSDispoEinsatzInfo = new PropertyInfo();

        pWSDispoEinsatzInfo.setName("pWSDispoEinsatz");
        pWSDispoEinsatzInfo.setValue(pWSDispoEinsatz);
        // getClass on the argument runs outside the try block, so a null pWSDispoEinsatz throws a
        // NullPointerException to the caller instead of being reported to eventHandler.
        pWSDispoEinsatzInfo.setType(pWSDispoEinsatz.getClass());
        Method.addProperty(pWSDispoEinsatzInfo);


        envelope.setOutputSoapObject(Method);

        // Maps the WSDispoEinsatz class to its type name in NAMESPACE so the serializer can write
        // the object parameter. Creating an instance for getClass needs a no-argument constructor.
        envelope.addMapping(NAMESPACE, "WSDispoEinsatz", new WSDispoEinsatz().getClass());

        try {
            // The SOAPAction is built from NAMESPACE and this operation name, so both must match
            // what the service expects.
            getDefaultHttpTransport(headerProperties, envelope, "setDispoEinsatzPersIndStatus");

            // A NumberFormatException from a non-numeric reply leaves getResultValueShort and is
            // caught below. For example a reply of 2 gives true, 0 or -1 gives false, and a fault
            // gives 0 and so false.
            int length = getResultValueShort(envelope);

            if (length > 0)
                return true;
            else {
                return false;
            }

        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return false;

    }

    /**
     * The argument order here is mandant, visum, pw, which differs from updateDispoStatus.
     */
    public boolean setDispoEinsatzAbschluss(String mandant, String visum, String pw, WSDispoEinsatz pWSDispoEinsatz) {
        return setDispoEinsatzAbschluss(mandant, visum, pw, pWSDispoEinsatz, null);
    }

    /**
     * Sends the same parameters as updateDispoStatus to setDispoEinsatzAbschluss, but reads the
     * reply as a boolean through getResultValue.
     */
    private boolean setDispoEinsatzAbschluss(String mandant, String visum, String pw, WSDispoEinsatz pWSDispoEinsatz, List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("setDispoEinsatzAbschluss");

        Method.addProperty("mandant", mandant);
        Method.addProperty("visum", visum);
        Method.addProperty("pw", pw);

        PropertyInfo pWSDispoEinsatzInfo = new PropertyInfo();

        pWSDispoEinsatzInfo.setName("pWSDispoEinsatz");
        pWSDispoEinsatzInfo.setValue(pWSDispoEinsatz);
        // As in updateDispoStatus, a null pWSDispoEinsatz throws here, before the try block,
        // straight to the caller.
        pWSDispoEinsatzInfo.setType(pWSDispoEinsatz.getClass());
        Method.addProperty(pWSDispoEinsatzInfo);


        envelope.setOutputSoapObject(Method);

        // Besides WSDispoEinsatz, the classes WSTransportbewegung and WSTransportbewegungPax are
        // mapped, so values of those classes in the request are written under these type names in
        // NAMESPACE.
        envelope.addMapping(NAMESPACE, "WSDispoEinsatz", new WSDispoEinsatz().getClass());
        envelope.addMapping(NAMESPACE, "WSTransportbewegung", new WSTransportbewegung().getClass());
        envelope.addMapping(NAMESPACE, "WSTransportbewegungPax", new WSTransportbewegungPax().getClass());

        // Registers MarshalDouble from the marshals package on this envelope, so it handles the
        // double values written in this request.
        MarshalDouble marshalDouble = new MarshalDouble();
        marshalDouble.register(envelope);

        try {
            getDefaultHttpTransport(headerProperties, envelope, "setDispoEinsatzAbschluss");

            return getResultValue(envelope);

        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Shared boolean reader for a response already received into the envelope. It returns false on
     * a fault, an empty body, a SoapObject as the first property, or a first property that is
     * neither a plain SoapPrimitive nor a Boolean. Otherwise it parses property 0.
     */
    public boolean getResultValue(SoapSerializationEnvelope envelope) {
        Object bodyIn;
        bodyIn = envelope.bodyIn;

        if (validateFaultEx(envelope)) {
            int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

            // The labelled block lets break builder leave after index 0 has been inspected, so
            // later properties are never read.
            builder:
            {
                for (int i0 = 0; i0 < propertyCount; i0++) {

                    // A nested element is not a plain value, so the reply counts as false instead
                    // of being parsed.
                    if (((SoapObject) bodyIn).getProperty(i0) instanceof SoapObject) {
                        return false;
                    }
                    Object obj = ((SoapObject) bodyIn).getProperty(i0);

                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        SoapPrimitive j = (SoapPrimitive) obj;
                        // parseBoolean maps the text true in any case to true and every other
                        // text, including 1 or yes, to false.
                        return Boolean.parseBoolean(j.toString());
                    } else if (obj != null && obj instanceof Boolean) {
                        return (Boolean) obj;
                    }


                    break builder; // break as all returns only one type
                    // Child
                }
            }

        }
        return false;
    }

    /**
     * Same scan as getResultValue, but it returns the text of the first property. Every other
     * case, faults included, ends in an empty string and never in null, which sendSMS relies on.
     */
    public String getResultValueString(SoapSerializationEnvelope envelope) {
        Object bodyIn;
        bodyIn = envelope.bodyIn;


        if (validateFaultEx(envelope)) {
            int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

            builder:
            {
                for (int i0 = 0; i0 < propertyCount; i0++) {

                    // A nested element as the first property gives an empty string instead of its
                    // text.
                    if (((SoapObject) bodyIn).getProperty(i0) instanceof SoapObject) {
                        return "";
                    }
                    Object obj = ((SoapObject) bodyIn).getProperty(i0);

                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        SoapPrimitive j = (SoapPrimitive) obj;
                        return j.toString();
                    } else if (obj != null && obj instanceof String) {
                        return (String) obj;
                    }


                    break builder; // break as all returns only one type
                    // Child
                }
            }

        }
        return "";
    }

    /**
     * Meldet einen SoapFault mit gekürzter Fehlermeldung an den eventHandler.
     *
     * @return false, wenn die Antwort ein SoapFault ist
     */
    private boolean validateFaultEx(SoapSerializationEnvelope envelope) {

        // Turns a SoapFault into an Exception with a shortened message: the part between the first
        // colon and " bei TD". For example, "Fehler: Satz fehlt bei TD x" has its colon at index
        // 6. That leaves " Satz fehlt bei TD x", where " bei TD" starts at 11, so the reported
        // message is "Satz fehlt".
        Object bodyIn = envelope.bodyIn;

        // Only a SoapFault body counts as failure. Any other body passes, including null, and
        // callers then cast it to SoapObject, so a null body ends in their exception handlers.
        if (bodyIn instanceof org.ksoap2.SoapFault) {

            org.ksoap2.SoapFault fault = (SoapFault) bodyIn;
            Exception ex = null;

            try {
                String faultMsg = fault.faultstring;
                // A null or empty faultstring skips the shortening and falls back to the raw text
                // below.
                if (faultMsg != null && faultMsg.length() > 0) {
                    int e = faultMsg.indexOf(":");

                    // No colon, or a colon at index 0, leaves ex null, and the full faultstring is
                    // used instead.
                    if (e > 0) {
                        faultMsg = faultMsg.substring(e + 1);
                        int a = faultMsg.indexOf(" bei TD");
                        // The cut happens only when " bei TD" does not start the remainder. A
                        // remainder without it is trimmed and used whole.
                        if (a > 0) {
                            faultMsg = faultMsg.substring(0, a);
                        }
                        ex = new Exception(faultMsg.trim());
                    }

                }

                // Covers the cases where no shortened message was built. The exception then
                // carries the raw faultstring, which may be null.
                if (ex == null) ex = new Exception(fault.faultstring);
            } catch (Exception exNew) {
                // Fallback in case the string handling throws, so a fault is still reported with
                // its raw text.
                ex = new Exception(fault.faultstring);
            }

            // The fault is reported here, before the caller sees false and returns its default
            // value. Callers do not report the same fault again.
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(ex);


            return false;

        } else {
            return true;
        }

    }

    /**
     * Returns 0 for a fault, an empty body, a SoapObject first property, or a first property that
     * is neither a plain SoapPrimitive nor a Short. Short.parseShort throws on text that is not a
     * number or lies outside -32768 to 32767, and that exception is not caught here.
     */
    public short getResultValueShort(SoapSerializationEnvelope envelope) {
        Object bodyIn;
        short myResult = 0;

        if (validateFaultEx(envelope)) {

            bodyIn = envelope.bodyIn;

            int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

            for (int i0 = 0; i0 < propertyCount; i0++) {

                // A nested element gives 0, which updateDispoStatus treats as failure.
                if (((SoapObject) bodyIn).getProperty(i0) instanceof SoapObject) {
                    return 0;
                }
                Object obj = ((SoapObject) bodyIn).getProperty(i0);

                if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;
                    return Short.parseShort(j.toString());
                } else if (obj != null && obj instanceof Short) {
                    return (Short) obj;
                }


                break;
            }
        }
        return myResult;
    }

    /**
     * Returns null on a fault or an empty body. Otherwise it wraps property 0, which must be a
     * SoapObject, in a VectorWSPartner. A primitive there makes the cast throw to the caller.
     */
    public VectorWSPartner getResultValueVectorWSPartner(SoapSerializationEnvelope envelope) {
        Object bodyIn;


        if (validateFaultEx(envelope)) {

            bodyIn = envelope.bodyIn;

            int size = ((SoapObject) bodyIn).getPropertyCount();


            if (size > 0) {
                SoapObject value = (SoapObject) ((SoapObject) bodyIn)
                        .getProperty(0);
                return new VectorWSPartner(value);
            }
        }
        return null;
    }


    /**
     * Shared envelope settings for the helper-based calls: SOAP 1.1, no xsi:type attributes on
     * parameters, and .NET conventions. Several methods repeat these three settings inline, so a
     * change here does not reach them.
     */
    private SoapSerializationEnvelope getDefaultSoapSerializationEnvelope() {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        return envelope;
    }

    /**
     * Reads NAMESPACE when it is called, so a changed namespace applies to the next request built
     * this way.
     */
    private SoapObject getDefaultSoapObject(String methodName) {
        return getDefaultSoapObject(this.NAMESPACE, methodName);
    }

    private SoapObject getDefaultSoapObject(String nameSpace, String methodName) {
        return new SoapObject(nameSpace, methodName);
    }

    /**
     * Builds the SOAPAction from NAMESPACE and the operation name, so SendSMS becomes NAMESPACE
     * followed by /SendSMS. This matches the form of the literal actions elsewhere only while
     * NAMESPACE keeps its initial value.
     */
    private void getDefaultHttpTransport(List<HeaderProperty> headerProperties, SoapSerializationEnvelope envelope, String method) throws Exception {

        getDefaultHttpTransport(this.NAMESPACE, headerProperties, envelope, method);
    }

    private void getDefaultHttpTransport(String nameSpace, List<HeaderProperty> headerProperties,
                                         SoapSerializationEnvelope envelope, String method) throws Exception {

        try {
            // A new transport with the current url and timeOut. When call returns, the response
            // sits in envelope.bodyIn for the caller's result readers.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
            String soapAction = nameSpace + "/" + method;
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope, headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

        } catch (Exception ex) {
            // Rethrows the exception unchanged, so the caller's own catch block decides how to
            // report it.
            throw ex;
        }
    }

    /**
     * Deserialisiert ein Objekt aus der Datei
     */
    public <T> T deserialiseObject(String fileNamePath, Class<T> classin) throws StreamCorruptedException,
            IOException,
            ClassNotFoundException {

        // Reads one Java-serialized object from the file. The FileInputStream is closed in finally
        // whether or not reading succeeds. Stream, I/O and class errors go to the caller, not to
        // eventHandler.
        FileInputStream out = new FileInputStream(fileNamePath);
        Object test;
        try {
            ObjectInputStream in = new ObjectInputStream(out);
            test = in.readObject();
        } finally {
            out.close();
        }

        // cast throws a ClassCastException when the stored object has another type. A stored null
        // comes back as null.
        return classin.cast(test);

    }


    /**
     * Public entry without headers. It returns false both for a negative answer and for any error.
     */
    public boolean DossierGeschichteAdd(String mandant, String dsid, int dsgcode, String text) {

        return DossierGeschichteAdd(mandant, dsid, dsgcode, text, null);
    }

    /**
     * Sends mandant, dsid, an int dsgcode and text, then reads the first body property as a
     * boolean in the same way as checkVersion.
     */
    public boolean DossierGeschichteAdd(String mandant, String dsid, int dsgcode, String text,
                                        List<HeaderProperty> headerProperties) {
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("DossierGeschichteAdd");

        Method.addProperty("mandant", mandant);
        Method.addProperty("dsid", dsid);
        Method.addProperty("dsgcode", dsgcode);
        Method.addProperty("text", text);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {
            String soapAction = "http://www.service.example/ElneVan/DossierGeschichteAdd";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope, headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int size = ((SoapObject) bodyIn).getPropertyCount();

                for (int i0 = 0; i0 < size; i0++) {
                    Object obj = ((SoapObject) bodyIn).getProperty(i0);

                    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                        SoapPrimitive j = (SoapPrimitive) obj;
                        return Boolean.parseBoolean(j.toString());
                    } else if (obj != null && obj instanceof Boolean) {
                        return (Boolean) obj;
                    }

                    break;
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return false;

    }


    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getDossiersAsync(final String mandant, final String paid) throws Exception {

        if (this.eventHandler != null) {

            getDossiersAsync(mandant, paid, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }


    /**
     * Runs getDossiers in the background and labels the result getDossiers.
     */
    public void getDossiersAsync(final String mandant, final String paid, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, VectorWSDossier>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected VectorWSDossier doInBackground(Void... voids) {


                return getDossiers(mandant, paid, headerProperties);
            }

            @Override
            protected void onPostExecute(VectorWSDossier result) {
                // A null VectorWSDossier skips Wsdl2CodeFinished, so the handler hears only the
                // end of the request.
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getDossiers", result);
            }
        }.execute();
    }

    /**
     * Dossierliste holen
     */
    public VectorWSDossier getDossiers(String mandant, String paid) {

        return getDossiers(mandant, paid, null);
    }

    /**
     * Dossierliste holen
     */
    public VectorWSDossier getDossiers(String mandant, String paid,
                                       List<HeaderProperty> headerProperties) {
        // Sends mandant and paid and wraps property 0 of the getDossiers reply in a
        // VectorWSDossier. A fault, an empty body or an exception gives null.
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getDossiers");

        Method.addProperty("mandant", mandant);
        Method.addProperty("paid", paid);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {
            String soapAction = "http://www.service.example/ElneVan/getDossiers";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope, headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject obj = (SoapObject) ((SoapObject) bodyIn).getProperty(0);

                    return new VectorWSDossier(obj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Public entry without headers.
     */
    public VectorWSPartner getPersonen(String mandant, String visum, String pw, int pavcode) {
        return getPersonen(mandant, visum, pw, pavcode, null);
    }

    /**
     * Calls getPersonen through the shared helpers and parses the reply with
     * getResultValueVectorWSPartner.
     */
    public VectorWSPartner getPersonen(String mandant, String visum, String pw, int pavcode,
                                       List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getPersonen");

        Method.addProperty("mandant", mandant);
        Method.addProperty("visum", visum);
        Method.addProperty("pw", pw);
        // The pavcode argument goes out under the parameter name chauffeur.
        Method.addProperty("chauffeur", pavcode);

        envelope.setOutputSoapObject(Method);
        try {
            getDefaultHttpTransport(headerProperties, envelope, "getPersonen");

            // A fault gives null here after validateFaultEx has reported it, so the catch below
            // sees only transport and cast errors.
            return getResultValueVectorWSPartner(envelope);

        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getTouroperator2Async(final String mandant) throws Exception {

        if (this.eventHandler != null) {

            getTouroperator2Async(mandant, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs getTouroperator2 in the background and labels the result getTouroperator2.
     */
    public void getTouroperator2Async(final String mandant, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, VectorWSTouroperator>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected VectorWSTouroperator doInBackground(Void... voids) {


                return getTouroperator2(mandant, headerProperties);
            }

            @Override
            protected void onPostExecute(VectorWSTouroperator result) {
                // A null VectorWSTouroperator skips Wsdl2CodeFinished.
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getTouroperator2", result);
            }
        }.execute();
    }

    /**
     * Liste der Touroperator holen
     */
    public VectorWSTouroperator getTouroperator2(String mandant) {

        // Public entry without headers.
        return getTouroperator2(mandant, null);
    }

    /**
     * Liste der Touroperator holen
     */
    public VectorWSTouroperator getTouroperator3(String mandant, int pavcode) {
        // Public entry to the private header-taking getTouroperator3, always without headers.
        return getTouroperator3(mandant, pavcode, null);
    }

    /**
     * Liste der Touroperator holen
     */
    public VectorWSTouroperator getTouroperator2(String mandant, List<HeaderProperty> headerProperties) {
        // Sends mandant to getTouroperator2 with a literal SOAPAction and wraps property 0 in a
        // VectorWSTouroperator. A fault, an empty body or an exception gives null.
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getTouroperator2");

        Method.addProperty("mandant", mandant);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {
            String soapAction = "http://www.service.example/ElneVan/getTouroperator2";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope, headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject obj = (SoapObject) ((SoapObject) bodyIn).getProperty(0);

                    return new VectorWSTouroperator(obj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }


    /**
     * Liste der Touroperator holen
     */
    private VectorWSTouroperator getTouroperator3(String mandant, int pavcode, List<HeaderProperty> headerProperties) {
        /*** Setting method info for Call */
        SoapObject Method;
        // Unlike getTouroperator2, it also sends the int pavcode. It goes through
        // getDefaultHttpTransport, so its SOAPAction follows NAMESPACE.
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getTouroperator3");

        Method.addProperty("mandant", mandant);
        Method.addProperty("pavcode", pavcode);

        envelope.setOutputSoapObject(Method);
        try {
            // The helper rethrows any transport error, so the catch below handles it the same way
            // as the literal-action methods do.
            getDefaultHttpTransport(headerProperties, envelope, "getTouroperator3");

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject obj = (SoapObject) ((SoapObject) bodyIn).getProperty(0);

                    return new VectorWSTouroperator(obj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getTouroperatorAsync() throws Exception {

        if (this.eventHandler != null) {

            getTouroperatorAsync(null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Reports its result under the label getTouroperator with a VectorWSPartner, not the
     * VectorWSTouroperator of the numbered variants.
     */
    public void getTouroperatorAsync(final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, VectorWSPartner>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected VectorWSPartner doInBackground(Void... voids) {


                return getTouroperator(headerProperties);
            }

            @Override
            protected void onPostExecute(VectorWSPartner result) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getTouroperator", result);
            }
        }.execute();
    }

    public VectorWSPartner getTouroperator() {

        return getTouroperator(null);
    }

    /**
     * Parameterless getTouroperator call built with a literal namespace and action. It returns
     * property 0 as a VectorWSPartner, or null.
     */
    public VectorWSPartner getTouroperator(List<HeaderProperty> headerProperties) {
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        Method = new SoapObject("http://www.service.example/ElneVan", "getTouroperator");

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/getTouroperator";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new VectorWSPartner(child);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getLoginPartnerAsync(final String mandant, final String kundenNr, final String name) throws Exception {

        if (this.eventHandler != null) {

            getLoginPartnerAsync(mandant, kundenNr, name, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs getLoginPartner in the background. A null WSPartner, from a fault, an empty reply or an
     * exception, skips Wsdl2CodeFinished.
     */
    public void getLoginPartnerAsync(final String mandant, final String kundenNr, final String name, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, WSPartner>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected WSPartner doInBackground(Void... voids) {


                return getLoginPartner(mandant, kundenNr, name, headerProperties);
            }

            @Override
            protected void onPostExecute(WSPartner result) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getLoginPartner", result);
            }
        }.execute();
    }

    /**
     * Public entry without headers.
     */
    public WSPartner getLoginPartner(String mandant, String kundenNr, String name) {

        return getLoginPartner(mandant, kundenNr, name, null);
    }

    /**
     * Login für Partner
     */
    public WSPartner getLoginPartner(String mandant, String kundenNr, String name,
                                     List<HeaderProperty> headerProperties) {
        // Sends mandant, kundenNr and name to getLoginPartner with a literal namespace and action,
        // then wraps property 0 in a WSPartner. A fault, an empty body or an exception gives null.
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        Method = new SoapObject("http://www.service.example/ElneVan", "getLoginPartner");

        // Interface Params

        Method.addProperty("mandant", mandant);


        Method.addProperty("kundenNr", kundenNr);


        Method.addProperty("name", name);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/getLoginPartner";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new WSPartner(child);
                }

            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getLoginChauffeurAsync(final String mandant, final String visum, final String pw) throws Exception {

        if (this.eventHandler != null) {

            getLoginChauffeurAsync(mandant, visum, pw, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs getLoginChauffeur in the background. A null WSPartner skips Wsdl2CodeFinished.
     */
    public void getLoginChauffeurAsync(final String mandant, final String visum, final String pw, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, WSPartner>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected WSPartner doInBackground(Void... voids) {


                return getLoginChauffeur(mandant, visum, pw, headerProperties);
            }

            @Override
            protected void onPostExecute(WSPartner result) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getLoginChauffeur", result);
            }
        }.execute();
    }

    /**
     * Login für Chauffeur
     */
    public WSPartner getLoginChauffeur(String mandant, String visum, String pw) {

        return getLoginChauffeur(mandant, visum, pw, null);
    }

    /**
     * Login für Chauffeur
     */
    public WSPartner getLoginChauffeur(String mandant, String visum, String pw,
                                       List<HeaderProperty> headerProperties) {
        // Sends mandant, visum and pw to getLoginChauffeur with a literal namespace and action,
        // then wraps property 0 in a WSPartner. A fault, an empty body or an exception gives null.
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        Method = new SoapObject("http://www.service.example/ElneVan", "getLoginChauffeur");

        // Interface Params

        Method.addProperty("mandant", mandant);


        Method.addProperty("visum", visum);


        Method.addProperty("pw", pw);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/getLoginChauffeur";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new WSPartner(child);
                }

            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getDispoEinsaetzeAsync(final String mandant, final String visum, final String pw) throws Exception {

        if (this.eventHandler != null) {

            getDispoEinsaetzeAsync(mandant, visum, pw, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs getDispoEinsaetze in the background and labels the result getDispoEinsaetze, although
     * the operation it calls is getDispoEinsatz.
     */
    public void getDispoEinsaetzeAsync(final String mandant, final String visum, final String pw, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, VectorWSDispoEinsatz>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected VectorWSDispoEinsatz doInBackground(Void... voids) {


                return getDispoEinsaetze(mandant, visum, pw, headerProperties);
            }

            @Override
            protected void onPostExecute(VectorWSDispoEinsatz result) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getDispoEinsaetze", result);
            }
        }.execute();
    }

    public VectorWSDispoEinsatz getDispoEinsaetze(String mandant, String visum, String pw) {

        return getDispoEinsaetze(mandant, visum, pw, null);
    }

    /**
     * Alle Dispoeinsätze des Chauffeurs
     */
    public VectorWSDispoEinsatz getDispoEinsaetze(String mandant, String visum, String pw,
                                                  List<HeaderProperty> headerProperties) {
        // Sends mandant, visum and pw to the getDispoEinsatz operation and wraps property 0 in a
        // VectorWSDispoEinsatz. A fault, an empty body or an exception gives null.
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        // The operation name is the singular getDispoEinsatz, as in the literal soapAction below.
        Method = new SoapObject("http://www.service.example/ElneVan", "getDispoEinsatz");

        // Interface Params

        Method.addProperty("mandant", mandant);


        Method.addProperty("visum", visum);


        Method.addProperty("pw", pw);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/getDispoEinsatz";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new VectorWSDispoEinsatz(child);
                }

            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Fetches one einsatz by diid and dimandant through getEinzelDispoEinsatz, passing the
     * credentials as separate strings.
     */
    public WSDispoEinsatz getDispoEinsatz(long diid, String dimandant, String mandant, String visum, String pw) {

        return getDispoEinsatz(diid, dimandant, mandant, visum, pw, null);

    }

    /**
     * Sends the credentials as a WSLoginData object to the getTestDispoEinsatz operation instead.
     */
    public WSDispoEinsatz getDispoEinsatz(long diid, String dimandant, WSLoginData logindata) {

        return getDispoEinsatz(diid, dimandant, logindata, null);

    }

    /**
     * Builds the request through the shared helpers, so both the namespace and the action follow
     * NAMESPACE. The parameters go out in the order diid, dimandant, visum, pw, mandant.
     */
    private WSDispoEinsatz getDispoEinsatz(long diid, String dimandant, String mandant, String visum, String pw, List<HeaderProperty> headerProperties) {
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getEinzelDispoEinsatz");

        // diid is a long, so it is added as a boxed Long.
        Method.addProperty("diid", diid);
        Method.addProperty("dimandant", dimandant);
        Method.addProperty("visum", visum);
        Method.addProperty("pw", pw);
        Method.addProperty("mandant", mandant);

        envelope.setOutputSoapObject(Method);
        try {
            getDefaultHttpTransport(headerProperties, envelope, "getEinzelDispoEinsatz");

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int size = ((SoapObject) bodyIn).getPropertyCount();

                if (size > 0) {
                    SoapObject j = (SoapObject) ((SoapObject) bodyIn).getProperty(0);

                    return new WSDispoEinsatz(j);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Passes the credentials as one complex parameter, which needs its own type mapping. Otherwise
     * it parses the reply in the same way as the string-credentials form.
     */
    private WSDispoEinsatz getDispoEinsatz(long diid, String dimandant, WSLoginData logindata, List<HeaderProperty> headerProperties) {
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = getDefaultSoapSerializationEnvelope();
        Method = getDefaultSoapObject("getTestDispoEinsatz");

        Method.addProperty("diid", diid);
        Method.addProperty("dimandant", dimandant);

        PropertyInfo logindataInfo = new PropertyInfo();

        logindataInfo.setName("logindata");
        logindataInfo.setValue(logindata);
        // getClass on logindata runs outside the try block, so a null logindata throws to the
        // caller instead of being reported.
        logindataInfo.setType(logindata.getClass());
        Method.addProperty(logindataInfo);


        envelope.setOutputSoapObject(Method);

        // Maps WSLoginData to its type name in NAMESPACE so the serializer can write the logindata
        // parameter. Creating an instance for getClass needs a no-argument constructor.
        envelope.addMapping(NAMESPACE, "WSLoginData", new WSLoginData().getClass());

        envelope.setOutputSoapObject(Method);
        try {
            getDefaultHttpTransport(headerProperties, envelope, "getTestDispoEinsatz");

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int size = ((SoapObject) bodyIn).getPropertyCount();

                if (size > 0) {
                    SoapObject j = (SoapObject) ((SoapObject) bodyIn).getProperty(0);

                    return new WSDispoEinsatz(j);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getMenus2Async(final String mandant, final int sprache) throws Exception {

        if (this.eventHandler != null) {

            getMenus2Async(mandant, sprache, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Runs getMenus2 in the background. A null VectorWSMainMenu skips Wsdl2CodeFinished.
     */
    public void getMenus2Async(final String mandant, final int sprache, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, VectorWSMainMenu>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected VectorWSMainMenu doInBackground(Void... voids) {


                return getMenus2(mandant, sprache, headerProperties);
            }

            @Override
            protected void onPostExecute(VectorWSMainMenu result) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getMenus2", result);
            }
        }.execute();
    }

    public VectorWSMainMenu getMenus2(String mandant, int sprache) {

        return getMenus2(mandant, sprache, null);
    }

    /**
     * Liste mit allen Reiter-Menüeinträge (Startmenu)
     */
    public VectorWSMainMenu getMenus2(String mandant, int sprache,
                                      List<HeaderProperty> headerProperties) {
        // Sends mandant and the int sprache to getMenus2 with a literal namespace and action, then
        // wraps property 0 in a VectorWSMainMenu. A fault, an empty body or an exception gives
        // null.
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        Method = new SoapObject("http://www.service.example/ElneVan", "getMenus2");

        // Interface Params

        Method.addProperty("mandant", mandant);


        Method.addProperty("sprache", sprache);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/getMenus2";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new VectorWSMainMenu(child);
                }

            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Throws when eventHandler is null; otherwise starts the task without headers.
     */
    public void getMenusAsync(final String mandant) throws Exception {

        if (this.eventHandler != null) {

            getMenusAsync(mandant, null);
        } else {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }

    }

    /**
     * Public entry without headers.
     */
    public VectorWSMenu getMenus(String mandant) {

        return getMenus(mandant, null);
    }

    /**
     * Runs getMenus in the background and labels the result getMenus. A null VectorWSMenu skips
     * Wsdl2CodeFinished.
     */
    public void getMenusAsync(final String mandant, final List<HeaderProperty> headerProperties) throws Exception {

        new AsyncTask<Void, Void, VectorWSMenu>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected VectorWSMenu doInBackground(Void... voids) {


                return getMenus(mandant, headerProperties);
            }

            @Override
            protected void onPostExecute(VectorWSMenu result) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("getMenus", result);
            }
        }.execute();
    }

    /**
     * Sends only mandant to getMenus with a literal namespace and action, then wraps property 0 in
     * a VectorWSMenu. A fault, an empty body or an exception gives null.
     */
    public VectorWSMenu getMenus(String mandant, List<HeaderProperty> headerProperties) {
        SoapObject Method;
        Object bodyIn;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // or SoapEnvelope.VER12
        envelope.implicitTypes = true;
        envelope.dotNet = true; // if your WebService is .NET

        Method = new SoapObject("http://www.service.example/ElneVan", "getMenus");

        // Interface Params

        Method.addProperty("mandant", mandant);

        envelope.setOutputSoapObject(Method);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url,
                timeOut);

        try {
            String soapAction = "http://www.service.example/ElneVan/getMenus";
            if (headerProperties != null) {
                androidHttpTransport.call(soapAction, envelope,
                        headerProperties);
            } else {
                androidHttpTransport.call(soapAction, envelope);
            }

            bodyIn = envelope.bodyIn;

            // As in every object-returning call here, a fault has already been reported by
            // validateFaultEx by the time this branch is skipped.
            if (validateFaultEx(envelope)) {
                int propertyCount = ((SoapObject) bodyIn).getPropertyCount();

                if (propertyCount > 0) {
                    SoapObject child = (SoapObject) ((SoapObject) bodyIn)
                            .getProperty(0);
                    return new VectorWSMenu(child);
                }

            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

        return null;

    }

}
