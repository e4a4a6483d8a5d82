/*
 * Immutable host, port and protocol of one proxy, used both as the connection setting for reading
 * pages and as each entry a proxy list parser returns.
 */
package com.calnobex.commons.io.pagereader.api.proxy;

/**
 * Proxy server settings.
 */
public class ProxySettings {

	private final String host;

	/**
	 * No range check happens here, so any int is kept as given.
	 */
	private final int port;

	private final ProtocolProxyType protocolProxyType;

	/**
	 * @param host proxy host
	 * @param port proxy port
	 * @param protocolProxyType proxy server protocol type
	 */
	public ProxySettings(String host, int port, ProtocolProxyType protocolProxyType) {
		this.host = host;
		this.port = port;
		this.protocolProxyType = protocolProxyType;
	}

	/**
	 * @return proxy host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return proxy port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return proxy server protocol type
	 */
	public ProtocolProxyType getProtocolProxyType() {
		return protocolProxyType;
	}
}
