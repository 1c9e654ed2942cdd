/*
 * Base fragment that sends a Google Analytics screen view on every start, named after the concrete
 * subclass. It also offers two guards: hiding the soft keyboard without letting failures escape,
 * and checking that the fragment is still added before a callback uses it.
 */
package com.calrevex.one;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.voipswitch.util.Logger;

public class BaseFragment extends Fragment {
	
	@Override
	public void onStart() {
		super.onStart();
		trackScreenView();
	}
	
	public void trackScreenView() {
		EasyTracker tracker = EasyTracker.getInstance(getActivity());
		// The screen-name field gets the subclass's fully qualified class name, so each subclass
		// reports as its own screen.
		tracker.set("&cd", getClass().getName());
		tracker.send(MapBuilder.createAppView().build());
	}

    public void hideKeyboard() {
        try {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // A null focused view or a missing activity makes this throw; the catch logs it
                // and leaves the keyboard shown.
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.warn("Problem hiding keyboard, will not hide", e);
        }
    }	
	
	/**
	 * The action name is used only in the log; a false result tells the caller to skip work,
	 * because the fragment is not added to an activity.
	 */
	public boolean ensureAdded(String action) {
		if (isAdded()) {
			return true;
		} else {
			Logger.error(
					"Can't perform callback action "
							+ action
							+ ", fragment "
							+ getClass().getName()
							+ " not added/attached to view");
			return false;
		}
	}
}
