package com.calnobex.commons.io.pagereader.api;

import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;

/**
 * Reads page content by url.
 */
public interface PageReader {
	/**
	 * Returns content of the page with specified url.
	 * 
	 * @param url page url
	 * @return page content
	 * @throws IOException
	 */
	PageReaderContent getContent(UnicodeURL url) throws IOException, InterruptedException;
}
