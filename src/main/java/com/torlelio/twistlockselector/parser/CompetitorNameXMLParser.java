/*
 * Runs a SAX reader with CompetitorNameXMLHandler over an input stream and returns the
 * CompetitorName list it built, or null when creating the parser or parsing fails.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.CompetitorName;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CompetitorNameXMLParser extends DefaultHandler {

	public static List<CompetitorName> parse(InputStream fXmlFile) {

		// Stays null unless parse reaches the end of the document without an exception.
		List<CompetitorName> competitorName = null;

		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			CompetitorNameXMLHandler competitorNameXMLHandler = new CompetitorNameXMLHandler();
			// The separate handler receives the callbacks, not this class; the result is read back
			// from it after parse returns.
			xmlReader.setContentHandler(competitorNameXMLHandler);
			InputSource source = new InputSource(fXmlFile);
			xmlReader.parse(source);
			competitorName = competitorNameXMLHandler.getAllCompetitors();

		} catch (Exception e) {
			// The error is logged under the XML tag and not rethrown, so the method returns null.
			Log.d("XML", "CompetitorNameXMLParser: parse() failed");
		}

		return competitorName;
	}

}
