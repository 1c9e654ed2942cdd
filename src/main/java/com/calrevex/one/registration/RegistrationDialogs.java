/*
 * Static factories for the registration dialogs, built on two helpers. createConfirmDialog adds a
 * TextView with the HTML-rendered message to the dialog content, and sets the Go action when one
 * is given. createHintDialog formats a hint string with the app name and renders it as HTML. The
 * other factories choose the string, add an input, or toggle the Go and Back buttons on top of
 * these. createGpsDisabledDialog returns an unbuilt builder, so the map screen can adjust it and
 * show it.
 */
package com.calrevex.one.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.dialer.FeedbackActivity;
import com.calrevex.one.features.geolocation.MapActivity;
import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;
import com.calrevex.one.ui.dialog.RegistrationHintDialog;

/**
 * The dialogs of the registration screens. Confirmation dialogs run their action on Go; hint
 * dialogs only inform.
 */
public class RegistrationDialogs {

	public static RegistrationDialog createConfirmNumberDialog(Activity activity, String number, RegistrationAction onConfirm) {
		// The number fills the string's placeholder before HTML rendering, so any markup in it is
		// rendered too.
		return createConfirmDialog(activity, activity.getString(R.string.registration_confirm_number, number), onConfirm);
	}

	public static RegistrationDialog createConfirmCallDialog(Activity activity, String number, RegistrationAction onConfirm) {
		return createConfirmDialog(activity, activity.getString(R.string.registration_confirm_call, number), onConfirm);
	}

	/**
	 * Asks for an e-mail address (prefilled with the Google account) and hands it to the action as
	 * its first argument.
	 */
	public static RegistrationDialog createEmailDialog(Activity activity, RegistrationAction onEmail) {
		// Built with no action because Go is set below to an EmailInputAction that wraps onEmail.
		RegistrationDialog dialog = createConfirmDialog(activity, activity.getString(R.string.registration_email_prompt), null);
		EditText input = FeedbackActivity.createEmailInput(activity);
		((ViewGroup) dialog.inflateContent(0)).addView(input);
		dialog.setGoClickAction(new EmailInputAction(input, onEmail));
		return dialog;
	}

	public static RegistrationDialog createHelpDialog(Activity activity, RegistrationAction onHelp) {
		RegistrationHintDialog dialog = createHintDialog(activity, R.string.registration_code_help);
		// createHelpDialog is the only hint dialog here that shows Go, and it runs onHelp.
		dialog.setGoVisible(true);
		dialog.setGoClickAction(onHelp);
		return dialog;
	}

	public static RegistrationDialog createRegistrationDialog(Activity activity, RegistrationAction onGo) {
		// The activation text names the app through its placeholder.
		String text = activity.getString(R.string.registration_activation_by_email, activity.getString(R.string.app_name));
		RegistrationDialog dialog = createConfirmDialog(activity, text, onGo);
		// Unlike the other confirmation dialogs, this one hides Back.
		dialog.setBackVisible(false);
		return dialog;
	}

	public static RegistrationHintDialog createNumberHintDialog(Activity activity) {
		return createHintDialog(activity, R.string.registration_hint_number);
	}

	public static RegistrationHintDialog createLoginIdHintDialog(Activity activity) {
		return createHintDialog(activity, R.string.registration_hint_login_id);
	}

	public static RegistrationHintDialog createLoginPasswordHintDialog(Activity activity) {
		return createHintDialog(activity, R.string.registration_hint_login_password);
	}

	public static RegistrationHintDialog createRegisterIdHintDialog(Activity activity) {
		return createHintDialog(activity, R.string.registration_hint_register_id);
	}

	public static RegistrationHintDialog createRegisterMailHintDialog(Activity activity) {
		return createHintDialog(activity, R.string.registration_hint_register_mail);
	}

	public static RegistrationHintDialog createRegisterPasswordHintDialog(Activity activity) {
		return createHintDialog(activity, R.string.registration_hint_register_password);
	}

	public static AlertDialog.Builder createGpsDisabledDialog(MapActivity activity) {
		// The OK button has no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.gps_disabled_message)
				.setPositiveButton(android.R.string.ok, null);
	}

	private static RegistrationHintDialog createHintDialog(Activity activity, int textRes) {
		RegistrationHintDialog dialog = new RegistrationHintDialog(activity);
		// Every hint string gets the app name as its format argument, even when it has no
		// placeholder; unused format arguments are ignored.
		String text = activity.getString(textRes, activity.getString(R.string.app_name));
		dialog.setHintText(Html.fromHtml(text));
		return dialog;
	}

	private static RegistrationDialog createConfirmDialog(Activity activity, String text, RegistrationAction onGo) {
		RegistrationDialog dialog = new RegistrationDialog(activity);
		TextView message = new TextView(activity);
		message.setText(Html.fromHtml(text));
		((ViewGroup) dialog.inflateContent(0)).addView(message);
		// A null onGo leaves Go without an action, for callers such as createEmailDialog that set
		// their own.
		if (onGo != null) {
			dialog.setGoClickAction(onGo);
		}
		return dialog;
	}
}
