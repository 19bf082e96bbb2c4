/*
 * Passes SAX events from a parent reader on to the downstream handler but drops the document
 * locator, startDocument and endDocument, so downstream sees the body events without document
 * boundaries. Comments, CDATA markers, entities and DTD boundaries are forwarded too: to the
 * content handler if it also implements LexicalHandler, and otherwise to a stub that ignores them.
 */
package com.esri.csw.util.xml;

import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLFilterImpl;

public class BodyFilter extends XMLFilterImpl implements LexicalHandler {

    /**
     * Both fields are filled on the first lexical event, and a content handler set after that
     * point is not picked up for lexical events.
     */
    private ContentHandler contentHandler = null;
    private LexicalHandler lexicalHandler = null;

    public BodyFilter () {
        super();
    }

    public BodyFilter (XMLReader xmlReader) {
        super(xmlReader);
    }

    /**
     * These three events are ignored here rather than forwarded to the downstream handler.
     */
    public void setDocumentLocator (Locator locator) {}
    public void startDocument() throws SAXException {}
    public void endDocument() throws SAXException {}

    /**
     * Resolves the lexical target only once. If no content handler is set when the first lexical
     * event arrives, the stub is chosen and kept for all later events.
     */
    private LexicalHandler getLexicalHandler() {
    if (null == lexicalHandler) {
        if (null == contentHandler) {
            contentHandler = getContentHandler();
        }
        if (contentHandler instanceof LexicalHandler) {
            lexicalHandler = (LexicalHandler)contentHandler;
        }
        else {
            lexicalHandler = lexicalHandlerStub;
        }
    }
    return lexicalHandler;
    }

    public void comment(final char[] ch, final int start, final int length) throws SAXException {
        getLexicalHandler().comment(
            ch, start, length
        );
    }

    public void startCDATA() throws SAXException {
        getLexicalHandler().startCDATA();
    }

    public void endCDATA() throws SAXException {
        getLexicalHandler().endCDATA();
    }

    public void startEntity(final java.lang.String name) throws SAXException {
        getLexicalHandler().startEntity(name);
    }

    public void endEntity(final java.lang.String name) throws SAXException {
        getLexicalHandler().endEntity(name);
    }

    public void startDTD(final java.lang.String name, final java.lang.String publicId, final java.lang.String systemId) throws SAXException {
        getLexicalHandler().startDTD (name, publicId, systemId);
    }

    public void endDTD () throws SAXException {
        getLexicalHandler().endDTD ();
    }

    /**
     * One shared, stateless handler that ignores every lexical event. It is used when the content
     * handler cannot receive lexical events.
     */
    private static final LexicalHandler lexicalHandlerStub = new LexicalHandler()
    {
        public void comment(final char[] ch, final int start, final int length) throws SAXException {}
        public void startCDATA() throws SAXException {}
        public void endCDATA() throws SAXException {}
        public void startEntity(final java.lang.String name) throws SAXException {}
        public void endEntity(final java.lang.String name) throws SAXException {}
        public void startDTD(final java.lang.String name, final java.lang.String publicId, final java.lang.String systemId) throws SAXException {}
        public void endDTD () throws SAXException {}
    };

};
