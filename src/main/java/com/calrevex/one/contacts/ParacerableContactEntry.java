/*
 * Immutable value that writeToParcel writes as a long id, then the display name, then the number,
 * and that CREATOR reads back in the same order. Either string may be null, because writeString
 * and readString carry nulls.
 */
package com.calrevex.one.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked contact (id, display name and number) handed back from the multiple contact picker
 * in an intent's parcelable list.
 */
public class ParacerableContactEntry implements Parcelable {

	private final long id;
	private final String displayName;
	private final String number;

	public ParacerableContactEntry(long id, String displayName, String number) {
		this.id = id;
		this.displayName = displayName;
		this.number = number;
	}

	public long getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public String toString() {
		// For example, name "Office" with number "123" prints "Office <123>"; the id is left out.
		return displayName + " <" + number + ">";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(displayName);
		dest.writeString(number);
	}

	public static final Parcelable.Creator<ParacerableContactEntry> CREATOR = new Parcelable.Creator<ParacerableContactEntry>() {
		@Override
		public ParacerableContactEntry createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads happen in the order
			// writeToParcel wrote the fields; changing the order on either side breaks the round
			// trip.
			return new ParacerableContactEntry(in.readLong(), in.readString(), in.readString());
		}

		@Override
		public ParacerableContactEntry[] newArray(int size) {
			return new ParacerableContactEntry[size];
		}
	};
}
