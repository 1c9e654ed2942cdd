/*
 * Shows the current calls while the holder is busy: one call in a single-call row, two or more in
 * a list backed by CallsListAdapter. markBusy looks up the views on first use, refreshes them from
 * getCandidates and animates the shown view in; markIdle animates it out. setCandidates refreshes
 * at once only while busy, so calls set while idle appear on the next markBusy. conferenceView
 * holds whichever view was shown last, so the animation targets it.
 */
package com.calrevex.one.dialer;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPhotoLoader;
import com.calrevex.one.dialer.widget.IncomingCallOperations;
import com.calrevex.one.ui.ViewAnimationHelper;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

public class CallsListView extends CallStateHolder {

	private View singleCallView;
	private ListView listView;
	private boolean initialized;

	private CallAvatarUpdater singleCallController;
	private CallsListAdapter listAdapter;
	Activity activity;
	ContactPhotoLoader contacts;
	Handler handler;
	private View conferenceView;
	private IncomingCallOperations screenlockOperations;

	public CallsListView(final Activity activity, final SipAccount sipAccount, final SipAudioManager sipCallSettings,
						 final ContactPhotoLoader contacts, final Handler handler) {
		this.activity = activity;
		this.contacts = contacts;
		this.handler = handler;
		listAdapter = new CallsListAdapter(activity, sipAccount, sipCallSettings, contacts, activity, handler);
		singleCallController = new CallAvatarUpdater(this, activity, sipAccount, sipCallSettings);
	}

	@Override
	public void markBusy() {
		// The guard makes repeated markBusy calls no-ops until markIdle runs.
		if (!isBusy()) {
			Logger.debug("ContentViewCallsList onShow");
			super.markBusy();
			// Has to come before refreshCalls, which uses singleCallView and listView.
			initViews();
			refreshCalls();
			setListVisible(true);
		}
	}

	private void initViews() {
		// The views are looked up once from the activity's layout and kept.
		if (!initialized) {
			initialized = true;
			singleCallView = activity.findViewById(R.id.single_call);
			listView = (ListView) activity.findViewById(R.id.calls_list);
			listView.setAdapter(listAdapter);
			screenlockOperations = (IncomingCallOperations) activity
					.findViewById(R.id.active_call_screenlock_incoming_call_operations);
		}
	}

	@Override
	public void markIdle() {
		if (isBusy()) {
			Logger.debug("ContentViewCallsList onHide");
			super.markIdle();
			setListVisible(false);
		}
	}

	private void setListVisible(final boolean isShowing) {
		// Before the first refresh that finds a call, conferenceView is null and nothing animates.
		if (isInitialized() && conferenceView != null) {
			final int visibility = isShowing ? View.VISIBLE : View.GONE;
			final int resId = isShowing ? R.anim.grow_from_top : R.anim.shrink_to_top;
			final Animation animation = AnimationUtils.loadAnimation(activity, resId);
			ViewAnimationHelper.animateVisibility(conferenceView, visibility, animation);
		}
	}

	private boolean isInitialized() {
		return initialized;
	}

	@Override
	public void setCandidates(final SipCall[] calls, final SipCall activeCall) {
		super.setCandidates(calls, activeCall);
		// While idle, the calls are only stored by the superclass.
		if (isBusy()) {
			refreshCalls();
		}
	}

	private void refreshCalls() {
		final SipCall[] calls = getCandidates();
		// Example: two calls show the list, one shows the single row, and zero matches neither
		// branch, so both views and conferenceView keep their previous state.
		if (calls.length > 1) {
			listAdapter.setCalls(getCandidates());
			listAdapter.notifyDataSetChanged();
			singleCallView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			conferenceView = listView;
		} else if (calls.length > 0) {
			singleCallView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			singleCallController.bindRow(calls[0], singleCallView);
			conferenceView = singleCallView;
		}
		// Null when the layout has no view with that id; otherwise it is hidden on every refresh.
		if (screenlockOperations != null) {
			screenlockOperations.setVisibility(View.GONE);
		}
	}
}
