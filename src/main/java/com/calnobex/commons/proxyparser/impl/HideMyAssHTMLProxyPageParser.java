package com.calnobex.commons.proxyparser.impl;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.proxy.ProtocolProxyType;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.utils.AttributeMatchesFilter;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParser;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParserList;
import com.calnobex.commons.util.RegPatternUtil;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * Parser for parse proxy with flags tables.
 */
public class HideMyAssHTMLProxyPageParser extends HTMLProxyPageParser {

	private static final String[] texts;

	private static final String[] pageUrls;

	private static final Pattern hostObfuscatorPattern;

	private static final Pattern hostPattern;

	// Decodes the string table from two sources: length-prefixed chunks, each XOR-ed with a repeating 7-value key
	static {
		String[] decoded = new String[17];
		int count = 0;
		String[] sources = {"", ""};
		int[] firstChunkLengths = {'\u0004', '5'};
		for (int part = 0; part < sources.length; part++) {
			String source = sources[part];
			int chunkLength = firstChunkLengths[part];
			int pos = 0;
			while (true) {
				char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int key;
					switch (j % 7) {
						case 0:
							key = 109;
							break;
						case 1:
							key = 111;
							break;
						case 2:
							key = 103;
							break;
						case 3:
							key = 27;
							break;
						case 4:
							key = 34;
							break;
						case 5:
							key = 27;
							break;
						default:
							key = 124;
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
		}
		texts = decoded;
		pageUrls = new String[] {texts[5], texts[6], texts[13], texts[3]};
		hostObfuscatorPattern = Pattern.compile(texts[11]);
		hostPattern = Pattern.compile(texts[10], Pattern.DOTALL);
	}

	public HideMyAssHTMLProxyPageParser() {
		super(false);
	}

	@Override
	protected List<ProxySettings> getProxies(PageReader pageReader) throws IOException, InterruptedException {
		List<ProxySettings> proxies = new ArrayList<ProxySettings>();
		int flag = HTMLProxyPageParserList.flowFlag;

		for (String url : pageUrls) {
			PageReaderContent pageContent = pageReader.getContent(new UnicodeURL(url));

			Parser parser = new Parser(new Lexer(pageContent.createPage()));
			try {
				NodeClassFilter rowFilter = new NodeClassFilter(TableRow.class);
				AndFilter filter = new AndFilter(rowFilter, new AttributeMatchesFilter(texts[1], texts[12]));
				NodeList nodes = parser.extractAllNodesThatMatch(filter);

				for (int i = 0; i < nodes.size(); ++i) {
					TableRow row = (TableRow) nodes.elementAt(i);
					NodeList columns = row.searchFor(TableColumn.class, false);
					if (columns.size() > 6) {
						String host = parseHost(columns.elementAt(1).toHtml());
						int port = Integer.parseInt(columns.elementAt(2).toPlainTextString().trim());
						ProtocolProxyType protocolType = parseProtocol(columns.elementAt(6).toPlainTextString().trim());
						addProxy(proxies, host, port, protocolType);
					}
					if (flag != 0) {
						break;
					}
				}
			}
			catch (ParserException exc) {
				throw new IOException(exc);
			}
			if (flag != 0) {
				break;
			}
		}

		return proxies;
	}

	private String parseHost(String source) throws ParserBrokenException {
		int flag = HTMLProxyPageParserList.flowFlag;
		List<String> hostObfuscators = new ArrayList<String>();

		Matcher m = hostObfuscatorPattern.matcher(source);
		while (m.find()) {
			hostObfuscators.add(m.group(1));
			if (flag != 0) {
				break;
			}
		}

		String host = RegPatternUtil.getMatch(source, hostPattern, 1);

		if (host == null) {
			throw new ParserBrokenException();
		}

		for (String hostObfuscator : hostObfuscators) {
			host = host.replaceAll(texts[8] + hostObfuscator + texts[4], "");
			if (flag != 0) {
				break;
			}
		}

		host = host.replaceAll(texts[15], "");
		host = host.replaceAll(texts[14], "");
		host = host.replaceAll(texts[2], "");

		return host.trim();
	}

	private static ProtocolProxyType parseProtocol(String protocol) throws ParserBrokenException {
		if (protocol.equalsIgnoreCase(texts[0])) {
			return ProtocolProxyType.HTTP;
		}
		else if (protocol.equalsIgnoreCase(texts[9])) {
			return ProtocolProxyType.HTTPS;
		}
		else if (StringUtil.startsWithIgnoreCase(protocol, texts[7])) {
			return ProtocolProxyType.SOCKS;
		}
		else {
			throw new ParserBrokenException();
		}
	}

	@Override
	public String getName() {
		return texts[16];
	}		
}
