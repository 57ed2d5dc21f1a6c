// Stand-in for ksoap2 (org.ksoap2.serialization.SoapObject), written for this project: a named element with ordered, named properties (duplicates kept).
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	final String namespace;
	final String name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		info.type = value == null ? null : value.getClass();
		properties.add(info);
	}

	public void addProperty(PropertyInfo info) {
		properties.add(info);
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** The first property with this name, null when there is none. */
	public Object getProperty(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name)) {
				return info.value;
			}
		}
		return null;
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name)) {
				return true;
			}
		}
		return false;
	}

	public int getPropertyCount() {
		return properties.size();
	}
}
