/*
 * Pulls every complete list or presence element out of a NOTIFY body by regex, skipping MIME
 * headers and boundaries, for PresenceList.from.
 */
package com.calrevex.one.presence;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a presence NOTIFY body (an RLMI list, as multipart/related or plain XML) into its XML
 * documents.
 */
class PresenceParser
{
	private static final Pattern XML_PART = Pattern.compile("<(list|presence)\\b.*?</\\1>", Pattern.DOTALL);

	static List<String> parse(String body)
	{
		List<String> parts = new ArrayList<String>();
		Matcher matcher = XML_PART.matcher(body);
		while (matcher.find())
		{
			// Each part keeps its element's start and end tags and is kept in body order; a body
			// with no such elements gives an empty list.
			parts.add(matcher.group());
		}
		return parts;
	}
}
