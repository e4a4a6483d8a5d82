package com.calnobex.commons.proxyparser.api;

import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.proxy.ProtocolProxyType;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.io.pagereader.impl.PageReaderFactory;

import java.io.IOException;
import java.util.List;

/**
 * Base class for html proxy list page parsers
 * 
 * @see HTMLProxyPageParserList
 */
public abstract class HTMLProxyPageParser {
	/**
	 * Counts HTTP proxies added while HTMLProxyPageParserList.flowFlag is set.
	 */
	public static int flowCounter;

	/**
	 * @param autoregister true if the parser must be registered.
	 */
	protected HTMLProxyPageParser(boolean autoregister) {
		if (autoregister) {
			HTMLProxyPageParserList.register(this);
		}
	}

	/**
	 * Returns list of proxies and theirs settings from specified proxy list
	 * pages according to the specified connection setting.
	 * 
	 * @param connectionSettings current connection settings
	 * @return list of proxies
	 * @throws IOException
	 */
	public List<ProxySettings> getProxies(IConnectionSettings connectionSettings) throws IOException, InterruptedException {
		return getProxies(PageReaderFactory.getInstance(connectionSettings).createCachedPageReader());
	}

	/**
	 * Returns list of proxies and theirs settings from specified proxy list
	 * pages.
	 * 
	 * @param pageReader page reader which can return page content by specified url
	 * @return list of proxies
	 * @throws IOException
	 */
	protected abstract List<ProxySettings> getProxies(PageReader pageReader) throws IOException, InterruptedException;

	/**
	 * Return parser name.
	 * @return parser name
	 */
	public abstract String getName();

	/**
	 * Helper method for add HTTP proxy settings to proxies list.
	 * 
	 * @param proxies list of proxies
	 * @param host proxy host
	 * @param port proxy port
	 */
	protected void addProxy(List<ProxySettings> proxies, String host, int port) {
		int flag = HTMLProxyPageParserList.flowFlag;
		addProxy(proxies, host, port, ProtocolProxyType.HTTP);
		if (flag != 0) {
			flowCounter++;
		}
	}

	/**
	 * Helper method for add proxy settings to proxies list.
	 * 
	 * @param proxies list of proxies
	 * @param host proxy host
	 * @param port proxy port
	 * @param protocolProxyType proxy server protocol type
	 */
	protected void addProxy(List<ProxySettings> proxies, String host, int port, ProtocolProxyType protocolProxyType) {
		if (port >= 0 && port <= 65535) {
			proxies.add(new ProxySettings(host, port, protocolProxyType));
		}
	}
}
