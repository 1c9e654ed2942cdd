/*
 * Rebuilds XmppUri objects from a Parcel for XmppUri.CREATOR. createFromParcel goes through
 * readUri to the protected Parcel constructor, which this class can reach because it shares
 * XmppUri's package.
 */
package com.calrevex.one.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class XmppUriCreator implements Parcelable.Creator {

    @Override
    public XmppUri[] newArray(int size) {
        return new XmppUri[size];
    }

    @Override
    public XmppUri createFromParcel(Parcel source) {
        return readUri(source);
    }

    public XmppUri readUri(Parcel source) {
        return new XmppUri(source);
    }
}
