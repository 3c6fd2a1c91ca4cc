/*
 * Collects CompetitorName objects from SAX events. Each CompetitorRepository element yields one
 * object, and a nested competitorName element supplies its name. tempVal is cleared and the
 * current object is replaced at the relevant start tags, so each record starts empty.
 */
package com.torlelio.twistlockselector.parser;

import com.torlelio.twistlockselector.model.CompetitorName;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CompetitorNameXMLHandler extends DefaultHandler {

	private List<CompetitorName> competitorNameList = new ArrayList<CompetitorName>();
	private CompetitorName competitorName;
	private String tempVal;

	public List<CompetitorName> getAllCompetitors() {
		return competitorNameList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Cleared at every start tag so that the name text does not include text from earlier
		// elements.
		tempVal = "";
		if (qName.equalsIgnoreCase("CompetitorRepository")) {
			competitorName = new CompetitorName();
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		tempVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Matching ignores case, so the tag name is accepted in any capitalization.
		if (qName.equalsIgnoreCase("CompetitorRepository")) {

			competitorNameList.add(competitorName);

		} else if (qName.equalsIgnoreCase("competitorName")) {
			// The name is the raw text collected since the competitorName start tag, including any
			// surrounding whitespace.
			competitorName.setName(tempVal.toString());
		}
	}
}
