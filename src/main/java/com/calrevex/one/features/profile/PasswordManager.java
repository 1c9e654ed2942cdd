/*
 * Runs the password and number requests: each public action starts its own thread, and the threads
 * share this object's callbacks and postToServer. postToServer does one POST and returns the raw
 * reply text, waiting for it, so the three actions call it only from their new threads.
 */
package com.calrevex.one.features.profile;

import android.content.Context;

import com.calrevex.one.network.CredentialsPostHttp;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class PasswordManager {

    private Context context;
    /**
     * Read directly by the worker threads to report progress and results.
     */
    ProfileCallback callbacks;

    public PasswordManager(Context context, ProfileCallback callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public String postToServer(ArrayList params) {
        CredentialsPostHttp client = new CredentialsPostHttp();
        String webPageToRetrieve = "https://portal.voip-provider.example/emcd2/scp.ashx";
        // The reply is returned unchanged, so the threads do all matching, e.g. against the text
        // 200.
        String journalResult = client.post(params, webPageToRetrieve);
        Logger.debug("UsserPasswordManager response: " + journalResult);
        return journalResult;
    }

    public void fetchDidNumbers(){
        FetchDidNumbersThread thread = new FetchDidNumbersThread(this);
        thread.start();
    }

    public void changePassword(String oldPassword, String newPassword){
        ChangePasswordThread thread = new ChangePasswordThread(this, oldPassword, newPassword );
        thread.start();
    }

    public void selectDidNumber(String number){
        SelectDidNumberThread thread = new SelectDidNumberThread(this, number);
        thread.start();
    }
}
