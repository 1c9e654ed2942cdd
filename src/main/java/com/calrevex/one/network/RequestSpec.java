/*
 * Describes one HTTP request for HttpRequestTask: URL, method, optional POST body, and how to turn
 * a 200 response body into an HttpResult.
 */
package com.calrevex.one.network;

import org.apache.http.entity.StringEntity;

public interface RequestSpec {

    String getUrl();
    void setUrlParams(String... params);
    HttpMethod getMethod();
    StringEntity getBody();
    void setBodyParams(String[] params);
    HttpResult parseResult(String responseBody);
}
