/*
 * Parses a category XML stream into Category objects using a SAX reader and CategoryXMLHandler,
 * and returns null instead of throwing when setup or parsing fails.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.Category;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CategoryXMLParser {

	public static List<Category> parse(InputStream fXmlFile) {

		List<Category> categories = null;
		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			CategoryXMLHandler categoryXMLHandler = new CategoryXMLHandler();
			xmlReader.setContentHandler(categoryXMLHandler);
			InputSource source = new InputSource(fXmlFile);
			// Blocks until the stream is fully read; the handler fills its list during this call.
			xmlReader.parse(source);
			categories = categoryXMLHandler.getAllCategories();

		} catch (Exception e) {
			Log.d("XML", "CategoryXMLParser: parse() failed");
		}

		return categories;
	}
}
