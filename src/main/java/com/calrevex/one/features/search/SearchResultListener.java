/*
 * Callbacks UserSearchController uses to report results: one typed list callback per parsed reply,
 * onUpdate for an empty reply, and onNotFound after avatar work.
 */
package com.calrevex.one.features.search;

import java.util.ArrayList;

public interface SearchResultListener {

    public void onUpdate();

    void onEmailResults(ArrayList<FoundUser> users);

    public void onSingleUser(FoundUser user);

    void onNotFound();

    void onPhoneResults(ArrayList<FoundUser> users);

    void onUsernameResults(ArrayList<FoundUser> list);

    void onQueryResults(ArrayList<FoundUser> list);
}
