// Stand-in for ksoap2 (org.ksoap2.transport.HttpTransportSE), written for this project: posts a SOAP 1.1 request over HTTP and reads the answer into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	/** Kept for the callers; no dumps are recorded. */
	public boolean debug;

	/** timeout in milliseconds, for connecting and for reading. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		call(soapAction, envelope, null);
	}

	/** A fault answer (HTTP 500) ends up in envelope.bodyIn; any other HTTP error throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		byte[] request = envelope.toBytes();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			if (headers != null) {
				for (HeaderProperty h : headers) {
					c.setRequestProperty(h.key, h.value);
				}
			}
			c.setFixedLengthStreamingMode(request.length);
			OutputStream out = c.getOutputStream();
			out.write(request);
			out.close();
			int code = c.getResponseCode();
			InputStream in = code == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream();
			if ((code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_INTERNAL_ERROR) || in == null) {
				throw new IOException("HTTP " + code + " " + c.getResponseMessage());
			}
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
			if (code != HttpURLConnection.HTTP_OK && !(envelope.bodyIn instanceof SoapFault)) {
				throw new IOException("HTTP " + code + " " + c.getResponseMessage());
			}
		} finally {
			c.disconnect();
		}
	}
}
