/*
 * Holds the raw bytes of one read page together with a charset name, so decoding is deferred until
 * createPage is called.
 */
package com.calnobex.commons.io.pagereader.api;

import java.nio.charset.Charset;

/**
 * Content of a read page: its bytes and the charset which the server named.
 */
public class PageReaderContent {

	private final byte[] content;

	private final String charset;

	/**
	 * @param content read bytes
	 * @param charset charset named by the server, null if it named none
	 */
	public PageReaderContent(byte[] content, String charset) {
		this.content = content;
		// A missing server charset falls back to UTF-8, so createPage always has a name to look
		// up.
		this.charset = charset == null ? "UTF-8" : charset;
	}

	/**
	 * Returns the page decoded by its charset.
	 * 
	 * @return page text
	 */
	public String createPage() {
		// Charset.forName throws for an illegal or unsupported name taken from the server header.
		return new String(content, Charset.forName(charset));
	}
}
