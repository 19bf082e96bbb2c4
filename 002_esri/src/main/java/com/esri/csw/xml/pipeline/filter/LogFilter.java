/*
 * Passes every SAX event on unchanged while copying it into an XML writer that fills a string
 * buffer. At end of document, or when passing on a start of document, element or character event
 * throws, the collected XML is written under the filter's name to the logger from the pipeline
 * parameters. If there is no logger, it goes to standard error, and the buffer then restarts. Each
 * event is recorded before it is forwarded, so the event that failed appears last in the log.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.xml.pipeline.PipelineException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Records the SAX events it receives as XML and logs them at the end of the document,
 * or when passing an event on fails. Very handy when debugging pipelines.
 */
public class LogFilter extends PipelineFilterBase implements ResetFilter {

    private StringWriter sw;
    private XMLFilterImpl xml;
    /**
     * Reused for each log message and cleared before each message is built.
     */
    private StringBuffer buffer = new StringBuffer(256);
    private static Logger logger;
    private String logLevel;

    /**
     *   Resets the state of the filter. This call ensures that the filter will be returned to the
     *   same state as if it was just constructed.
     */
    public final void reset() {
        // Starts a new string and writer; called at each startDocument and after each log, so
        // every message holds only the events since the previous one.
        sw = new StringWriter(2048);
        xml = XMLWriterFactory.newWriter(sw);
    }

    @Override
    public void startDocument() throws SAXException {
        reset();
        xml.startDocument();
        try {
            super.startDocument();
        } catch (SAXException e) {
            log();
            throw e;
        }
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        xml.startPrefixMapping(prefix, uri);
        super.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        xml.endPrefixMapping(prefix);
        super.endPrefixMapping(prefix);
    }

    @Override
    public void startElement(String namespace, String name, String rawName, Attributes atts) throws SAXException {
        xml.startElement(namespace, name, rawName, atts);
        try {
            super.startElement(namespace, name, rawName, atts);
        } catch (SAXException e) {
            log();
            throw e;
        }
    }

    @Override
    public void endElement(String namespace, String name, String rawName) throws SAXException {
        xml.endElement(namespace, name, rawName);
        try {
            super.endElement(namespace, name, rawName);
        } catch (SAXException e) {
            log();
            throw e;
        }
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        xml.characters(ch, start, length);
        try {
            super.characters(ch, start, length);
        } catch (SAXException e) {
            log();
            throw e;
        }
    }

    private void log() throws PipelineException {
        try {
            // The writer is flushed first so that everything recorded is in the string buffer.
            XMLWriterFactory.flush(xml);
        } catch (IOException e) {
            throw new PipelineException(e);
        }
        // The logger is looked up once and kept in a static field for every instance,
        // until a logger is found; each instance looks up its own level.
        if (null == logger) {
            Object key = this.getPipelineContext().getParameter("logger");
            if (null != key) {
                logger = (Logger) key;
            }
        }
        if (null != logger && null == logLevel) {
            Object key = this.getPipelineContext().getParameter("log-level");
            if (null != key) {
                logLevel = (String) key;
            }
        }
        buffer.setLength(0);
        buffer.append(getName()).append(":\n\n").append(sw.getBuffer());
        if (null != logger) {
            // The level maps info to info, warn to warning and error to severe; debug, no level or
            // any other value logs at fine, and only if fine is enabled.
            if (null != logLevel && !logLevel.equals("debug")) {
                if (logLevel.equals("info")) {
                    logger.info(buffer.toString());
                } else if (logLevel.equals("warn")) {
                    logger.warning(buffer.toString());
                } else if (logLevel.equals("error")) {
                    logger.severe(buffer.toString());
                } else {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine(buffer.toString());
                    }
                }
            } else {
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine(buffer.toString());
                }
            }
        } else {
            // Without a logger the message goes to standard error, whatever the level.
            System.err.println(buffer);
        }
        reset();
    }

    @Override
    public void endDocument() throws SAXException {
        xml.endDocument();
        // Logging happens before the end of document is forwarded, so the record is written even
        // if downstream end handling fails.
        log();
        try {
            super.endDocument();
        } finally {
        }
    }
}
