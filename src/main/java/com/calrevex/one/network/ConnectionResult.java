/*
 * Holds the outcome of one SOAP call: a status of STATUS_OK or STATUS_ERROR, the response object
 * on success, or the caught exception on failure.
 */
package com.calrevex.one.network;

import org.ksoap2.serialization.SoapObject;

public class ConnectionResult {

    public static int STATUS_OK = 1;
    public static int STATUS_ERROR = 2;

    private final int status;

    private final SoapObject response;

    /**
     * Stored but exposed by no getter, so callers only see status and response.
     */
    private final Exception exception;

    public ConnectionResult(int status, SoapObject response, Exception exception) {
        this.status = status;
        this.response = response;
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public SoapObject getResponse() {
        return this.response;
    }
}
