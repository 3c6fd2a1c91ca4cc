/*
 * Extracts one timestamp string from an XML stream by keeping the text of the LastModifyDatetime
 * element and ignoring every other element.
 */
package com.torlelio.twistlockselector.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModifiedDateXMLHandler extends DefaultHandler {

	private String modifiedDate;
	private String tempVal;

	public String getModifiedDate() {
		return modifiedDate;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		tempVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// If the element appears more than once, the last one wins. If it is absent, modifiedDate
		// stays null.
		if (qName.equalsIgnoreCase("LastModifyDatetime")) {
			modifiedDate = tempVal;
		}

	}
}
