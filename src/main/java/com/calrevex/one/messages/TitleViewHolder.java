/*
 * Title bar holder for the chat screen that adds a typing indicator and a presence text line to
 * the base title bar. The typing indicator starts hidden; showTyping and hideTyping switch its
 * visibility together with its start and stop calls, and the presence line hides itself when its
 * text is empty.
 */
package com.calrevex.one.messages;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.contacts.TitleBarHolder;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.SendingIndicator;
import com.voipswitch.sip.PresenceStatus;

public class TitleViewHolder extends TitleBarHolder {

	private TextView presenceText;
	private SendingIndicator sendingIndicator;
	private RelativeLayout titleLayout;
	private Context context;

	public TitleViewHolder(View view, Context context) {
		super(view);
		this.context = context;
		sendingIndicator = (SendingIndicator)view.findViewById(R.id.activity_title_typing);
		presenceText = (TextView)view.findViewById(R.id.activity_title_presence);
		titleLayout = (RelativeLayout)view;
		sendingIndicator.setVisibility(View.GONE);
		
	}

	public void showTyping() {
		sendingIndicator.setVisibility(View.VISIBLE);
		sendingIndicator.start();
	}

	public void hideTyping() {
		sendingIndicator.setVisibility(View.GONE);
		sendingIndicator.stop();
	}
	
	public void setPresence(String presence) {
		presenceText.setText(presence);
		// Visibility follows the text: a string that StringUtils.isEmpty reports as empty hides
		// the line.
		boolean visible = !StringUtils.isEmpty(presence);
		presenceText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setPresenceVisible(boolean presenceVisible) {
		// Overrides the visibility set by setPresence without changing the text.
		presenceText.setVisibility(presenceVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the icon of the given presence code next to the title.
	 */
	public void setCallStatus(int presenceCode) {
		// A new PresenceStatus only maps the code to an icon, which the inherited setIcon then
		// shows.
		PresenceStatus status = new PresenceStatus();
		status.setType(presenceCode);
		setIcon(status.getIcon());
	}
	
}
