/*
 * Holds the highlight colour for XMPP name matches, loaded from contact_list_text_sel by
 * initLabels while initialized is false.
 */
package com.calrevex.one.contacts;

import android.content.Context;

import com.calrevex.one.R;

/**
 * XMPP list display labels.
 */
class XmppLabels {

	static int selectedTextColor;
	private static boolean initialized;
	
	static void initLabels(Context context) {

		if(!initialized) {
			selectedTextColor = context.getResources().getColor(R.color.contact_list_text_sel);
		}
	}
}
