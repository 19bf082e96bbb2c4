/*
 * Relays each SAX content event to the ContentHandler that the RetrieveContentHandler returns at
 * that moment. The lookup is repeated for every event, so the target can change partway through a
 * parse. DTD, error and entity-resolver events are not overridden here and take the XMLFilterImpl
 * path.
 */
package com.esri.csw.util.xml.state;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Forwards every content event to the ContentHandler supplied by a RetrieveContentHandler
 * at the time of the event.
 */
public class LazyFilter extends XMLFilterImpl {
    /**
     * Must be set before parsing starts; the no-argument constructor leaves it null and every
     * relayed event would then fail.
     */
    private RetrieveContentHandler retrieveContentHandler;

    public LazyFilter() {}
    public LazyFilter(RetrieveContentHandler retrieveContentHandler) {this.retrieveContentHandler = retrieveContentHandler;}

    public void setRetrieveContentHandler(RetrieveContentHandler retrieveContentHandler) {
        this.retrieveContentHandler = retrieveContentHandler;
    }

    public RetrieveContentHandler getRetrieveContentHandler() {
        return retrieveContentHandler;
    }

    public void startDocument() throws SAXException {
        // Asking for the handler on each call means a switch made during one event takes effect
        // from the next event on.
        retrieveContentHandler.retrieveContentHandler().startDocument();
    }

    public void endDocument() throws SAXException {
        retrieveContentHandler.retrieveContentHandler().endDocument();
    }

    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().startElement(uri, localName, name, atts);
    }

    public void endElement(String uri, String localName, String name) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().endElement(uri, localName, name);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().characters(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().processingInstruction(target, data);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().ignorableWhitespace(ch, start, length);
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().endPrefixMapping(prefix);
    }

    public void skippedEntity(String name) throws SAXException {
        retrieveContentHandler.retrieveContentHandler().skippedEntity(name);
    }

    /**
     * A SAX parser normally calls this once, before startDocument, so only the handler current at
     * that moment gets the locator.
     */
    public void setDocumentLocator(Locator locator) {
        retrieveContentHandler.retrieveContentHandler().setDocumentLocator(locator);
    }
    
}
