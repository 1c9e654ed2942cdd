/*
 * Parses chat message text into the attachment type, id and extension it names, and derives a mime
 * type and a server file name from them.
 */
package com.calrevex.one.features.attachment;

/**
 * The attachment named in a chat message text, as written by AttachmentInfo.buildFileName:
 * "~[ATT:<type>:<id><extension>]", after an optional sender login. Text without that marker
 * parses to a registry of type -1 (plain text).
 */
public class AttachmentRegistry {

	static final String MARKER = "~[ATT:";

	final int type;
	final Long id;
	final String extension;

	AttachmentRegistry(int type, Long id, String extension) {
		this.type = type;
		this.id = id;
		this.extension = extension;
	}

	/**
	 * Null text and text without a well-formed marker give type -1, id null and extension "".
	 * The last marker counts: a message as sent names the sender's stored text first, the server's id last.
	 */
	public static AttachmentRegistry parse(String text) {
		// Trace: in "bob~[ATT:0:1700.jpg]" the marker is found at 3 and the bracket at the end;
		// the inside "0:1700.jpg" splits into "0" and "1700.jpg", giving type 0, id 1700 and
		// extension ".jpg".
		int start = text == null ? -1 : text.lastIndexOf(MARKER);
		int end = start < 0 ? -1 : text.indexOf(']', start);
		if (end > 0) {
			// The limit of 2 keeps any further colons inside the name part.
			String[] parts = text.substring(start + MARKER.length(), end).split(":", 2);
			if (parts.length == 2) {
				String name = parts[1];
				int digits = 0;
				// The id is the leading run of digits; the rest, dot included, is the extension.
				while (digits < name.length() && Character.isDigit(name.charAt(digits))) {
					digits++;
				}
				try {
					// A type that is not a number, or a name without leading digits, throws here
					// and falls through to plain text.
					return new AttachmentRegistry(Integer.parseInt(parts[0]),
							Long.valueOf(name.substring(0, digits)), name.substring(digits));
				} catch (NumberFormatException e) {
					// not an attachment marker after all
				}
			}
		}
		return new AttachmentRegistry(-1, null, "");
	}

	public static AttachmentRegistry forFile(String text) {
		return parse(text);
	}

	public static AttachmentRegistry fromMessage(String text) {
		return parse(text);
	}

	/**
	 * Mime type from the attachment's extension; null for plain text and unknown extensions.
	 */
	public static String getMimeType(String text) {
		// Lowercased first, so ".JPG" also maps to image/jpeg.
		String ext = parse(text).extension.toLowerCase();
		if (ext.equals(".jpg") || ext.equals(".jpeg")) {
			return "image/jpeg";
		} else if (ext.equals(".mp4")) {
			return "video/mp4";
		} else if (ext.equals(".3gp")) {
			return "audio/3gpp";
		}
		return null;
	}

	public String getExtension() {
		return extension;
	}

	/**
	 * The attachment's name on the server: its id and extension.
	 */
	public String getUrl() {
		return id + extension;
	}
}
