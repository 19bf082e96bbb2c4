/*
 * Wraps one SAX reader so that a pool can hand it out and take it back as a single object. The
 * constructor ties the adapter to its pool and creates the wrapped reader once. Every XMLReader
 * method then forwards unchanged to that reader, so features, properties and handlers set through
 * the adapter act directly on it. returnXMLReader hands this adapter back to the pool it was built
 * with, so a borrower should call it only after its parse has finished.
 */
package com.esri.csw.util.xml;

import com.esri.csw.util.xml.state.SAXState;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * An XMLReader must be returned to the XMLReaderPool so it can be used again
 * in another parse. An XMLReader is a somewhat expensive resource. To minimize
 * performance effects, the XMLReaderPool borrows and returns a PooledReader
 * instead of an XMLReader.
 */
public class PooledReaderAdapter implements PooledReader {

    /**
     * Assigned once in the constructor and never replaced, so every call on this adapter reaches
     * the same reader.
     */
    private final XMLReader nativeReader;
    private final XMLReaderPool pool;

    public PooledReaderAdapter(XMLReaderPool pool) throws SAXException {
        this.pool = pool;
        // If the reader cannot be created, the SAXException leaves the constructor, so no adapter
        // ever exists without a reader.
        this.nativeReader = SAXState.newReader();
    }

    public void returnXMLReader() {
        // Passes this adapter, not the wrapped reader, so the pool gets back the same object it
        // handed out.
        this.pool.returnXMLReader(this);
    }

    // all of the following are pass through calls to the native reader.
    public boolean getFeature(String name) throws
            SAXNotRecognizedException, SAXNotSupportedException {
        return this.nativeReader.getFeature(name);
    }

    public void setFeature(String name, boolean value) throws
            SAXNotRecognizedException, SAXNotSupportedException {
        this.nativeReader.setFeature(name, value);
    }

    public Object getProperty(String name) throws
            SAXNotRecognizedException, SAXNotSupportedException {
        return this.nativeReader.getProperty(name);
    }

    public void setProperty(String name, Object value) throws
            SAXNotRecognizedException, SAXNotSupportedException {
        this.nativeReader.setProperty(name, value);
    }

    public void setEntityResolver(EntityResolver er) {
        this.nativeReader.setEntityResolver(er);
    }

    public EntityResolver getEntityResolver() {
        return this.nativeReader.getEntityResolver();
    }

    public void setDTDHandler(DTDHandler dtdh) {
        this.nativeReader.setDTDHandler(dtdh);
    }

    public DTDHandler getDTDHandler() {
        return this.nativeReader.getDTDHandler();
    }

    public void setContentHandler(ContentHandler ch) {
        this.nativeReader.setContentHandler(ch);
    }

    public ContentHandler getContentHandler() {
        return this.nativeReader.getContentHandler();
    }

    public void setErrorHandler(ErrorHandler eh) {
        this.nativeReader.setErrorHandler(eh);
    }

    public ErrorHandler getErrorHandler() {
        return this.nativeReader.getErrorHandler();
    }

    public void parse(InputSource in) throws IOException, SAXException {
        this.nativeReader.parse(in);
    }

    public void parse(String systemId) throws IOException, SAXException {
        this.nativeReader.parse(systemId);
    }

    /**
     * Uses the wrapped reader's hash; equals is not overridden, so equality stays identity.
     */
    public int hashCode() {
        return nativeReader.hashCode();
    }
}
