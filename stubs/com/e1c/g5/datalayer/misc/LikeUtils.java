// Stand-in for the data layer's LIKE pattern helpers.
package com.e1c.g5.datalayer.misc;

import java.util.Set;

public final class LikeUtils {
	private static final char ESCAPE = '\\';
	private static final String SPECIAL = "%_[]^-\\";

	private LikeUtils() {
	}

	/** The characters of a [...] range, those special inside a range escaped. */
	public static String createBeginOfWordsLikeRangeString(Set<Character> characters, char escape) {
		StringBuilder range = new StringBuilder();
		for (char ch : characters) {
			if (SPECIAL.indexOf(ch) >= 0 || ch == escape) {
				range.append(escape);
			}
			range.append(ch);
		}
		return range.toString();
	}

	/** Escapes the wildcard characters of a text with a backslash, so they match literally. */
	public static String convertToEscapeCharactersString(String text) {
		StringBuilder escaped = new StringBuilder();
		for (char ch : text.toCharArray()) {
			if (SPECIAL.indexOf(ch) >= 0) {
				escaped.append(ESCAPE);
			}
			escaped.append(ch);
		}
		return escaped.toString();
	}
}
