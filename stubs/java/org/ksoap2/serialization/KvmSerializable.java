// Stand-in for ksoap2 (org.ksoap2.serialization.KvmSerializable), written for this project: an object written as indexed child elements.
package org.ksoap2.serialization;

import java.util.Hashtable;

@SuppressWarnings("rawtypes")
public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/** Fills info.name (the element name) and info.type for the given index. */
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
