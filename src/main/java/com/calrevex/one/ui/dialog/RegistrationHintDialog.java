/*
 * Turns RegistrationDialog into a message-only dialog: it hides the go button, inflates the hint
 * layout into the main container and fills two HTML texts whose templates receive the app name.
 * Clicking the first opens the website through SettingsActivity, clicking the second starts a
 * support email.
 */
package com.calrevex.one.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calrevex.one.R;

/**
 * Concrete subclass of RegistrationDialog, offering shortcuts to deal with its main message and sub-message.  
 */
public class RegistrationHintDialog extends RegistrationDialog {
	private TextView hintText;
	private TextView wantToKnowView;
	private TextView needHelpView;	
	
	public RegistrationHintDialog(Activity activity) {
		super(activity);
		
		//go button is not used
		setGoVisible(false);
		
		// Must follow super, which has already bound the main container this layout is added to.
		View content = inflateContent(R.layout.registration_dialog_hint);
		
		hintText = (TextView) content.findViewById(R.id.registration_hint);
		wantToKnowView = (TextView) content.findViewById(R.id.registration_want_to_know);
		needHelpView = (TextView) content.findViewById(R.id.registration_need_help);
		
		// These private methods shadow, rather than override, the parent's initialize and
		// bindViews, so they run only here, after the views above are found.
		initialize();	
		bindViews();
	}
	
	private void initialize() {
		String wantSmsTemplate = activity.getString(R.string.registration_dialog_want_more);
		// The template's format specifier receives the app name; a template without one comes back
		// unchanged.
		String wantSms = String.format(wantSmsTemplate, activity.getString(R.string.app_name));
		
		String needHelpTemplate = activity.getString(R.string.registration_dialog_need_help);
		String needHelp = String.format(needHelpTemplate, activity.getString(R.string.app_name));
		
		wantToKnowView.setText(Html.fromHtml(wantSms));
		needHelpView.setText(Html.fromHtml(needHelp));
	}
	
	private void bindViews() {
		wantToKnowView.setOnClickListener(new SettingsClickListener(this));
		needHelpView.setOnClickListener(new NeedHelpClickListener(this));
	}
	
	//getters / setters
	public void setHintText(CharSequence charSequence) {
		hintText.setText(charSequence);
	}
	
	public void setHintText(String text) {
		hintText.setText(text);
	}
	
	public void setWantToKnowVisible(boolean visible) {
		if(visible) {
			wantToKnowView.setVisibility(View.VISIBLE);
		} else {
			wantToKnowView.setVisibility(View.GONE);
		}
	}
}
