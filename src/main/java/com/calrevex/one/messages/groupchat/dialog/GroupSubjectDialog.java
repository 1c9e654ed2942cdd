/*
 * Status dialog for editing a group subject, with an edit field prefilled with the current subject
 * and an OK button whose listener the caller supplies.
 */
package com.calrevex.one.messages.groupchat.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calrevex.one.R;
import com.calrevex.one.ui.StatusDialog;
import com.calrevex.one.util.StringUtils;

public class GroupSubjectDialog extends StatusDialog {
	
	private EditText subjectField;
	private ImageButton okButton;
	private String subject;
	
	public GroupSubjectDialog(Activity context, String subject) {
		super(context);
		this.subject = subject;
		initViews();
	}

	private void initViews() {
		setStatusTextResource(R.string.gc_dialog_title);
		View content = inflateLayout(R.layout.set_gc_subject_dialog);
		subjectField = (EditText)content.findViewById(R.id.set_gc_subject_et);
		okButton = (ImageButton)content.findViewById(R.id.set_gc_subject_ok_btn);
		// An empty subject leaves the field unchanged.
		if(!StringUtils.isEmpty(subject)){
			subjectField.setText(subject);
		}
	}
	
	/**
	 * This is the OK button's only handler; the class attaches none itself.
	 */
	public void setOkListener(View.OnClickListener listener){
		okButton.setOnClickListener(listener);
	}
	
	public String getSubject(){
		// Whitespace is trimmed, so "  Team " becomes "Team" and input of only spaces becomes
		// empty.
		return subjectField.getText().toString().trim();
	}
}
