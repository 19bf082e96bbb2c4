/*
 * Forwards element start and end events only for SEARCH_METADATA elements and the elements nested
 * inside them, and drops the document start and end events.
 */
package com.esri.aims.mtier.csw.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public class ArcXMLSearchFilter extends XMLFilterImpl {

    // Local data members
    private int levels = 0;

    public ArcXMLSearchFilter() {
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
                throws SAXException
    {
        // levels counts the open elements inside the match. For
        // <A><SEARCH_METADATA><B/></SEARCH_METADATA><C/></A> it goes 1, 2, 1, 0, so only
        // SEARCH_METADATA and B are forwarded.
        if (0 < this.levels || "SEARCH_METADATA".equals(localName)) {
            ++this.levels;
            super.startElement(namespaceURI, localName, qName, attrs);
        }
    }

    public void endElement(String namespaceURI, String localName, String qName)
                    throws SAXException
    {
        if (0 < this.levels) {
            --this.levels;
            super.endElement(namespaceURI, localName, qName);
        }
    }

    /**
     * Left empty, so the downstream handler never receives document start or end events.
     */
    public void startDocument() {
    }

    public void endDocument() {
    }
}
