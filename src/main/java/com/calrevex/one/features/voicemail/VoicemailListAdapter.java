/*
 * List adapter that shows voicemail messages as rows, sorted newest first once, in the
 * constructor. getView fills each row with the caller's contact name, the formatted date and
 * duration, an avatar and a presence icon. It then shows either a call button or a remove button,
 * depending on editMode, and setEditMode flips that choice and redraws the rows. Avatars come from
 * a stored thumbnail file when the avatar manager reports one, otherwise from the contacts cache,
 * which also receives imageCallback.
 */
package com.calrevex.one.features.voicemail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.BitmapCallback;
import com.calrevex.one.util.DateAndTimeFormatter;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class VoicemailListAdapter extends ArrayAdapter {

  /**
   * Passed to the contacts cache with each avatar request; its handler does nothing with a
   * delivered bitmap.
   */
  final BitmapCallback imageCallback = new AvatarLoadedCallback(this);
	/**
	 * The same list object is handed to the ArrayAdapter superclass, so sorting it here also
	 * reorders the rows the superclass reports.
	 */
	private ArrayList items;
	private Context context;
	private boolean editMode = false;
	/**
	 * Receives a message id when a remove button is clicked; RemoveClickListener reads this field
	 * directly.
	 */
	VoicemailCallback deleteListener;

	public VoicemailListAdapter(final Context context, final int textViewResourceId, final ArrayList items, final VoicemailCallback deleteListener) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.deleteListener = deleteListener;
		// Sorting happens only here, so this adapter does not re-sort items added to the list
		// later.
		sortByDate();
	}

	private void sortByDate() {

		final DateComparator comparator = new DateComparator(this);
		// Collections.sort reorders the caller's list in place.
		Collections.sort(items, comparator);

	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		View view = v;
		// A new row is inflated only when no recycled view is supplied; a recycled row keeps its
		// old text and icons until they are set again below.
		if (view == null) {
			final LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.voicemail_list_row, null);
		}

		final ImageView avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
		final ImageView avatarIcon = (ImageView) view.findViewById(R.id.avatar_status_icon);
		final TextView from = (TextView)view.findViewById(R.id.voicemail_from);
		final TextView date = (TextView)view.findViewById(R.id.voicemail_date);
		final TextView duration = (TextView)view.findViewById(R.id.voicemail_duration);
		final ImageView callVoicemail = (ImageView)view.findViewById(R.id.voicemail_call);
		final ImageView removeVoicemail = (ImageView)view.findViewById(R.id.voicemail_remove);

		final VoicemailMessage message = (VoicemailMessage)items.get(position);
		if (message != null) {
			if (from != null) {
				// If normalization returns null, the from field is left untouched, so a recycled
				// row keeps the previous message's name.
				final String number = VippieApplication.getSipManager().getNumberUtils().normalizeNumber(message.callerAni);
				if (number != null ){
					final AppContext cache = VippieApplication.getContactsCache();
					final String name = cache.getContact(number, true).getDisplayName();
					// Falls back to the message's display name when the contact has none. Spaces
					// become &#160; so Html.fromHtml keeps them non-breaking.
					from.setText(Html.fromHtml((StringUtils.isEmpty(name) ? message.displayName : name).replace(" ", "&#160;")));
				}
			}
			if (date != null) {
				// formatDate returns an empty string for an unparsable date, so a bad date shows
				// as blank instead of throwing.
				date.setText(formatDate(message.date));
			}
			if (duration != null) {
				duration.setText(DateAndTimeFormatter.formatDuration(message.duration));
			}
			
			// The avatar is looked up by display name, while the presence icon uses the caller
			// number; both are set only when the layout has an avatar image.
			if (avatarImage != null) {
        loadAvatar(avatarImage, message.displayName);
        setPresenceIcon(avatarIcon, message.callerAni);
	    }

			// The row layout must contain both buttons, since neither is null-checked; exactly one
			// of them is visible per row.
			if (!editMode) {
				setCallClickListener(callVoicemail, message, view.getContext());
				callVoicemail.setVisibility(View.VISIBLE);
				removeVoicemail.setVisibility(View.GONE);
			} else {
				// Passes the adapter's constructor context rather than the row view's context;
				// setRemoveClickListener does not use it.
				setRemoveClickListener(removeVoicemail, message, context);
				removeVoicemail.setVisibility(View.VISIBLE);
				callVoicemail.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	
	/**
	 * Builds a SIP URI from the caller number and the server resolved for it, then shows the
	 * presence manager's icon for that URI. An empty number or a null URI leaves the icon view
	 * unchanged, so a recycled row can keep the previous caller's icon.
	 */
	private void setPresenceIcon(final ImageView avatarIcon, final String data) {
	  if (!StringUtils.isEmpty(data)) {
	    final SipUri uriTo = SipUri.fromParts(data, SipServersManager.resolveServer(data), "", "");
	    if (uriTo != null) {
	      final PresenceStatus presenceStatus = VippieApplication.getSipManager().getPresenceManager().getStatus(uriTo);
	      Logger.debug("Calls log list adapter entry: sipuri: " + uriTo.toString() + "presence status: " +  presenceStatus.getDescription());
	      avatarIcon.setImageResource(presenceStatus.getIconResId());
	    }
	  }
	}
	
	/**
	 * The string "null" from the avatar manager means there is no stored avatar, so the contacts
	 * cache is used. Otherwise the code decodes avatars/<uniqueName>_thumbnail.jpg under the
	 * storage path, and falls back to the cache when decoding gives null.
	 */
	private void loadAvatar(final ImageView avatarImage, final String data) {
	    String uniqueName = VippieApplication.getSipManager().getNumberUtils().getUniqueName(data);
	    
	    if ("null".equals(VippieApplication.getSipManager().getAvatarManager().getStoredAvatar(uniqueName))) {
	      loadAvatarFromCache(avatarImage, data);
	    } else {
	      final String filename = StorageUtils.getPath("avatars/") + uniqueName + "_thumbnail.jpg";
	        // BitmapFactory.decodeFile returns null, rather than throwing, for a missing or
	        // undecodable file.
	        Bitmap bitmap = BitmapFactory.decodeFile(filename);
	      if (bitmap != null) {
	        avatarImage.setImageBitmap(bitmap);
	      }
	      else {
	        loadAvatarFromCache(avatarImage, data);
	      }
	    }
	  }
	
	/**
	 * Shows the bitmap the cache returns right away, or the default contact icon when that is
	 * null; imageCallback is passed along for later delivery.
	 */
	private void loadAvatarFromCache(final ImageView avatarImage, String data)
	  {
	    Contact contact= getContactImage(data);
	    Bitmap bitmap = VippieApplication.getContactsCache().getAvatar(contact, imageCallback);
	    if (bitmap == null) {
	      avatarImage.setImageResource(getDefaultAvatarResId());
	    }
	    else {
	      avatarImage.setImageBitmap(bitmap);
	    }  
	  }
	
	/**
	 * Returns null for null data; otherwise it returns the cache's contact for that value, looked
	 * up with the same true flag as getView uses.
	 */
	private Contact getContactImage(String data)
	{
	  Contact contact = null;
	  AppContext contactsCache = VippieApplication.getContactsCache();
      if (data != null) {
          contact = contactsCache.getContact(data, true);
      }
      return contact;
	}

	public int getDefaultAvatarResId() {
      return R.drawable.ic_list_contact;
	}
	

	private void setCallClickListener(final ImageView callVoicemail, final VoicemailMessage message, final Context ctx) {
		callVoicemail.setOnClickListener(new CallClickListener(this, ctx, message));
	}

	private void setRemoveClickListener(final ImageView removeButton, final VoicemailMessage message, final Context ctx) {
		removeButton.setOnClickListener(new RemoveClickListener(this, message));
	}

	/**
	 * Parses the server's date string and formats it over several lines for the row; a
	 * ParseException is logged and gives an empty string.
	 */
	private CharSequence formatDate(final String date) {
		CharSequence dateFormatted;
		try {
			final Date voicemailDate = parseDate(date);
			dateFormatted = DateAndTimeFormatter.formatDateMultiline(context, voicemailDate);
		}
		catch (final ParseException ex) {
			Logger.error("VoicemailListAdapter: error parsing voicemail date: ", ex);
			dateFormatted = "";
		}
		return dateFormatted;
	}

	/**
	 * Used by both formatDate and DateComparator, so display and sort order read dates the same
	 * way; overriding it in a subclass changes both.
	 */
	protected Date parseDate(final String date) throws ParseException {
		return DateAndTimeFormatter.parseDate(date);
	}

	/**
	 * notifyDataSetChanged makes the list call getView again for visible rows, which swaps the
	 * call and remove buttons.
	 */
	public void setEditMode(final boolean value) {
		editMode = value;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}
}
