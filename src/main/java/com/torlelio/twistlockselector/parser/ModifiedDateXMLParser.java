/*
 * Runs a SAX reader with ModifiedDateXMLHandler over an input stream and returns the
 * LastModifyDatetime text. It returns null when that element is absent or when setup or parsing
 * fails.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ModifiedDateXMLParser {

	public static String parse(InputStream fXmlFile) {

		// Null covers both a missing element and a failed parse, so callers cannot tell the two
		// apart.
		String modifiedDate = null;
		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ModifiedDateXMLHandler modifiedDateXMLHandler = new ModifiedDateXMLHandler();
			xmlReader.setContentHandler(modifiedDateXMLHandler);
			InputSource source = new InputSource(fXmlFile);
			xmlReader.parse(source);
			modifiedDate = modifiedDateXMLHandler.getModifiedDate();

		} catch (Exception e) {
			// Logs the failure; the exception is not rethrown.
			Log.d("XML", "ModifiedDateXMLParser: parse() failed");
		}
		return modifiedDate;
	}
}
