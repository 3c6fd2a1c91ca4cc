/*
 * Runs a SAX reader with ComponentXMLHandler over an input stream and returns the Component list,
 * or null when setup or parsing fails.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.Component;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ComponentXMLParser {

	public static List<Component> parse(InputStream fXmlFile) {

		// Stays null on failure, which callers can tell apart from an empty list.
		List<Component> components = null;
		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ComponentXMLHandler handler = new ComponentXMLHandler();
			xmlReader.setContentHandler(handler);
			InputSource source = new InputSource(fXmlFile);
			xmlReader.parse(source);
			// Read after parse returns normally, when every ComponentRepository record has been
			// appended.
			components = handler.getAllComponents();

		} catch (Exception e) {
			// Logs the failure and falls through to return null.
			Log.d("XML", "ComponentXMLParser: parse() failed");
		}

		return components;
	}
}
