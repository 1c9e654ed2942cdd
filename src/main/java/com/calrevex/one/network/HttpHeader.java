/*
 * Mutable name and value pair that FastPostHttp adds as an extra request header.
 */
package com.calrevex.one.network;

public class HttpHeader {
    public String name;
    public String value;
}
