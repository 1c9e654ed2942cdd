package lib.text.xml.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes XML text taken out of a larger message safe for a DOM parser.
 */
public final class XmlText {

	/** An ampersand that does not start an entity or character reference. */
	private static final Pattern BARE_AMPERSAND = Pattern.compile("&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)");
	/** Characters XML 1.0 does not allow. */
	private static final Pattern ILLEGAL_CHARS = Pattern.compile("[^\\u0009\\u000A\\u000D\\u0020-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]");
	private static final Pattern SPACE_BETWEEN_TAGS = Pattern.compile(">\\s+<");
	private static final Pattern ROOT_START = Pattern.compile("<([A-Za-z_][\\w.:-]*)[^>]*?(/?)>");

	private XmlText() {
	}

	/**
	 * Drops characters XML does not allow, escapes stray ampersands, keeps only the first element
	 * (the text before it and after its end tag goes) and removes whitespace between tags, so
	 * every child node of the root is an element. Null gives "".
	 */
	public static String sanitize(String text) {
		if (text == null) {
			return "";
		}
		String xml = ILLEGAL_CHARS.matcher(text).replaceAll("");
		xml = BARE_AMPERSAND.matcher(xml).replaceAll("&amp;");
		Matcher root = ROOT_START.matcher(xml);
		if (root.find()) {
			int end = xml.length();
			if (root.group(2).length() > 0) {
				end = root.end();
			} else {
				Matcher tag = Pattern.compile("<(/?)" + Pattern.quote(root.group(1)) + "(?=[\\s/>])[^>]*?(/?)>").matcher(xml);
				tag.region(root.end(), xml.length());
				int depth = 1;
				while (tag.find()) {
					if (tag.group(1).length() > 0) {
						if (--depth == 0) {
							end = tag.end();
							break;
						}
					} else if (tag.group(2).length() == 0) {
						depth++;
					}
				}
			}
			xml = xml.substring(root.start(), end);
		}
		return SPACE_BETWEEN_TAGS.matcher(xml.trim()).replaceAll("><");
	}
}
