// Stand-in for ksoap2 (org.ksoap2.HeaderProperty), written for this project: one extra HTTP request header.
package org.ksoap2;

public class HeaderProperty {
	public final String key;
	public final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
