/*
 * Immutable holder pairing one resource's presence state code with its note text; PresenceList
 * builds it and PresenceManager reads it.
 */
package com.calrevex.one.presence;

/**
 * Presence of one resource of a presence list: its state code and note.
 */
class ContactPresence
{
	private final int status;
	private final String note;

	ContactPresence(int status, String note)
	{
		this.status = status;
		this.note = note;
	}

	int getStatus()
	{
		return status;
	}

	String getNote()
	{
		return note;
	}
}
