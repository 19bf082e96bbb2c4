/*
 * Writes SAX content events as XML text to a Writer through a Xerces XMLSerializer, and passes
 * each event unchanged to the next handler in the filter chain. setWriter must run before any
 * event, flush or close, because those methods use the serializer or writer without null checks.
 * setOmitXMLProlog has an effect only after setWriter has run.
 */
package com.esri.csw.util.xml;

import java.io.IOException;
import java.io.Writer;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * The XercesWriter is an XML serialiser based on Xerces. Filters document events
 * to the reader and serialises to the writer.
 */
public class XercesWriter extends XMLFilterImpl implements ContentHandler, XMLWriterFactory.ConfigurableXMLWriter {

    /**
     * Null until setWriter runs; each setWriter call replaces it with a serializer bound to the
     * new writer.
     */
    private XMLSerializer serializer = null;
    private Writer w = null;
    /**
     * True once startDocument has been forwarded for the current writer. Only setWriter resets it,
     * not endDocument, so a second document written to the same writer gets no new start event.
     */
    private boolean started = false;
    
    public void close() throws IOException {
        w.close();
    }

    public void flush() throws IOException {
        w.flush();
    }

    public Writer getWriter () {
        return w;
    }

    public void setWriter(Writer writer) {
        serializer = new XMLSerializer(writer, null);
        w = writer;
        started = false;
    }
    
    /**
     * Installs a fresh default OutputFormat, so only the declaration flag is set and any earlier
     * format settings are dropped. The call is ignored if it comes before setWriter.
     */
    public void setOmitXMLProlog (boolean omit) {
        if (null != serializer) {
            OutputFormat format = new OutputFormat();
            
            format.setOmitXMLDeclaration(omit);
            serializer.setOutputFormat(format);
        }
    } 

    /**
     * Each event reaches the serializer before the downstream handler, so it is already written
     * even if the next handler then throws.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        serializer.characters(ch, start, length);
        super.characters(ch, start, length);
    }

    public void endDocument() throws SAXException {
        serializer.endDocument();
        super.endDocument();
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        serializer.endElement(namespaceURI, localName, qName);
        super.endElement(namespaceURI, localName, qName);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        serializer.endPrefixMapping(prefix);
        super.endPrefixMapping(prefix);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        serializer.ignorableWhitespace(ch, start, length);
        super.ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
        serializer.processingInstruction(target, data);
        super.processingInstruction(target, data);
    }

    public void setDocumentLocator(Locator locator) {
        serializer.setDocumentLocator(locator);
        super.setDocumentLocator(locator);
    }

    public void skippedEntity(String name) throws SAXException {
        serializer.skippedEntity(name);
        super.skippedEntity(name);
    }

    /**
     * Forwards at most one document start per writer, whether the parser or startElement triggers
     * it.
     */
    public void startDocument() throws SAXException {
        if (!started) {
            serializer.startDocument();
            super.startDocument();
            started = true;
        }
        
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Covers sources that send an element without startDocument. For example, a first
        // startElement with started false sends the document start to both the serializer and the
        // downstream handler before the element itself.
        if (!started) {
            startDocument();
        }
        serializer.startElement(namespaceURI, localName, qName, atts);
        super.startElement(namespaceURI, localName, qName, atts);
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        serializer.startPrefixMapping(prefix, uri);
        super.startPrefixMapping(prefix, uri);
    }
}
