/*
 * Builds ComponentProduct objects from SAX events and resolves references while parsing. The
 * comId, prodSeriesId and NemaId values are looked up through the app's DAOs, and the matching
 * Component, ProductSeries and NemaProduct are attached. Those rows should already be stored when
 * this stream is parsed; a lookup that throws leaves the reference null.
 * ComponentProductRepository start and end tags create and append each object. The cmpPartNo and
 * datasheet text comes from dedicated buffers; other fields come from tempVal.
 */
package com.torlelio.twistlockselector.parser;

import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.model.Component;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.ProductSeries;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ComponentProductXMLHandler extends DefaultHandler {

	private List<ComponentProduct> componentProductList = new ArrayList<ComponentProduct>();
	private ComponentProduct componentProduct;
	private String tempVal;
	/**
	 * These buffers collect every characters() chunk because SAX may split one element's text over
	 * several calls; tempVal does the same from each element's start.
	 */
	private StringBuffer datasheetBuffer;
	/**
	 * Replaced by a fresh buffer at each cmpPartNo start, so at the matching end tag it holds only
	 * that element's text, however SAX split it.
	 */
	private StringBuffer componentPartNoBuffer;

	public List<ComponentProduct> getAllComponentProducts() {
		return componentProductList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		if (qName.equalsIgnoreCase("ComponentProductRepository")) {
			componentProduct = new ComponentProduct();
		}

		// These checks are separate ifs, not else-ifs, so a record start tag and a field start tag
		// are tested independently.
		if (qName.equalsIgnoreCase("datasheet")) {
			datasheetBuffer = new StringBuffer();
		}
		if (qName.equalsIgnoreCase("cmpPartNo")) {
			componentPartNoBuffer = new StringBuffer();
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		tempVal += new String(ch, start, length);
		// Each buffer receives text only once its element has started and the buffer exists.
		if (datasheetBuffer != null) {
			datasheetBuffer.append(ch, start, length);
		}
		if (componentPartNoBuffer != null) {
			componentPartNoBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Starts null, so if the comId lookup throws, null is attached as the component.
		Component component = null;
		if (qName.equalsIgnoreCase("ComponentProductRepository")) {

			componentProductList.add(componentProduct);

		} else if (qName.equalsIgnoreCase("cmpProductId")) {
			componentProduct.setComponentProductId(Integer.parseInt(tempVal));
		} else if (qName.equalsIgnoreCase("comId")) {
			// Looks up the row by primary key while parsing. Unlike other numeric fields, a
			// malformed number or an SQLException is printed and swallowed here. A bad comId
			// therefore leaves the component null instead of aborting the parse.
			try {
				component = TwistLockSelectorApp
						.getHelper()
						.getComponentDao()
						.queryForId(
								Integer.parseInt(tempVal));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			componentProduct.setComponent(component);
		} else if (qName.equalsIgnoreCase("prodSeriesId")) {
			// Same lookup pattern as comId, against the product series table.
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
			componentProduct.setProductSeries(productSeries);
		} else if (qName.equalsIgnoreCase("NemaId")) {

			// Same lookup pattern, resolving the NemaId against the NEMA product table.
			NemaProduct nemaProduct = null;
			try {
				nemaProduct = TwistLockSelectorApp
						.getHelper()
						.getNemaProductDao()
						.queryForId(
								Integer.parseInt(tempVal));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			componentProduct.setNemaProduct(nemaProduct);

		} else if (qName.equalsIgnoreCase("cmpPartNo")) {
			// Reads the dedicated buffer, which has collected this element's text since its start
			// tag.
			componentProduct.setComponentPartNo(componentPartNoBuffer
					.toString());
		} else if (qName.equalsIgnoreCase("cmpName")) {
			componentProduct.setComponentProductName(tempVal);
		} else if (qName.equalsIgnoreCase("cmpDispName")) {
			componentProduct.setComponentProductDisplayName(tempVal);
		} else if (qName.equalsIgnoreCase("cmpImage")) {
			componentProduct.setImageName(tempVal);
		} else if (qName.equalsIgnoreCase("datasheet")) {
			// Reads the buffer that was created at this datasheet's start tag.
			componentProduct.setDataSheet(datasheetBuffer.toString());
		} else if (qName.equalsIgnoreCase("flag")) {

			// For example, "0" sets the flag false and "2" sets it true. Unlike the id lookups,
			// non-numeric text here ends the parse.
			int flagValue = Integer.parseInt(tempVal);
			if (flagValue == 0) {
				componentProduct.setFlag(false);
			} else {
				componentProduct.setFlag(true);
			}

		} else if (qName.equalsIgnoreCase("modifiedDate")) {
			componentProduct.setModifiedDate(tempVal);
		}

	}
}
