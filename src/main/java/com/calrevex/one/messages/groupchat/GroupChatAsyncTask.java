/*
 * Base for group-chat server calls built on AsyncTask. doInBackground posts the subclass's
 * name-value pairs with CredentialsPostHttp on a worker thread, and onPostExecute hands the
 * response text to handleResult on the main thread. Subclasses supply the form fields and the two
 * result callbacks.
 */
package com.calrevex.one.messages.groupchat;

import android.os.AsyncTask;

import com.calrevex.one.network.CredentialsPostHttp;
import com.calrevex.one.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class GroupChatAsyncTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread, so the network post never blocks the UI thread.
        return fetchRemote(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so subclass callbacks may touch views and listeners directly.
        handleResult(result);
    }

    abstract List<NameValuePair> getMembers();

    abstract void onSuccess(String result);

    abstract void onFailure(String error);

    protected String fetchRemote(Void... params) {
        CredentialsPostHttp post = new CredentialsPostHttp();
        // getMembers is called here on the worker thread, so subclasses must build their
        // parameters without touching the UI.
        return post.post(getMembers(), "https://portal.groupchat.example/emcd2/gch.ashx");
    }

    protected void handleResult(String result) {
        if (!StringUtils.isEmpty(result)) {
            onFailure(result);
        } else {
            onSuccess(result);
        }

    }
}
