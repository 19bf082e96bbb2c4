/*
 * Validates a GetRecordById request against the service capabilities while filling a
 * GetRecordByIdRequest, and forwards every SAX event unchanged. The root element's attributes are
 * checked as soon as it starts: service and version against the root operation's parameters, and
 * outputFormat and outputSchema against the GetRecordById operation. outputSchema is a qualified
 * name resolved through the namespace declarations tracked in nsSupport. ElementSetName and Id
 * text is captured with saxState between startElement and endElement. endDocument then fills in a
 * default element set name, validates it and requires at least one id.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.aims.mtier.csw.model.GetRecordByIdRequest;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.aims.mtier.csw.util.RequestUtils;
import com.esri.csw.xml.pipeline.filter.PipelineFilterBase;
import com.esri.csw.xml.pipeline.filter.ResetFilter;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.OWSOperation;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSParameter;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

public class GetRecordByIdMessage extends PipelineFilterBase implements ResetFilter {

    /** The outbound message */
    private GetRecordByIdRequest request;
    /** The filter helper. */
    private PipelineHelper messageHelper;
    /**
     * A single recorder is shared by ElementSetName and Id, which is enough because neither is
     * recorded inside the other.
     */
    private final SAXState saxState = new SAXState();
    /** XML namespace support for the query parse elapsed. */
    private final NamespaceSupport nsSupport = new NamespaceSupport();
    /**
     * True when startPrefixMapping has already pushed a namespace context for the element about to
     * start, so startElement must not push a second one; this keeps one push per element to match
     * the one pop in endElement.
     */
    private boolean contextActive = false;

    public GetRecordByIdMessage() {
        super();
    }

    /**
     * Clears namespace state, the context flag and the recorder; request and messageHelper are
     * replaced when the next document starts.
     */
    @Override
    public void reset() {
        nsSupport.reset();
        contextActive = false;
        saxState.reset();
    }

    /**
     * See the SAX contract.
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void startDocument() throws SAXException {
        // The helper is rebuilt and state reset before forwarding, so declarations or text from an
        // earlier document cannot leak into this one.
        messageHelper = new PipelineHelper(this);
        reset();
        super.startDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // Prefix mappings arrive before the startElement of the element that declares them, so the
        // first one opens the context that element will own, and later ones for the same element
        // add to it.
        if (!contextActive) {
            nsSupport.pushContext();
            contextActive = true;
        }
        nsSupport.declarePrefix(prefix, uri);
        super.startPrefixMapping(prefix, uri);
    }

    /**
     * See the SAX contract.
     * @param ch
     * @param start
     * @param length
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (saxState.isRecordingChars()) {
            saxState.characters(ch, start, length);
        }

        super.characters(ch, start, length);
    }

    /**
     * See the SAX contract.
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {


        // retrieve attributes and add the value to the bean property
        if ("GetRecordById".equals(localName)) {

            // instantiate the request.
            request = (GetRecordByIdRequest) messageHelper.getCSWRequest();

            // we need capabilities...
            Capabilities capabilities = messageHelper.getCapabilities();
            // A null capabilities object is reported as NoApplicableCode, since nothing below can
            // be validated without it.
            if (null == capabilities) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Capabilities was null!"));
            }

            // pick up service, version and service...
            RequestUtils.extractBaseParameters(attributes, request);

            // validate the service value...
            OWSOperation rootOperation = capabilities.getRootOperation();
            OWSParameter serviceParameter = rootOperation.getParameter("service");
            if (null == serviceParameter) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Valid OWS service values not defined in capabilities!"));
            }
            // The parsed service must be one of the values the capabilities list for the root
            // operation's service parameter; version is checked the same way below.
            String service = request.getService();
            if (!serviceParameter.containsValue(service)) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidServiceException(service));
            }

            // validate the version value.
            OWSParameter versionParameter = rootOperation.getParameter("version");
            if (null == versionParameter) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Valid OWS version values not defined in capabilities!"));
            }
            String version = request.getVersion();
            if (!versionParameter.containsValue(version)) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidVersionException(version));
            }

            // validate the outputFormat
            OWSOperation operation = capabilities.getOperation("GetRecordById");
            if (null == operation) {
                // A missing GetRecordById operation is raised as a plain SAXException rather than
                // through the exception report factory.
                throw new SAXException("No operation declared in capabilities!");
            }

            OWSParameter outputFormatParameter = operation.getParameter("outputFormat");
            if (null == outputFormatParameter) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'outputFormat' parameter are not defined in capabilities!"));
            }

            // outputFormat is optional: when it is absent or empty, the request keeps whatever
            // format it already had, and no check is made.
            String outputFormat = attributes.getValue("outputFormat");
            if (null != outputFormat && 0 < outputFormat.length()) {
                if (!outputFormatParameter.containsValue(outputFormat)) {
                    throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidFormatException(outputFormat));
                }
                request.setOutputFormat(outputFormat);
            }
            // validate the outputSchema
            OWSParameter outputSchemaParameter = operation.getParameter("outputSchema");
            if (null == outputSchemaParameter) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'outputSchema' parameter are not defined in capabilities!"));
            }

            String outputSchema = attributes.getValue("outputSchema");
            if (null != outputSchema && 0 < outputSchema.length()) {
                // validate the outputSchema against our namespace map.
                OWSParamValue paramValue = outputSchemaParameter.containsValue(new com.esri.csw.handler.SaxNsLookup(nsSupport), outputSchema);
                if (null == paramValue) {
                    throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidOutputSchemaException(outputSchema));
                } else {
                    request.setOutputSchema(paramValue);
                }
            }
        } else if ("ElementSetName".equals(localName)) {
            // ElementSetName and Id both start recording here, and endElement reads and stops the
            // recording.
            saxState.startRecordChars();
        } else if ("Id".equals(localName)) {
            saxState.startRecordChars();
        }

        // launch a namespace support context if we aren't already in one..
        if (!contextActive) {
            nsSupport.pushContext();
        }
        // Clearing the flag lets the next element's prefix mappings open a fresh context; each
        // element ends startElement with exactly one pushed context, which endElement pops.
        contextActive = false;
        super.startElement(uri, localName, qName, attributes);
    }

    /**
     * See the SAXContract
     * @param uri
     * @param localName
     * @param qName
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // stop recording the element set name, store it if it is non-blank (i.e. not empty or null).
        if ("ElementSetName".equals(localName)) {
            String elementSetName = saxState.stopRecordingChars().toString();
            if (messageHelper.isNonEmptyString(elementSetName)) {
                request.setElementSetName(elementSetName);
            }
        } else if ("Id".equals(localName)) {
            String ids = saxState.stopRecordingChars().toString();
            // One Id element may hold several comma-separated ids. StringTokenizer skips empty
            // tokens, so "a,,b" yields "a" and "b", but tokens are not trimmed, so "a, b" yields
            // "a" and " b".
            StringTokenizer st = new StringTokenizer(ids, ",");
            while (st.hasMoreTokens()) {
                String id = st.nextToken();
                if (messageHelper.isNonEmptyString(id)) {
                    request.addID(id);
                }
            }
        }
        // Pops the context pushed for this element in startPrefixMapping or startElement.
        nsSupport.popContext();
        super.endElement(uri, localName, qName);
    }

    /**
     * See the SAX contract.
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void endDocument() throws SAXException {

        // figure out the elementsetname...
        String elementSetName = request.getElementSetName();
        Capabilities capabilities = messageHelper.getCapabilities();
        // When capabilities or the GetRecordById operation is missing, defaulting and checking of
        // the element set name are skipped entirely.
        OWSOperation operation = (null != capabilities) ? capabilities.getOperation("GetRecordById") : null;
        if (null != operation) {
            OWSParameter param = operation.getParameter("ElementSetName");
            if (null == param) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'ElementSetName' parameter are not defined in capabilities!"));
            }
            if (null != param) {
                // use default value
                if (null == elementSetName || 0 == elementSetName.length()) {
                    OWSParamValue[] paramValues = param.getValues();
                    // 003's reader lists each value as a type name, then as a literal: take the literal.
                    int first = 0 < paramValues.length && paramValues[0].isTypeName() ? 1 : 0;
                    // If the value list is empty, or holds only a single type-name entry, first is
                    // not below the length, so no default is stored and the name stays null or
                    // empty for the check below.
                    if (first < paramValues.length) {
                        elementSetName = paramValues[first].getValue();
                        request.setElementSetName(elementSetName);
                    }
                }

                // validation
                if (!param.containsValue(elementSetName)) {
                    throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidElementSetName(elementSetName));
                }
            }
        }

        // figure out the ids.
        if (0 == request.getIDs().size()) {
            // At least one id must have survived the tokenising in endElement; "Id" is passed to
            // the factory as the name of the missing parameter.
            throwPipelineException(messageHelper.getExceptionReportFactory().createMissingIDsException("Id"));
        }

        // proceed
        super.endDocument();
    }
}
