/*
 * Runs the number input and verification flow of NumberInputFragment inside a dimmed dialog for
 * replacing the account's number. inflateLayout wraps the shared layout in the dialog container
 * and wires the close button. Once verification succeeds, saveUserData stores the new credentials,
 * asks the SIP manager to reregister, reports the new username to the host activity through
 * ResponseListener and removes the fragment.
 */
package com.calrevex.one.registration.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.registration.fragment.RegistrationButtonListener;
import com.calrevex.one.settings.SettingsManager;
import com.voipswitch.util.Logger;

/**
 * Dialog for changing the account's phone number.
 *
 */
public class ChangeNumberFragment extends NumberInputFragment implements RegistrationButtonListener{	
	private TextView statusText;
	/**
	 * Set in onAttach from the host activity; saveUserData calls it, so it must be set before that
	 * point.
	 */
	private ResponseListener responseListener;
	private View contentView;
	private View activityView;
	private View dialogView;

	@Override
	protected int getLayoutResId(){
		return R.layout.change_number_group_view;
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement ResponseListener; otherwise attaching fails with a
			// ClassCastException.
			responseListener = (ResponseListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IOnRegistrationBtnListener");
		}
	}
	
	@Override
	protected boolean shouldUpdateNumber() {
		return true;
	}
	
	@Override
	protected View inflateLayout(LayoutInflater inflater, ViewGroup container){
		
		// Inflated without a parent; this dialog view is what the method returns as the fragment's
		// view.
		dialogView = inflater.inflate(R.layout.dimmed_dialog_custom_container, null);
		LinearLayout dialogContainer = (LinearLayout)dialogView.findViewById(R.id.dialog_container);
		// With attachToRoot true, inflate returns dialogContainer rather than the layout's own
		// root, so contentView is the container and later lookups search the whole inserted
		// layout.
		contentView = inflater.inflate(getLayoutResId(), dialogContainer, true);
		activityView = contentView.findViewById(R.id.activity_view);
		TextView infoTextView = (TextView)activityView.findViewById(R.id.registration_create_info);
		infoTextView.setText(getActivity().getResources().getString(R.string.registration_activation_new_number));
		statusText =  (TextView)dialogView.findViewById(R.id.call_status);
		statusText.setText(R.string.registration_set_new_number);
		bindClickListeners();
		return dialogView;
	}
	
	private View.OnClickListener newCloseClickListener() {
		return  new ChangeNumberCloseClickListener(this);
	}
	
	final void hideVerificationViews(){
		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state, where commit would throw.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	@Override
	protected void saveUserData(String userName, String password,
			String phoneNumber, String prefix, String registrationUsername) {
		// Display name and msisdn are both set to the registration username; settings are saved
		// before reregistering, notifying the listener and removing this fragment.
		SettingsManager settingsManager = VippieApplication.getSettings().getSettingsManager();
		settingsManager.getSetting("settings_key_user_name").setValue(userName);
		settingsManager.getSetting("settings_key_password").setValue(password);
		settingsManager.getSetting("settings_key_registration_username").setValue(registrationUsername);
		settingsManager.getSetting("settings_key_display_name").setValue(registrationUsername);
		settingsManager.getSetting("settings_key_msisdn").setValue(registrationUsername);
		settingsManager.save();
		Logger.log("ChangeNumberFragment reregistering");
		VippieApplication.getSipManager().reregister();
		responseListener.onResponse(registrationUsername);
		hideVerificationViews();
	}

	@Override
	protected String getActivatedAccountMessage() {
		return getText(R.string.registration_set_new_number_set).toString();
	}	
	
	private void bindClickListeners() {
		final ImageView closeButton = (ImageView) dialogView
				.findViewById(R.id.message_notification_close_btn);
		closeButton.setOnClickListener(newCloseClickListener());	
	}

	@Override
	public void toggleMode() {
	}
	
	public void closeFragment() {
		hideVerificationViews();
	}
}
