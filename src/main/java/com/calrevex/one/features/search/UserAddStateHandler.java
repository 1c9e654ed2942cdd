/*
 * Keeps the search screen's current state code and switches the activity's sections to match it.
 * setState stores the code and sets each section's visibility and the message text directly, so it
 * must run on the thread that owns the views. postState defers it through the activity's
 * uiHandler, and init applies the starting SEARCH_DEFAULT layout.
 */
package com.calrevex.one.features.search;

import android.view.View;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

class UserAddStateHandler {
    final UserAddActivity activity;

    private int state;

    UserAddStateHandler(UserAddActivity activity) {
        this.activity = activity;
        // The constructor only records the state; no layout is applied until init runs after the
        // views are bound.
        state = SEARCH_DEFAULT;
    }


    public void setState(int state) {
        // The code is stored before the switch, so getState reports it even for a value that has
        // no case.
        this.state = state;
        switch (state) {
            // Found user: the details, the free actions and the add section are visible, and the
            // list is hidden.
            case FOUND_VIPPIE:
                activity.foundSection.setVisibility(View.VISIBLE);
                activity.inviteSection.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.GONE);
                activity.ratesSection.setVisibility(View.GONE);
                activity.searchMsg.setText(activity.getString(R.string.add_found_free));
                activity.foundUserInfo.setVisibility(View.VISIBLE);
                activity.freeActions.setVisibility(View.VISIBLE);
                activity.paidActions.setVisibility(View.GONE);
                activity.addSection.setVisibility(View.VISIBLE);
                break;
            // The invite section is shown with the email invite message; user details, actions and
            // the add section are hidden.
            case NOT_FOUND_FREE_CALL:
                activity.foundSection.setVisibility(View.VISIBLE);
                activity.inviteSection.setVisibility(View.VISIBLE);
                activity.listSection.setVisibility(View.GONE);
                activity.ratesSection.setVisibility(View.GONE);
                activity.searchMsg.setText(String.format(activity.getString(R.string.add_not_found_invite_email), activity.getString(R.string.app_name)));
                activity.foundUserInfo.setVisibility(View.GONE);
                activity.freeActions.setVisibility(View.GONE);
                activity.paidActions.setVisibility(View.GONE);
                activity.addSection.setVisibility(View.GONE);
                break;
            // No match: the result list stays visible under the no-match message and all
            // found-user parts are hidden; pressing back from FOUND_VIPPIE lands here.
            case NOT_FOUND_VIPPIE:
                Logger.debug("setting layout for not found vippie id");
                activity.foundSection.setVisibility(View.VISIBLE);
                activity.inviteSection.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.VISIBLE);
                activity.ratesSection.setVisibility(View.GONE);
                activity.searchMsg.setText(activity.getString(R.string.add_no_match));
                activity.foundUserInfo.setVisibility(View.GONE);
                activity.freeActions.setVisibility(View.GONE);
                activity.paidActions.setVisibility(View.GONE);
                activity.addSection.setVisibility(View.GONE);
                break;
            // The rates, invite, paid actions and add section are visible with the number invite
            // message, while the list and user details are hidden.
            case NOT_FOUND_EMAIL_SYSTEM_COUNTRY:
                activity.foundSection.setVisibility(View.VISIBLE);
                activity.inviteSection.setVisibility(View.VISIBLE);
                activity.ratesSection.setVisibility(View.VISIBLE);
                activity.foundUserInfo.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.GONE);
                activity.searchMsg.setText(String.format(activity.getString(R.string.add_not_found_invite_number), activity.getString(R.string.app_name)));
                activity.freeActions.setVisibility(View.GONE);
                activity.paidActions.setVisibility(View.VISIBLE);
                activity.addSection.setVisibility(View.VISIBLE);
                break;
            // Same layout as NOT_FOUND_VIPPIE, but with the no-match-at-all message.
            case NOT_FOUND_EMAIL_SYSTEM_NO_COUNTRY:
                Logger.debug("setting layout for not found vippie id");
                activity.foundSection.setVisibility(View.VISIBLE);
                activity.inviteSection.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.VISIBLE);
                activity.ratesSection.setVisibility(View.GONE);
                activity.searchMsg.setText(activity.getString(R.string.add_no_match_at_all));
                activity.foundUserInfo.setVisibility(View.GONE);
                activity.freeActions.setVisibility(View.GONE);
                activity.paidActions.setVisibility(View.GONE);
                activity.addSection.setVisibility(View.GONE);
                break;
            // Falls through to default, so any unknown code also gets this layout. ratesSection,
            // foundUserInfo and addSection are not touched here and keep whatever visibility the
            // previous state gave them.
            case SEARCH_DEFAULT:

            default:
                activity.foundSection.setVisibility(View.GONE);
                activity.inviteSection.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.VISIBLE);
                activity.searchMsg.setText("");
                activity.freeActions.setVisibility(View.GONE);
                activity.paidActions.setVisibility(View.GONE);
                break;
        }

    }

    public int getState() {
        return state;
    }

    /**
     * Applies the layout only while the state is still SEARCH_DEFAULT; once any other state has
     * been set, a later call only logs an error.
     */
    public void init() {
        if (state == SEARCH_DEFAULT) {
            setState(state);
        }
        else {
            Logger.error("UserAddActivity UserAddStateHandler: already inited, state " + state);
        }
    }

    /**
     * State codes 1 to 6; each value selects its own case in setState.
     */
    static final int NOT_FOUND_EMAIL_SYSTEM_NO_COUNTRY = 6;
    static final int NOT_FOUND_EMAIL_SYSTEM_COUNTRY = 5;
    static final int SEARCH_DEFAULT = 1;
    static final int NOT_FOUND_VIPPIE = 4;
    static final int FOUND_VIPPIE = 2;
    static final int NOT_FOUND_FREE_CALL = 3;

    /**
     * Lets callers on other threads request a state. The change happens only when uiHandler runs
     * the StateUpdateTask, so getState keeps the old value until then.
     */
    public void postState(int newState) {
        activity.uiHandler.post(new StateUpdateTask(this, newState));
    }
}
