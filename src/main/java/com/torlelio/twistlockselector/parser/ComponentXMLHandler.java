/*
 * Converts SAX events into Component objects. A ComponentRepository start tag creates an object,
 * and its child end tags copy the id, name, description, flag and modified date into it. The
 * ComponentRepository end tag appends the object to the list. Shared state is the current
 * component and tempVal, which is reset at every start tag.
 */
package com.torlelio.twistlockselector.parser;

import com.torlelio.twistlockselector.model.Component;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ComponentXMLHandler extends DefaultHandler {

	private List<Component> componentList = new ArrayList<Component>();
	private Component component;
	private String tempVal;

	public List<Component> getAllComponents() {
		return componentList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Cleared here so that each end tag sees only the text of the element that just closed.
		tempVal = "";
		if (qName.equalsIgnoreCase("ComponentRepository")) {
			component = new Component();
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

		if (qName.equalsIgnoreCase("ComponentRepository")) {

			componentList.add(component);

		} else if (qName.equalsIgnoreCase("comId")) {
			// Non-numeric text, such as an empty element, throws and ends the parse.
			component.setComponentId(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("comName")) {
			component.setName(tempVal);
		} else if (qName.equalsIgnoreCase("comDesc")) {
			component.setDescription(tempVal);
		} else if (qName.equalsIgnoreCase("flag")) {

			// Only 0 maps to false; for example, 1 or 5 both map to true.
			int flagValue = Integer.parseInt(tempVal);
			if (flagValue == 0) {
				component.setFlag(false);
			} else {
				component.setFlag(true);
			}

		} else if (qName.equalsIgnoreCase("modifiedDate")) {
			// Stored as the raw string; no date parsing is done.
			component.setModifiedDate(tempVal);
		}

	}
}
