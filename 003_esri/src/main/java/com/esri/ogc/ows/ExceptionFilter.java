/*
 * Turns an ExceptionReport into the SAX events of an OWS ExceptionReport document and sends them
 * to a given ContentHandler. The report is set first through setExceptionReport; generate then
 * emits the root element with version and language attributes, one Exception element with code and
 * locator attributes per entry in the report, and one ExceptionText element per text of each
 * entry.
 */
package com.esri.ogc.ows;

import com.esri.csw.util.xml.XMLContentHandler;

import java.util.Iterator;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes an OWS ExceptionReport as SAX events.
 */

public class ExceptionFilter
{

    private static final String OWS_NS = "http://www.opengis.net/ows";

    private ExceptionReport exceptionReport = null;

    public ExceptionFilter()
    {
    }

    public void generate(ContentHandler ch) throws SAXException
    {
        // Calling generate before a report is set throws a RuntimeException.
        if (null != exceptionReport) generateException(exceptionReport, ch);
        else throw new RuntimeException("No Exception Information!");
    }

    private static void generateException(ExceptionReport ex, ContentHandler ch) throws SAXException
    {
        // The wrapper handles document and element events, while the prefix mapping goes straight
        // to ch after startDocument so that the ows prefix is declared before the root element.
        XMLContentHandler xmlContentHandler = new XMLContentHandler(ch);
        xmlContentHandler.startDocument();

        ch.startPrefixMapping("ows", OWS_NS);

        AttributesImpl attrs = new AttributesImpl();
        attrs.addAttribute("", "version", "version", "CDATA", ex.getVersion());
        attrs.addAttribute("", "language", "language", "CDATA", ex.getLanguage());
        xmlContentHandler.startElement(OWS_NS, "ExceptionReport", "ows:ExceptionReport", attrs);

        // Entries are written in list order; an empty list gives an ExceptionReport element with
        // no children.
        Iterator exceptions = ex.getExceptionListIterator();
        while (exceptions.hasNext()) {
            OWSException e = (OWSException) exceptions.next();
            attrs = new AttributesImpl();
            attrs.addAttribute("", "exceptionCode", "exceptionCode", "CDATA", e.getExceptionCode());
            attrs.addAttribute("", "locator", "locator", "CDATA", e.getLocator());
            xmlContentHandler.startElement(OWS_NS, "Exception", "ows:Exception", attrs);
            buildExceptionText(xmlContentHandler, e.getExceptionTextListIterator());
            xmlContentHandler.endElement(OWS_NS, "Exception", "ows:Exception");
        }
        xmlContentHandler.endElement(OWS_NS, "ExceptionReport", "ows:ExceptionReport");
        xmlContentHandler.endDocument();
    }

    private static void buildExceptionText(XMLContentHandler xmlHandler, Iterator iterator) throws SAXException
    {
        // Each string from the iterator becomes one ExceptionText element in the OWS namespace.
        while (iterator.hasNext())
            xmlHandler.dataElement(OWS_NS, "ExceptionText", "ows:ExceptionText", (String) iterator.next());
    }

    public ExceptionReport getExceptionReport()
    {
        return exceptionReport;
    }

    public void setExceptionReport(ExceptionReport value)
    {
        exceptionReport = value;
    }
}
