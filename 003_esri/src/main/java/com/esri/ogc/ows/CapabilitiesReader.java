/*
 * SAX filter that builds a CapabilitiesImpl from an OWS Capabilities document while passing every
 * event on to the next handler. Element starts in either of two OWS namespace URIs open
 * operations, record Get and Post endpoints and parameter names, or start capturing character
 * data; the matching element ends turn that text into the title, abstract, services, versions and
 * parameter values. Open operations are held as State objects on a stack, so parameters and values
 * always go to the innermost open operation, and each operation is added to the capabilities when
 * it closes. A NamespaceSupport kept in step with the document lets values be read as prefixed
 * type names.
 */
package com.esri.ogc.ows;

import com.esri.csw.handler.SaxNsLookup;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.ows.impl.CapabilitiesImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * <p>
 * XMLFilter to Read OWS Capabilities.
 * </p>
 */
public class CapabilitiesReader extends XMLFilterImpl implements CapabilitiesElements, Namespaces
{
    private final static Logger log = Logger.getLogger(CapabilitiesReader.class.getName());

    /** State of the operation currently being parsed. */
    private State owsState = null;

    /** Namespace support holds the current scope of namespace URI's. */
    private final NamespaceSupport nsSupport;

    /**
     * The SaxNsLookup allows convenient mapping of prefixes to URIs and vice
     * versa.
     */
    private final SaxNsLookup saxLookup;

    /**
     * Whether a namespace context was already pushed for the prefix mappings
     * of the next element.
     */
    private boolean contextActive = false;

    /**
     * Accumulates the OWS Capabilities as they are read.
     */
    private CapabilitiesImpl capabilities;

    /**
     * One shared character buffer: startRecordChars begins collecting text and stopRecordingChars
     * returns it, so recorded elements are expected not to nest.
     */
    private final SAXState state = new SAXState();

    private final OWSFactory ows = OWSFactory.getInstance();

    /**
     * Local name of the href attribute, looked up in the XLink namespace on Get and Post elements.
     */
    private static final String XLINK_NS_HREF = "href";

    /**
     * Local name treated as the outermost operation, matched on both element start and end.
     */
    private String rootOperation = null;

    /**
     * Holds the State of every open operation, innermost on top; owsState always refers to the top
     * entry or is null.
     */
    private Stack operationsStack = new Stack();

    /** The default root Operation name. */
    private static final String ROOT_OPERATION = "OperationsMetadata";

    public CapabilitiesReader()
    {
        capabilities = new CapabilitiesImpl();
        nsSupport = new NamespaceSupport();
        saxLookup = new SaxNsLookup(nsSupport);
        contextActive = false;
        rootOperation = ROOT_OPERATION;
        // The reader's root name and the one recorded in the capabilities start out the same.
        capabilities.setRootOperationName(ROOT_OPERATION);
    }

    /**
     * Return the <code>Capabilities</code> object.
     */

    public Capabilities getCapabilities()
    {
        return capabilities;
    }

    public void addOutputFormat(String outputFormat)
    {
        capabilities.addFormat(outputFormat);
    }

    public void addVersion(String version)
    {
        capabilities.addVersion(version);
    }

    public void startDocument() throws SAXException
    {
        // Only namespace state is reset here; operations and values from an earlier parse stay in
        // capabilities.
        nsSupport.reset();
        contextActive = false;
        super.startDocument();
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
        // SAX reports prefix mappings before the startElement they belong to, so the first mapping
        // pushes a context for the coming element and the flag stops startElement from pushing a
        // second one.
        if (!contextActive) {
            nsSupport.pushContext();
            contextActive = true;
        }
        // NamespaceSupport refuses prefixes it reserves, such as "xml" and "xmlns", and such a
        // refusal aborts the parse.
        if (!nsSupport.declarePrefix(prefix, uri)) {
            throw new SAXException("Illegal prefix, NamespaceSupport state. Tried " + "startPrefixMapping(\"" + prefix + "\", \"" + uri + "\")");
        }
        super.startPrefixMapping(prefix, uri);
    }

    private State newOperation()
    {
        // The new State becomes the top of the stack and, through the caller, the current
        // owsState.
        State operation = new State();
        operationsStack.push(operation);
        return operation;
    }

    /**
     * Ends the current operation.
     * 
     * @return the enclosing operation, or null if there is none
     */
    private State doneOperation()
    {
        operationsStack.pop();
        // Returning the new top lets the enclosing operation take further parameters; closing an
        // Operation inside the root hands back the root's State.
        if (0 < operationsStack.size()) return (State) operationsStack.peek();
        else return null;
    }

    /**
     * Process start of element tags.
     */
    public void startElement(String namespaceURI, String localName, String rawName, Attributes specifiedAtts) throws SAXException
    {

        // Elements in any other namespace are only forwarded and never change the capabilities.
        if (("http://www.opengeospatial.net/ows".equals(namespaceURI)) || ("http://www.opengis.net/ows".equals(namespaceURI))) {
            // Checked before the other names, this opens the outermost State and names it with the
            // root operation name.
            if (localName.equals(rootOperation)) {
                owsState = newOperation();
                owsState.operation = rootOperation;
                owsState.parameters.clear();
            } else if (OWS_SERVICE_TYPE.equals(localName)) {
                state.startRecordChars();
            } else if (OWS_SERVICE_VERSION.equals(localName)) {
                state.startRecordChars();
            } else if (OWS_TITLE.equals(localName)) {
                state.startRecordChars();
            } else if (OWS_ABSTRACT.equals(localName)) {
                state.startRecordChars();
            } else if (OWS_OPERATION.equals(localName)) {
                owsState = newOperation();
                // The operation name comes from the unqualified name attribute and is null when
                // that attribute is absent.
                String att = specifiedAtts.getValue(OWS_OPERATION_NAME);
                owsState.operation = att;
                owsState.parameters.clear();
            } else if (OWS_GET.equals(localName)) {
                // Get, Post and Parameter assume an open operation; outside one owsState is null.
                owsState.getEndpoint = specifiedAtts.getValue("http://www.w3.org/1999/xlink", XLINK_NS_HREF);
            } else if (OWS_POST.equals(localName)) {
                owsState.postEndpoint = specifiedAtts.getValue("http://www.w3.org/1999/xlink", XLINK_NS_HREF);
            } else if (OWS_PARAMETER.equals(localName)) {
                // Starting a parameter discards the values collected for the previous one, since
                // one values list is reused per operation.
                owsState.currentParameter = specifiedAtts.getValue(OWS_PARAMETER_NAME);
                owsState.values.clear();
            } else if (OWS_VALUE.equals(localName)) {
                state.startRecordChars();
            }
        }

        super.startElement(namespaceURI, localName, rawName, specifiedAtts);
        // When no prefix mapping preceded this element, an empty context is pushed here, so each
        // element has exactly one context for endElement to pop.
        if (!contextActive) nsSupport.pushContext();
        // Resets the flag so mappings for the next element push a fresh context.
        contextActive = false;
    }

    /**
     * Process end of element tags.
     */
    public void endElement(String namespaceURI, String localName, String rawName) throws SAXException
    {
        if (("http://www.opengeospatial.net/ows".equals(namespaceURI)) || ("http://www.opengis.net/ows".equals(namespaceURI))) {

            if (OWS_TITLE.equals(localName)) {
                capabilities.setTitle(state.stopRecordingChars().toString());
            } else if (OWS_ABSTRACT.equals(localName)) {
                capabilities.setAbstract(state.stopRecordingChars().toString());
            } else if (OWS_SERVICE_TYPE.equals(localName)) {
                capabilities.addService(state.stopRecordingChars().toString());
            } else if (OWS_SERVICE_VERSION.equals(localName)) {
                // The text of one ServiceTypeVersion element is passed whole to addVersions.
                capabilities.addVersions(state.stopRecordingChars().toString());
            } else if (OWS_OPERATION.equals(localName) || localName.equals(rootOperation)) {
                // Copies the collected parameters into the array form createOperation takes; note
                // it takes the Post endpoint before the Get endpoint.
                OWSParameter[] params = new OWSParameter[owsState.parameters.size()];
                for (int i = 0; i < params.length; i++) {
                    params[i] = (OWSParameter) owsState.parameters.get(i);
                }
                OWSOperation op = ows.createOperation(owsState.operation, owsState.postEndpoint, owsState.getEndpoint, params);
                capabilities.addOperation(op);
                // After the root operation closes the stack is empty and owsState becomes null.
                owsState = doneOperation();
            } else if (OWS_PARAMETER.equals(localName)) {
                // A Parameter without any recorded Value is not added to the operation.
                if (0 < owsState.values.size()) {
                    OWSParamValue[] values = new OWSParamValue[owsState.values.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = (OWSParamValue) owsState.values.get(i);
                    }
                    OWSParameter param = ows.createParameter(owsState.currentParameter, values);
                    owsState.parameters.add(param);
                    // Clearing the name makes later Value elements outside a Parameter be ignored.
                    owsState.currentParameter = null;
                }
            } else if (OWS_VALUE.equals(localName)) {
                // Value text is used only inside an open Parameter.
                if (null != owsState.currentParameter) {
                    String valueName = state.stopRecordingChars().toString();
                    try {
                        // The text is first tried as a prefixed type name against the current
                        // namespace scope; an IllegalArgumentException means it is not one and is
                        // ignored, so one Value yields two entries when a type name is created and
                        // one otherwise.
                        OWSTypeName typename = ows.createTypeName(saxLookup, valueName);
                        if (null != typename) {
                            OWSParamValue value = ows.createParamValue(typename);
                            owsState.values.add(value);
                            log.fine("Adding OWS Parameter Value " + owsState.operation + "." + owsState.currentParameter + "=" + value);
                        }
                    } catch (IllegalArgumentException e) {
                    } // not a qualified type name
                    // the value is always added as a plain string as well
                    OWSParamValue value = ows.createParamValue(valueName);
                    owsState.values.add(value);
                    log.fine("Adding OWS Parameter Value " + owsState.operation + "." + owsState.currentParameter + "=" + value);
                }
            }
        }
        super.endElement(namespaceURI, localName, rawName);
        // Pops the context pushed for this element, either in startPrefixMapping or in
        // startElement.
        nsSupport.popContext();
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text is buffered only while recording, but it is always forwarded.
        if (state.isRecordingChars()) state.characters(ch, start, length);
        super.characters(ch, start, length);
    }

    /**
     * <p>
     * OWS Operation State.
     * </p>
     */
    public class State
    {
        /**
         * Name of the operation, taken from the root name or the Operation element's name
         * attribute.
         */
        public String operation;
        /**
         * Endpoints read from the xlink:href attribute of the Get and Post elements.
         */
        public String getEndpoint;
        public String postEndpoint;
        /**
         * Name of the Parameter element currently open, or null outside one.
         */
        public String currentParameter;
        /**
         * parameters collects the finished OWSParameter objects of this operation; values collects
         * the OWSParamValue objects of the parameter being read.
         */
        public final List parameters = new ArrayList();
        public final List values = new ArrayList();
    }

}
