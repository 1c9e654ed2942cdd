/*
 * Sends a rate lookup as an HTTP POST for VippieHttpCheckRate and reports call rate, SMS rate and
 * destination from the JSON reply. createRequest sends a fixed Basic authorization header, the
 * user agent, and form fields: n for the number, and l and p for the login and password from
 * application settings. onResult parses the first response value and passes the results to
 * notifyRates. It uses the same ResellerCheckRate spec as ResellerCheckRateRequest but also reads
 * the destination.
 */
package com.calrevex.one.features.ratecheck;

import android.util.Base64;

import com.calrevex.one.VippieApplication;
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

class VippieCheckRateRequest extends HttpRequestTask {

    final VippieHttpCheckRate outer;
    final String number;

    VippieCheckRateRequest(VippieHttpCheckRate outer, String number) {
        this.outer = outer;
        this.number = number;
    }

    @Override
    public RequestSpec getRequestSpec() {
        return RequestType.ResellerCheckRate;
    }

    @Override
    public void onResult(HttpResult result) {
        // Missing keys leave empty strings, so listeners are still notified when cr or sr is
        // absent.
        String callRate = "";
        String smsRate = "";
        String destination = "";
        if (ResultCode.OK.equals(result.getStatus()) && result != null) {
            try {
                Logger.log("VippieHttpCheckRate: ws response: " + result.getValues()[0]);
                // For example, {"cr":{"r":"0.03","d":"Mobile"}} gives callRate 0.03, destination
                // Mobile and an empty smsRate.
                JSONObject jsonObj = new JSONObject(result.getValues()[0]);
                if (jsonObj.has("cr")) {
                    JSONObject jCr = jsonObj.getJSONObject("cr");
                    if (jCr.has("r")) {
                        callRate = jCr.getString("r");
                    }
                    if (jCr.has("d")) {
                        destination = jCr.getString("d");
                    }
                }
                if (jsonObj.has("sr")) {
                    JSONObject jSr = jsonObj.getJSONObject("sr");
                    if (jSr.has("r")) {
                        smsRate = jSr.getString("r");
                    }
                }
                // notifyRates stores the number as the RateInfo prefix and the destination as its
                // destination.
                outer.notifyRates(callRate, smsRate, number, destination);
            } catch (JSONException je) {
                Logger.error("VippieHttpCheckRate: error parsing json from response", je);
            } catch (Exception je) {
                Logger.error("VippieHttpCheckRate: error parsing response", je);
            }
        }
    }

    @Override
    public HttpRequestBase createRequest(RequestSpec requestSpec) {
        HttpPost request = new HttpPost(StringUtils.normalizeUrl(requestSpec.getUrl()));

        if (request != null) {
            String userAgent = RequestUtils.getUserAgent();
            // The authorization header comes from a fixed string, while the user's login and
            // password travel in the form body.
            request.setHeader("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
            request.setHeader("User-Agent", userAgent);

            // The list starts with capacity one but grows to hold all three fields, which are
            // URL-encoded as UTF-8.
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(1);
            parameters.add(new BasicNameValuePair("n", number));
            parameters.add(new BasicNameValuePair("l", VippieApplication.getSettings().getLogin()));
            parameters.add(new BasicNameValuePair("p", VippieApplication.getSettings().getPassword()));
            try {
                request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return request;
    }

}
