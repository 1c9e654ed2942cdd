/*
 * Sends a rate lookup as an HTTP POST for ResellerHttpCheckRate and reports call and SMS rates
 * from the JSON reply. createRequest builds the POST with basic credentials from RequestUtils, the
 * user agent, and the number as form field n. onResult parses the first response value and calls
 * notifyRates on the owner. Parse errors are only logged, and then no listener is notified.
 */
package com.calrevex.one.features.ratecheck;

import android.util.Base64;

import com.calrevex.one.network.HttpRequestTask;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.RequestSpec;
import com.calrevex.one.network.RequestType;
import com.calrevex.one.network.RequestUtils;
import com.calrevex.one.network.ResultCode;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ResellerCheckRateRequest extends HttpRequestTask {

    final ResellerHttpCheckRate outer;
    final String number;

    ResellerCheckRateRequest(ResellerHttpCheckRate outer, String number) {
        this.outer = outer;
        this.number = number;
    }

    @Override
    public RequestSpec getRequestSpec() {
        return RequestType.ResellerCheckRate;
    }

    @Override
    public void onResult(HttpResult result) {
        // Rates default to empty strings, so a reply lacking cr, sr or their r keys still notifies
        // listeners with blanks.
        String callRate = "";
        String smsRate = "";
        if (ResultCode.OK.equals(result.getStatus()) && result != null) {
            try {
                Logger.log("ResellerHttpCheckRate: ws response: " + result.getValues()[0]);
                // The first value is read as one JSON object; for example
                // {"cr":{"r":"0.02"},"sr":{"r":"0.05"}} gives callRate 0.02 and smsRate 0.05.
                JSONObject jsonObj = new JSONObject(result.getValues()[0]);
                if (jsonObj.has("cr")) {
                    JSONObject jCr = jsonObj.getJSONObject("cr");
                    if (jCr.has("r"))
                        callRate = jCr.getString("r");
                }
                if (jsonObj.has("sr")) {
                    JSONObject jSr = jsonObj.getJSONObject("sr");
                    if (jSr.has("r"))
                        smsRate = jSr.getString("r");
                }
                // The number is passed third, and notifyRates stores it as the RateInfo prefix.
                outer.notifyRates(callRate, smsRate, number);
            } catch (JSONException je) {
                Logger.log("ResellerHttpBalance: error parsing json from response" + je);
            } catch(Exception je) {
                Logger.log("ResellerHttpBalance: error parsing response" + je);
            }
        }
    }

    @Override
    public HttpRequestBase createRequest(RequestSpec requestSpec) {
        HttpPost request = new HttpPost(StringUtils.normalizeUrl(requestSpec.getUrl()));

        if (request != null) {
            String login = RequestUtils.getBasicCredentials();
            String userAgent = RequestUtils.getUserAgent();
            // Credentials are Base64-encoded with NO_WRAP because a Basic header value must stay
            // on one line.
            request.setHeader("Authorization", "Basic " + Base64.encodeToString(login.getBytes(), Base64.NO_WRAP));
            request.setHeader("User-Agent", userAgent);

            // The number goes in the form body, URL-encoded as UTF-8, rather than in the URL.
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(1);
            parameters.add(new BasicNameValuePair("n", number));
            try {
                request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return request;
    }

}
