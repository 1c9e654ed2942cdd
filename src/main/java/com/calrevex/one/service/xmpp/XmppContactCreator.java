/*
 * Rebuilds XmppContact objects from a Parcel for XmppContact.CREATOR. createFromParcel goes
 * through readContact to the Parcel constructor, and newArray creates typed arrays of the
 * requested size.
 */
package com.calrevex.one.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class XmppContactCreator implements Parcelable.Creator {

    @Override
    public XmppContact[] newArray(int size) {
        return new XmppContact[size];
    }

    @Override
    public XmppContact createFromParcel(Parcel source) {
        return readContact(source);
    }

    public XmppContact readContact(Parcel source) {
        return new XmppContact(source);
    }
}
