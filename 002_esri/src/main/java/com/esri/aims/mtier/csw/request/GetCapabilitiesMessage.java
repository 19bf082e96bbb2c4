/*
 * Reads a GetCapabilities request as a SAX pipeline filter, collecting the versions and output
 * formats it accepts into the request object. If they pass the capabilities checks, the configured
 * capabilities document is parsed and sent on in place of the request. startDocument saves the
 * handles returned by SAXContentHandles.disconnectFilter, and endDocument connects those handles
 * to a pooled reader that parses the capabilities input. Version and OutputFormat text is captured
 * through the shared saxState, which startElement starts, characters fills and endElement stops.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.aims.mtier.csw.model.GetCapabilitiesRequest;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.aims.mtier.csw.servlet.configuation.Configuration;
import com.esri.aims.mtier.csw.util.RequestUtils;
import com.esri.csw.xml.pipeline.filter.PipelineFilterBase;
import com.esri.csw.xml.pipeline.filter.ResetFilter;
import com.esri.csw.util.xml.state.SAXContentHandles;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GetCapabilitiesMessage extends PipelineFilterBase implements ResetFilter {

    /**
     * Used only to report unrecognised elements, and only when FINE logging is enabled.
     */
    private static final Logger log =
            Logger.getLogger(GetCapabilitiesMessage.class.getName());
    /**
     * SAX XML elements
     */
    public static final String GET_CAPABILITIES_ELEMENT = "GetCapabilities";
    public static final String ACCEPT_VERSIONS_ELEMENT = "AcceptVersions";
    public static final String VERSION_ELEMENT = "Version";
    public static final String SECTIONS_ELEMENT = "Sections";
    public static final String SECTION_ELEMENT = "Section";
    public static final String ACCEPT_FORMATS_ELEMENT = "AcceptFormats";
    public static final String OUTPUT_FORMAT_ELEMENT = "OutputFormat";
    /**
     * Obtained from the helper when the GetCapabilities root element starts; endElement and
     * endDocument write into it, so the root must come before Version or OutputFormat.
     */
    private GetCapabilitiesRequest request;
    /**
     * Handles saved in startDocument and reconnected in endDocument as the receivers of the
     * capabilities document parse.
     */
    private SAXContentHandles saxHandles;
    private PipelineHelper messageHelper;
    private SAXState saxState = new SAXState();

    public GetCapabilitiesMessage() {
        super();
    }

    /**
     * Clears per-document state so the filter can be reused; messageHelper is left alone because
     * startDocument builds a new one each time.
     */
    public void reset() {
        saxHandles = null;
        request = null;
        saxState.reset();
    }

    /**
     * See the SAX contact
     */
    @Override
    public void startDocument() throws SAXException {
        // The helper must exist before anything reads configuration or the request; every later
        // callback uses it.
        messageHelper = new PipelineHelper(this);
        String cswServiceUrl = messageHelper.getConfiguration().getConfigurationBean().getCswServiceUrl();
        getPipelineContext().setParameter("CSW_SERVICE_URL", cswServiceUrl);
        // The handles captured here are the ones endDocument later attaches to the reader that
        // parses the capabilities document.
        saxHandles = SAXContentHandles.disconnectFilter(this);
        super.startDocument();
    }

    /**
     * See the SAX contact
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if (GET_CAPABILITIES_ELEMENT.equals(localName)) {
            request = (GetCapabilitiesRequest) messageHelper.getCSWRequest();
            RequestUtils.extractBaseParameters(attributes, request);
        } else if (VERSION_ELEMENT.equals(localName)) {
            saxState.startRecordChars();
        } else if (SECTION_ELEMENT.equals(localName)) {
            saxState.startRecordChars();
        } else if (OUTPUT_FORMAT_ELEMENT.equals(localName)) {
            saxState.startRecordChars();
        } else if (!SECTIONS_ELEMENT.equals(localName)) {
            // don't report this one. It's correctly handled, but ignored.
            if (log.isLoggable(Level.FINE)) {
                log.fine("GetCapabilities message element not handled: " + localName);
            }
        }
        // Every element is forwarded downstream whether or not it was recognised.
        super.startElement(uri, localName, qName, attributes);
    }

    /**
     * See the SAX contact
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text is buffered only between startRecordChars and stopRecordingChars, but every chunk
        // is still forwarded.
        if (saxState.isRecordingChars()) {
            saxState.characters(ch, start, length);
        }
        super.characters(ch, start, length);
    }

    /**
     * See the SAX contact
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (VERSION_ELEMENT.equals(localName)) {
            // SAX may deliver one text node in several characters calls; SAXState has joined them,
            // so the whole value, such as "2.0.1", is added here.
            String version = saxState.stopRecordingChars().toString();
            request.addAcceptedVersion(version);
        } else if (OUTPUT_FORMAT_ELEMENT.equals(localName)) {
            String format = saxState.stopRecordingChars().toString();
            request.addAcceptedFormat(format);
        }

        super.endElement(uri, localName, qName);
    }

    /**
     * See the SAX contract.
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void endDocument() throws SAXException {

        // defaults to all accepted versions if none are supplied in the GetCapabilities request.
        if (0 == request.getAcceptedVersions().length) {
            // The check runs only after the whole request is read, so a request carrying a single
            // Version "2.0.0" keeps just that value and gets no defaults.
            request.addAcceptedVersion("2.0.0");
            request.addAcceptedVersion("2.0.1");
        }

        // defaults to all accepted formats if none are supplied in the GetCapabilities request.
        if (0 == request.getAcceptedFormats().length) {
            request.addAcceptedFormat("text/xml");
            request.addAcceptedFormat("application/xml");
        }

        Capabilities capabilities = messageHelper.getCapabilities();
        ExceptionReportFactory exceptionReportFactory = messageHelper.getExceptionReportFactory();

        // figure out the versions...
        if (!capabilities.isValidVersions(request.getAcceptedVersions())) {
            // Every accepted version and format is checked against the capabilities; a rejection
            // goes to throwPipelineException with an empty locator string.
            throwPipelineException(exceptionReportFactory.createVersionNegotiationFailedException(""));
        }

        // figure out the formats...
        if (!capabilities.isValidOutputFormats(request.getAcceptedFormats())) {
            throwPipelineException(exceptionReportFactory.createInvalidFormatException(""));
        }

        // proceed...
        super.endDocument();

        // get the capabilities input stream.
        InputSource source = null;
        // The capabilities stream comes from configuration; an IOException while opening it goes
        // to throwPipelineException.
        try {
            Configuration configuration = messageHelper.getConfiguration();
            source = new InputSource(configuration.getCapabilitiesInputStream());
        } catch (IOException ex) {
            throwPipelineException(ex);
        }

        // and this parses and sends the document to the disconnected filter.
        XMLReader reader = null;
        try {
            // The finally block returns the reader to the pool whether parsing succeeds or fails.
            reader = SAXState.borrowReaderFromPool();
            // Attaching the saved handles makes the capabilities document's events flow to the
            // filters that followed this one.
            SAXContentHandles.connectFilters(reader, saxHandles);
            reader.parse(source);
        } catch (SAXException ex) {
            throwPipelineException(ex);
        } catch (IOException ex) {
            throwPipelineException(ex);
        } finally {
            SAXState.returnReaderToPool(reader);
        }
    }
}
