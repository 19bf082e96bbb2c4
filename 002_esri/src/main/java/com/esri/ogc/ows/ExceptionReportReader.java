/*
 * Watches a SAX event stream for an OWS exception report and, when one appears, turns it into an
 * ExceptionReport object for the pipeline. The Buffering state from getInitialState holds events
 * until a qualifying OWS element starts. It then writes the buffered events to a string fragment
 * and hands the element on to ReceivingExceptionReportState. That state fills the report from
 * ExceptionReport, Exception and ExceptionText elements, using the shared stack to attach text to
 * the latest exception. At the closing ExceptionReport it stores the report on the pipeline
 * context and passes it to throwPipelineException.
 */
package com.esri.ogc.ows;

import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.filter.PipelineStateFilter;
import com.esri.csw.xml.state.BufferingState;
import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.csw.util.xml.state.SAXState;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public class ExceptionReportReader extends PipelineStateFilter {

    /**
     * Holds each OWSException as its Exception element starts; entries are peeked, not popped,
     * when text arrives.
     */
    private Stack stack;
    private SAXState saxState;
    private BufferingState BUFFER_STATE;
    private ReceivingExceptionReportState EXCEPTION_STATE;
    /**
     * Shared scratch buffer given to SAXState.getAttribute; its contents are read as the attribute
     * value only after that call returns true.
     */
    private StringBuffer sb = new StringBuffer();

    public ExceptionReportReader() {
        init();
        stack = new Stack();
        
        EXCEPTION_STATE=new ReceivingExceptionReportState();
    }

    /**
     * Replaces the stack, the exception state (and with it the report and fragment) and the
     * SAXState, so a reused reader starts with no exceptions from an earlier document.
     */
    public void reset() {
        init();
        stack = new Stack();
        EXCEPTION_STATE = new ReceivingExceptionReportState();
        saxState = new SAXState();
    }

    public FilterState getInitialState() {
        // Kept in BUFFER_STATE because startDocument sets the flush flag through that field.
        BUFFER_STATE = new Buffering();
        return BUFFER_STATE;
    }

    private void init() {
    }

    public class Buffering extends BufferingState {

        public Buffering() {
        }

        public SAXFilterState startDocument() throws SAXException {
            init();
            // Asks for buffered events to be flushed at end of document, through the BUFFER_STATE
            // field that getInitialState set to this instance.
            BUFFER_STATE.setFlushOnEndDocument(true);
            return this;
        }

        public SAXFilterState startElement(String ns, String localName, String qName, Attributes attributes) throws SAXException {
            if ("http://www.opengis.net/ows".equals(ns)||("http://www.opengeospatial.net/ows".equals(ns)&&"ExceptionReport".equals(localName))) {
                StringWriter sw=new StringWriter();
                XMLFilterImpl wtr=XMLWriterFactory.newWriter(sw);
                // Everything buffered so far is replayed into the StringWriter, so the fragment
                // holds the events before the report element; an IOException on flush is dropped,
                // leaving whatever text was written.
                flushEvents(wtr);
                try {XMLWriterFactory.flush(wtr);} catch (IOException iox) {} // ignore
                EXCEPTION_STATE.setXmlFragment(sw.toString());
                // The triggering element is passed on so its attributes reach the report, and the
                // exception state's return value becomes the result.
                return EXCEPTION_STATE.startElement(ns, localName, qName, attributes);
            }
            return this;
        }
    }

    public class ReceivingExceptionReportState extends FilterState {
        /**
         * One report per state instance; reset builds a new state to start an empty report.
         */
        private ExceptionReport report;
        private String fragment;

        public ReceivingExceptionReportState() {
            report = new ExceptionReport();
        }

        public void setXmlFragment(String frag) {
            fragment=frag;
        }

        public String getXmlFragment() {
            return fragment;
        }

        public SAXFilterState startElement(String ns, String localName, String qName, Attributes attributes) throws SAXException {
            // Without braces this namespace test governs the whole chain below; elements in other
            // namespaces are ignored, and every path returns this state.
            if ("http://www.opengis.net/ows".equals(ns)||"http://www.opengeospatial.net/ows".equals(ns)) 
                if ("ExceptionReport".equals(localName)) {
                    // Language and version are set only when the attribute is present, read from
                    // the shared sb after getAttribute succeeds.
                    if (SAXState.getAttribute(attributes, "language", sb)) {
                        report.setLanguage(sb.toString());
                    }
                    if (SAXState.getAttribute(attributes, "version", sb)) {
                        report.setVersion(sb.toString());
                    }
                } else if ("Exception".equals(localName)) {
                    OWSException owsex = new OWSException();
                    if (SAXState.getAttribute(attributes, "locator", sb)) {
                        owsex.setLocator(sb.toString());
                    }
                    if (SAXState.getAttribute(attributes, "exceptionCode", sb)) {
                        owsex.setExceptionCode(sb.toString());
                    }
                    if (null!=fragment) {
                    }
                    report.addException(owsex);
                    // Pushed so that a later ExceptionText end tag can read this exception and add
                    // its text.
                    pushObject(owsex);
                } else if ("ExceptionText".equals(localName)) {
                    // Recording is stopped in endElement, which adds the text to the exception on
                    // top of the stack.
                    saxState.startRecordChars();
                }
                return this;
        }

        private void pushObject(Object obj) {
            stack.push(obj);
        }

        private Object popObject() {
            return stack.pop();
        }

        public SAXFilterState endElement(String ns, String localName, String qName) throws SAXException {
            // End tags are matched by local name only, whatever their namespace.
            if ("ExceptionText".equals(localName)) {
                if (saxState.isRecordingChars()) {
                    String chars = saxState.stopRecordingChars().toString();
                    // Peeking here lets each Exception take any number of ExceptionText elements.
                    OWSException ex = (OWSException) stack.peek();
                    ex.addExceptionText(chars);
                }
            } else if ("ExceptionReport".equals(localName)) {
                // The context may be absent; the report is passed to throwPipelineException in
                // either case.
                PipelineContext ctx = getPipelineContext();
                if (null != ctx) {
                    ctx.setException(report);
                }
                throwPipelineException(report);
            }
            return this;
        }
    }
}
