// Stand-in for ksoap2 (org.ksoap2.serialization.Marshal), written for this project: writes values of the classes it registers.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface Marshal {
	/** Writes the element's text for instance (the element tag itself is written by the envelope). */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	/** Registers this marshal with envelope.addMapping(namespace, name, class, this). */
	void register(SoapSerializationEnvelope envelope);
}
