/*
 * Side drawer for a group chat that shows the participant list, member count, creation date and
 * subject, plus add-member, subject-edit and leave/delete controls. init inflates the layout and
 * wires click listeners and the participants adapter. setData then decides once whether the own
 * login owns the group, which switches the views and the adapter between admin and member mode.
 * Clicks and adapter events go through small helper listener classes that read the package-visible
 * drawerListener and subjectDialog fields, so user actions reach the host through
 * GroupChatDrawerListener.
 */
package com.calrevex.one.messages.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.adapter.GroupMenuAdapter;
import com.calrevex.one.messages.groupchat.adapter.MemberActionListener;
import com.calrevex.one.messages.groupchat.dialog.GroupSubjectDialog;
import com.calrevex.one.util.DateAndTimeFormatter;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Date;

public class GroupChatDrawer extends RelativeLayout {

	// -1: not set yet, 0: member, 1: admin (group owner)
	private int mode = -1;

	private TextView participantsText;
	private TextView groupDateText;

	private LinearLayout addMemberContainer;
	private ImageView actionIcon;
	private TextView actionButtonText;
	private ImageView addMemberIcon;
	private LinearLayout actionButtonContainer;
	private TextView subjectEdit;
	private TextView subjectText;

	private ListView drawerList;
	private GroupMenuAdapter participantsAdapter;
	private Activity activity;

	/**
	 * Package-visible so the helper listener classes can call it; while null, those listeners skip
	 * their callbacks.
	 */
	GroupChatDrawerListener drawerListener;
	/**
	 * Created by showSubjectDialog; the OK listener reads the subject from it and dismisses it
	 * through this field.
	 */
	GroupSubjectDialog subjectDialog;

	/**
	 * True only when the shown subject is a real group name rather than a placeholder string.
	 */
	private boolean hasSubject;

	public GroupChatDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GroupChatDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GroupChatDrawer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View contentView = LayoutInflater.from(getContext()).inflate(getContentLayoutId(), this);
		// The cast needs an Activity context; the activity is later handed to the subject dialog.
		activity = (Activity)context;

		drawerList = (ListView)contentView.findViewById(R.id.gc_drawer_list);
		addMemberContainer = (LinearLayout)findViewById(R.id.gc_add_member_container);
		addMemberIcon = (ImageView)findViewById(R.id.gc_add_member_icon);
		actionButtonContainer = (LinearLayout)findViewById(R.id.gc_action_btn_container);
		actionButtonText = (TextView)findViewById(R.id.gc_action_btn_text);
		actionIcon = (ImageView)findViewById(R.id.gc_action_icon);
		groupDateText = (TextView)findViewById(R.id.gc_group_date);
		participantsText = (TextView)findViewById(R.id.gc_participants_text);
		subjectEdit = (TextView)findViewById(R.id.gc_subject_edit);
		subjectText = (TextView)findViewById(R.id.gc_subject);

		OnClickListener addMemberListener = new AddMemberClickListener(this);
		OnClickListener actionButtonListener = new ActionButtonClickListener(this);

		addMemberContainer.setOnClickListener(addMemberListener);
		addMemberIcon.setOnClickListener(addMemberListener);
		actionButtonContainer.setOnClickListener(actionButtonListener);
		actionIcon.setOnClickListener(actionButtonListener);

		setupAdapter();
	}

	private void updateActionButtons() {
		if (isAdmin()) {
			actionButtonText.setText(R.string.button_delete_gc);
			addMemberContainer.setVisibility(VISIBLE);
			subjectEdit.setVisibility(VISIBLE);
			subjectEdit.setOnClickListener(getSubjectContainerListener());
			subjectText.setVisibility(GONE);
		} else {
			actionButtonText.setText(R.string.button_leave);
			addMemberContainer.setVisibility(GONE);
			subjectEdit.setVisibility(GONE);
			subjectEdit.setOnClickListener(null);
			subjectText.setVisibility(VISIBLE);
		}
	}

	private void refreshAdapterMode() {
		participantsAdapter.setEditable(isAdmin());
	}

	public boolean isAdmin() {
		return mode == 1;
	}

	private int getContentLayoutId() {
		return R.layout.group_chat_drawer_new;
	}

	private MemberActionListener getAdapterListener() {
		return new ParticipantsAdapterListener(this);
	}

	private OnClickListener getSubjectContainerListener() {
		return new SubjectClickListener(this);
	}

	private void setupAdapter() {
		Activity context = (Activity)getContext();
		participantsAdapter = new GroupMenuAdapter(context);
		participantsAdapter.setListener(getAdapterListener());
		drawerList.setAdapter(participantsAdapter);
	}

	private void updateMode(GroupChatInfo gcInfo) {
		if (gcInfo.getOwner().equals(GroupChatActivity.getOwnLogin())) {
			setMode(1);
		} else {
			setMode(0);
		}
	}

	/**
	 * The mode is stored first because updateActionButtons and refreshAdapterMode both read it
	 * through isAdmin.
	 */
	private void setMode(int mode) {
		this.mode = mode;
		updateActionButtons();
		refreshAdapterMode();
	}

	final void setParticipantsCount(int count) {
		String patricipants = String.format(getContext().getString(R.string.gc_settings_participants), String.valueOf(count));
		participantsText.setText(patricipants);
	}

	/**
	 * Replaces every 'T' with a space before parsing. On a ParseException only a warning is
	 * logged, and a null date is passed on to formatDateAndTime.
	 */
	private void parseGroupDate(String sqlFormat) {

		Date jDate = null;
		try {
			jDate = DateAndTimeFormatter.parseDate(sqlFormat.replace("T", " "));
		} catch (ParseException e) {
			Logger.warn("Error with preparing group chat date.");
		}

		String jFormat = DateAndTimeFormatter.formatDateAndTime(getContext(), jDate);
		setGroupDate(jFormat);
	}

	private void setGroupDate(String date) {
		String formatDate = String.format(getContext().getString(R.string.gc_settings_date), date);
		groupDateText.setText(formatDate);
	}

	public void setDrawerListener(GroupChatDrawerListener listener) {
		this.drawerListener = listener;
	}

	final void showSubjectDialog() {
		// Placeholder text is never offered for editing: without a real subject the dialog opens
		// with an empty string.
		String subject = hasSubject ? subjectEdit.getText().toString() : "";

		subjectDialog = new GroupSubjectDialog(activity, subject);
		subjectDialog.setOkListener(new SubjectDialogClickListener(this));
		subjectDialog.show();
	}

	/**
	 * The mode is decided only on the first call, so later calls refresh members, date and subject
	 * without switching between admin and member views. The subject is set last so it lands in the
	 * view the mode made visible.
	 */
	public void setData(GroupChatInfo gcInfo) {
		if (!isModeSet()) {
			updateMode(gcInfo);
		}
		participantsAdapter.setGroup(gcInfo);
		parseGroupDate(gcInfo.getDate());

		setSubject(gcInfo.getGroupName());
	}

	public boolean isModeSet() {
		return mode != -1;
	}

	/**
	 * Empty subjects get a placeholder, the set-up prompt for admins or the no-subject text for
	 * members, and hasSubject stays false so the dialog starts empty.
	 */
	public void setSubject(String subject) {
		if (!StringUtils.isEmpty(subject)) {
			hasSubject = true;
			setSubjectText(subject);
		} else {
			hasSubject = false;

			int id = isAdmin() ? R.string.gc_settings_setup_subject : R.string.gc_settings_no_subject;
			setSubjectText(getContext().getString(id));
		}
	}

	/**
	 * Before any setData call the mode is -1 and isAdmin is false, so text goes to the member
	 * view.
	 */
	private void setSubjectText(String subject) {
		if (isAdmin()) {
			subjectEdit.setText(subject);
		} else {
			subjectText.setText(subject);
		}
	}

}
