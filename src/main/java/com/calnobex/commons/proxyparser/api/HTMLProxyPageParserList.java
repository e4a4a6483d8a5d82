/*
 * Process-wide, insertion-ordered registry of proxy list parsers, guarded by the class lock.
 */
package com.calnobex.commons.proxyparser.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List of registered html proxy list page parsers.
 */
public final class HTMLProxyPageParserList {
	/**
	 * Flow flag read by the parsers.
	 */
	public static int flowFlag;

	private static final List<HTMLProxyPageParser> parsers = new ArrayList<HTMLProxyPageParser>();

	private HTMLProxyPageParserList() {
	}

	static synchronized void register(HTMLProxyPageParser parser) {
		parsers.add(parser);
	}

	/**
	 * Returns the registered parsers in order of registration.
	 * 
	 * @return registered parsers
	 */
	public static synchronized List<HTMLProxyPageParser> getParsers() {
		// Returns a snapshot copy, so callers can iterate while others register.
		return Collections.unmodifiableList(new ArrayList<HTMLProxyPageParser>(parsers));
	}
}
