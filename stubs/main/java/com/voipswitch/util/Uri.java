// Stand-in for the vendor SDK's address value (com.voipswitch.util.Uri), written from the app's calls:
// scheme, user (number), host, port, display name and parameters, parsed from and formatted as
// "Display" <scheme:user@host:port;params>, Parcelable so that it travels in Intent extras.
package com.voipswitch.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;
import java.util.Objects;

public class Uri implements Parcelable {

	protected String scheme;
	protected String user;
	protected String host;
	protected int port;
	protected String displayName;
	protected String parameters;

	protected Uri() {
	}

	public Uri(String user, String host) {
		this.user = user;
		this.host = host;
	}

	protected Uri(Parcel in) {
		scheme = in.readString();
		user = in.readString();
		host = in.readString();
		port = in.readInt();
		displayName = in.readString();
		parameters = in.readString();
	}

	public String getScheme() {
		return scheme;
	}

	public String getUser() {
		return user;
	}

	public String getNumber() {
		return user;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getParameters() {
		return parameters;
	}

	/** "user@host:port" (host as given, with any resource), or just the user when there is no host. */
	public String getAddress() {
		return userAtHost();
	}

	protected final String userAtHost() {
		if (isEmpty(host)) {
			return user == null ? "" : user;
		}
		String address = isEmpty(user) ? host : user + "@" + host;
		return port > 0 ? address + ":" + port : address;
	}

	/** "user@host" without port or resource ("/..." after the host), or just the user when there is no host. */
	public String getBareAddress() {
		if (isEmpty(host)) {
			return user == null ? "" : user;
		}
		int slash = host.indexOf('/');
		String bareHost = slash < 0 ? host : host.substring(0, slash);
		return isEmpty(user) ? bareHost : user + "@" + bareHost;
	}

	public String getValue() {
		return getAddress();
	}

	public boolean isValid() {
		return !isEmpty(user) || !isEmpty(host);
	}

	/** Trims the parts; a user that is a phone number loses its separators ("+48 (12) 3-4" becomes "+481234"). */
	public void normalize() {
		if (user != null) {
			user = user.trim();
			String digits = user.replaceAll("[ ()./-]", "");
			if (digits.matches("\\+?[0-9]+")) {
				user = digits;
			}
		}
		if (host != null) {
			host = host.trim();
		}
	}

	public String toUriString() {
		StringBuilder sb = new StringBuilder();
		boolean named = !isEmpty(displayName);
		if (named) {
			sb.append('"').append(displayName).append("\" <");
		}
		String s = getScheme();
		if (s != null) {
			sb.append(s).append(':');
		}
		sb.append(userAtHost());
		if (!isEmpty(parameters)) {
			sb.append(';').append(parameters);
		}
		if (named) {
			sb.append('>');
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toUriString();
	}

	/** Two addresses are equal when scheme, user, host and port are. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Uri)) {
			return false;
		}
		Uri u = (Uri) o;
		return Objects.equals(getScheme(), u.getScheme()) && Objects.equals(user, u.user)
				&& Objects.equals(host, u.host) && port == u.port;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getScheme(), user, host, port);
	}

	/**
	 * Fills target from text such as "Name" &lt;sip:user@host:5060;transport=tcp&gt;, sip:user@host,
	 * user@host or a bare number; returns target, or null for null or empty text.
	 */
	public static Uri parse(String text, Uri target) {
		if (text == null || target == null || text.trim().length() == 0) {
			return null;
		}
		String s = text.trim();
		String name = null;
		if (s.startsWith("\"")) {
			int end = s.indexOf('"', 1);
			if (end > 0) {
				name = s.substring(1, end);
				s = s.substring(end + 1).trim();
			}
		}
		int lt = s.indexOf('<');
		if (lt >= 0) {
			if (name == null && lt > 0) {
				name = s.substring(0, lt).trim();
			}
			int gt = s.indexOf('>', lt);
			s = s.substring(lt + 1, gt < 0 ? s.length() : gt).trim();
		}
		int colon = s.indexOf(':');
		int at = s.indexOf('@');
		if (colon > 0 && (at < 0 || colon < at) && s.substring(0, colon).matches("[A-Za-z]+")) {
			target.scheme = s.substring(0, colon).toLowerCase();
			s = s.substring(colon + 1);
		}
		int semi = s.indexOf(';');
		target.parameters = semi < 0 ? null : s.substring(semi + 1);
		if (semi >= 0) {
			s = s.substring(0, semi);
		}
		at = s.lastIndexOf('@');
		String hostPort = at < 0 ? null : s.substring(at + 1);
		target.user = at < 0 ? s : s.substring(0, at);
		target.host = hostPort;
		target.port = 0;
		if (hostPort != null) {
			int pc = hostPort.lastIndexOf(':');
			if (pc > 0 && hostPort.substring(pc + 1).matches("[0-9]{1,5}")) {
				target.host = hostPort.substring(0, pc);
				target.port = Integer.parseInt(hostPort.substring(pc + 1));
			}
		}
		target.displayName = isEmpty(name) ? null : name;
		return target;
	}

	/** A new, empty instance of the given subclass through its no-argument constructor, or null. */
	public static Uri instantiate(Class<? extends Uri> type) {
		try {
			Constructor<? extends Uri> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			Logger.warn("Uri: cannot instantiate " + type, e);
			return null;
		}
	}

	protected static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getScheme());
		dest.writeString(user);
		dest.writeString(host);
		dest.writeInt(port);
		dest.writeString(displayName);
		dest.writeString(parameters);
	}

	public static final Parcelable.Creator<Uri> CREATOR = new Parcelable.Creator<Uri>() {
		@Override
		public Uri createFromParcel(Parcel in) {
			return new Uri(in);
		}

		@Override
		public Uri[] newArray(int size) {
			return new Uri[size];
		}
	};
}
