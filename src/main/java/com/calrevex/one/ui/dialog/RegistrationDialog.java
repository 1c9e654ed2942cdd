/*
 * Wraps an Android Dialog built on a translucent, title-less theme and filled from the
 * registration_dialog layout. The constructor binds the back and go buttons, their icons and
 * labels, the spacer and the main content container, sets default labels and makes the back button
 * simply dismiss. Callers add content with inflateContent, which places a layout inside the main
 * container, and replace button behavior with setBackClickAction or setGoClickAction, whose
 * listeners share one ClickThrottle keyed by each button's id.
 */
package com.calrevex.one.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.ui.ViewUtils;
import com.voipswitch.util.Logger;

/**
 * Manages the registration dialog.
 * Visually consists of buttons ("Back", "Go"), wrapping main dialog content.
 * The content itself should be provided at inflation time. 
 */
public class RegistrationDialog {	
	Activity activity;
	Dialog dialog;

	/**
	 * Lets the click listeners pass this dialog to RegistrationAction.perform; it always refers to
	 * this same object.
	 */
	RegistrationDialog self = this;
	
	/**
	 * Created as a field, so its Handler binds to the Looper of the thread constructing the
	 * dialog; both button listeners share it, each keyed by its own view id.
	 */
	ClickThrottle clickThrottle = new ClickThrottle();
	
	private ViewGroup mainView;
	private TextView backText;
	private TextView goText;
	
	public LinearLayout goButton;
	protected LinearLayout backButton;
	
	private ImageView backIcon;
	private ImageView goIcon;
	private int layoutRes;
	
	private View spacerView;
	
	public RegistrationDialog(Activity activity) {
		dialog = new Dialog(activity, 
				android.R.style.Theme_Translucent_NoTitleBar);
		
		this.activity = activity;		
		initialize();
	}
	
	public void show() {
		// Showing a dialog for a finishing activity is skipped and only logged.
		if(!activity.isFinishing()) {
			dialog.show();			
		} else {
			Logger.error("RegistrationDialog: activity is finishing, dialog show aborted");
		}
	}
	
	public void cancel() {
		dialog.cancel();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	private void initialize() {
		dialog.setContentView(R.layout.registration_dialog);
		bindViews();		
		setupListeners();
		
		bindMainClick();
	}
	
	private void bindViews() {
		mainView = (ViewGroup) dialog.findViewById(R.id.registration_dialog_main_view);
		
		backButton = (LinearLayout) dialog.findViewById(R.id.registration_dialog_back);
		goButton = (LinearLayout) dialog.findViewById(R.id.registration_dialog_go);
		
		backIcon = (ImageView) dialog.findViewById(R.id.back_btn_icon);
		goIcon = (ImageView) dialog.findViewById(R.id.go_btn_icon);
		
		backText = (TextView) dialog.findViewById(R.id.back_btn_text);
		goText = (TextView) dialog.findViewById(R.id.go_btn_text);
		
		spacerView = dialog.findViewById(R.id.registration_dialog_spacer);
	}
	
	private void setupListeners() {
		
		//"full dismiss" (cancel back button)
		backButton.setOnClickListener(new DismissClickListener(this));
		
		//set default button labels
		setBackText(activity.getString(R.string.registration_back));
		setGoText(activity.getString(R.string.registration_go));
		
	}

	// getters/setters
	
	public void setBackVisible(boolean visible) {
		backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The spacer follows whichever button was toggled last: setBackVisible(true) then
		// setGoVisible(false) leaves the spacer hidden.
		spacerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setBackText(String text) {
		// The text is wrapped in a bold tag and parsed as HTML, so markup inside it is interpreted
		// too, e.g. "a<br>b" shows as two bold lines.
		backText.setText(Html.fromHtml("<b>" + text + "</b>"));
	}
	
	public void setBackIconVisible(boolean visible) {
		backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
		// Adds a 10 dp left margin to the label while the icon shows and clears it when hidden.
		setTextMargin(backText, visible);
	}
	
	public void setBackClickAction(RegistrationAction b) {
		// Replaces the default dismiss listener; the dialog then stays open unless the action
		// closes it.
		backButton.setOnClickListener(new BackClickListener(this, b));
	}
	
	public void setGoVisible(boolean visible) {
		goButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		spacerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setGoButton(String text,int drawableId,RegistrationAction action) {
		//convenience method
		setGoText(text);
		// A drawableId of zero or less keeps the current icon; text and click action are always
		// replaced.
		if(drawableId > 0) {
			setGoIcon(drawableId);
		}
		setGoClickAction(action);
	}

	public void setGoText(String text) {
		goText.setText(Html.fromHtml("<b>" + text + "</b>"));
	}

	public void setGoIcon(int drawableId) {
		goIcon.setImageResource(drawableId);
	}
	
	public void setGoIconVisible(boolean visible) {
		goIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
		setTextMargin(goText, visible);
	}
	
	public void setGoClickAction(RegistrationAction b) {
		goButton.setOnClickListener(new GoClickListener(this, b));
	}
	
	private View.OnClickListener mainClickListener;
	
	public View inflateContent(int layoutRes) {
		this.layoutRes = layoutRes;
		inflateLayout();	
		
		// Returns the main container, not the inflated child, so callers search it for the new
		// views.
		return mainView;
	}	
	
	private void bindMainClick() {
		View mainView = this.mainView;
		
		mainView.setOnClickListener(mainClickListener);
	}
		
	private void inflateLayout() {
		if(layoutRes > 0) {		
			// Passing mainView as root appends the inflated views to it; inflating twice adds two
			// copies.
			dialog.getLayoutInflater().inflate(layoutRes, mainView);
		}
	}
		
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		dialog.setOnCancelListener(onCancelListener);
	}
	
	private void setTextMargin(TextView view,boolean visible) {
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if(visible) {
		// Left margin of 10 dp converted to pixels through ViewUtils; the other sides stay zero.
		p.setMargins(ViewUtils.dpToPx(activity, 10), 0, 0, 0);
		} else {
			p.setMargins(0, 0, 0, 0);
		}
	}
	
	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}	

}
