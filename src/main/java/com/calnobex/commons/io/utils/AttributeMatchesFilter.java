/*
 * An htmlparser NodeFilter, usually combined with others in an AndFilter, that selects tags by one
 * attribute.
 */
package com.calnobex.commons.io.utils;

import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Tag;

/**
 * Accepts tags whose attribute value matches the regular expression as a whole.
 */
public class AttributeMatchesFilter implements NodeFilter {

	private static final long serialVersionUID = 1L;

	private final String attribute;

	private final Pattern pattern;

	/**
	 * @param attribute attribute name
	 * @param regex regular expression for the attribute value
	 */
	public AttributeMatchesFilter(String attribute, String regex) {
		this.attribute = attribute;
		this.pattern = Pattern.compile(regex);
	}

	@Override
	public boolean accept(Node node) {
		// Text and remark nodes have no attributes, so they are rejected at once.
		if (!(node instanceof Tag)) {
			return false;
		}
		String value = ((Tag) node).getAttribute(attribute);
		// matches() needs the whole value to match: with "row.*", "row odd" passes but "header
		// row" fails; a missing attribute fails too.
		return value != null && pattern.matcher(value).matches();
	}
}
