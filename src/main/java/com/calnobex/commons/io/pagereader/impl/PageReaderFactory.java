/*
 * Turns caller connection settings into PageReader instances that fetch URLs through java.net,
 * optionally via a proxy. Each reader builds its java.net.Proxy once, then downloads the full body
 * and extracts the charset from the Content-Type header. The cached reader keeps every successful
 * result in a private map, so repeated requests for the same URL hit the network only once per
 * reader instance.
 */
package com.calnobex.commons.io.pagereader.impl;

import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.proxy.ProtocolProxyType;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.util.RegPatternUtil;
import com.calnobex.commons.util.UnicodeURL;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Creates page readers which read pages according to the connection settings.
 */
public class PageReaderFactory {

	/**
	 * Case-insensitive; captures the value after charset=, optionally quoted, up to a quote,
	 * semicolon or whitespace.
	 */
	private static final Pattern charsetPattern = Pattern.compile("(?i)charset=\"?([^\";\\s]+)");

	private final IConnectionSettings connectionSettings;

	private PageReaderFactory(IConnectionSettings connectionSettings) {
		this.connectionSettings = connectionSettings;
	}

	/**
	 * Returns factory for the specified connection settings.
	 * 
	 * @param connectionSettings current connection settings
	 * @return page reader factory
	 */
	public static PageReaderFactory getInstance(IConnectionSettings connectionSettings) {
		return new PageReaderFactory(connectionSettings);
	}

	/**
	 * Creates page reader which reads each page once and then returns it
	 * again by its url.
	 * 
	 * @return page reader
	 */
	public PageReader createCachedPageReader() {
		// Settings are read once here, so later changes to the proxy setting do not reach an
		// already created reader.
		final Proxy proxy = createProxy(connectionSettings.getProxySettings());
		// Each call makes a new, unbounded map; readers never share cached pages.
		final Map<String, PageReaderContent> pages = new HashMap<String, PageReaderContent>();
		return new PageReader() {
			@Override
			public synchronized PageReaderContent getContent(UnicodeURL url) throws IOException {
				URL pageUrl = url.toURL();
				// Keyed by the encoded URL text, so two UnicodeURL objects with the same text
				// share one entry.
				PageReaderContent content = pages.get(pageUrl.toString());
				if (content == null) {
					// If read throws, nothing is stored, so a failed page is fetched again on the
					// next call.
					content = read(pageUrl, proxy);
					pages.put(pageUrl.toString(), content);
				}
				return content;
			}
		};
	}

	private static Proxy createProxy(ProxySettings proxySettings) {
		if (proxySettings == null) {
			return Proxy.NO_PROXY;
		}
		// HTTPS also maps to Proxy.Type.HTTP, since java.net offers only HTTP and SOCKS proxy
		// types.
		Proxy.Type type = proxySettings.getProtocolProxyType() == ProtocolProxyType.SOCKS ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
		return new Proxy(type, new InetSocketAddress(proxySettings.getHost(), proxySettings.getPort()));
	}

	private static PageReaderContent read(URL url, Proxy proxy) throws IOException {
		URLConnection connection = url.openConnection(proxy);
		// HttpURLConnection throws IOException here on an HTTP error status
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Example: "text/html; charset=UTF-8" yields "UTF-8"; a header without charset yields
			// null, which PageReaderContent turns into UTF-8.
			String contentType = connection.getContentType();
			String charset = contentType == null ? null : RegPatternUtil.getMatch(contentType, charsetPattern, 1);
			return new PageReaderContent(out.toByteArray(), charset);
		}
	}
}
