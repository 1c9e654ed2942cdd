// Stand-in for ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope): the envelope the app
// fills with a SoapObject request and reads the result from.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services expect the properties in the request's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected boolean propertiesInRequestNamespace() {
		return dotNet;
	}

	public void setOutputSoapObject(Object request) {
		bodyOut = request;
	}

	/** The first property of the reply element, that is the method's result; null when it has none. */
	public Object getResponse() {
		SoapObject reply = (SoapObject) bodyIn;
		return reply == null || reply.getPropertyCount() == 0 ? null : reply.getProperty(0);
	}
}
