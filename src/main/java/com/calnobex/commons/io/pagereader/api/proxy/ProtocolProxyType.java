/*
 * Proxy protocols; PageReaderFactory connects through SOCKS as SOCKS and through both others as
 * HTTP.
 */
package com.calnobex.commons.io.pagereader.api.proxy;

/**
 * Proxy server protocol type.
 */
public enum ProtocolProxyType {
	HTTP, HTTPS, SOCKS
}
