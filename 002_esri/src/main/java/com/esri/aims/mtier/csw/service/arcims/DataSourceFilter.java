/*
 * A SAX pipeline stage that records every incoming event as XML text and, at end of document,
 * turns the recorded search element into a GET_METADATA request. It sets that element's paging and
 * output attributes from the current CSW request, sends it wrapped in ARCXML to the context's data
 * source, and parses the answer. Only the answer's events reach the next content handler; the
 * input's own events are never forwarded. startDocument must come first, because it creates the
 * recorder the other callbacks write into.
 */
package com.esri.aims.mtier.csw.service.arcims;

import com.esri.aims.mtier.csw.model.ElementSet;
import com.esri.aims.mtier.csw.model.GetRecordByIdRequest;
import com.esri.aims.mtier.csw.model.GetRecordsRequest;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.csw.service.CSWDataSource;
import com.esri.csw.service.DataSourceException;
import com.esri.csw.util.XMLUtil;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.csw.xml.pipeline.filter.PipelineFilterBase;

import java.io.InputStream;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * The pipeline stage that sends the SEARCH_METADATA element made by the filter stage to the
 * context's data source, inside a GET_METADATA request with the paging and output of the
 * GetRecords (or GetRecordById) request, and passes the data source's answer on.
 */
public class DataSourceFilter extends PipelineFilterBase {
    /**
     * Holds the text of the recorded document. It is replaced at each startDocument, so a filter
     * instance handles one document at a time.
     */
    private StringWriter axl;
    private XMLFilterImpl recorder;

    public void startDocument() throws SAXException {
        axl = new StringWriter();
        recorder = XMLWriterFactory.newWriter(axl);
        recorder.startDocument();
    }

    public void endDocument() throws SAXException {
        recorder.endDocument();
        PipelineHelper helper = new PipelineHelper(this);
        try {
            // Flushed before axl is read, so that all recorded text is in the buffer.
            XMLWriterFactory.flush(recorder);
            Document doc = XMLUtil.createDocument(axl.toString());
            Element search = doc.getDocumentElement();
            if (helper.getCSWRequest() instanceof GetRecordByIdRequest) {
                GetRecordByIdRequest byId = (GetRecordByIdRequest) helper.getCSWRequest();
                // For GetRecordById, maxresults equals the number of IDs and paging starts at 0.
                // With three IDs, for example, maxresults is "3".
                search.setAttribute("maxresults", String.valueOf(byId.getIDs().size()));
                search.setAttribute("startresult", "0");
                // Output is full unless the element set name is "brief", compared
                // case-insensitively.
                search.setAttribute("fulloutput", String.valueOf(!"brief".equalsIgnoreCase(byId.getElementSetName())));
            } else {
                GetRecordsRequest request = (GetRecordsRequest) helper.getCSWRequest();
                ElementSet[] sets = request.getElementSets();
                search.setAttribute("maxresults", String.valueOf(request.getMaxRecords()));
                // The CSW start position counts from 1 and startresult from 0, so startPosition 11
                // becomes startresult "10".
                search.setAttribute("startresult", String.valueOf(request.getStartPosition() - 1));
                // With no element sets, or an empty array, output is full. Otherwise only the
                // first set's name decides.
                search.setAttribute("fulloutput", String.valueOf(null == sets || 0 == sets.length
                    || !"brief".equalsIgnoreCase(sets[0].getName())));
            }
            search.setAttribute("operator", "and");
            StringWriter w = new StringWriter();
            XMLUtil.serializeNode(search, w);
            // The serialized element's XML declaration is stripped so it can sit inside the ARCXML
            // document, which carries its own.
            String body = w.toString().replaceFirst("^<\\?xml[^>]*\\?>", "");
            CSWDataSource source = helper.getDataSource();
            InputStream answer = source.sendMessage("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ARCXML version=\"1.1\"><REQUEST><GET_METADATA>"
                + body + "</GET_METADATA></REQUEST></ARCXML>");
            // The pooled reader is returned in finally, even when parsing the answer throws.
            XMLReader reader = SAXState.borrowReaderFromPool();
            try {
                // The data source's answer goes to the next handler in place of the recorded
                // input.
                reader.setContentHandler(getContentHandler());
                reader.parse(new InputSource(answer));
            } finally {
                SAXState.returnReaderToPool(reader);
            }
        } catch (DataSourceException e) {
            // A data source failure becomes a CSW NoApplicableCode exception report carrying the
            // failure's message.
            throw helper.getExceptionReportFactory().createNoApplicableCode(e.getMessage());
        } catch (SAXException e) {
            // SAXExceptions are rethrown unchanged, so the general catch below does not wrap them
            // a second time.
            throw e;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts) throws SAXException {
        // Element events are only recorded here. Nothing reaches downstream until endDocument.
        recorder.startElement(uri, localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        recorder.endElement(uri, localName, qName);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        recorder.characters(ch, start, length);
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        recorder.startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        recorder.endPrefixMapping(prefix);
    }
}
