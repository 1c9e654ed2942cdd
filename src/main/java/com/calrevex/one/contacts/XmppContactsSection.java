/*
 * Binds one XMPP contact into a list row: name, avatar, presence icon and status text, each looked
 * up on every bind from the XMPP connection's contact provider. The display name is built by
 * formatName and cached until setContact replaces the contact. getView reuses recycled rows
 * through an XmppRowHolder stored as the view tag. It calls XmppLabels.initLabels before bindName
 * reads the highlight colour. matchesNumber always returns false and getContactId returns null.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.xmpp.XmppContact;
import com.calrevex.one.service.xmpp.XmppPresence;

import java.util.LinkedList;
import java.util.List;

public class XmppContactsSection extends ContactItem {

	/* -- Public fields ----------------------------------------------------- */

	public final List matches = new LinkedList();

	/* -- Private fields ---------------------------------------------------- */
	
	private ContactMenuListener host;
	private XmppContact contact;
	/**
	 * Cached result of formatName; null means getDisplayName rebuilds it on its next call.
	 */
	private String displayName;
	private String query;

	/* -- Constructors ------------------------------------------------------ */
	
	public XmppContactsSection(XmppContact contact, ContactMenuListener listener) {
		this.contact = contact;
		this.host = listener;
	}
	
	/* -- Inherited methods ------------------------------------------------- */
	
	@Override
	public String getDisplayName() {
		if(this.displayName == null)
			resolveName();
		return this.displayName;
	}
	
	private void resolveName() {
		this.displayName = formatName(this.contact);
	}

	/**
	 * Retrieves the full name of given XMPP contact for 
	 * displaying in user interface
	 */
	public static String formatName(XmppContact contact) {
		String name = contact.getName();
		if(name == null || name.trim().equals(""))
			return contact.getUri().getAddress();
		
		// Example: name "Ann" with address "ann@host" gives "Ann (ann@host)"; a null or blank name
		// gives just the address.
		return String.format("%s (%s)", name, contact.getUri().getAddress());
	}
	
	@Override
	public View getView(Context context, LayoutInflater inflater,
			View convertView, boolean checkMode, int position,
			int selectionPosition, ViewGroup parent) {

		XmppLabels.initLabels(context);
		
		XmppRowHolder holder;
		// A fresh row is inflated and its children are cached in the holder tag; a recycled row
		// reads the holder back.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_list_xmpp_row, null);
			holder = new XmppRowHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.contacts_row_name);
			holder.presenceView = (TextView)convertView.findViewById(R.id.contacts_row_presence_status);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_image);
			holder.avatarStatusIcon = (ImageView) convertView.findViewById(R.id.avatar_status_icon);

			convertView.setTag(holder);
		} else {
			holder = (XmppRowHolder)convertView.getTag();
		}
		
		/* update name */
		bindName(context, holder.nameView);

		/* update image */
		bindAvatar(context, holder.avatarImage);

		/* update status image */
		bindStatusIcon(context, holder.avatarStatusIcon);
		
		/* update presence */
		bindPresence(context, holder.presenceView);		
	
		return convertView;
	}

	/**
	 * Binds name of contact to UI element
	 */
	private void bindName(Context context, TextView nameView) {
		String displayName = getDisplayName();
		SpannableString span = new SpannableString(displayName);
		// Each Integer in matches is taken as a start index and highlighted for query.length()
		// characters.
		if(query != null){
			final int size = query.length();
			if(matches != null){
				for(Integer value :(List<Integer>)matches){
					span.setSpan(new BackgroundColorSpan(XmppLabels.selectedTextColor), value, value+size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		nameView.setText(span);
	}
	
	/**
	 * Binds avatar of a contact to UI element
	 */
	private void bindAvatar(Context context, ImageView imageView) {

		Bitmap avatar = VippieApplication.getXmppConnection().getContactProvider()
				.getAvatar(contact.getUri().getAddress());
		
		// Falls back to the generic XMPP contact icon when the provider has no avatar for the
		// address.
		if(avatar == null) {
			imageView.setImageResource(R.drawable.ic_list_contact_xmpp);
		}
		
		else imageView.setImageBitmap(avatar);
	}
	
	/**
	 * Binds status icon of a contact to UI element
	 */
	private void bindStatusIcon(Context context, ImageView statusImageView) {
		
		XmppPresence presence = VippieApplication.getXmppConnection().getContactProvider()
				.getContactPresence(contact);
		
		// The icon comes from XmppPresence.getPresenceIcon, given the presence code of the
		// provider's current presence for this contact.
		statusImageView.setImageResource(XmppPresence.getPresenceIcon(presence.getPresence()));
	}
	
	/**
	 * Binds presence information to UI
	 */
	private void bindPresence(Context context, TextView presenceView) {

		XmppPresence presence = VippieApplication.getXmppConnection().getContactProvider()
				.getContactPresence(contact);
		
		String status = contact.getStatus();
		// The contact's own status is the default text; the provider's presence status replaces it
		// unless the presence code is -1 or 7.
		if(presence.getPresence() != -1 &&
				presence.getPresence() != 7)
			status = presence.getStatus();
		
		presenceView.setText(status);
	}

	
	@Override
	public ContactSelectionListener getDataItem() {
		return this.host;
	}

	@Override
	public ContactContextMenuListener getDataDetails() {
		return this.host;
	}

	/**
	 * @return the XMPP contact
	 */
	public XmppContact getContact() {
		return contact;
	}

	/**
	 * @param contact
	 * 		the XMPP contact to set
	 */
	public void setContact(XmppContact contact) {
		/* force generation of new name */
		this.displayName = null;
		this.contact = contact;
	}

	@Override
	public boolean matchesNumber(String number, int mode) {
		// XMPP rows never match a search query or mode filter.
		return false;
	}

	@Override
	public boolean isHeader() {
		return false;
	}

	@Override
	public Long getContactId() {
		return null;
	}

	/**
	 * Check state is ignored for XMPP rows.
	 */
	@Override
	public void setChecked(boolean checked) {
	}

}
