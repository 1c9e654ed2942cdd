/*
 * Recipient panel for group chat that opens a multi-choice contacts picker. On return it shows the
 * picked contacts' display names in the recipient field and keeps the list for
 * getSelectedContacts.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupChatContactInputPanel extends ContactInputPanel {
	private List selectedContacts;

	public GroupChatContactInputPanel(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPick(Bundle extras) {
		Intent intent = new Intent(activity, ContactsMultipleActivity.class);
		ContactsActivity.setFilter(intent, 1);
		ContactsActivity.setMultiChoicePicker(intent);
		ContactsActivity.applyMode(ContactPickType.PICK_MULTIPLE_VIPPIE_NUMBER, intent);
		if (extras != null) {
			ContactsMultipleActivity.copyExtras(extras, intent);
		}
		activity.startActivityForResult(intent, 10001);
	}

	@Override
	protected void onContactPicked(Intent intent) {
		// The list arrives as parcelable extras; names are joined with a comma and a space, so
		// names A and B give "A, B".
		ArrayList list = intent.getParcelableArrayListExtra("key_multiple_contacts_picked");
		
		Logger.debug("GroupChatContactInputPanel: Obtain contactsExtra:" + list.toString());
		
		StringBuilder sb = new StringBuilder();
		String e;
		ParacerableContactEntry contactItem;
		int len = list.size();
		for(int i=0;i<len;i++){
			contactItem = (ParacerableContactEntry) list.get(i);
			e=contactItem.getDisplayName();
			sb.append(e);
			if(i+1<len){
				sb.append(", ");
			}
		}
		
		recipientField.setText(sb);
		selectedContacts = list;
	}
	
	/**
	 * Null until a pick has been handled.
	 */
	public List getSelectedContacts(){
		return selectedContacts;
	}
}
