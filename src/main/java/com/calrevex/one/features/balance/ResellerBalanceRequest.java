/*
 * Requests the reseller balance with a POST carrying Basic authentication and the app's user
 * agent. It then reads the first response value as JSON and hands its bt text to
 * ResellerBalanceSource.setBalance, which stores the value and tells listeners.
 */
package com.calrevex.one.features.balance;

import android.util.Base64;

import com.calrevex.one.network.HttpRequestTask;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.RequestSpec;
import com.calrevex.one.network.RequestUtils;
import com.calrevex.one.network.ResultCode;
import com.calrevex.one.network.ServiceRequest;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

class ResellerBalanceRequest extends HttpRequestTask {
    final ResellerBalanceSource provider;

    ResellerBalanceRequest(ResellerBalanceSource provider) {
        this.provider = provider;
    }

    @Override
    public RequestSpec getRequestSpec() {
        return ServiceRequest.ResellerBalance;
    }

    @Override
    public void onResult(HttpResult result) {
        if (ResultCode.OK.equals(result.getStatus()) && result != null) {
            try {
                Logger.error("ResellerHttpBalance: ws response: " + result.getValues()[0]);
                // Only the first value is used; a body that is not JSON is logged and dropped, and
                // the stored balance stays unchanged.
                JSONObject jsonObject = new JSONObject(result.getValues()[0]);
                // A JSON object without bt is ignored without any log.
                if (jsonObject.has("bt")) {
                    String balance = jsonObject.getString("bt");
                    Balance balanceObject = new Balance(balance, -1.0, "");
                    this.provider.setBalance(balanceObject);
                }
            } catch (JSONException e) {
                Logger.error("ResellerHttpBalance: error parsing json from response" + e);
            }
        }
    }

    @Override
    public HttpRequestBase createRequest(RequestSpec spec) {
        // Overrides createRequest so the request is a POST carrying the headers set below.
        HttpPost method = new HttpPost(StringUtils.normalizeUrl(spec.getUrl()));
        if (method != null) {
            String basicCredentials = RequestUtils.getBasicCredentials();
            String name = RequestUtils.getUserAgent();
            // The credentials from RequestUtils are Base64-encoded and placed after the Basic
            // scheme name, as HTTP Basic authentication expects.
            method.setHeader("Authorization", "Basic " + Base64.encodeToString(basicCredentials.getBytes(), 2));
            method.setHeader("User-Agent", name);
        }
        return method;
    }
}
