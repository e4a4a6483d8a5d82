/*
 * Static null-aware string helpers used for parsing page text; the lists they return come from
 * Arrays.asList and are fixed-size.
 */
package com.calnobex.commons.util;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * @param s string
	 * @return true if the string is null or empty
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * Splits text at \r\n, \n or \r.
	 * 
	 * @param s text
	 * @return lines
	 */
	public static List<String> splitLines(String s) {
		// The \r\n alternative comes first, so a CRLF counts as one break; String.split drops
		// trailing empty strings, so "a\n\n" gives just ["a"].
		return Arrays.asList(s.split("\r\n|\n|\r"));
	}

	/**
	 * Splits string at the separator, empty parts kept.
	 * 
	 * @param s string
	 * @param separator separator
	 * @return parts between the separators
	 */
	public static List<String> split(String s, char separator) {
		// Pattern.quote makes characters such as '.' or '|' literal, and limit -1 keeps trailing
		// empty parts: "a::b:" gives [a, "", b, ""].
		return Arrays.asList(s.split(Pattern.quote(String.valueOf(separator)), -1));
	}

	/**
	 * @param s string or null
	 * @return trimmed string, null for null
	 */
	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * Removes each part in round or square brackets, brackets included.
	 * 
	 * @param s string
	 * @return string without bracketed parts
	 */
	public static String removeBrakes(String s) {
		// Brackets do not nest and an unclosed one stays: "8080 (HTTP) [new]x" becomes "8080  x",
		// keeping both surrounding spaces.
		return s.replaceAll("\\([^)]*\\)|\\[[^\\]]*\\]", "");
	}

	/**
	 * @param s string
	 * @param prefix prefix
	 * @return true if the string starts with the prefix, case ignored
	 */
	public static boolean startsWithIgnoreCase(String s, String prefix) {
		// Returns false rather than throwing when the prefix is longer than the string.
		return s.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
