/*
 * Handles the send button of the log input form. Both fields must be non-empty, or an error toast
 * is shown and the form stays open. Otherwise the activity closes, the subject is saved through
 * saveSender, and a fresh LogCollector starts sending.
 */
package com.calrevex.one.util;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrevex.one.R;

class SendClickListener implements View.OnClickListener {
	final LogCollectorInputActivity activity;
	final EditText subjectInput;
	final EditText messageInput;
	
	SendClickListener(LogCollectorInputActivity context, EditText subjectInput, EditText messagInput)
	{
		this.activity = context;
		this.subjectInput = subjectInput;
		this.messageInput = messagInput;
	}

	@Override
	public void onClick(View v) {
		String subject = subjectInput.getText().toString();
		String message = messageInput.getText().toString();
		if (StringUtils.isEmpty(subject) || (StringUtils.isEmpty(message)))
		{
			Toast
					.makeText(activity, R.string.log_input_error_msg,
							Toast.LENGTH_LONG).show();
			return;
		} else
		{
			// The send runs on its own AsyncTask, so finishing the activity first does not stop
			// it.
			activity.finish();
			LogCollectorInputActivity.saveSender(subject);
			// A new collector per click gives each send its own task and progress dialog.
			LogCollector logCollector = new LogCollector();
			
			logCollector.sendLog(subject, message);
		}
	}

}
