/*
 * Filters a contact's entries by a type filter, then either builds the matching URIs and labels,
 * counts the matches, or picks the first usable one. An entry matches only when the filter's
 * lowest bit is set and the entry's type is in freeCallTypes. getUris and getLabels return null
 * until loadLabels has run, and the two arrays stay index-aligned.
 */
package com.calrevex.one.contacts;

import android.content.Context;

import com.calrevex.one.R;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.util.ArrayList;

public class PhoneLabelHelper {
	private static final int[] freeCallTypes = new int[] { 1, 2, 3, 4, -1, 6 };

	private static final int[] xmppTypes = new int[] { 5 };
	private Uri[] uris;
	private String[] labels;


	public Uri[] getUris() {
		return uris;
	}

	public String[] getLabels() {
		return labels;
	}

	private static boolean matchesFilter(int filter, int type) {
		return (filter & 1) != 0 && containsType(freeCallTypes, type);
		}

	private static boolean containsType(int[] types, int type) {
		boolean match = false;
		for (int possibleType : types) {
			if (possibleType == type) {
				match = true;
				break;
			}
		}
		return match;
	}

	public void loadLabels(Context context, Contact contact, int filter) {
		ArrayList<String> matchLabels = new ArrayList<String>(10);
		ArrayList<Uri> matchUris = new ArrayList<Uri>(10);
		
		for (ContactEntry entry : contact.getEntries()) {
				
			// The URI and its label are added together, so index i of both arrays refers to the
			// same entry.
			if (matchesFilter(filter, entry.getType())) {
				String label = context.getResources().getString(typeLabelRes(entry.getType()));
				Uri uri = entry.getUri();
				matchUris.add(uri);
				
				// A label that resolves to "SIP:" is replaced by a fixed caption without the
				// number; every other label gets the user part appended.
				if(label.equals("SIP:")) {
					matchLabels.add("Call for free");
				} else {
					matchLabels.add(label + " " + uri.getUser());
				}
				
				Logger.info("Dodany label: " + label);
			}
		}

		uris = new Uri[matchUris.size()];
		matchUris.toArray(uris);
		labels = new String[matchLabels.size()];
		matchLabels.toArray(labels);
	}

	/**
	 * Unknown types fall back to the "other" label.
	 */
	public static int typeLabelRes(int typeId) {
		int typeLabelRes = R.string.phone_type_other;
		switch (typeId) {
			case 2:
				typeLabelRes = R.string.phone_type_home;
				break;
			case 4:
				typeLabelRes = R.string.phone_type_work;
				break;
			case 3:
				typeLabelRes = R.string.phone_type_mobile;
				break;
			case 1:
				typeLabelRes = R.string.phone_type_sip_uri;
				break;
			case 5:
				typeLabelRes = R.string.phone_type_xmpp;
				break;
		}
		return typeLabelRes;
	}

	public static int countMatches(Contact contact, int filter) {
		int count = 0;
		for (ContactEntry entry : contact.getEntries()) {
			count += (matchesFilter(filter, entry.getType()) ? 1 : 0);
		}
		return count;
	}

	public static Uri firstUriOfType(Contact contact, int filter) {
		for (ContactEntry entry : contact.getEntries()) {
			int type = entry.getType();
			if (matchesFilter(filter, type)) {
				// Type 1 entries pass the filter but are skipped here, so a contact whose only
				// matches are type 1 yields null.
				if(type != 1) {
					return entry.getUri();
				}
			}
		}
		return null;
	}
}
