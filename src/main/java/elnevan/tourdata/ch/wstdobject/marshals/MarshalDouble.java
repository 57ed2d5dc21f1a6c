/*
 * Lets a ksoap2 envelope serialize Double values as xsd:double text.
 */
package elnevan.tourdata.ch.wstdobject.marshals;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

/**
 * Lets ksoap2 write Double values (xsd:double), e.g. the amounts of a Transportbewegung.
 */
public class MarshalDouble implements Marshal {

	@Override
	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		// Double.toString writes, for example, 12.5 as "12.5".
		writer.text(Double.toString((Double) instance));
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Maps the XML Schema double type to Double so the envelope calls writeInstance for such
		// values.
		envelope.addMapping("http://www.w3.org/2001/XMLSchema", "double", Double.class, this);
	}
}
