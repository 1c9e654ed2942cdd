/*
 * Dialog built on a shared frame that holds a container for caller content, a close button and a
 * status line. The constructor installs the frame, so inflateLayout can add a caller's layout to
 * the container afterwards. The status setters return the dialog for chaining and do nothing when
 * the frame has no status view.
 */
package com.calrevex.one.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;

public class StatusDialog extends Dialog {

	private LinearLayout container;
	private ImageView closeButton;
	private TextView statusText;
	private View contentView;
	private Activity activity;
	
	public StatusDialog(Activity context) {
		super(context, R.style.PasswordDialogTheme);
		activity = context;
		initViews();
	}
	
	private void initViews() {
		contentView = getLayoutInflater().inflate(R.layout.custom_dialog_container, null);
		super.setContentView(contentView);
		container = (LinearLayout) contentView.findViewById(R.id.dialog_container);
		closeButton = (ImageView) contentView.findViewById(R.id.message_notification_close_btn);
		closeButton.setOnClickListener(createCloseListener());
		statusText = (TextView) contentView.findViewById(R.id.call_status);
	}
	
	public View inflateLayout(int contentLayoutId) {
		// With attachToRoot true, the inflater returns the container itself, not the root of the
		// new layout.
		return getLayoutInflater().inflate(contentLayoutId, container, true);
	}
	
	public Dialog setStatusText(String statusText) {
		if(this.statusText != null) {
			this.statusText.setText(statusText);
		}
		return this;
	}
	
	public Dialog setStatusTextResource(int resourceId) {
		if(statusText != null) {
			statusText.setText(resourceId);
		}
		return this;
	}
	
	private View.OnClickListener createCloseListener() {
		return new CloseClickListener(this);
	}
	
	public void dismissDialog() {
		this.dismiss();
	}

    boolean isDialogActive() {
        // Stops the close button from dismissing while the activity is finishing.
        return isShowing() && !activity.isFinishing();
    }
}
