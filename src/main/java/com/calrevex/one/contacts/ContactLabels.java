/*
 * Static store for the whole process holding the highlight colour and short phone-type labels,
 * loaded from resources by initLabels while the initialized flag is false.
 * ContactsSearchSection.getView calls it before binding, so bindName can read selectedTextColor.
 */
package com.calrevex.one.contacts;

import android.content.Context;

import com.calrevex.one.R;

class ContactLabels {

	static int selectedTextColor;
	private static String sipLabel;
	private static String mobileLabel;
	private static String homeLabel;
	private static String workLabel;
	private static String otherLabel;
	private static boolean initialized;
	
	static void initLabels(final Context context) {

		if(!initialized) {
			selectedTextColor = context.getResources().getColor(R.color.contact_list_text_sel);
			sipLabel = context.getString(R.string.phone_type_sip_uri_short);
			mobileLabel = context.getString(R.string.phone_type_mobile_short);
			homeLabel = context.getString(R.string.phone_type_home_short);
			workLabel = context.getString(R.string.phone_type_work_short);
			otherLabel = context.getString(R.string.phone_type_other_short);
		}
	}
}
