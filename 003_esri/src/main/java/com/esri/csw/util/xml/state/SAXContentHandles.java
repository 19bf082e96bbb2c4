package com.esri.csw.util.xml.state;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * A snapshot of the handlers of an XMLReader; content events are forwarded
 * to the captured ContentHandler.
 */
public class SAXContentHandles implements ContentHandler {
    /** a pass-through filter with no handlers set */
    public static final XMLFilterImpl VOID_FILTER = new XMLFilterImpl();
	/**
	 * Shared, never filled, empty attribute list passed by the convenience startElement overloads.
	 */
	private static final AttributesImpl EMPTY_ATTS = new AttributesImpl();
    /** ContentHandler */
    private final ContentHandler contentHandler;
    /** DTDHandler */
    private final DTDHandler     dtdHandler;
    /** ErrorHandler */
    private final ErrorHandler   errorHandler;
    /** EntityResolver */
    private final EntityResolver entityResolver;
    
    /**
     * Create a SAXContentHandles view of a pre-existing XMLReader's handlers.
     * 
     * @param reader the reader object.
     * @exception NullPointerException If the XMLReader parameter
     *            is null.
     * @see org.xml.sax.XMLReader
     */
    public SAXContentHandles (XMLReader reader) {
        // Handlers that were never set are captured as null; content events then fail on a null
        // content handler.
        this.contentHandler = reader.getContentHandler();
        // The snapshot is fixed at construction; later changes to the reader do not show here.
        this.dtdHandler = reader.getDTDHandler();;        
        this.entityResolver= reader.getEntityResolver();
        this.errorHandler = reader.getErrorHandler();
    }

    /**
     * @param handles
     */
    public SAXContentHandles (SAXContentHandles handles) {
        // Copies the references only, so both snapshots forward to the same handler objects.
        this.contentHandler = handles.getContentHandler();
        this.dtdHandler = handles.getDTDHandler();;        
        this.entityResolver= handles.getEntityResolver();
        this.errorHandler = handles.getErrorHandler();
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public EntityResolver getEntityResolver() {
        return entityResolver;
    }

    public DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }
    
    
    /**
     * Receive notification of the beginning of the document.
     *
     * @see org.xml.sax.ContentHandler#startDocument
     */
    public void startDocument () throws SAXException
    {
        this.contentHandler.startDocument();
    }

    /**
     * Receive an object for locating the origin of SAX document events.
     *
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    public void setDocumentLocator (Locator locator)
    {
        this.contentHandler.setDocumentLocator(locator);
    }

    /**
     * Receive notification of the end of the document.
     *
     * @see org.xml.sax.ContentHandler#endDocument
     */
    public void endDocument () throws SAXException
    {
        this.contentHandler.endDocument();
    }


    /**
     * Receive notification of the beginning of an element.
     *
     *
     * @see org.xml.sax.ContentHandler#startElement
     */
    public void startElement (String uri, String localName,
                              String qName, Attributes atts)
	throws SAXException
    {
        this.contentHandler.startElement(uri, localName, qName, atts);
    }
    /**
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
     */
    public void startElement (String uri, String localName, String qName)
    throws SAXException
    {
        // Use when the element has no attributes.
        this.contentHandler.startElement(uri, localName, qName, EMPTY_ATTS);
    }
    /**
     * @param qName
     * @throws SAXException
     */
    public void startElement (String qName)
    throws SAXException
    {
        // No namespace: the URI is empty and the name serves as both local and qualified name.
        this.contentHandler.startElement("", qName, qName, EMPTY_ATTS);
    }
    /**
     * Receive notification of the end of an element.
     *
     * @see org.xml.sax.ContentHandler#endElement
     */
    public void endElement (String uri, String localName, String qName)
	throws SAXException
    {
        this.contentHandler.endElement(uri, localName, qName);
    }
    /**
     * @param qName
     * @throws SAXException
     */
    public void endElement (String qName)
    throws SAXException
    {
        // Must pair with startElement(String) so the end event carries the same names as the
        // start.
        this.contentHandler.endElement("", qName, qName);
    }

    /**
     * Receive notification of character data.
     *
     * @see org.xml.sax.ContentHandler#characters
     */
    public void characters (char ch[], int start, int length)
	throws SAXException
    {
        this.contentHandler.characters(ch, start, length);
    }

    /**
     * Receive notification of a processing instruction.
     *
     * @see org.xml.sax.ContentHandler#processingInstruction
     */
    public void processingInstruction (String target, String data)
	throws SAXException
    {
        this.contentHandler.processingInstruction(target, data);
    }

    /**
     * Receive notification of ignorable whitespace in element content.
     *
     * @see org.xml.sax.ContentHandler#ignorableWhitespace
     */
    public void ignorableWhitespace (char ch[], int start, int length)
	throws SAXException
    {
        this.contentHandler.ignorableWhitespace(ch, start, length);
    }

    /**
     * Begin the scope of a prefix-URI Namespace mapping.
     *
     * @see org.xml.sax.ContentHandler#startPrefixMapping
     */
    public void startPrefixMapping (String prefix, String uri)
	throws SAXException
    {
        this.contentHandler.startPrefixMapping(prefix, uri);
    }

    /**
     * End the scope of a prefix-URI Namespace mapping.
     *
     * @see org.xml.sax.ContentHandler#endPrefixMapping
     */
    public void endPrefixMapping (String prefix)
	throws SAXException
    {
        this.contentHandler.endPrefixMapping(prefix);
    }

    /**
     * Receive notification of a skipped entity.
     *
     * @see org.xml.sax.ContentHandler#skippedEntity
     */
    public void skippedEntity (String name)
	throws SAXException
    {
        this.contentHandler.skippedEntity(name);
    }

    /**
     * Captures the filter's handlers and replaces them with VOID_FILTER.
     * 
     * @param xmlFilter
     * @return the captured handlers
     */
    public final static SAXContentHandles disconnectFilter(XMLFilter xmlFilter) {
        // The snapshot must be taken before the handlers are replaced, or only VOID_FILTER would
        // be captured.
        SAXContentHandles snapshot = new SAXContentHandles(xmlFilter);
        // Replacing with VOID_FILTER rather than null keeps the filter callable while
        // disconnected.
        xmlFilter.setContentHandler(VOID_FILTER);
        xmlFilter.setDTDHandler(VOID_FILTER);
        xmlFilter.setEntityResolver(VOID_FILTER);
        xmlFilter.setErrorHandler(VOID_FILTER);
        return snapshot;
    }
    /**
     * @param xmlFilter
     */
    public final static void removeFilter(XMLFilter xmlFilter) {
        // Gives the filter's parent the filter's content handler directly, taking the filter out
        // of the event path.
        XMLReader xmlParent = xmlFilter.getParent();
        // Passed as an Object, so the handler is also set as DTD handler, entity resolver or error
        // handler when it implements those interfaces.
        connectFilters(xmlParent, xmlFilter.getContentHandler());
    }
    /**
     * Sets the given handlers on the reader, using VOID_FILTER for missing ones.
     */
    public final static void connectFilters(XMLReader xmlReader, SAXContentHandles connectables) {
        // Null handlers are replaced by VOID_FILTER so the reader never has a null handler.
        if (null != connectables.getContentHandler()) {
            xmlReader.setContentHandler(connectables.getContentHandler());
        } else {
            xmlReader.setContentHandler(VOID_FILTER);
        }
        if (null != connectables.getDTDHandler()) {
            xmlReader.setDTDHandler(connectables.getDTDHandler());
        } else {
            xmlReader.setDTDHandler(VOID_FILTER);
        }
        if (null != connectables.getEntityResolver()) {
            xmlReader.setEntityResolver(connectables.getEntityResolver());
        } else {
            xmlReader.setEntityResolver(VOID_FILTER);
        }
        if (null != connectables.getErrorHandler()) {
            xmlReader.setErrorHandler(connectables.getErrorHandler());
        } else {
            xmlReader.setErrorHandler(VOID_FILTER);
        }
    }
    /**
     * Sets the object as each handler it implements, VOID_FILTER otherwise.
     */
    public final static void connectFilters(XMLReader xmlReader, Object object) {
        // An object implementing none of the interfaces leaves every slot on VOID_FILTER, so
        // events are dropped.
        xmlReader.setContentHandler(object instanceof ContentHandler ? (ContentHandler)object : VOID_FILTER);
        xmlReader.setDTDHandler(object instanceof DTDHandler ? (DTDHandler)object : VOID_FILTER);
        xmlReader.setEntityResolver(object instanceof EntityResolver ? (EntityResolver)object : VOID_FILTER);
        xmlReader.setErrorHandler(object instanceof ErrorHandler ? (ErrorHandler)object : VOID_FILTER);
    }
}
