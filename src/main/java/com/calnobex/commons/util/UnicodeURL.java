/*
 * Stores URL text as given and only on toURL percent-encodes each non-ASCII character as its UTF-8
 * bytes, leaving ASCII untouched.
 */
package com.calnobex.commons.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * URL which may hold non-ASCII characters.
 */
public class UnicodeURL {

	private final String url;

	/**
	 * @param url url text
	 */
	public UnicodeURL(String url) {
		this.url = url;
	}

	/**
	 * Returns the url with its non-ASCII characters percent-encoded as UTF-8.
	 * 
	 * @return url
	 * @throws MalformedURLException
	 */
	public URL toURL() throws MalformedURLException {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// ASCII, including spaces and '%', is copied unchanged and is not escaped.
			if (c < 128) {
				result.append(c);
			}
			else {
				// A high surrogate with a following char is encoded together as one code point;
				// "😀" gives F0 9F 98 80, "п" gives D0 BF.
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
					result.append(String.format("%%%02X", b & 0xFF));
				}
				// Set to the last consumed char so the loop's i++ moves past the whole pair.
				i = end - 1;
			}
		}
		return new URL(result.toString());
	}
}
