/*
 * Maps each Table element of an XML stream to a Competitor and collects the finished objects in
 * document order. The text of the CatalogNumber, CompetitorName, CompetitorCatalogNumber and
 * CompanyCode children is copied in as plain strings. No text is converted to a number, and
 * unrecognized elements are ignored.
 */
package com.torlelio.twistlockselector.parser;

import com.torlelio.twistlockselector.model.Competitor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CompetitorXMLHandler extends DefaultHandler {

	private List<Competitor> competitorList = new ArrayList<Competitor>();
	private Competitor competitor;
	private String tempVal;

	public List<Competitor> getAllCompetitors() {
		return competitorList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		// Each Table start replaces the current Competitor, so the field tags that follow fill
		// this new object.
		if (qName.equalsIgnoreCase("Table")) {
			competitor = new Competitor();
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

		if (qName.equalsIgnoreCase("Table")) {

			// Adds the object itself, not a copy. The next Table start creates a new object rather
			// than reusing this one.
			competitorList.add(competitor);

		} else if (qName.equalsIgnoreCase("CatalogNumber")) {
			competitor.setCatalogNumber(tempVal);
		} else if (qName.equalsIgnoreCase("CompetitorName")) {
			competitor.setCompetitorName(tempVal);
		} else if (qName.equalsIgnoreCase("CompetitorCatalogNumber")) {
			competitor.setCompetitorCatalogNumber(tempVal);
		} else if (qName.equalsIgnoreCase("CompanyCode")) {
			competitor.setCompanyCode(tempVal);
		}

	}
}
