/*
 * Specializes Uri for the xmpp scheme. parse returns null for null input and otherwise lets
 * Uri.parse fill an instance from createInstance. Parcel writing and the Parcel constructor
 * delegate to Uri.
 */
package com.calrevex.one.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.voipswitch.util.Uri;

public class XmppUri extends Uri {

    public static XmppUri parse(String s) {

        if (s == null) {
            return null;
        }

        XmppUri uri = createInstance();

        return (XmppUri) Uri.parse(s, uri);
    }

    public static final Parcelable.Creator CREATOR = new XmppUriCreator();

    protected XmppUri() {
        super();
    }

    protected XmppUri(Parcel source) {
        super(source);
    }

    @Override
    public String getScheme() {
        return "xmpp";
    }

    /**
     * Falls back to the protected no-argument constructor when Uri.instantiate returns null.
     */
    private static XmppUri createInstance() {
        XmppUri uri = (XmppUri) Uri.instantiate(XmppUri.class);
        return uri != null ? uri : new XmppUri();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
