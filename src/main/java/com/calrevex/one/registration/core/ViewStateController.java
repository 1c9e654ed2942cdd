/*
 * Switches the registration screen of a NumberInputFragment between numbered steps by showing,
 * hiding and enabling its views. Callers pass a step to setState, but nothing changes until enable
 * has been called. After each accepted step, the fragment's hideUpdateViewsIfNeeded and
 * updateInputForState run so it can adjust the result. Step 7 starts the fragment's countdown,
 * while steps 2, 8 and 9 cancel it.
 */
package com.calrevex.one.registration.core;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calrevex.one.R;

class ViewStateController{
	final NumberInputFragment fragment;
	/**
	 * False until enable is called; setState is ignored while this is false, so earlier calls are
	 * dropped rather than queued.
	 */
	private boolean enabled;
	/**
	 * Last step accepted by setState, starting at 1; unlisted numbers are stored too.
	 */
	private int state;
	
	ViewStateController(NumberInputFragment owner){
		this.fragment = owner;
		this.enabled = false;
		this.state = 1;
	}

	public void enable(){
		enabled = true;
	}
	
	public void disable(){
		enabled = false;
	}
	/**
	 * Any number is accepted, including unlisted ones, which change no views but still trigger the
	 * two fragment updates at the end.
	 */
	public void setState(int state){
		if(enabled){
			this.state = state;
			
			switch(state){
			 
				// Number entry: inputs editable, with the register button, create info and the
				// or/email option shown and the code section hidden.
				case 1:
					setActionsEnabled(true);
					fragment.registerButton.setVisibility(View.VISIBLE);
					fragment.verificationCodeSection.setVisibility(View.GONE);
					fragment.sendCodeButton.setVisibility(View.GONE); 
					fragment.codeSentLabel.setVisibility(View.GONE);
					fragment.countdownLabel.setVisibility(View.GONE);
					fragment.termsLayout.setVisibility(View.GONE);
					fragment.neverGetLabel.setVisibility(View.GONE);
					fragment.createInfoLabel.setVisibility(View.VISIBLE);
					fragment.orLabel.setVisibility(View.VISIBLE);
					fragment.useEmailButton.setVisibility(View.VISIBLE);
					break;
					
				// Code just requested: any countdown is cancelled first, inputs are locked, and
				// the code section with an enabled send button, the code-sent label, the terms and
				// the never-get label are shown.
				case 2:
					fragment.cancelCountdown();
					setActionsEnabled(false);
					fragment.verificationCodeSection.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setEnabled(true);
					fragment.codeSentLabel.setVisibility(View.VISIBLE);
					fragment.countdownLabel.setVisibility(View.GONE);
					fragment.registerButton.setVisibility(View.GONE);
					fragment.termsLayout.setVisibility(View.VISIBLE);
					fragment.neverGetLabel.setVisibility(View.VISIBLE);
					fragment.createInfoLabel.setVisibility(View.GONE);
					fragment.orLabel.setVisibility(View.GONE);
					fragment.useEmailButton.setVisibility(View.GONE);
					break;
					
				// The step ActivationCountdownTimer sets when it finishes or is cancelled: send
				// button enabled again and the or/email option back, with the terms and code-sent
				// label hidden.
				case 3:
					setActionsEnabled(false);
					fragment.verificationCodeSection.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setEnabled(true);
					fragment.codeSentLabel.setVisibility(View.GONE);
					fragment.countdownLabel.setVisibility(View.GONE);
					fragment.registerButton.setVisibility(View.GONE);
					fragment.termsLayout.setVisibility(View.GONE);
					fragment.neverGetLabel.setVisibility(View.VISIBLE);
					fragment.createInfoLabel.setVisibility(View.GONE);
					fragment.orLabel.setVisibility(View.VISIBLE);
					fragment.useEmailButton.setVisibility(View.VISIBLE);
					break;
					
				// Waiting for the code: the countdown label is made visible before the countdown
				// is started last.
				case 7:
					setActionsEnabled(false);
					fragment.verificationCodeSection.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setEnabled(true);
					fragment.codeSentLabel.setVisibility(View.GONE);
					fragment.countdownLabel.setVisibility(View.VISIBLE);
					fragment.registerButton.setVisibility(View.GONE);
					fragment.termsLayout.setVisibility(View.VISIBLE);
					fragment.neverGetLabel.setVisibility(View.GONE);
					fragment.createInfoLabel.setVisibility(View.GONE);
					fragment.orLabel.setVisibility(View.GONE);
					fragment.useEmailButton.setVisibility(View.GONE);
					fragment.startCountdown();
					break;
				
				// Same as step 1, except the create info label is hidden and the countdown is
				// cancelled.
				case 8:
					fragment.cancelCountdown();
					setActionsEnabled(true);
					fragment.registerButton.setVisibility(View.VISIBLE);
					fragment.verificationCodeSection.setVisibility(View.GONE);
					fragment.sendCodeButton.setVisibility(View.GONE);
					fragment.codeSentLabel.setVisibility(View.GONE);
					fragment.countdownLabel.setVisibility(View.GONE);
					fragment.termsLayout.setVisibility(View.GONE);
					fragment.neverGetLabel.setVisibility(View.GONE);
					fragment.createInfoLabel.setVisibility(View.GONE);
					fragment.orLabel.setVisibility(View.VISIBLE);
					fragment.useEmailButton.setVisibility(View.VISIBLE);
					break;
				
				// Same as step 2, except the send button is shown disabled and the code-sent label
				// is hidden.
				case 9:
					fragment.cancelCountdown();
					setActionsEnabled(false);
					fragment.verificationCodeSection.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setVisibility(View.VISIBLE);
					fragment.sendCodeButton.setEnabled(false);
					fragment.codeSentLabel.setVisibility(View.GONE);
					fragment.countdownLabel.setVisibility(View.GONE);
					fragment.registerButton.setVisibility(View.GONE);
					fragment.termsLayout.setVisibility(View.VISIBLE);
					fragment.neverGetLabel.setVisibility(View.VISIBLE);
					fragment.createInfoLabel.setVisibility(View.GONE);
					fragment.orLabel.setVisibility(View.GONE);
					fragment.useEmailButton.setVisibility(View.GONE);
					break;
				
				default:
					break;
				
			}
			
			// Runs after the switch so the fragment can override the visibility set above.
			fragment.hideUpdateViewsIfNeeded();
			fragment.updateInputForState();
		}
	}
	
	/**
	 * Locks or unlocks the number input and country spinner together and swaps the mode text, back
	 * button and number colour; the country code text only changes its background.
	 */
	private void setActionsEnabled(boolean enabled){
		fragment.phoneNumberInput.setEnabled(enabled);
		setFieldBackground(fragment.phoneNumberInput, enabled);
		setFieldBackground(fragment.countryCodeText, enabled);
		
		if(enabled){
			fragment.countrySpinner.setEnabled(enabled);
			fragment.modeText.setText(Html.fromHtml(fragment.activity.getString(R.string.registration_use_number)));
			fragment.backButton.setVisibility(View.GONE);
			fragment.phoneNumberInput.setTextColor(fragment.activity.getResources().getColor(R.color.registration_number));
		}
		else{
			fragment.countrySpinner.setEnabled(enabled);
			fragment.modeText.setText(Html.fromHtml(fragment.activity.getString(R.string.registration_enter_activation_code)));
			fragment.backButton.setVisibility(View.VISIBLE);
			fragment.phoneNumberInput.setTextColor(fragment.activity.getResources().getColor(R.color.registration_number_disabled));							
		}				
	}	
	
	private void setFieldBackground(TextView field, boolean enabled){			
		if(enabled){
			field.setBackgroundResource(R.drawable.textfield_default_pink);				
		}
		else{
			field.setBackgroundResource(R.drawable.textfield_default_holo_light);
		}
	}
}
