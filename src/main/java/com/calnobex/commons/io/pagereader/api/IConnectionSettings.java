package com.calnobex.commons.io.pagereader.api;

import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;

/**
 * Connection settings which the library's caller hands in.
 */
public interface IConnectionSettings {
	/**
	 * Returns the proxy to read pages through.
	 * 
	 * @return proxy settings, null for a direct connection
	 */
	ProxySettings getProxySettings();
}
