/*
 * Command-line demo that runs three site parsers one after another and prints each parser name
 * followed by host:port and protocol for every proxy found. With two arguments, pages are fetched
 * through the HTTP proxy they name; otherwise they are fetched directly. Every run hits the live
 * sites, so output depends on what they serve.
 */
package com.calnobex.commons.proxyparser;

import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.proxy.ProtocolProxyType;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParser;
import com.calnobex.commons.proxyparser.impl.FreeProxyListProxyPageParser;
import com.calnobex.commons.proxyparser.impl.HideMyAssHTMLProxyPageParser;
import com.calnobex.commons.proxyparser.impl.ProxyListHTMLProxyPageParser;

/**
 * Example: prints the proxies that each parser finds, read directly or
 * through the HTTP proxy given as host and port arguments.
 */
public class ProxyListExample {

	public static void main(String[] args) throws Exception {
		// Fewer than two arguments means a direct connection; a non-numeric port makes
		// Integer.parseInt throw NumberFormatException.
		final ProxySettings proxy = args.length < 2 ? null : new ProxySettings(args[0], Integer.parseInt(args[1]), ProtocolProxyType.HTTP);
		IConnectionSettings settings = new IConnectionSettings() {
			@Override
			public ProxySettings getProxySettings() {
				return proxy;
			}
		};
		HTMLProxyPageParser[] parsers = {new FreeProxyListProxyPageParser(), new HideMyAssHTMLProxyPageParser(), new ProxyListHTMLProxyPageParser()};
		for (HTMLProxyPageParser parser : parsers) {
			System.out.println(parser.getName());
			// Each getProxies call reads its pages now and propagates any IOException, which ends
			// main.
			for (ProxySettings found : parser.getProxies(settings)) {
				System.out.println(found.getHost() + ":" + found.getPort() + " " + found.getProtocolProxyType());
			}
		}
	}
}
