/*
 * A subtype of IOException, so it passes through any method declaring IOException; it carries no
 * message or cause.
 */
package com.calnobex.commons.io.searchengine;

import java.io.IOException;

/**
 * Thrown when a page no longer has the layout which its parser reads.
 */
public class ParserBrokenException extends IOException {

	private static final long serialVersionUID = 1L;

	public ParserBrokenException() {
	}
}
