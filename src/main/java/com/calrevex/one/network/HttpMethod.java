/*
 * Verbs that HttpRequestTask.createRequest maps to HttpPost or HttpGet.
 */
package com.calrevex.one.network;

public enum HttpMethod {
    GET, POST
}
