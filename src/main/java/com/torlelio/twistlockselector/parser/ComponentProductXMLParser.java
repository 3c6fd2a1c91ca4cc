/*
 * Runs a SAX reader with ComponentProductXMLHandler over an input stream and returns the
 * ComponentProduct list, or null when setup or parsing fails. Because the handler queries the
 * database while parsing, this call also performs those lookups.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.ComponentProduct;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ComponentProductXMLParser {

	public static List<ComponentProduct> parse(InputStream fXmlFile) {

		// Stays null unless parse completes, so a partial list is never returned.
		List<ComponentProduct> componentProducts = null;
		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ComponentProductXMLHandler componentProductXMLHandler = new ComponentProductXMLHandler();
			xmlReader.setContentHandler(componentProductXMLHandler);
			InputSource source = new InputSource(fXmlFile);
			// Drives every handler callback, including the database lookups for ids, before
			// returning.
			xmlReader.parse(source);
			componentProducts = componentProductXMLHandler.getAllComponentProducts();

		} catch (Exception e) {
			// Any exception is logged here and not rethrown.
			Log.d("XML", "ComponentProductXMLParser: parse() failed");
		}

		return componentProducts;
	}
}
