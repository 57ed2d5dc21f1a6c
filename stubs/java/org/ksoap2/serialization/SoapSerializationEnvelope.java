// Stand-in for ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope), written for this project:
// writes the request in the .NET document form (no xsi:type, children in the request's namespace)
// and reads the answer into SoapObject / SoapPrimitive / SoapFault.
package org.ksoap2.serialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Only the .NET form with implicit types is written; both flags are kept as set. */
	public boolean dotNet;
	public boolean implicitTypes;
	private final HashMap<Class<?>, String> typeNames = new HashMap<Class<?>, String>();
	private final HashMap<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	@SuppressWarnings("rawtypes")
	public void addMapping(String namespace, String name, Class clazz) {
		addMapping(namespace, name, clazz, null);
	}

	@SuppressWarnings("rawtypes")
	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		typeNames.put(clazz, name);
		if (marshal != null) {
			marshals.put(clazz, marshal);
		}
	}

	private static XmlPullParserFactory factory() throws IOException {
		try {
			XmlPullParserFactory f = XmlPullParserFactory.newInstance();
			f.setNamespaceAware(true);
			return f;
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}

	/** The request document, UTF-8. */
	public byte[] toBytes() throws IOException {
		// ksoap2 writes the request through SoapEnvelope.write(XmlSerializer), with the transport
		// supplying the serializer. In this stub the envelope itself produces the whole UTF-8
		// document as bytes.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Writer w = new OutputStreamWriter(bytes, "UTF-8");
		w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		XmlSerializer x;
		try {
			x = factory().newSerializer();
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
		x.setOutput(w);
		x.setPrefix("i", XSI);
		x.setPrefix("v", ENV);
		x.startTag(ENV, "Envelope");
		x.startTag(ENV, "Header").endTag(ENV, "Header");
		x.startTag(ENV, "Body");
		SoapObject request = (SoapObject) bodyOut;
		String ns = request.namespace == null ? "" : request.namespace;
		x.setPrefix("", ns);
		writeElement(x, ns, request.name, request);
		x.endTag(ENV, "Body");
		x.endTag(ENV, "Envelope");
		x.flush();
		w.close();
		return bytes.toByteArray();
	}

	@SuppressWarnings("rawtypes")
	private void writeElement(XmlSerializer x, String ns, String name, Object value) throws IOException {
		x.startTag(ns, name);
		Marshal marshal = value == null ? null : marshals.get(value.getClass());
		if (value == null) {
			x.attribute(XSI, "nil", "true");
		} else if (marshal != null) {
			marshal.writeInstance(x, value);
		} else if (value instanceof SoapObject) {
			for (PropertyInfo info : ((SoapObject) value).properties) {
				writeElement(x, ns, info.name, info.value);
			}
		} else if (value instanceof KvmSerializable) {
			KvmSerializable kvm = (KvmSerializable) value;
			for (int i = 0; i < kvm.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				kvm.getPropertyInfo(i, null, info);
				writeElement(x, ns, info.name, kvm.getProperty(i));
			}
		} else if (value instanceof List) {
			for (Object item : (List) value) {
				String itemName = typeNames.get(item == null ? null : item.getClass());
				writeElement(x, ns, itemName != null ? itemName
						: item instanceof String || item == null ? "string" : item.getClass().getSimpleName(), item);
			}
		} else if (value instanceof Date) {
			x.text(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format((Date) value));
		} else {
			x.text(value.toString());
		}
		x.endTag(ns, name);
	}

	/** Reads an answer document into bodyIn: the Body's first element, or a SoapFault. */
	public void parse(InputStream in) throws IOException {
		// ksoap2's SoapEnvelope.parse takes an XmlPullParser that the transport has already
		// positioned. This stub reads the raw answer stream and sets up its own parser.
		try {
			XmlPullParser p = factory().newPullParser();
			p.setInput(in, null);
			int event;
			while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && ENV.equals(p.getNamespace()) && "Body".equals(p.getName())) {
					break;
				}
			}
			if (event == XmlPullParser.END_DOCUMENT || p.nextTag() != XmlPullParser.START_TAG) {
				throw new IOException("SOAP answer without body element");
			}
			boolean fault = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName());
			Object body = readElement(p);
			if (fault) {
				SoapObject f = body instanceof SoapObject ? (SoapObject) body : new SoapObject(ENV, "Fault");
				bodyIn = new SoapFault(text(f.getProperty("faultstring")));
			} else {
				bodyIn = body;
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	/** At a START_TAG: nil -> null, child elements -> SoapObject, text -> SoapPrimitive, empty -> empty SoapObject. */
	private Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		SoapObject object = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		boolean complex = false;
		int event;
		while ((event = p.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				complex = true;
				String name = p.getName();
				object.addProperty(name, readElement(p));
			} else if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		if (nil) {
			return null;
		}
		if (complex || text.toString().trim().length() == 0) {
			return object;
		}
		return new SoapPrimitive(text.toString());
	}
}
