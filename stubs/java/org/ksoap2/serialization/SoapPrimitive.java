// Stand-in for ksoap2 (org.ksoap2.serialization.SoapPrimitive), written for this project: an answer element holding only text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
