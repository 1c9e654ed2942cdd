/*
 * Holds one parsed header name and value; only the value has a getter.
 */
package com.calrevex.one.util;

public class HttpHeader {

    private String name;
    private String value;

    public HttpHeader(String name, String value) {
        super();
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
