/*
 * Enum of contact screen modes, stored in an intent as the constant's name under one extra key;
 * applyTo writes it and fromIntent reads it back.
 */
package com.calrevex.one.contacts;

import android.content.Intent;

/**
 * What the contact screens are opened for: plain browsing or picking a number for a call, a
 * transfer, an added call, a share or a multiple pick. Carried between screens as an intent extra.
 */
public enum ContactPickType {
	NORMAL,
	PICK_PHONE_NUMBER,
	PICK_PHONE_NUMBER_FOR_SHARE,
	PICK_PHONE_NUMBER_FOR_TRANSFER,
	PICK_PHONE_NUMBER_FOR_ADD,
	PICK_MULTIPLE_VIPPIE_NUMBER;

	private static final String EXTRA_PICK_TYPE = "contact_pick_type";

	/**
	 * A missing or unknown extra gives NORMAL.
	 */
	public static ContactPickType fromIntent(Intent intent) {
		String name = intent == null ? null : intent.getStringExtra(EXTRA_PICK_TYPE);
		if (name != null) {
			// Names are compared one by one instead of using valueOf, so an unknown name falls
			// through to NORMAL instead of throwing.
			for (ContactPickType type : values()) {
				if (type.name().equals(name)) {
					return type;
				}
			}
		}
		return NORMAL;
	}

	public void applyTo(Intent intent) {
		intent.putExtra(EXTRA_PICK_TYPE, name());
	}
}
