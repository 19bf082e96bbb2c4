/*
 * Rewrites a SAX stream of search-result XML into a csw-namespaced GetRecords or GetRecordById
 * response, as a state-driven pipeline filter. On startDocument the initial SearchResultHead state
 * reads the request from the pipeline context and builds a RecordRepresentation from it. It then
 * asks the renderer registry to choose, through the visitor, either a renderer filter or a
 * continuation pipeline. METADATA, ENVELOPE and METADATA_DATASET events are then mapped to output
 * elements, and an ERROR element hands control to ErrorHandler, which turns its text into an
 * exception report. The fields messageHelper and hitMetadata are shared by both states and are
 * reset in startDocument, so that event must come before any other.
 */
package com.esri.aims.mtier.csw.service.arcims;

import com.esri.aims.mtier.csw.RecordRendererRegistry;
import com.esri.aims.mtier.csw.model.CSWRequest;
import com.esri.aims.mtier.csw.model.ElementSet;
import com.esri.aims.mtier.csw.model.GetRecordByIdRequest;
import com.esri.aims.mtier.csw.model.GetRecordsRequest;
import com.esri.aims.mtier.csw.model.RecordRepresentation;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.csw.xml.NSHelper;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.PipelineExe;
import com.esri.csw.xml.pipeline.filter.I18nFilter;
import com.esri.csw.xml.pipeline.filter.PipelineStateFilter;
import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public class GetRecordsResponseFilter extends PipelineStateFilter
{
     private static final Logger log =
         Logger.getLogger(GetRecordsResponseFilter.class.getName());

     /**
      * Zero-length type-name array passed to both RecordRepresentation constructions below, so the
      * chosen representation never carries type names.
      */
     private static final OWSTypeName[] EMPTY_TYPENAME_ARRAY =
         new OWSTypeName[0];

     /** Used to select a renderer and pipeline. */
     private final RecordRendererRegistry.RegistryVisitor visitor;

     /**
      * Replaced with a new helper on each startDocument; ErrorHandler and the later
      * SearchResultHead callbacks dereference it, so they rely on startDocument having run for the
      * current document.
      */
     private PipelineHelper messageHelper = null;
     private ErrorHandler errorHandler = null;
     /**
      * Becomes true at the first METADATA element of a GetRecordById response, so the
      * GetRecordByIdResponse wrapper is opened once even when several METADATA elements arrive;
      * cleared on each startDocument.
      */
     private boolean hitMetadata = false;

     public GetRecordsResponseFilter()
     {
         errorHandler = new ErrorHandler();
         // Registry callbacks: a chosen filter is stored as the "renderer" context parameter, and
         // a chosen pipeline's ID becomes the context continuation.
         visitor = new RecordRendererRegistry.RegistryVisitor() {
                     public void visitXMLFilterImpl(XMLFilterImpl filter) {
                         if (log.isLoggable(Level.FINE)) {
                             log.fine("Selected filter: "+filter.toString());
                         }
                         getPipelineContext().setParameter("renderer", filter);
                     }
                     public void visitPipeline(PipelineExe pipeline) {
                         try {
                             if (log.isLoggable(Level.FINE)) {
                                 log.fine("Selected pipeline: "+pipeline.getID());
                             }
                             getPipelineContext().setContinuation(pipeline.getID());
                         } catch (PipelineException pe) {
                             // The visitor method declares no checked exception, so the
                             // PipelineException is rethrown unchecked, keeping only its message
                             // and not its cause.
                             throw new RuntimeException(pe.getMessage());
                         }
                     }
                 };
     }

     protected FilterState getInitialState()
     {
         // Every document starts in SearchResultHead, writing to the filter's current downstream
         // content handler.
         return new SearchResultHead(this, getContentHandler());
     }

     /**
      * State entered on an ERROR start tag; it gathers the element's character data and raises it
      * as an exception report when the element closes.
      */
     private class ErrorHandler extends FilterState
     {
         private final StringBuffer sb = new StringBuffer(128);

         protected SAXFilterState enterState()
         {
             // Clears text left from an earlier ERROR element so the report holds only this
             // element's content.
             sb.setLength(0);
             return this;
         }

         public SAXFilterState characters(char[] ch, int start, int len)
         throws SAXException
         {
             // A parser may split text into several characters() calls, so each chunk is appended
             // rather than replacing the buffer.
             sb.append(ch, start, len);
             return this;
         }

         public SAXFilterState endElement(String uri, String localName,
                                          String name)
         throws SAXException
         {
             // Only the closing ERROR tag ends collection; the gathered text becomes an
             // invalid-parameter report on parameter "filter", thrown through the enclosing
             // filter.
             if ("ERROR".equals(localName)) {
                 ExceptionReportFactory erf = messageHelper.getExceptionReportFactory();
                 ExceptionReport report = erf.createInvalidParameterValue("filter",
                                                                          sb.toString());
                 GetRecordsResponseFilter.this.throwPipelineException(report);
             }
             return null;
         }
     }

     /**
      * Main state: opens the response wrapper at METADATA, forwards ENVELOPE and METADATA_DATASET,
      * and closes the wrapper at end of document.
      */
     private static class SearchResultHead extends FilterState
     {
         private final NSHelper nsHelper;
         private final GetRecordsResponseFilter filter;

         public SearchResultHead(GetRecordsResponseFilter filter,
                                 ContentHandler ch)
         {
             super(ch);
             this.filter = filter;
             // Writes output elements in the csw namespace to the downstream handler given to the
             // state.
             this.nsHelper = new NSHelper(ch, "http://www.opengis.net/cat/csw");
         }

         public SAXFilterState startDocument()
         throws SAXException
         {
             // Per-document reset, so one filter instance can process several documents.
             filter.hitMetadata = false;
             filter.messageHelper = new PipelineHelper(filter);
             CSWRequest cswReq = filter.messageHelper.getCSWRequest();
             RecordRepresentation repr = null;
             if (cswReq instanceof GetRecordsRequest) {
                 GetRecordsRequest grr = (GetRecordsRequest)cswReq;
                 ElementSet[] eSets = grr.getElementSets();
                 // For GetRecords only the first element set is used; an empty array raises a
                 // pipeline exception instead.
                 if (0 < eSets.length) {
                     repr = new RecordRepresentation(grr.getOutputSchema(),
                                                     EMPTY_TYPENAME_ARRAY,
                                                     eSets[0].getName(),
                                                     grr.getOutputFormat());
                 }
                 else {
                     filter.throwPipelineException("Expected elementSetName, found none.");
                 }
             } else if (cswReq instanceof GetRecordByIdRequest) {
                 GetRecordByIdRequest grr = (GetRecordByIdRequest)cswReq;

                 // GetRecordById carries a single element set name, used as is.
                 String eName = grr.getElementSetName();
                 repr = new RecordRepresentation(grr.getOutputSchema(),
                                                 EMPTY_TYPENAME_ARRAY,
                                                 eName,
                                                 grr.getOutputFormat());

             }
             // The registry selects through the visitor; if it accepts nothing, the document fails
             // with a SAXException before any output element is written.
             if (!filter.messageHelper.getRendererRegistry().accept(repr, filter.visitor)) {
                 throw new SAXException("Unknown representation: "+repr);
             }
             // The output document is started and the csw prefix declared before the first element
             // is emitted in startElement.
             nsHelper.startDocument();
             nsHelper.declPrefix("csw", "http://www.opengis.net/cat/csw");
             return this;
         }

         public SAXFilterState startElement(String uri, String localName, String rawName, Attributes attrs)
         throws SAXException
         {
             // METADATA opens the response wrapper; which wrapper depends on the request type held
             // by the helper.
             if ("METADATA".equals(localName))
             {
                 CSWRequest cswReq = filter.messageHelper.getCSWRequest();
                 if (cswReq instanceof GetRecordsRequest) {
                     GetRecordsRequest grr = (GetRecordsRequest)cswReq;
                     // The numresults attribute serves as both the matched count here and the
                     // returned count below; Long.parseLong throws NumberFormatException if it is
                     // absent or not numeric.
                     String numResults = attrs.getValue("numresults");
                     long maxRecords = grr.getMaxRecords();
                     long numMatched = Long.parseLong(numResults);

                     boolean noneFound = false;
                     // Status example: numMatched 0 gives "none"; numMatched 7 with maxRecords 10
                     // gives "complete"; numMatched 10 or more with maxRecords 10 gives "subset".
                     if (0 == numMatched) {
                         noneFound = true;
                     }

                     boolean numReturnedLessThanMax = false;
                     if (numMatched < maxRecords)
                         numReturnedLessThanMax = true;

                     nsHelper.startElement("GetRecordsResponse");
                     nsHelper.addAttribute("timestamp",
                                           I18nFilter.getDateString("ISODATE"));
                     nsHelper.addAttribute("status",
                                           (noneFound) ? "none" : ((numReturnedLessThanMax ? "complete" : "subset")));
                     // SearchStatus is emitted as an empty element.
                     nsHelper.startElement("SearchStatus");
                     nsHelper.endElement("SearchStatus");
                     ElementSet[] eSets = grr.getElementSets();
                     // Unlike startDocument, this path tolerates a null or empty element-set array
                     // and simply omits the attribute.
                     if ((null != eSets) && (0 < eSets.length)) {
                         nsHelper.addAttribute("elementSet",
                                               eSets[0].getName());
                     }
                     OWSParamValue outputSchema = grr.getOutputSchema();
                     if (null != outputSchema) {
                         String recordSchema = outputSchema.toString();
                         if (null != recordSchema) {
                             nsHelper.addAttribute("recordSchema", recordSchema);
                         }
                     }
                     nsHelper.addAttribute("numberOfRecordsMatched", Long.toString(numMatched));
                     // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                     // attribute, which aborts the response.
                     int startIdx = Integer.parseInt(attrs.getValue("startresult"));
                     int len = Integer.parseInt(attrs.getValue("numresults"));
                     int nextRecord = 0;
                     // nextRecord stays 0 when numMatched is below maxRecords; otherwise, for
                     // example, startresult 1 and numresults 10 give 1+10+1 = 12.
                     if (!numReturnedLessThanMax) {
                         nextRecord = startIdx+len+1;
                     }
                     nsHelper.addAttribute("numberOfRecordsReturned",
                                           attrs.getValue("numresults"));
                     nsHelper.addAttribute("nextRecord", Long.toString(nextRecord));

                     // SearchResults stays open for the forwarded records and is closed in
                     // endDocument.
                     nsHelper.startElement("SearchResults");
                 } else if (cswReq instanceof GetRecordByIdRequest) {
                     if (!filter.hitMetadata) {
                         nsHelper.startElement("GetRecordByIdResponse");
                     }
                     filter.hitMetadata = true;
                 } else {
                     throw new SAXException("Unknown csw request: "+cswReq);
                 }
             }
             else if ("ERROR".equals(localName)) {
                 // ERROR switches to ErrorHandler, which builds the exception report from the
                 // element's text.
                 return transition(filter.errorHandler);
             }
             else if ("ENVELOPE".equals(localName) ||
                      "METADATA_DATASET".equals(localName))
             {
                 // Only ENVELOPE and METADATA_DATASET start tags are forwarded unchanged; this
                 // method forwards no other start tags.
                 nsHelper.startElement(uri, localName, rawName, attrs);
             }
             return this;
         }

         public SAXFilterState endDocument()
         throws SAXException
         {
             // Closes the wrappers opened in startElement, innermost first, before the base class
             // ends the document.
             CSWRequest cswReq = filter.messageHelper.getCSWRequest();
             if (cswReq instanceof GetRecordsRequest) {
                 nsHelper.endElement("SearchResults");
                 nsHelper.endElement("GetRecordsResponse");
             } else if (cswReq instanceof GetRecordByIdRequest) {
                 nsHelper.endElement("GetRecordByIdResponse");
             } else {
                 throw new SAXException("Unknown csw request: "+cswReq);
             }
             return super.endDocument();
         }

         public SAXFilterState endElement(String uri, String localName, String rawName)
         throws SAXException
         {
             // Mirrors the pass-through in startElement so forwarded start and end tags stay
             // balanced.
             if ("ENVELOPE".equals(localName) ||
                 "METADATA_DATASET".equals(localName))
             {
                 nsHelper.endElement(uri, localName, rawName);
             }
             return this;
         }
     }
 }
