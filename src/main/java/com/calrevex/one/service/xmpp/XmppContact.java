/*
 * Represents a contact identified by a non-null XmppUri. equals and hashCode use only the uri, so
 * contacts whose id, name or status differ are still equal when their uris match. As a Parcelable
 * it is written by writeToParcel and rebuilt by the Parcel constructor through XmppContactCreator.
 */
package com.calrevex.one.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

public class XmppContact implements Parcelable, Cloneable {

    private long id;

    private XmppUri uri;

    private String name;

    private String status;

    /**
     * Uses -1 as the id when none is given. The next constructor supplies an empty status.
     */
    public XmppContact(XmppUri uri, String name) {
        this(-1, uri, name);
    }

    public XmppContact(long id, XmppUri uri, String name) {
        this(id, uri, name, "");
    }

    public XmppContact(long id, XmppUri uri, String name, String status) {

        // Rejecting null here keeps equals, hashCode and writeToParcel from failing later on a
        // missing uri.
        if (uri == null) {
            throw new NullPointerException();
        }

        this.id = id;
        this.uri = uri;
        this.name = name;
        this.status = status;
    }

    /**
     * Must read the fields in the order writeToParcel writes them: id, uri, name, status. Changing
     * either side alone misreads every field that follows.
     */
    public XmppContact(Parcel source) {
        this.id = source.readLong();
        this.uri = new XmppUri(source);
        this.name = source.readString();
        this.status = source.readString();
    }

    public XmppUri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null || !(o instanceof XmppContact)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        XmppContact other = (XmppContact) o;

        return this.uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        return this.uri.hashCode();
    }

    @Override
    public String toString() {
        return String.format("jid: %s name: %s", uri, name);
    }

    public static final Creator CREATOR = new XmppContactCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        this.uri.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.status);
    }
}
