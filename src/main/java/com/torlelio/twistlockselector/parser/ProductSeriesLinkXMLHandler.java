/*
 * Builds ProductSeriesLink objects from SAX events. Each ProductSeriesLnkRepository element yields
 * one link and is appended at its end tag. The prdSeriesId is resolved through the product series
 * DAO while parsing, so that table should be loaded first; a lookup that throws leaves the series
 * null. The productId, by contrast, is stored as a plain integer, and the flag and modified date
 * are copied from the text as well.
 */
package com.torlelio.twistlockselector.parser;

import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.model.ProductSeriesLink;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProductSeriesLinkXMLHandler extends DefaultHandler {

	private List<ProductSeriesLink> productSeriesLinkList = new ArrayList<ProductSeriesLink>();
	private ProductSeriesLink productSeriesLink;
	private String tempVal;

	public List<ProductSeriesLink> getAllProductSeriesLinks() {
		return productSeriesLinkList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Reset at each start tag so that the end tag reads only the text of the element that just
		// closed.
		tempVal = "";
		if (qName.equalsIgnoreCase("ProductSeriesLnkRepository")) {
			productSeriesLink = new ProductSeriesLink();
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

		if (qName.equalsIgnoreCase("ProductSeriesLnkRepository")) {

			productSeriesLinkList.add(productSeriesLink);

		} else if (qName.equalsIgnoreCase("psLnkId")) {
			// Non-numeric text throws here and ends the parse, unlike the series lookup below.
			productSeriesLink.setProductSeriesLinkId(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("prdSeriesId")) {
			// Matches the tag prdSeriesId, which is spelled differently from the prodSeriesId tag
			// that ComponentProductXMLHandler reads. A malformed number or an SQLException is
			// printed and swallowed, so the link gets a null series instead of aborting.
			ProductSeries productSeries = null;
			try {
				productSeries = TwistLockSelectorApp
						.getHelper()
						.getProductSeriesDao()
						.queryForId(
								Integer.parseInt(tempVal));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			productSeriesLink.setProductSeries(productSeries);
		} else if (qName.equalsIgnoreCase("productId")) {
			// Stored as the raw id; unlike the series, this is not looked up.
			productSeriesLink.setProductId(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("flag")) {

			// For example, "0" gives false and "1" gives true; non-numeric text throws and ends
			// the parse.
			int flagValue = Integer.parseInt(tempVal);
			if (flagValue == 0) {
				productSeriesLink.setFlag(false);
			} else {
				productSeriesLink.setFlag(true);
			}
		} else if (qName.equalsIgnoreCase("modifiedDate")) {
			productSeriesLink.setModifiedDate(tempVal);
		}

	}
}
