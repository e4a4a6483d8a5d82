/*
 * Checks StringUtil, RegPatternUtil, AttributeMatchesFilter and UnicodeURL on fixed inputs, each
 * test pinning one edge case of the helpers' rules.
 */
package com.calnobex.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnobex.commons.io.utils.AttributeMatchesFilter;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.tags.TableRow;
import org.htmlparser.util.NodeList;
import org.junit.Test;

public class CommonsRulesTest {

	@Test
	public void stringUtilSplitsAndRemovesBrackets() {
		// Trailing empty parts are kept because split uses limit -1.
		assertEquals(Arrays.asList("a", "", "b", ""), StringUtil.split("a::b:", ':'));
		assertEquals(Arrays.asList("a", "b", "c", "d"), StringUtil.splitLines("a\r\nb\nc\rd"));
		// Both bracketed parts vanish while their surrounding spaces stay, leaving two spaces.
		assertEquals("8080  x", StringUtil.removeBrakes("8080 (HTTP) [new]x"));
	}

	@Test
	public void regPatternUtilGivesNullWithoutMatch() {
		// No match yields null instead of throwing.
		assertNull(RegPatternUtil.getMatch("no digits", Pattern.compile("(\\d+)"), 1));
	}

	@Test
	public void attributeMatchesFilterPicksRows() throws Exception {
		// Four rows: two whose class starts with "row", one where "row" is only a later word, and
		// one with no class.
		String html = "<table><tr class=\"row odd\"><td>1</td></tr><tr class=\"row\"><td>2</td></tr>"
				+ "<tr class=\"header row\"><td>3</td></tr><tr><td>4</td></tr></table>";
		AndFilter filter = new AndFilter(new NodeClassFilter(TableRow.class), new AttributeMatchesFilter("class", "row.*"));
		NodeList rows = new Parser(new Lexer(html)).extractAllNodesThatMatch(filter);
		// "header row" fails the whole-value match and the class-less row has no attribute, so
		// only rows 1 and 2 remain.
		assertEquals(2, rows.size());
		assertEquals("1", rows.elementAt(0).toPlainTextString());
		assertEquals("2", rows.elementAt(1).toPlainTextString());
	}

	@Test
	public void unicodeURLEncodesNonAsciiPath() throws Exception {
		// ASCII parts including "?q=1" stay as written; п and the emoji are percent-encoded as
		// their UTF-8 bytes.
		assertEquals("http://example.invalid/%D0%BF%F0%9F%98%80?q=1", new UnicodeURL("http://example.invalid/п😀?q=1").toURL().toString());
	}
}
