/*
 * Classifies a search query, sends it to the search service on a background thread, and turns the
 * JSON reply into FoundUser lists for a SearchResultListener. After the typed result callback, it
 * queues avatar work on a SearchHandler: a single hit gets a full download, several hits get a
 * temporary download each, and each finished download triggers refreshView. handleResult runs on
 * the request thread, so listener callbacks from it arrive off the caller's thread.
 */
package com.calrevex.one.features.search;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.util.EmailValidator;
import com.calrevex.one.util.LooperProvider;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchController {
    /**
     * Handler on the looper from LooperProvider; the avatar downloads run there.
     */
    private Handler uiHandler = new SearchHandler(this, new LooperProvider().getLooper());
    SearchResultListener listener;

    public UserSearchController(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Only phone queries are normalized; email and username queries are sent as typed.
     */
    public void search(String query) {
        String type = classifyQuery(query);

        String param = query;
        if ("pn".equals(type)) {
            param = ContactRoutes.normalizeNumber(query);
        }
        
        startSearchThread(param, type);
    }

    protected void startSearchThread(String query, String type) {
        new SearchRequestThread(this, type, query).start();
    }

    /**
     * An empty reply calls onUpdate only. Otherwise the parsed list goes to the typed callback
     * even when it is empty, and avatar work is queued only when there is at least one user.
     */
    final void handleResult(String paramName, String response) {
        if (StringUtils.isEmpty(response)) {
            listener.onUpdate();
        } else {
            ArrayList<FoundUser> users = parseUsers(response);
            dispatchResults(paramName, users);

            if (users.size() > 1) {
                showMultipleUsers(users);
            } else if (users.size() == 1) {
                showSingleUser(users.get(0));
            }

        }
    }

    /**
     * Picks the callback by query type; a type outside these four gets no callback.
     */
    private void dispatchResults(String type, ArrayList<FoundUser> users) {
        if ("q".equals(type)) {
            listener.onQueryResults(users);
        } else if ("em".equals(type)) {
            listener.onEmailResults(users);
        } else if ("pn".equals(type)) {
            listener.onPhoneResults(users);
        } else if ("un".equals(type)) {
            listener.onUsernameResults(users);
        }
    }

    public void showSingleUser(FoundUser user) {
        // Pending avatar messages are dropped first, so downloads queued for an earlier result do
        // not run after this one.
        uiHandler.removeMessages(SearchHandler.MSG_DOWNLOAD_AVATAR);
        uiHandler.removeMessages(SearchHandler.MSG_VIEW_AVATAR);
        queueAvatarDownload(user);
    }

    private void showMultipleUsers(ArrayList<FoundUser> users) {
        // Only earlier temporary-avatar messages are dropped; a pending full download stays
        // queued.
        uiHandler.removeMessages(SearchHandler.MSG_VIEW_AVATAR);
        queueAvatarDownloads(users);
    }

    // "em" for email addresses, "pn" for digit-only input, "un" otherwise
    private String classifyQuery(String query) {
        // For "+1 (555) 0100", stripping gives "15550100", so the type is "pn". For "555.0100" the
        // dot is kept, the digit test fails and the type is "un". A valid email wins before either
        // test.
        String type = "un";
        if (EmailValidator.isValidEmail(query)) {
            type = "em";
        }
        else {
            String filteredValue = stripNonAlphanumeric(query);
            if (filteredValue.matches("\\d+")) {
                type = "pn";
            }
        }
        return type;
    }

    private String stripNonAlphanumeric(String query) {
        // Keeps letters, digits, '.', '*' and '_'; spaces, '+', '-' and brackets are removed.
        return query.replaceAll("[^a-zA-Z0-9.*_]", "");
    }

    /**
     * A reply that is not a JSON array gives an empty list. Inside an array, an entry that fails
     * to parse is logged and skipped, so three entries with one missing "em" yield two users.
     */
    private ArrayList<FoundUser> parseUsers(String list) {
        FoundUser user;
        JSONObject json;
        ArrayList<FoundUser> result = new ArrayList<FoundUser>();
        try {
            JSONArray jsonList = new JSONArray(list);
            for (int i = 0; i < jsonList.length(); i++) {
                try {
                    json = jsonList.getJSONObject(i);
                    user = new FoundUser(json);
                    result.add(user);
                }
                catch (Exception e) {
                    Logger.error("UserSearch: error parsing found user as JsonObject", e);
                }

            }
        } catch(JSONException e) {
            Logger.error("UserSearch: error parsing response as JsonArray", e);
        }
        return result;
    }

    private void queueAvatarDownloads(ArrayList<FoundUser> list) {
        for (FoundUser user : list) {
            // Users whose fileExists flag is false or whose login is "-1" get no avatar message.
            if (user.isFileExists() && !user.getLogin().equals("-1")) {
                sendLocalAvatarMessage(String.valueOf(user.getLogin()));
            }
        }
    }

    private void queueAvatarDownload(FoundUser user) {
        if (user.isFileExists() && !user.getLogin().equals("-1")) {
            sendRemoteAvatarMessage(String.valueOf(user.getLogin()));
        }
    }

    private void sendLocalAvatarMessage(String msg) {
        Message message = uiHandler.obtainMessage(SearchHandler.MSG_VIEW_AVATAR, msg);
        uiHandler.sendMessage(message);
    }
    
    private void sendRemoteAvatarMessage(String login) {
        Message message = uiHandler.obtainMessage(SearchHandler.MSG_DOWNLOAD_AVATAR, login);
        uiHandler.sendMessage(message);
    }

    /**
     * SearchHandler calls this after each avatar download, so the listener gets onNotFound once
     * per downloaded avatar.
     */
    final void refreshView() {
        Logger.debug("Shedule View Update!");
        listener.onNotFound();
    }


}
