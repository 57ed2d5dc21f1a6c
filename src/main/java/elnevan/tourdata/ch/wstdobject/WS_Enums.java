package elnevan.tourdata.ch.wstdobject;

/**
 * Enums shared by the web-service clients.
 */
public class WS_Enums {

	/**
	 * SOAP protocol version of a client (WS_ElneVan.soapVersion); every request is sent as SOAP 1.1.
	 */
	public enum SoapProtocolVersion {
	}
}
