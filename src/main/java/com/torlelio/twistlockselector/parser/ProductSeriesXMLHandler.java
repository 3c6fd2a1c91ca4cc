/*
 * SAX callback that turns ProductSeriesRepository elements into ProductSeries objects.
 * startElement clears the text buffer and opens a new object at each repository tag. characters
 * appends text to the buffer. endElement copies the buffered text into the field named by the
 * closing tag, or adds the finished object to the list. Fields are set on whatever object was
 * opened last.
 */
package com.torlelio.twistlockselector.parser;

import com.torlelio.twistlockselector.model.ProductSeries;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one ProductSeries per ProductSeriesRepository element; prdSeriesId and flag must be
 * integer text and the rest is kept as strings.
 */
public class ProductSeriesXMLHandler extends DefaultHandler {

	private List<ProductSeries> productSeriesList = new ArrayList<ProductSeries>();
	private ProductSeries productSeries;
	private String tempVal;

	public List<ProductSeries> getAllProductSeries() {
		return productSeriesList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Cleared at every start tag because characters may arrive in several pieces for one
		// element; a leaf's text is complete only at its end tag.
		tempVal = "";
		if (qName.equalsIgnoreCase("ProductSeriesRepository")) {
			productSeries = new ProductSeries();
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

		// Tag names are compared ignoring case, so PRDSERIESID is read the same as prdSeriesId.
		if (qName.equalsIgnoreCase("ProductSeriesRepository")) {

			productSeriesList.add(productSeries);

		} else if (qName.equalsIgnoreCase("prdSeriesId")) {
			// Whitespace around the number makes parseInt throw. That aborts the parse, and
			// ProductSeriesXMLParser then returns null.
			productSeries.setProductSeriesId(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("prdSeriesName")) {
			productSeries.setProductSeriesName(tempVal);
		} else if (qName.equalsIgnoreCase("prdSeriesType")) {
			productSeries.setSeriesType(tempVal);
		} else if (qName.equalsIgnoreCase("prdSeriesImage")) {
			productSeries.setImageName(tempVal);
		} else if (qName.equalsIgnoreCase("flag")) {
			// Any nonzero integer reads as true, so both 1 and 2 give true; 0 gives false.
			productSeries.setFlag(Integer.parseInt(tempVal) != 0);
		} else if (qName.equalsIgnoreCase("modifiedDate")) {
			productSeries.setModifiedDate(tempVal);
		}

	}
}
