/*
 * Runs a SAX reader with NemaProductXMLHandler over an input stream and returns the NemaProduct
 * list, or null when setup or parsing fails.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.NemaProduct;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NemaProductXMLParser {

	public static List<NemaProduct> parse(InputStream fXmlFile) {

		// Remains null on failure, so a partly built list is never returned.
		List<NemaProduct> nemaProducts = null;
		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			NemaProductXMLHandler nemaProductXMLHandler = new NemaProductXMLHandler();
			xmlReader.setContentHandler(nemaProductXMLHandler);
			InputSource source = new InputSource(fXmlFile);
			// Every handler callback, including the per-tag log line, runs within this call.
			xmlReader.parse(source);
			nemaProducts = nemaProductXMLHandler.getAllNemaProducts();

		} catch (Exception e) {
			// Logs the failure and does not rethrow.
			Log.d("XML", "NemaProductXMLParser: parse() failed");
		}

		return nemaProducts;
	}
}
