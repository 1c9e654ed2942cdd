package com.calrevex.one.features.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets Android rebuild UserProfile objects from a Parcel through the UserProfile(Parcel)
 * constructor and make arrays of the requested size.
 */
final class UserProfileCreator
		implements Parcelable.Creator {
	@Override
	public UserProfile createFromParcel(Parcel parcel) {
		return (new UserProfile(parcel));
	}

	@Override
	public UserProfile[] newArray(int size) {
		return new UserProfile[size];
	}
}
