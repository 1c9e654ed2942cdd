/*
 * Submits a phone number to a recommendation web service. submitPhoneNumber validates it and, if
 * it is valid, starts a RecommendationThread that posts the parameters and passes the reply to
 * handleResponse on that thread, so the callback also fires there. Invalid input is dropped
 * without any callback. setCallback must be called first, because dispatchResponse uses callback
 * without a null check.
 */
package com.calrevex.one.features.recommendation;

import java.util.ArrayList;
import java.util.List;

import com.calrevex.one.network.CredentialsPostHttp;
import com.voipswitch.util.Logger;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationProvider {

    protected RecommendationCallback callback;

    public void setCallback(RecommendationCallback callback) {
        this.callback = callback;
    }

    public void submitPhoneNumber(String phoneNumber){
        submitValue("pn", phoneNumber);
    }


    private void submitValue(String type, String value){

        if(isValidValue(value, type)) {
            ArrayList params = new ArrayList(2);

            params.add(new BasicNameValuePair("t", type));
            params.add(new BasicNameValuePair("v", value));

            new RecommendationThread(this, params, value).start();
        }
    }



    /**
     * "pn" needs 7 to 15 characters inclusive, so "12345" fails; "un" needs at least six ASCII
     * letters; any other type is rejected.
     */
    private boolean isValidValue(String value, String type){
        boolean isValid = true;

        if("pn".equals(type)){
            int len = value.length();

            if(len < 7 || len > 15)
                isValid = false;
        } else if("un".equals(type)){
            if(value.length() < 6 || !isAlphabetic(value))
                isValid = false;
        } else {
            isValid = false;
        }

        return isValid;
    }

    public boolean isAlphabetic(String s) {
        return s.matches("^[a-zA-Z]+$");
    }


    final void handleResponse(String response, String value) {
        Logger.debug("RecomendationProvider set response: " + response);
        // Replies longer than three characters are only checked for valid JSON and call neither
        // callback; shorter replies are read as a numeric status.
        if(response.length() > 3){
            try{
                new JSONObject(response);
            }catch(JSONException e){
                Logger.warn("Problem parsing recomenderSet response: ",e);
            }
        }else{
            try{
                dispatchResponse(response, value);
            }catch(Exception e){
                Logger.warn("RecomendationProvider: recomender set, p[roblem parsing response", e);
            }
        }
    }

    private void dispatchResponse(String response, String value){
        // "426" calls onSetAccepted with the submitted value, while for example "500" calls
        // onSetFailed("500"). An empty or non-numeric reply throws, is logged in handleResponse,
        // and reaches no callback.
        switch(Integer.parseInt(response)){
            case 426:
                callback.onSetAccepted(value);
                break;
            default:
                callback.onSetFailed(response);
                break;
        }
    }


    String requestRecommendation(List args) {

        // Stays "" when args is null or the post throws.
        String response = "";

        if(args != null){

            CredentialsPostHttp requester = new CredentialsPostHttp();

            try{
                response = requester.post(args, "https://portal.service.example/emcd2/reco.ashx");
                Logger.debug("response: " + response);
            }catch (Exception e){
                Logger.info(e);
            }
        }
        return response;
    }

}
