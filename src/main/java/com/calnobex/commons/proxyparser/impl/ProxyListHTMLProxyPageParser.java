package com.calnobex.commons.proxyparser.impl;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParser;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParserList;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProxyListHTMLProxyPageParser extends HTMLProxyPageParser {

	private static final String[] texts;

	// Decodes the string table: length-prefixed chunks, each XOR-ed with a repeating 7-value key
	static {
		String[] decoded = new String[2];
		int count = 0;
		String source = "";
		int chunkLength = '\u000e';
		int pos = 0;
		while (true) {
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
					case 0:
						key = 42;
						break;
					case 1:
						key = 65;
						break;
					case 2:
						key = 82;
						break;
					case 3:
						key = 78;
						break;
					case 4:
						key = 16;
						break;
					case 5:
						key = 108;
						break;
					default:
						key = 50;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= source.length()) {
				break;
			}
			chunkLength = source.charAt(pos);
			pos++;
		}
		texts = decoded;
	}
	
	public ProxyListHTMLProxyPageParser() {
		super(false);
	}

	@Override
	protected List<ProxySettings> getProxies(PageReader pageReader) throws IOException, InterruptedException {
		int flag = HTMLProxyPageParserList.flowFlag;
		List<ProxySettings> proxies = new ArrayList<ProxySettings>();

		PageReaderContent pageContent = pageReader.getContent(new UnicodeURL(texts[1]));

		String content = pageContent.createPage();
		if (!StringUtil.isEmpty(content)) {
			for (String line : StringUtil.splitLines(content)) {
				List<String> lineParts = StringUtil.split(line, ':');
				if (lineParts.size() > 1) {
					int port;
					String host = lineParts.get(0);
					String portStr = StringUtil.trim(StringUtil.removeBrakes(lineParts.get(1)));
					if (!StringUtil.isEmpty(portStr)) {
						try {
							port = Integer.parseInt(portStr);
						}
						catch (NumberFormatException exc) {
							continue;
						}
						addProxy(proxies, host, port);
					}
				}
				if (flag != 0) {
					break;
				}
			}
		}

		return proxies;
	}

	@Override
	public String getName() {
		return texts[0];
	}
}
