/*
 * Enum of web requests, each constant carrying a URL template, HTTP method, reply shape and form
 * field names, and implementing RequestSpec for HttpRequestTask. Callers set URL and body
 * parameters on the constant; the task then reads getUrl, getMethod and getBody and hands the
 * reply body to parseResult. Each constant is one shared instance, so the parameters last set stay
 * on it until set again.
 */
package com.calrevex.one.network;

import com.voipswitch.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The web API requests run through HttpRequestTask: where each goes, how, which form fields the
 * body parameters fill, and how the reply body becomes the result values. URL parameters fill the
 * %s of the URL; body parameters fill the form fields in order.
 */
public enum RequestType implements RequestSpec {

    // reply "destination;rate"
    CheckRate("https://portal.service.example/emcd2/cr.ashx?n=%s", HttpMethod.GET, Reply.FIELDS),
    // the form (n, l, p) is built by the callers; reply JSON {cr:{r,d}, sr:{r}}
    ResellerCheckRate("https://portal.service.example/emcd2/cr.ashx", HttpMethod.POST, Reply.WHOLE),
    // reply: the transaction id
    GooglePaymentId("https://portal.service.example/emcd2/gpi.ashx", HttpMethod.POST, Reply.WHOLE),
    // reply JSON array [{status, notificationId, orderId, message}]
    GooglePaymentFinalize("https://portal.service.example/emcd2/gpf.ashx", HttpMethod.POST, Reply.ARRAY, "sd", "sg"),
    // reply: the balance text
    Balance("https://portal.voip-provider.example/emcd2/balance.ashx", HttpMethod.POST, Reply.WHOLE),
    // reply JSON {bt, bv, bc}
    ResellerBalance("https://portal.voip-provider.example/emcd2/balance.ashx", HttpMethod.POST, Reply.WHOLE);

    /**
     * How parseResult splits a reply: WHOLE as one value, FIELDS on semicolons, ARRAY as the
     * elements of a JSON array.
     */
    private enum Reply { WHOLE, FIELDS, ARRAY }

    private final String url;
    private final HttpMethod method;
    private final Reply reply;
    /**
     * Form field names in order; a constant without any sends no body.
     */
    private final String[] bodyKeys;
    /**
     * Empty by default, so a URL without %s formats unchanged and no form fields are built before
     * the setters run.
     */
    private String[] urlParams = new String[0];
    private String[] bodyParams = new String[0];

    RequestType(String url, HttpMethod method, Reply reply, String... bodyKeys) {
        this.url = url;
        this.method = method;
        this.reply = reply;
        this.bodyKeys = bodyKeys;
    }

    @Override
    public String getUrl() {
        // Each %s takes the next URL parameter: CheckRate with params {"123"} gives
        // ...cr.ashx?n=123; fewer params than %s throws MissingFormatArgumentException.
        return String.format(url, (Object[]) urlParams);
    }

    @Override
    public void setUrlParams(String... params) {
        urlParams = params;
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public StringEntity getBody() {
        // Null covers both the constants without form fields and a body that could not be built.
        if (bodyKeys.length == 0) {
            return null;
        }
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // Keys and values are paired by index, stopping at the shorter array: with keys {sd, sg}
        // and one value only sd is sent, and extra values are ignored.
        for (int i = 0; i < bodyKeys.length && i < bodyParams.length; i++) {
            form.add(new BasicNameValuePair(bodyKeys[i], bodyParams[i]));
        }
        try {
            // Names and values are percent-encoded as UTF-8 and joined as sd=a&sg=b.
            StringEntity body = new StringEntity(URLEncodedUtils.format(form, "UTF-8"), "UTF-8");
            body.setContentType("application/x-www-form-urlencoded");
            return body;
        } catch (Exception e) {
            Logger.error("RequestType: cannot build the body of " + name(), e);
            return null;
        }
    }

    @Override
    public void setBodyParams(String[] params) {
        // The array reference is stored as given, without a copy.
        bodyParams = params;
    }

    @Override
    public HttpResult parseResult(String responseBody) {
        switch (reply) {
            case FIELDS:
                // split drops trailing empty strings, so "Spain;" yields one value and a reply
                // without ";" yields the whole body as its single value.
                return new HttpResult(ResultCode.OK, responseBody.split(";"));
            case ARRAY:
                try {
                    JSONArray array = new JSONArray(responseBody);
                    String[] values = new String[array.length()];
                    for (int i = 0; i < values.length; i++) {
                        // Each element becomes text, so an object element yields its JSON text for
                        // the caller to parse again.
                        values[i] = array.get(i).toString();
                    }
                    return new HttpResult(ResultCode.OK, values);
                } catch (JSONException e) {
                    return new HttpResult(ResultCode.FAIL, "Invalid response", e);
                }
            default:
                // WHOLE passes the body through unparsed as the only value, even when it is JSON.
                return new HttpResult(ResultCode.OK, new String[] { responseBody });
        }
    }
}
