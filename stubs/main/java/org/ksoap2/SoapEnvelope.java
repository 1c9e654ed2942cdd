// Stand-in for ksoap2 (org.ksoap2.SoapEnvelope): the SOAP version and the request and reply
// bodies, written to and read from XML.
package org.ksoap2;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER12 = 120;

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public String envelopeNamespace() {
		return version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
	}

	/** Properties are written in the request's own namespace when true, else without one. */
	protected boolean propertiesInRequestNamespace() {
		return false;
	}

	public void write(XmlSerializer out) throws IOException {
		String env = envelopeNamespace();
		out.setPrefix("v", env);
		out.startTag(env, "Envelope");
		out.startTag(env, "Body");
		SoapObject request = (SoapObject) bodyOut;
		boolean qualified = propertiesInRequestNamespace();
		out.setPrefix(qualified ? "" : "n0", request.getNamespace());
		out.startTag(request.getNamespace(), request.getName());
		String propertyNamespace = qualified ? request.getNamespace() : "";
		for (int i = 0; i < request.getPropertyCount(); i++) {
			out.startTag(propertyNamespace, request.getPropertyName(i));
			out.text(String.valueOf(request.getProperty(i)));
			out.endTag(propertyNamespace, request.getPropertyName(i));
		}
		out.endTag(request.getNamespace(), request.getName());
		out.endTag(env, "Body");
		out.endTag(env, "Envelope");
	}

	/** Reads the reply; a SOAP fault becomes an IOException carrying its text. */
	public void parse(XmlPullParser in) throws IOException, XmlPullParserException {
		while (in.next() != XmlPullParser.END_DOCUMENT) {
			if (in.getEventType() == XmlPullParser.START_TAG && "Body".equals(in.getName())) {
				in.nextTag();
				String namespace = in.getNamespace();
				String name = in.getName();
				Object body = readElement(in);
				if ("Fault".equals(name)) {
					throw new IOException("SOAP fault: " + body);
				}
				bodyIn = body instanceof SoapObject ? body : new SoapObject(namespace, name);
				return;
			}
		}
		throw new XmlPullParserException("no SOAP Body in the reply");
	}

	/** At a start tag: an element with child elements becomes a SoapObject, any other its text. */
	private static Object readElement(XmlPullParser in) throws IOException, XmlPullParserException {
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		String namespace = in.getNamespace();
		String name = in.getName();
		while (in.next() != XmlPullParser.END_TAG) {
			if (in.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String childName = in.getName();
				object.addProperty(childName, readElement(in));
			} else if (in.getEventType() == XmlPullParser.TEXT) {
				text.append(in.getText());
			}
		}
		return object != null ? object : text.toString();
	}
}
