/*
 * Builds a GML boundedBy fragment from the first Envelope start tag in a parsed document. It
 * copies that tag's minx, miny, maxx and maxy attributes into a Box whose srsName is "EPSG:"
 * followed by the code given at construction.
 */
package com.esri.wfs.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GlobalEnvelopeHandler extends DefaultHandler {
	
	private StringBuffer boundedByXml = null;
	private String srsCode = null;
	private boolean pending = true; // only the first Envelope is used

	public GlobalEnvelopeHandler(String srsCode) {

		this.srsCode = srsCode;
		this.boundedByXml = new StringBuffer();
	}	
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// Matched on the qualified name, ignoring case; Envelope tags after the first are ignored.
		if (qName.equalsIgnoreCase("Envelope") && (this.pending)) {
			/* create boundedBy tag */						
			this.boundedByXml.append(new StringBuffer().append(" <gml:boundedBy> \n <gml:Box srsName=\"EPSG:").
									append(this.srsCode).append("\">\n").
									append("<gml:coordinates> ").
									append(attributes.getValue("minx")).append(",").
									append(attributes.getValue("miny")).append(" ").
									append(attributes.getValue("maxx")).append(",").
									append(attributes.getValue("maxy")).append("</gml:coordinates>\n").
									append("</gml:Box>\n").
									append("</gml:boundedBy>").toString());
			this.pending = false;
		}
		
	}

	public String getBoundedBy() {
		
		// Empty string if no Envelope was seen.
		return this.boundedByXml.toString();
	}
}
