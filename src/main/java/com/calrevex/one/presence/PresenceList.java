/*
 * Builds a presence map keyed by URI from the XML documents of one NOTIFY body, using regular
 * expressions rather than an XML parser. The list document sets the version and full-state flag,
 * and it seeds every listed resource as offline with an empty note. Each presence document then
 * writes its entity's entry from its basic status and decoded note. PresenceManager reads the
 * result through the getters.
 */
package com.calrevex.one.presence;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A received presence list: its version, whether it carries the full state, and the presence of
 * each resource by URI. A resource whose basic status is "open" is online (1), any other is
 * offline (3). A note is its XML text, decoded.
 */
class PresenceList
{
	private static final Pattern VERSION = Pattern.compile("\\bversion=\"(\\d+)\"");
	private static final Pattern FULL_STATE = Pattern.compile("\\bfullState=\"(\\w+)\"");
	private static final Pattern RESOURCE = Pattern.compile("<resource\\b[^>]*\\buri=\"([^\"]+)\"");
	private static final Pattern ENTITY = Pattern.compile("\\bentity=\"([^\"]+)\"");
	private static final Pattern BASIC = Pattern.compile("<(?:\\w+:)?basic>\\s*(\\w+)\\s*</");
	private static final Pattern NOTE = Pattern.compile("<(?:\\w+:)?note[^>]*>(.*?)</", Pattern.DOTALL);

	private int version;
	private boolean full;
	private final Map<String, ContactPresence> contacts = new HashMap<String, ContactPresence>();

	/**
	 * Parts are applied in the order given, and a later presence part for the same entity replaces
	 * an earlier one. An empty part list gives version 0, not full, and no contacts.
	 */
	static PresenceList from(List<String> parts)
	{
		PresenceList list = new PresenceList();
		for (String part : parts)
		{
			if (part.startsWith("<list"))
			{
				// A missing version attribute gives 0, while digits too large for an int make
				// parseInt throw out of from.
				list.version = Integer.parseInt(find(VERSION, part, "0"));
				list.full = Boolean.parseBoolean(find(FULL_STATE, part, "false"));
				Matcher resource = RESOURCE.matcher(part);
				while (resource.find())
				{
					// Only absent URIs are seeded, so a presence part that came before the list
					// part is not reset to offline.
					if (!list.contacts.containsKey(resource.group(1)))
					{
						list.contacts.put(resource.group(1), new ContactPresence(3, ""));
					}
				}
			}
			else
			{
				String entity = find(ENTITY, part, null);
				if (entity != null)
				{
					// Any basic value other than open, or no basic element at all, counts as
					// offline; for example, <basic>closed</basic> gives 3.
					int status = "open".equals(find(BASIC, part, "")) ? 1 : 3;
					// The note is XML-unescaped, so &amp;lt;b&amp;gt; in the document becomes <b>;
					// a part without a note stores "".
					list.contacts.put(entity, new ContactPresence(status, StringEscapeUtils.unescapeXml(find(NOTE, part, ""))));
				}
			}
		}
		return list;
	}

	/**
	 * Returns the first capture group of the first match, or absent when the pattern does not
	 * occur anywhere in the text.
	 */
	private static String find(Pattern pattern, String text, String absent)
	{
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? matcher.group(1) : absent;
	}

	int getVersion()
	{
		return version;
	}

	boolean isFull()
	{
		return full;
	}

	Map<String, ContactPresence> getContacts()
	{
		return contacts;
	}
}
