/*
 * Scrapes one page for host and port pairs with a regular expression and adds each match as an
 * HTTP proxy. The static initializer builds the texts table once per class load, giving the page
 * address, the parser name and the pattern source. getProxies fetches the page through the given
 * reader, then matches.
 */
package com.calnobex.commons.proxyparser.impl;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParser;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParserList;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML parser for simple free proxy list.
 */
public class FreeProxyListProxyPageParser extends HTMLProxyPageParser {

	/**
	 * Index 0 is the page address, 1 the parser name, 2 the pattern source.
	 */
	private static final String[] texts;

	private static final Pattern proxyPattern;

	// Decodes the string table: length-prefixed chunks, each XOR-ed with a repeating 7-value key
	static {
		String[] decoded = new String[3];
		int count = 0;
		String source = "";
		int chunkLength = '\u001b';
		int pos = 0;
		while (true) {
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
					case 0:
						key = 28;
						break;
					case 1:
						key = 100;
						break;
					case 2:
						key = 57;
						break;
					case 3:
						key = 87;
						break;
					case 4:
						key = 101;
						break;
					case 5:
						key = 23;
						break;
					default:
						key = 84;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= source.length()) {
				break;
			}
			// Each later chunk's length is the char value just before that chunk.
			chunkLength = source.charAt(pos);
			pos++;
		}
		texts = decoded;
		proxyPattern = Pattern.compile(texts[2]);
	}

	public FreeProxyListProxyPageParser() {
		// True registers this instance with HTMLProxyPageParserList.
		super(true);
	}

	@Override
	protected List<ProxySettings> getProxies(PageReader pageReader) throws IOException, InterruptedException {
		// Read once per call; if nonzero, the loop stops after the first match, so at most one
		// proxy is returned.
		int flag = HTMLProxyPageParserList.flowFlag;
		List<ProxySettings> proxies = new ArrayList<ProxySettings>();

		PageReaderContent pageContent = pageReader.getContent(new UnicodeURL(texts[0]));

		Matcher m = proxyPattern.matcher(pageContent.createPage());
		while (m.find()) {
			// Group 1 is the host and group 2 the port; a port outside 0 to 65535 is dropped by
			// addProxy.
			addProxy(proxies, m.group(1), Integer.parseInt(m.group(2)));
			if (flag != 0) {
				break;
			}
		}
		return proxies;
	}

	@Override
	public String getName() {
		return texts[1];
	}
}
