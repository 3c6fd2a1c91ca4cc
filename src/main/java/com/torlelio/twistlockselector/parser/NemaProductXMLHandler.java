/*
 * Builds NemaProduct objects from SAX events. A NemaProductRepository start tag creates an object,
 * and its child end tags fill it; reference number, name, part number and image stay strings,
 * while the id, ampere, currentAC, poleWire and flag values are parsed as integers. The
 * NemaProductRepository end tag appends the object to the list. The callbacks share tempVal and
 * the current object.
 */
package com.torlelio.twistlockselector.parser;

import android.util.Log;

import com.torlelio.twistlockselector.model.NemaProduct;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NemaProductXMLHandler extends DefaultHandler {

	private List<NemaProduct> nemaProductList = new ArrayList<NemaProduct>();
	private NemaProduct nemaProduct;
	private String tempVal;

	public List<NemaProduct> getAllNemaProducts() {
		return nemaProductList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		// Writes the namespace URI of every start tag to the log at error level, one line per
		// element.
		Log.e("Startelement_URI", uri);
		if (qName.equalsIgnoreCase("NemaProductRepository")) {
			nemaProduct = new NemaProduct();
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

		if (qName.equalsIgnoreCase("NemaProductRepository")) {

			nemaProductList.add(nemaProduct);

		} else if (qName.equalsIgnoreCase("nemaRefNo")) {
			nemaProduct.setNemaRefNo(tempVal);
		} else if (qName.equalsIgnoreCase("productId")) {
			// The four numeric fields use Integer.parseInt. A value such as "15.5" or an empty
			// element throws and ends the whole parse.
			nemaProduct.setProductId(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("ampere")) {
			nemaProduct.setAmpere(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("currentAC")) {
			nemaProduct.setCurrentAC(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("poleWire")) {
			nemaProduct.setPoleWire(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("prdName")) {
			nemaProduct.setNemaProductName(tempVal);
		} else if (qName.equalsIgnoreCase("prdPN")) {
			nemaProduct.setNemaProductPN(tempVal);
		} else if (qName.equalsIgnoreCase("prdImage")) {
			nemaProduct.setImageName(tempVal);
		} else if (qName.equalsIgnoreCase("flag")) {
			// Only 0 maps to false; any other integer maps to true.
			int flagValue = Integer.parseInt(tempVal);
			if (flagValue == 0) {
				nemaProduct.setFlag(false);
			} else {
				nemaProduct.setFlag(true);
			}
		} else if (qName.equalsIgnoreCase("modifiedDate")) {
			// Kept as the raw text; no date conversion happens here.
			nemaProduct.setModifiedDate(tempVal);
		}

	}
}
