/*
 * Runs a SAX reader with CompetitorXMLHandler over an input stream and returns the Competitor list
 * it built, or null when creating the parser or parsing fails.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.Competitor;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CompetitorXMLParser extends DefaultHandler {

	public static List<Competitor> parse(InputStream fXmlFile) {

		// Remains null on any failure, so null rather than an empty list signals an error.
		List<Competitor> competitor = null;

		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// never load external entities
			xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			CompetitorXMLHandler competitorXMLHandler = new CompetitorXMLHandler();
			xmlReader.setContentHandler(competitorXMLHandler);
			InputSource source = new InputSource(fXmlFile);
			xmlReader.parse(source);
			// Read only after parse returns normally; by then every Table record has been
			// appended.
			competitor = competitorXMLHandler.getAllCompetitors();

		} catch (Exception e) {
			// Logs the failure and continues, so the caller gets null instead of an exception.
			Log.d("XML", "CompetitorXMLParser: parse() failed");
		}

		return competitor;
	}

}
