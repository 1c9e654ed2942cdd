// Stand-in for the vendor SDK's SIP address (com.voipswitch.sip.SipUri), written from the app's calls:
// a util.Uri whose scheme is "sip", with the factories, copies and string forms the app uses.
package com.voipswitch.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.voipswitch.util.Uri;

public class SipUri extends Uri {

	protected SipUri() {
		scheme = "sip";
	}

	protected SipUri(Parcel in) {
		super(in);
	}

	public static SipUri create(String user, String host, String displayName, String parameters) {
		SipUri uri = new SipUri();
		uri.user = user;
		uri.host = host;
		uri.displayName = displayName;
		uri.parameters = parameters;
		return uri;
	}

	public static SipUri create(String user, String host, int port, String transport) {
		SipUri uri = create(user, host, null, isEmpty(transport) ? null : "transport=" + transport);
		uri.port = port;
		return uri;
	}

	public static SipUri create(String user, String displayName) {
		return create(user, null, displayName, null);
	}

	/** The group chat's form: its members (";"-joined) as the parameters, the group id as the user. */
	public static SipUri build(String parameters, String host, String user, String displayName) {
		return create(user, host, displayName, parameters);
	}

	public static SipUri fromParts(String user, String host, String displayName, String parameters) {
		return create(user, host, displayName, parameters);
	}

	public static SipUri fromNumber(String number, String displayName) {
		return create(number, displayName);
	}

	public static SipUri fromString(String text) {
		return parse(text);
	}

	/** The parsed address ("sip" when the text names no scheme), or null for null or empty text. */
	public static SipUri parse(String text) {
		return (SipUri) Uri.parse(text, new SipUri());
	}

	public static SipUri withDomain(SipUri uri, String domain) {
		SipUri copy = copy(uri);
		int colon = domain == null ? -1 : domain.lastIndexOf(':');
		if (colon > 0 && domain.substring(colon + 1).matches("[0-9]{1,5}")) {
			copy.host = domain.substring(0, colon);
			copy.port = Integer.parseInt(domain.substring(colon + 1));
		} else {
			copy.host = domain;
		}
		return copy;
	}

	public static SipUri withHost(SipUri uri, String host) {
		SipUri copy = copy(uri);
		copy.host = host;
		return copy;
	}

	/** The address given as text, with its display name replaced. */
	public static SipUri withDisplayName(String text, String displayName) {
		SipUri uri = parse(text);
		if (uri == null) {
			uri = new SipUri();
		}
		uri.displayName = displayName;
		return uri;
	}

	/** A number made of digits with an optional leading '+', ignoring spaces and dashes. */
	public static boolean isPhoneNumber(String text) {
		return text != null && text.replaceAll("[ -]", "").matches("\\+?[0-9]+");
	}

	private static SipUri copy(SipUri uri) {
		SipUri copy = create(uri.user, uri.host, uri.displayName, uri.parameters);
		copy.scheme = uri.scheme;
		copy.port = uri.port;
		return copy;
	}

	/**
	 * The user (number or login) a SIP address names, as the app stores and compares it; the host is
	 * apart (getDomain). Without a user, the host.
	 */
	@Override
	public String getAddress() {
		return isEmpty(user) ? userAtHost() : user;
	}

	public String getName() {
		return displayName;
	}

	public String getUserName() {
		return user;
	}

	public String getDomain() {
		return host;
	}

	public String getParams() {
		return parameters;
	}

	/** The value of the "transport" parameter, or null. */
	public String getTransport() {
		if (parameters != null) {
			for (String p : parameters.split(";")) {
				if (p.startsWith("transport=")) {
					return p.substring("transport=".length());
				}
			}
		}
		return null;
	}

	public boolean isWithoutDomain() {
		return isEmpty(host);
	}

	/** "sip:user@host:port;params", without display name. */
	public String getUriStringWithScheme() {
		String params = isEmpty(parameters) ? "" : ";" + parameters;
		return getScheme() + ":" + userAtHost() + params;
	}

	public String getUri() {
		return getUriStringWithScheme();
	}

	public String toAddressString() {
		return getUriStringWithScheme();
	}

	public String toDisplayString() {
		return toUriString();
	}

	/** A SipUri here is a plain value that holds no engine resources: releasing it leaves it usable. */
	public void release() {
		// nothing to free
	}

	public void dispose() {
		release();
	}

	public static final Parcelable.Creator<SipUri> CREATOR = new Parcelable.Creator<SipUri>() {
		@Override
		public SipUri createFromParcel(Parcel in) {
			return new SipUri(in);
		}

		@Override
		public SipUri[] newArray(int size) {
			return new SipUri[size];
		}
	};
}
