/*
 * Runs LineParser against an in-process HttpServer that acts as the HTTP proxy, checking proxy
 * use, port filtering, caching, registration and error handling. The server counts requests, so
 * the test can see when a page came from cache instead of the network.
 */
package com.calnobex.commons.proxyparser.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.proxy.ProtocolProxyType;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.io.pagereader.impl.PageReaderFactory;
import com.calnobex.commons.util.UnicodeURL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class HTMLProxyPageParserTest {

	/**
	 * Minimal parser reading "host:port" lines from one URL, letting the base class's own rules be
	 * tested without any HTML.
	 */
	private static class LineParser extends HTMLProxyPageParser {
		private final String url;

		LineParser(boolean autoregister, String url) {
			super(autoregister);
			this.url = url;
		}

		@Override
		protected List<ProxySettings> getProxies(PageReader pageReader) throws IOException, InterruptedException {
			List<ProxySettings> proxies = new ArrayList<ProxySettings>();
			for (String line : pageReader.getContent(new UnicodeURL(url)).createPage().split("\n")) {
				String[] parts = line.split(":");
				// Every line must contain ':' and a numeric port, which the served body always
				// provides.
				addProxy(proxies, parts[0], Integer.parseInt(parts[1]));
			}
			return proxies;
		}

		@Override
		public String getName() {
			return "lines";
		}
	}

	@Test
	public void readsProxiesThroughConnectionSettingsProxy() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 picks a free local port; the real port is read back from server.getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.incrementAndGet();
				// The 70000 entry lies outside the TCP port range and lets the test check that
				// addProxy leaves it out.
				byte[] body = "a.invalid:8080\nb.invalid:70000\nc.invalid:3128".getBytes(StandardCharsets.UTF_8);
				// A request through an HTTP proxy carries the absolute URL, and .invalid hosts
				// never resolve, so a 200 here proves the proxy setting was used.
				int status = exchange.getRequestURI().toString().equals("http://proxies.invalid/list") ? 200 : 404;
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			final ProxySettings proxy = new ProxySettings("127.0.0.1", server.getAddress().getPort(), ProtocolProxyType.HTTP);
			IConnectionSettings settings = new IConnectionSettings() {
				@Override
				public ProxySettings getProxySettings() {
					return proxy;
				}
			};
			LineParser parser = new LineParser(true, "http://proxies.invalid/list");
			// Uses the settings overload, which the one counted request shows fetches the page
			// once.
			List<ProxySettings> proxies = parser.getProxies(settings);
			// Three lines were served but two are expected, with the out-of-range port dropped and
			// order kept.
			assertEquals(2, proxies.size());
			assertEquals("a.invalid", proxies.get(0).getHost());
			assertEquals(8080, proxies.get(0).getPort());
			assertEquals(ProtocolProxyType.HTTP, proxies.get(0).getProtocolProxyType());
			assertEquals("c.invalid", proxies.get(1).getHost());
			assertEquals(1, requests.get());

			// One cached reader across two calls must produce only one additional request, so the
			// count goes from 1 to 2.
			PageReader reader = PageReaderFactory.getInstance(settings).createCachedPageReader();
			parser.getProxies(reader);
			parser.getProxies(reader);
			assertEquals(2, requests.get());

			// Built with autoregister false, so it must not appear in HTMLProxyPageParserList,
			// unlike parser.
			LineParser unregistered = new LineParser(false, "http://proxies.invalid/missing");
			assertTrue(HTMLProxyPageParserList.getParsers().contains(parser));
			assertFalse(HTMLProxyPageParserList.getParsers().contains(unregistered));
			try {
				// The server answers 404 for this URL, and the read must turn that into an
				// IOException.
				unregistered.getProxies(settings);
				fail();
			}
			catch (IOException expected) {
			}
		}
		finally {
			// In finally so the port is released even when an assertion fails.
			server.stop(0);
		}
	}
}
