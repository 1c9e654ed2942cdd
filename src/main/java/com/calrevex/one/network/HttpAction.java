/*
 * Abstract description of one SOAP call: endpoint, action header, request object and response
 * parsing. getBaseUrl gives the default request namespace.
 */
package com.calrevex.one.network;

import org.ksoap2.serialization.SoapObject;

public abstract class HttpAction {
    public String getBaseUrl() {
        return "http://www.voipswitch.com/"; // default
    }

    public abstract String getEndpoint();
    public abstract String getSoapAction();
    public abstract SoapObject buildRequest();
    public abstract Object parseResult(SoapObject response);
}
