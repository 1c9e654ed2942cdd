/*
 * Fetches call rates and the list of supported countries from a web service. fetchRates and
 * fetchCountryList each start a worker thread that calls requestRates and then the matching handle
 * method, so parsing and listener callbacks run on that worker thread. Error toasts are posted
 * through a handler bound to the thread that built the fetcher, so that thread must have a Looper.
 * setListener must be called before any fetch, since results reach listener without a null check.
 */
package com.calrevex.one.features.rates;

import android.content.Context;
import android.os.Handler;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.CurrencyFormatter;
import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that handles making web service calls
 * for the rates screen
 */
public class RatesFetcher {

    /**
     * Used by the error toasts to load text and display.
     */
    Context context;

    RatesListener listener;
    private boolean loading = false;
    /**
     * Created with the fetcher, tying toast delivery to the constructing thread.
     */
    private Handler handler = new RatesHandler(this);

    public RatesFetcher(Context c){
        context = c;
    }

    /*
     * The listener receives the results once a request is completed.
     */
    public void setListener(RatesListener listener){
        this.listener = listener;
    }

    /**
     * Method that triggers the web request on a background thread.
     */
    public void fetchRates(String countryCode){
        // Each call starts a new thread; requests are neither queued nor cancelled.
        new RatesRequestThread(this, countryCode).start();
    }

    /**
     * Method that makes the actual web request
     * @param countryCode
     * @return web service response
     */
    final String requestRates(String countryCode) {
        FastPostHttp requester = null;

        String response = null; // response

        List args = new ArrayList(1);

        // CountryListThread passes "getList" here as the country code to request the country list.
        args.add(new BasicNameValuePair("cc", countryCode));
        // Login and password are read from the current account on every request.
        args.add(new BasicNameValuePair("l", VippieApplication.getAccount().getLogin()));
        args.add(new BasicNameValuePair("p", VippieApplication.getAccount().getPassword()));

        requester = new FastPostHttp();

        try{
            // Any failure is logged and leaves response null, which both handle methods treat as a
            // connection error.
            response = requester.post(args, "https://portal.service.example/emcd2/rates.ashx");
        }catch (Exception e){
            Logger.warn("Error getting rates info ", e);
        }

        return response;
    }

    /*
     * Method for parsing the web service response
     */
    final void handleRatesResponse(String response) {
        Logger.debug("RatesActivity: ws response: " + response);
        // Starts empty, so the listener always gets a result, empty when the request or parsing
        // failed.
        RatesResult result = new RatesResult();

        if(response != null){
            try{
                JSONObject resp = new JSONObject(response);
                // Each item needs "d" (the country text) and "r" (the rate, passed through
                // CurrencyFormatter.addSymbol); for example, {"cr":[{"d":"Poland","r":"0.02"}]}
                // yields one country rate entry.
                if(resp.has("cr")){
                    JSONArray countryRates = resp.getJSONArray("cr");

                    for(int c = 0; c < countryRates.length(); ++c){
                        JSONObject rate = countryRates.getJSONObject(c);

                        result.addCountryRate(new RateEntry(rate.getString("d"), CurrencyFormatter.addSymbol(rate.getString("r"))));
                    }
                }

                // Special rates use the same item format as country rates.
                if(resp.has("sr")){
                    JSONArray countryRates = resp.getJSONArray("sr");

                    for(int c = 0; c < countryRates.length(); ++c){
                        JSONObject rate = countryRates.getJSONObject(c);

                        result.addSpecialRate(new RateEntry(rate.getString("d"), CurrencyFormatter.addSymbol(rate.getString("r"))));
                    }
                }

            }catch(JSONException e){
                // Entries parsed before the error stay in the result.
                Logger.error("RatesActivity: error parsing json from response" + e);
            }
        }else{
            // A null response also shows a toast, but the listener still receives the empty result
            // below.
            handler.post(new RatesErrorToast(this));
        }
        listener.onRatesLoaded(result);
    }

    /**
     * Method that triggers the the thread taking
     * list of countries supported by remote rates list
     */
    public void fetchCountryList(){
        new CountryListThread(this).start();
    }

    /*
     * Method parsing the result from countryList request
     */
    final void handleCountryList(String countryIsoResults) {
        if(countryIsoResults != null){
            // If the array itself fails to parse, this empty set is delivered; a failure partway
            // through delivers the codes read so far.
            Set iso = new HashSet();

            try{
                JSONArray isoJson = new JSONArray(countryIsoResults);

                int size = isoJson.length();

                iso = new HashSet<String>(size);

                for(int c = 0; c < size; ++c){
                    iso.add(isoJson.getString(c));
                }

            }catch(JSONException e){
                Logger.error("RatesActivity: error parsing json iso list from response" + e);
            }

            listener.onCountryListLoaded(iso);
        }else{
            // Unlike the rates path, a null response here only shows the toast and never calls the
            // listener.
            handler.post(new CountryListErrorToast(this));
        }
    }
}
