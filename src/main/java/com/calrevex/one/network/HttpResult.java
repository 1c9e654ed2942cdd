/*
 * Outcome of an HttpRequestTask: a ResultCode plus either parsed string values, a message, or a
 * string resource code, with an optional exception.
 */
package com.calrevex.one.network;

public class HttpResult {
    private ResultCode status;
    private Exception exception;
    private String message;
    private int code;
    private String[] values;

    public HttpResult(ResultCode status, String[] values) {
        this.status = status;
        this.setValues(values);
    }

    public HttpResult(ResultCode status, String message, Exception ex) {
        this.status = status;
        this.message = message;
        this.exception = ex;
    }

    /**
     * Here code is a string resource id such as R.string.http_connection_failed. getCode returns 0
     * for results built by the other constructors.
     */
    public HttpResult(ResultCode status, int code, Exception ex) {
        this.status = status;
        this.code = code;
        this.exception = ex;
    }

    public ResultCode getStatus() {
        return status;
    }

    public Exception getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
