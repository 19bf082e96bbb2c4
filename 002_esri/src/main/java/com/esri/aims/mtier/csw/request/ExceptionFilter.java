/*
 * Writes an OWS ExceptionReport document in place of normal output, built from the exception
 * stored in the pipeline context. A stored ExceptionReport is serialized as it is. Any other
 * Exception is logged with its stack trace, and its message chain becomes NoApplicableCode
 * entries. When no exception is stored, a single generic NoApplicableCode entry is written.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.csw.util.xml.XMLContentHandler;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.filter.PipelineGeneratorBase;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ExceptionFilter extends PipelineGeneratorBase {
  private static final Logger log = Logger.getLogger(ExceptionFilter.class.getName());
  private static final String OWS_NS  = "http://www.opengis.net/ows";

  /**
   * Output is generated as soon as the document starts.
   */
  public void startDocument() throws SAXException {
    parse();
  }

  public void parse() throws PipelineException, SAXException {
    Throwable oException = getPipelineContext().getException();

    if (oException instanceof ExceptionReport) {
      ExceptionReport exception = (ExceptionReport) oException;
      
      buildException(exception, getContentHandler());
    }
    else if ((oException instanceof Exception)) {
      Exception e = (Exception) oException;

      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      
      log.severe(sw.toString());

      unhandledException(e, getContentHandler());
    }
    else {
      // Reached when the context holds no exception, or a Throwable that is not an Exception, such
      // as an Error.
      unhandledException(new RuntimeException("No Exception Information!"), getContentHandler());
    }
  }

  private void unhandledException(Throwable e, ContentHandler ch)
          throws PipelineException, SAXException {
    Throwable inner = e;
    List<String> msgs = new ArrayList<String>();

    // Remembers the last message's hash so that a wrapper repeating its cause's message is listed
    // once: a SAXException "bad" wrapping an exception with the message "bad" yields one entry.
    int prevHashCode = -1;
    do {
      // A throwable without a message contributes its full stack trace text instead.
      if (null == inner.getMessage()) {
        StringWriter sw = new StringWriter();
        inner.printStackTrace(new PrintWriter(sw));
        msgs.add(sw.toString());
      } else if (prevHashCode != inner.getMessage().hashCode()) {
        msgs.add(inner.getMessage());
        prevHashCode = inner.getMessage().hashCode();
      }

      // Only SAXException links are followed; any other type ends the chain even if it has a
      // cause.
      if (inner instanceof SAXException) {
        inner = ((SAXException) inner).getException();
      } else {
        inner = null;
      }

    } while (null != inner);

    Object[] objs = msgs.toArray();
    ExceptionReport exR = buildException("NoApplicableCode", objs);

    buildException(exR, ch);
  }

  /**
   * Emits ExceptionReport with version and language attributes, then one Exception element per
   * report entry with exceptionCode and locator, each holding its ExceptionText lines in order.
   */
  private static void buildException(ExceptionReport exception, ContentHandler ch) throws SAXException {
    XMLContentHandler xmlCH = new XMLContentHandler(ch);

    xmlCH.startDocument();

    ch.startPrefixMapping("ows", OWS_NS);
    
    AttributesImpl attr = new AttributesImpl();
    attr.addAttribute("", "version", "version", "CDATA", exception.getVersion());
    attr.addAttribute("", "language", "language", "CDATA", exception.getLanguage());

    xmlCH.startElement(OWS_NS, "ExceptionReport", "ows:ExceptionReport", attr);

    for (Iterator<OWSException> iter = exception.getExceptionListIterator(); iter.hasNext();) {
      OWSException e = iter.next();
      attr = new AttributesImpl();
      attr.addAttribute("", "exceptionCode", "exceptionCode", "CDATA", e.getExceptionCode());
      attr.addAttribute("", "locator", "locator", "CDATA", e.getLocator());

      xmlCH.startElement(OWS_NS, "Exception", "ows:Exception", attr);

      buildExceptionText(xmlCH, e.getExceptionTextListIterator());

      xmlCH.endElement(OWS_NS, "Exception", "ows:Exception");
    }

    xmlCH.endElement(OWS_NS, "ExceptionReport", "ows:ExceptionReport");

    xmlCH.endDocument();
  }

  /**
   * Each message becomes its own NoApplicableCode entry, so two collected messages produce two
   * Exception elements.
   */
  private ExceptionReport buildException(String type, Object[] messages) throws SAXException {

    ExceptionReportFactory factory = new PipelineHelper(this).getExceptionReportFactory();

    ExceptionReport report = factory.createExceptionReport();
    for (int i = 0; i < messages.length; i++) {
      factory.addNoApplicableCodeException(report, messages[i].toString());
    }

    return report;
  }

  private static void buildExceptionText(XMLContentHandler ch, Iterator<String> iter) throws SAXException {
    while (iter.hasNext()) {
      ch.dataElement(OWS_NS, "ExceptionText", "ows:ExceptionText", iter.next());
    }
  }
}
