/*
 * Parses a product series link XML stream with SAX. A new ProductSeriesLinkXMLHandler collects the
 * items during one pass, and its list is returned. Callers get null instead of an exception on any
 * failure and must check for it.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.ProductSeriesLink;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ProductSeriesLinkXMLParser {

	/**
	 * Returns all product series links, or null when setup or parsing throws.
	 */
	public static List<ProductSeriesLink> parse(InputStream fXmlFile) {

		// Assigned only after the parse reaches the end, so a parse that breaks partway never
		// returns a half-filled list.
		List<ProductSeriesLink> productSeriesLinks = null;
		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// The resolver below gives empty text for every external id.
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ProductSeriesLinkXMLHandler handler = new ProductSeriesLinkXMLHandler();
			xmlReader.setContentHandler(handler);
			InputSource source = new InputSource(fXmlFile);
			xmlReader.parse(source);
			productSeriesLinks = handler.getAllProductSeriesLinks();

		} catch (Exception e) {
			// Only the fact of failure is logged; the exception itself is dropped.
			Log.d("XML", "ProductSeriesLinkXMLParser: parse() failed");
		}

		return productSeriesLinks;
	}
}
