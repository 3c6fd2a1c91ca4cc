/*
 * Runs one SAX parse of a product series XML stream through a new ProductSeriesXMLHandler and
 * returns the handler's list. Each call builds its own factory, parser and handler, so separate
 * calls share no state.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.ProductSeries;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ProductSeriesXMLParser {

	/**
	 * Returns all product series, or null when setup or parsing throws.
	 */
	public static List<ProductSeries> parse(InputStream fXmlFile) {

		// Stays null unless the parse completes; a NumberFormatException from the handler's
		// integer fields also lands in the catch below.
		List<ProductSeries> productSeries = null;
		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// The resolver below gives empty text for every external id.
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ProductSeriesXMLHandler handler = new ProductSeriesXMLHandler();
			xmlReader.setContentHandler(handler);
			InputSource source = new InputSource(fXmlFile);
			xmlReader.parse(source);
			productSeries = handler.getAllProductSeries();

		} catch (Exception e) {
			// The caller sees only the null result; the exception is not passed on.
			Log.d("XML", "ProductSeriesXMLParser: parse() failed");
		}

		return productSeries;
	}
}
