/*
 * Collects ClientDevice objects from a SAX parse of an XML catalog into a list returned by getCds.
 * Each OSID element starts a new device with an integer id from its "id" attribute and adds it to
 * the list when the element ends. A "par" element names the field to fill, and the next non-blank
 * text after a "val" start goes into Class, Vendor, Model or OS; any other name is dropped.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHandler extends DefaultHandler {
	private ArrayList<ClientDevice> cds = new ArrayList<>();
	private ClientDevice cd = null;
	private String paramName = null;
	private boolean writeParam = false;

	public SaxHandler() {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if ("OSID".equals(qName)) {
			cd = new ClientDevice();
			String id = attributes.getValue("id");
			// A missing or non-numeric id makes parseInt throw NumberFormatException, which ends
			// the parse.
			cd.setId(Integer.parseInt(id));

		} else if ("par".equals(qName)) {
			String name = attributes.getValue("name");
			// The name remains in force for later "val" elements until another "par" replaces it.
			paramName = name;
		} else if ("val".equals(qName)) {
			writeParam = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equalsIgnoreCase("OSID")) {
			cds.add(cd);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Skip whitespace-only text
		String value = new String(ch, start, length).trim();
		// Whitespace between elements is skipped here, so it can neither fill a field nor use up
		// the pending "val" flag.
		if (value.length() == 0)
			return;
		if (writeParam) {
			if (paramName != null && paramName.equals("Class")) {
				cd.setClassName(value);
			} else if (paramName != null && paramName.equals("Vendor")) {
				cd.setVendorName(value);
			} else if (paramName != null && paramName.equals("Model")) {
				cd.setModelName(value);
			} else if (paramName != null && paramName.equals("OS")) {
				cd.setOSname(value);
			}
			// The flag is cleared after the first non-blank text, so only one value is stored per
			// "val" start.
			writeParam = false;
		}
	}

	/**
	 * Getter for cds
	 * 
	 * @return cds
	 */
	public ArrayList<ClientDevice> getCds() {
		return cds;
	}

}
