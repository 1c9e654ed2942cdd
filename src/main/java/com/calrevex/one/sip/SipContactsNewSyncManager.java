/*
 * Extends ContactRoutes so that a full sync and an update both end the same way. Each polls the
 * server with check requests until an answer arrives, then applies the "add" object from that
 * answer. The base class supplies request, processAdded and the base sync parameters. Sync
 * requests get an extra "rp" parameter. Check requests are built from the stored login, password
 * and a key. A delete counts as done only when the reply text is exactly "200".
 */
package com.calrevex.one.sip;

import android.content.Context;

import com.calrevex.one.VippieApplication;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SipContactsNewSyncManager extends ContactRoutes {


    public SipContactsNewSyncManager(Context context) {
        super(context);
    }


    @Override
    protected boolean sendFullSync(String logodpowiedzi) {
        // The string given is used as the key for the check polls, so full sync and update run the
        // same path.
        return syncContacts(logodpowiedzi);
    }

    @Override
    protected boolean sendUpdate(String logodpowiedzi) {
        return syncContacts(logodpowiedzi);
    }

    @Override
    protected boolean sendDelete(String logodpowiedzi) {
        // Only the exact text "200" succeeds; null, empty or any other reply returns false.
        if("200".equals(logodpowiedzi)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
	protected void verify() {
		Logger.info("SipContactsSynchronisationManager verify not needed");
	}

	@Override
	protected List buildSyncParams(String url, String syncKey) {
		// Appends rp=http to the base parameters, so the list the base returns must accept
		// additions.
		List nvps = super.buildSyncParams(url, syncKey);
		nvps.add(new BasicNameValuePair("rp", "http") );
		return nvps;
	}

	/**
	 * Called once per poll, so the login and password are read from the settings again for every
	 * check.
	 */
	protected List buildRequestParams(String checkKey) {
        AccountSettings settings = VippieApplication.getAccountSettings();

        List nvps = new ArrayList(4);
        nvps.add(new BasicNameValuePair("l", settings.getLogin()));
        nvps.add(new BasicNameValuePair("p", settings.getPassword()));
        nvps.add(new BasicNameValuePair("cl", checkKey));
        nvps.add(new BasicNameValuePair("sm", "check"));

        return nvps;

    }

    private Boolean syncContacts(String syncKey) {
        Boolean result = false;
        // The key must not be null; keys of three characters or fewer skip polling and return
        // false.
        if(syncKey.length() > 3) {
            this.sleepSafely(500);

            String response = this.pollUntilDone(syncKey);
            Logger.error("SipContactsSynchronizationManagerNew "+response);

            // An empty JSON object means nothing to add. An empty string (polling stopped without
            // a result) fails to parse below and leaves the result false.
            if("{}".equals(response)) {
                result = true;
            }else {
                try {
                    JSONObject jsonResponse = new JSONObject(response);


                    // A reply with no "add" object throws JSONException from getJSONObject, so the
                    // method returns false.
                    this.applyAdds(jsonResponse);

                    result = true;
                } catch (JSONException e) {
                    Logger.info("SipContactsSynchronizationManagerNew error parsing json", e);
                }
            }
        }


        return result;
    }

    private void applyAdds(JSONObject jsonResponse) throws JSONException {
        // Hands the "add" object to the base class's processAdded as a JSON string.
        this.processAdded(jsonResponse.getJSONObject("add").toString());
    }

    private String pollUntilDone(String syncKey) {
        String response = "";
        long totalTime = 0;


        //max 100 prób
        for(int i=0; i<100; i++) {
            // If every answer is "454", the loop sleeps 5000 ms a hundred times and can block for
            // about 500 s before it returns the last reply.
            response= this.requestCheck(syncKey);
            long sleepTime = parseRetryDelay(response);
            if(sleepTime==-10) {
                break;
            }else if (sleepTime==-11) {
                // Clearing the reply hands the caller an empty string, which it cannot parse and
                // so reports as failure.
                response="";
                break;
            }
            totalTime+= sleepTime;
            this.sleepSafely(sleepTime);
        }
        // totalTime counts only the requested sleeps, and integer division drops partial seconds;
        // two 5000 ms waits are logged as 10s.
        Logger.error("SipContactsSynchronizationManagerNew got data after "+(totalTime/1000)+"s");


        return response;
    }

    // -10: result is ready, -11: stop without a result, otherwise the wait time in ms
    private long parseRetryDelay(String response) {
        // Example: "454" gives 5000, "{}" or any reply longer than three characters gives -10, and
        // "" or "500" gives -11. The "{}" check is needed because its length is only 2.
        long sleepTime = -11;
        if(response.length()>3) {
            sleepTime = -10;
        }else if("{}".equals(response)) {
            sleepTime = -10;
        }else if("454".equals(response)) {
            sleepTime = 5000;
        }
        return sleepTime;
    }

    private String requestCheck(String syncKey) {
        // Builds a fresh parameter list for each poll and sends it through the base class's
        // request.
        return this.request(this.buildRequestParams(syncKey), "check");
    }

    private void sleepSafely(long sleepTime) {
        Logger.debug("SipContactsSynchronizationManagerNew sleep start");
        try {
            // An interrupt ends the wait early and is only logged, so polling carries on.
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            Logger.warn("SipContactsSynchronizationManagerNew sleep interrupted",e);
        }
        Logger.debug("SipContactsSynchronizationManagerNew sleep stop");
    }

	@Override
	public void onAccountChanged(SipAccount2 account) {
		
	}

}
