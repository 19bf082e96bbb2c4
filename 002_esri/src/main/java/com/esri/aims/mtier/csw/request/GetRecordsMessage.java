/*
 * Validates a GetRecords request against the service capabilities while filling a
 * GetRecordsRequest, and forwards every SAX event unchanged. At the root element it checks
 * service, version, resultType, outputFormat, outputSchema, startPosition and maxRecords, and also
 * publishes startPosition and maxRecords in the pipeline context. The typeNames of Query and
 * ElementSetName are space-separated qualified names, resolved through the namespace declarations
 * tracked in nsSupport and checked against the operation's typeNames parameter. Each
 * ElementSetName becomes an ElementSet appended to elementSetList, and the whole list is handed to
 * the request each time. Element text is gathered in sb between newBuffer and bufferContents.
 * ResponseHandler and ElementName cause an invalid parameter value exception.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.aims.mtier.csw.model.ElementSet;
import com.esri.aims.mtier.csw.model.ElementSetImpl;
import com.esri.aims.mtier.csw.model.GetRecordsRequest;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.aims.mtier.csw.util.RequestUtils;
import com.esri.csw.xml.pipeline.filter.PipelineFilterBase;
import com.esri.csw.xml.pipeline.filter.ResetFilter;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSOperation;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSParameter;
import com.esri.ogc.ows.OWSTypeName;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * XML pipeline filter for GetRecords request messages.
 */
public final class GetRecordsMessage extends PipelineFilterBase implements ResetFilter {

    /**
     * Rebuilt in every startDocument; all validation reads capabilities and the exception report
     * factory through it.
     */
    private PipelineHelper messageHelper;
    /**
     * typeNames is an XML Schema list; StringTokenizer treats each space as a delimiter and skips
     * runs of them, so "a  b" gives two tokens.
     */
    private final static String XSD_LIST_SEPARATOR = " ";
    /** The outgoing filter message */
    private GetRecordsRequest request;
    /** Character accumulator */
    private final StringBuffer sb = new StringBuffer(512);
    /** Are we recording characters ? */
    private boolean recording = false;
    /** XML namespace support for the query parse elapsed. */
    private final NamespaceSupport nsSupport = new NamespaceSupport();
    /** Namespace context active flag ? */
    private boolean contextActive = false;
    /** Grab the OWS singleton. */
    private static final OWSFactory ows = OWSFactory.getInstance();
    /** Typenames used for parsing. */
    private static final OWSTypeName[] EMPTY_TYPENAME_ARRAY = new OWSTypeName[0];
    /**
     * The empty arrays serve only as type templates for toArray, so the results come back as typed
     * arrays.
     */
    private static final ElementSet[] EMPTY_ELEMENT_SET_ARRAY = new ElementSet[0];
    /** Sort by list */
    private List sortByList = new ArrayList();
    /**
     * True between the start and end of SortBy; PropertyName and SortOrder start buffering text
     * only while it is set.
     */
    private boolean inSortBy = false;
    /** Element set type name list */
    private List elementSetTypeNameList = new ArrayList();
    /**
     * Holds one ElementSet per ElementSetName seen. The request receives the collected sets each
     * time one is finished.
     */
    private List elementSetList = new ArrayList();

    public GetRecordsMessage() {
        super();
    }

    /**
     * Clears namespace state and the collected lists so the filter can serve the next document
     * from a clean start.
     */
    @Override
    public void reset() {
        nsSupport.reset();
        contextActive = false;
        sortByList.clear();
        elementSetTypeNameList.clear();
        elementSetList.clear();
    }

    /**
     * See the SAX contract.
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void startDocument() throws SAXException {
        // The helper is rebuilt and state reset before forwarding, so type names or element sets
        // from an earlier document cannot leak into this one.
        messageHelper = new PipelineHelper(this);
        reset();
        super.startDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // Prefix mappings arrive before their element's startElement; the first one opens the
        // context that element owns, and contextActive tells startElement not to push another.
        if (!contextActive) {
            nsSupport.pushContext();
            contextActive = true;
        }
        nsSupport.declarePrefix(prefix, uri);
        super.startPrefixMapping(prefix, uri);
    }

    /**
     * See the contract.
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        // retrieve attributes and add the value to the bean property
        if ("GetRecords".equals(localName)) {

            // extract the request.
            request = (GetRecordsRequest) messageHelper.getCSWRequest();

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
            String service = request.getService();
            // The parsed service must be one of the values listed for the root operation's service
            // parameter; version is checked the same way below.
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

            // validate the resultType
            OWSOperation operation = capabilities.getOperation("GetRecords");
            if (null == operation) {
                // A missing GetRecords operation is raised as a plain SAXException rather than
                // through the exception report factory.
                throw new SAXException("No operation declared in capabilities!");
            }

            // "RESULTS" is the default value passed to getString for when the request does not set
            // resultType.
            String resultType = messageHelper.getString(attributes, "resultType", "RESULTS");
            // operation is always non-null here because a null one was thrown above.
            if (null != operation) {
                OWSParameter resultTypeParameter = operation.getParameter("resultType");
                if (null == resultTypeParameter) {
                    throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'resultType' parameter are not defined in capabilities!"));
                }

                if (!resultTypeParameter.containsValue(resultType)) {
                    throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidResultTypeException(resultType));
                }
            }
            request.setResultType(resultType);

            // validate the outputFormat
            OWSParameter outputFormatParameter = operation.getParameter("outputFormat");
            if (null == outputFormatParameter) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'outputFormat' parameter are not defined in capabilities!"));
            }

            // outputFormat is optional: when it is absent or empty, the request keeps its existing
            // format and no check is made.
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

            // extract the value of startPosition, validate, and store.
            String startPositionText = attributes.getValue("startPosition");
            // startPosition is 1-based and defaults to 1 when absent or empty; "abc" fails parsing
            // and "0" or "-5" fails the positivity check, and both report the original text.
            long startPosition = 1L;
            try {
                if (messageHelper.isNonEmptyString(startPositionText)) {
                    startPosition = Long.parseLong(startPositionText);
                }
            } catch (NumberFormatException nfe) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidStartPosition(startPositionText));
            } // validate start position.
            if (0 >= startPosition) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidStartPosition(startPositionText));
            }
            request.setStartPosition(startPosition);

            // extract the value of maxRecords, validate and store.
            String maxRecordsText = attributes.getValue("maxRecords");
            // maxRecords defaults to 10 and follows the same rules as startPosition, so "0" is
            // rejected rather than meaning no records.
            long maxRecords = 10L;
            try {
                if (messageHelper.isNonEmptyString(maxRecordsText)) {
                    maxRecords = Long.parseLong(maxRecordsText);
                }
            } catch (NumberFormatException nfe) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidMaxRecords(maxRecordsText));
            }
            if (0 >= maxRecords) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidMaxRecords(maxRecordsText));
            }
            request.setMaxRecords(maxRecords);

            // set the pipeline context.
            getPipelineContext().setParameter("startPosition", Long.toString(request.getStartPosition()));
            // Defaults are published as well: a request with neither attribute stores "1" and "10"
            // as strings.
            getPipelineContext().setParameter("maxRecords", Long.toString(request.getMaxRecords()));

        } else if ("ResponseHandler".equals(localName)) {
            // Throw an exception, we don't support this here.
            throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidParameterValue("ResponseHandler",
                    "Service does not support the ResponseHandler parameter."));
        } else if ("Query".equals(localName)) {

            // get the type names out of the request and store them.
            List elementTypeNames = new ArrayList();
            // Query must carry typeNames; processTypeName rejects an absent or empty value, and
            // each Query replaces the request's type names.
            String typeNames = attributes.getValue("typeNames");
            processTypeName(typeNames, elementTypeNames);

            request.setTypeNames((OWSTypeName[]) elementTypeNames.toArray(EMPTY_TYPENAME_ARRAY));

        } else if ("ElementName".equals(localName)) {

            // start collecting the content characters for elementName...
            newBuffer();

        } else if ("ElementSetName".equals(localName)) {

            // Cleared so type names from an earlier ElementSetName do not carry over; typeNames is
            // optional here, so its absence yields an empty type-name array.
            elementSetTypeNameList.clear();
            String typeNames = attributes.getValue("typeNames");
            if (null != typeNames) {
                // pick up and validate the type names.
                processTypeName(typeNames, elementSetTypeNameList);

            }

            // start collecting the content characters for ElementSetName...
            newBuffer();

        } else if ("Constraint".equals(localName)) {

            // set the element sets.
            request.setElementSets((ElementSet[]) elementSetList.toArray(EMPTY_ELEMENT_SET_ARRAY));

        } else if ("SortBy".equals(localName)) {

            // Marks that PropertyName and SortOrder text belongs to the sort specification.
            inSortBy = true;

        } else if ("PropertyName".equals(localName)) {

            // PropertyName outside SortBy, for instance inside a constraint, is passed through
            // without buffering.
            if (inSortBy) {
                newBuffer();
            }

        } else if ("SortOrder".equals(localName) && inSortBy) {
            newBuffer();
        }

        // The event is forwarded before this element's namespace context is opened, and endElement
        // pops only after forwarding, so the two stay paired.
        super.startElement(uri, localName, qName, attributes);



        // attach an active prefix context if one isn't there...
        // set the namespace context active flag
        if (!contextActive) {
            nsSupport.pushContext();
        }
        // Clearing the flag lets the next element's prefix mappings open a fresh context; each
        // element ends startElement with exactly one pushed context.
        contextActive = false;


    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // ElementName is not supported.
        if ("ElementName".equals(localName)) {

            // Buffering started at ElementName begins, but the element is always rejected once it
            // ends.
            throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidParameterValue("ElementName", "Service does not support the ElementName parameter."));

        } else if ("ElementSetName".equals(localName)) {

            // get the elementsetname from the contents and validate it against known names.
            OWSOperation operation = messageHelper.getCapabilities().getOperation("GetRecords");
            // The buffered text names the element set, with "summary" as the default passed to
            // getString for when the element is empty.
            String elementSetName = messageHelper.getString(bufferContents(), "summary");

            OWSParameter param = operation.getParameter("ElementSetName");
            if (null == param) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'ElementSetName' parameter are not defined in capabilities!"));
            }
            if (!param.containsValue(elementSetName)) {
                throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidElementSetName(elementSetName));
            }

            // create an element set and stash it away.
            OWSTypeName[] typeNames = (OWSTypeName[]) elementSetTypeNameList.toArray(EMPTY_TYPENAME_ARRAY);
            // For ElementSetName typeNames="csw:Record" with content "brief", this builds a set
            // named "brief" over one type name. A second ElementSetName appends another, and the
            // request receives both.
            ElementSetImpl elementset = new ElementSetImpl(elementSetName, typeNames);
            elementSetList.add(elementset);
            request.setElementSets((ElementSet[]) elementSetList.toArray(EMPTY_ELEMENT_SET_ARRAY));

        } else if ("SortBy".equals(localName)) {
            // Ends the sort scope, so later PropertyName elements no longer buffer text.
            inSortBy = false;
        } else if ("PropertyName".equals(localName)) {

            if (inSortBy) {
            }
        } else if ("SortOrder".equals(localName) && inSortBy) {
        }

        super.endElement(uri, localName, qName);

        // clean up the namespace context...
        nsSupport.popContext();
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        // Text is buffered only while a newBuffer call is active, but every chunk is still
        // forwarded.
        if (recording) {
            sb.append(chars, start, length);
        }
        super.characters(chars, start, length);
    }

    /**
     * Resolves, validates and appends each type name to outputTypeNames; a string of only spaces
     * passes the length check but yields zero tokens and is caught by the second check.
     */
    private void processTypeName(String typeNames, List outputTypeNames) throws SAXException {
        ExceptionReportFactory exceptionReportFactory = messageHelper.getExceptionReportFactory();

        // ensure that we got a valid string.
        if (null == typeNames || 0 >= typeNames.length()) {
            throwPipelineException(exceptionReportFactory.createMissingTypeNameException());
        }

        // tokenize and validate the type names.
        StringTokenizer st = new StringTokenizer(typeNames, XSD_LIST_SEPARATOR);
        if (0 == st.countTokens()) {
            throwPipelineException(exceptionReportFactory.createMissingTypeNameException());
        }

        // process all the various type names the user sent over...
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // The token's prefix is resolved through the namespaces currently in scope; a null
            // result means the token is not a usable qualified name.
            OWSTypeName typeName = ows.createTypeName(new com.esri.csw.handler.SaxNsLookup(nsSupport), token);
            if (null == typeName) {
                throwPipelineException(exceptionReportFactory.createInvalidTypeNameQNameException(token));
            }
            // A resolvable name must also be one the capabilities list; it is reported alone,
            // under the locator "typeName".
            if (!validateTypeName(typeName)) {
                throwPipelineException(exceptionReportFactory.createInvalidTypeNameException(new OWSTypeName[]{typeName}, "typeName"));
            }
            outputTypeNames.add(typeName);
        }
    }

    /**
     * Looks up the typeNames parameter again on every call and answers whether capabilities list
     * the given name.
     */
    private boolean validateTypeName(OWSTypeName typeName) throws SAXException {
        boolean result = false;
        // find a parameter by name.
        Capabilities capabilities = messageHelper.getCapabilities();
        // Needs capabilities with a GetRecords operation, which the root element handling already
        // required.
        OWSParameter param = capabilities.getOperation("GetRecords").getParameter("typeNames");

        // if the capabilities are broken in this way and that be a big problem.
        if (null == param) {
            throwPipelineException(messageHelper.getExceptionReportFactory().createNoApplicableCode("Parameter 'typeNames' is missing from capabilities."));
        }

        // ask the param if the typename is valid.
        result = param.containsValue(typeName);
        return result;
    }

    /**
     * Starts recording and discards earlier text; there is only one buffer, so a new recording
     * overwrites any unread one.
     */
    private final void newBuffer() {
        recording = true;
        sb.setLength(0);
    }

    /**
     * Stops recording and returns everything gathered since the last newBuffer.
     */
    private final String bufferContents() {
        recording = false;
        return sb.toString();
    }
}
