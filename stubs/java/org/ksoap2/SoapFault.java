// Stand-in for ksoap2 (org.ksoap2.SoapFault), written for this project: a SOAP fault answer, set as envelope.bodyIn.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
