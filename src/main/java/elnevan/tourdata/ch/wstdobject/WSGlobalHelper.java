/*
 * Reads typed values out of one stored SoapObject for the web-service objects that extend this
 * class. A subclass constructor first passes its SoapObject to setSoapObject and then calls the
 * validate methods with property names. Each method looks the name up in that stored object, so
 * calling one before setSoapObject fails on the null field. Scalar readers accept either a
 * SoapPrimitive, parsed from its text, or an already typed value, and fall back to 0 or null when
 * the property is missing. Object readers wrap a nested SoapObject in WSPartner, WSCode or
 * VectorWSTransportbewegung.
 */
package elnevan.tourdata.ch.wstdobject;

import android.util.Base64;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Allow that we can use by every WsObject the same methods
 *
 */
public abstract class WSGlobalHelper {

	/**
	 * Null until setSoapObject runs, and every validate method reads from it.
	 */
	private SoapObject soapObject = null;
	
	public void setSoapObject(SoapObject aSoapObject) {
		soapObject = aSoapObject;
	}
	
	/**
	 * Returns 0 when the property is absent, null, or neither a SoapPrimitive nor a Number. A
	 * primitive's text goes through Long.parseLong, so it must be a plain integer such as "42".
	 */
	public long validateLongObject(String name) {
		long retVal = 0;
		if (soapObject.hasProperty(name)) {
			Object obj = soapObject.getProperty(name);
			// The exact class comparison means a subclass of SoapPrimitive skips the text branch
			// and goes on to the Number check.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				String test = j.toString();
				retVal = Long.parseLong(test);
			}
			else if (obj!= null && obj instanceof Number){
				retVal = ((Number) obj).longValue();
			}
		}
		return retVal;
	}
	
	/**
	 * Works like validateLongObject but returns a boxed Double, 0.0 when the property is missing.
	 * Primitive text goes through Double.parseDouble, so both "12.5" and "1e3" parse.
	 */
	public Double validateDoubleObject(String name) {
		Double retVal = Double.valueOf(0);
		if (soapObject.hasProperty(name)) {
			Object obj = soapObject.getProperty(name);
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				String test = j.toString();
				retVal = Double.parseDouble(test);
			}
			else if (obj!= null && obj instanceof Number){
				retVal = ((Number) obj).doubleValue();
			}
		}
		return retVal;
	}

	/**
	 * Narrows the long to its low 16 bits, so 70000 becomes 4464; a missing property still gives
	 * 0.
	 */
	public short validateShortObject(String name) {
		return (short)validateLongObject(name);
	}

	/**
	 * Narrows the long to its low 32 bits, so 3000000000 becomes -1294967296.
	 */
	public int validateIntObject(String name) {
		return (int)validateLongObject(name);
	}	
	
	/**
	 * Returns null when the property is missing or its value is neither a SoapPrimitive nor a
	 * String; a primitive yields its text.
	 */
	public String validateStringObject(String name) {
		String retVal = null;
		if (soapObject.hasProperty(name)) {
			Object obj = soapObject.getProperty(name);
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				retVal = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				retVal = (String) obj;
			}
		}
		return retVal;
	}
	
	/**
	 * Returns null, not false, when the property is missing. Primitive text goes through
	 * Boolean.parseBoolean, so only "true" in any letter case gives true and "1" gives false.
	 */
	public Boolean validateBooleanObject(String name) {
		Boolean retVal = null;
		if (soapObject.hasProperty(name)) {
			Object obj = soapObject.getProperty(name);
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				retVal = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				retVal = (Boolean) obj;
			}
		}
		return retVal;
	}	
	
	/**
	 * The property must hold a SoapObject, otherwise the cast throws ClassCastException; a missing
	 * property gives null. validateCodeObject and validateTransportbewegungObjects follow the same
	 * pattern.
	 */
	public WSPartner validatePartnerObject(String name) {
		WSPartner retVal = null;
		if (soapObject.hasProperty(name)) { 
			SoapObject j = (SoapObject) soapObject.getProperty(name);
			retVal = new WSPartner(j);
		}
		return retVal;
	}
	public WSCode validateCodeObject(String name) {
		WSCode retVal = null;
		if (soapObject.hasProperty(name)) { 
			SoapObject j = (SoapObject) soapObject.getProperty(name);
			retVal = new WSCode(j);
		}
		return retVal;
	}
	
	public VectorWSTransportbewegung validateTransportbewegungObjects(String name) {

		VectorWSTransportbewegung retVal = null;
		if (soapObject.hasProperty(name)) {
			SoapObject j = (SoapObject) soapObject.getProperty(name);
			retVal = new VectorWSTransportbewegung(j);
		}
		return retVal;
	}
	
	/**
	 * Builds on validateStringObject. Null or empty text returns null rather than an empty array,
	 * and other text is decoded as Base64 with Base64.DEFAULT.
	 */
	public byte[] validateByteArray(String name) {
		String j = validateStringObject(name);
		byte[] retVal = null;
		if (j != null && j.length() > 0) {
			// Decoding Base64
			retVal = Base64.decode(j, Base64.DEFAULT);
		}
		return retVal;
	}
}
