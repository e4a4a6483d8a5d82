/*
 * Static regular-expression shortcuts shared by the page reading code.
 */
package com.calnobex.commons.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public final class RegPatternUtil {

	private RegPatternUtil() {
	}

	/**
	 * Returns the group of the first match of the pattern in the source.
	 * 
	 * @param source text to search in
	 * @param pattern pattern
	 * @param group group number
	 * @return group of the first match, null if there is none
	 */
	public static String getMatch(String source, Pattern pattern, int group) {
		Matcher m = pattern.matcher(source);
		// Only the first match is used; a group that did not take part yields null, and a group
		// number above the pattern's count throws IndexOutOfBoundsException.
		return m.find() ? m.group(group) : null;
	}
}
