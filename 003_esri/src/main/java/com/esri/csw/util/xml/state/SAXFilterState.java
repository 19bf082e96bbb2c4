/*
 * Defines a SAX filter state in which every callback returns the state to switch into. Returning
 * this keeps the current state, while returning another object hands all later events to that
 * object. The content handler set here is the output that a state may write to.
 */
package com.esri.csw.util.xml.state;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A state of a SAX filter; each callback returns the state to switch into.
 */
public interface SAXFilterState {
    /**
     * @param handler
     */
    public void setContentHandler(final ContentHandler handler);
    
    public ContentHandler getContentHandler();

    /**
     * FilterTextState returns either itself or the state registered for the element, and
     * RuleFilterState returns what the Rule's start gives.
     */
    public SAXFilterState startElement(final String uri, 
            						   final String localName,
						               final String qName,
						               final Attributes attributes)
    throws SAXException;
    /**
     * An ending element is where the shown states move to the next state.
     */
    public SAXFilterState endElement(final String uri, 
            final String localName,
	        final String qName)
	throws SAXException;
    
    public SAXFilterState startDocument()
    throws SAXException;
    public SAXFilterState endDocument()
    throws SAXException;
    public SAXFilterState characters(char[] chars, int start, int length)
    throws SAXException;
    public SAXFilterState processingInstruction(String target, String data)
	throws SAXException;
    public SAXFilterState ignorableWhitespace(char[] chars, int start, int length)
	throws SAXException;
    public SAXFilterState startPrefixMapping(String prefix, String uri)
	throws SAXException;
    public SAXFilterState endPrefixMapping(String prefix)
	throws SAXException;
    public SAXFilterState skippedEntity(String name)
	throws SAXException;
    /**
     * Unlike ContentHandler.setDocumentLocator, this also returns the next state.
     */
    public SAXFilterState setDocumentLocator(Locator loc);
}
