/*
 * Turns SAX events into a list of Category objects. A CategoryRepository start tag creates a fresh
 * Category, and each field end tag copies the text gathered since its own start tag into that
 * object. The CategoryRepository end tag appends the object to the list. The callbacks share
 * tempVal and the current category, so field tags are expected inside a CategoryRepository
 * element.
 */
package com.torlelio.twistlockselector.parser;

import com.torlelio.twistlockselector.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryXMLHandler extends DefaultHandler {

	private List<Category> categoryList = new ArrayList<Category>();
	private Category category;
	private String tempVal;

	public List<Category> getAllCategories() {
		return categoryList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Reset at every start tag, so at a leaf element's end tag tempVal holds exactly that
		// element's text.
		tempVal = "";
		if (qName.equalsIgnoreCase("CategoryRepository")) {
			category = new Category();
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends rather than assigns because SAX may deliver one element's text in several
		// chunks.
		tempVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (qName.equalsIgnoreCase("CategoryRepository")) {

			categoryList.add(category);

		} else if (qName.equalsIgnoreCase("CategoryId")) {
			// Integer.parseInt throws NumberFormatException on text such as "" or " 5". The
			// exception leaves the handler and ends the whole parse.
			category.setCategoryId(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("CategoryName")) {
			category.setCategoryName(tempVal);
		} else if (qName.equalsIgnoreCase("catDesc")) {
			category.setDescription(tempVal);
		} else if (qName.equalsIgnoreCase("catLevel")) {
			category.setLevel(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("flag")) {

			// Any nonzero value, such as 1 or -1, sets the flag true; only 0 sets it false.
			int flagValue = Integer.parseInt(tempVal);
			if (flagValue == 0) {
				category.setFlag(false);
			} else {
				category.setFlag(true);
			}

		} else if (qName.equalsIgnoreCase("modifiedDate")) {
			category.setModifiedDate(tempVal);
		}

	}
}
