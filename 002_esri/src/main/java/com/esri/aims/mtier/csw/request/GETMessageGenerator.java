/*
 * Builds CSW XML requests as SAX events from the query parameters of an HTTP GET request.
 * writeRequest clears paramMap, fills it under lower-case parameter names and dispatches on the
 * request parameter to one of four writers: GetRecords, GetCapabilities, DescribeRecord or
 * GetRecordById. Each writer resets nsSupport, opens the document on the given handler, emits its
 * root element through an NSHelper built on the csw URI with attributes taken from paramMap, and
 * closes the document. Comma-separated parameters become repeated child elements, and namespace
 * parameters are bound in nsSupport so that prefixed type names can be resolved.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.csw.util.xml.BodyFilter;
import com.esri.csw.xml.NSHelper;
import com.esri.csw.util.xml.state.SAXContentHandles;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.NamespaceSupport;

public class GETMessageGenerator {

    public static final String OGC_NS = "http://www.opengis.net/ogc";
    public static final String OGC_PREFIX = "ogc";
    public static final String PREFIX = "csw";
    public static final String URI = "http://www.opengis.net/cat/csw";
    /**
     * Serves as the system property name, as the key in the properties resource, and as the
     * default class name to instantiate.
     */
    public static final String CLASS =
        "com.esri.aims.mtier.csw.request.GETMessageGenerator";
    /**
     * Properties resource read from the system class path only when the system property is unset.
     */
    public static final String ALT_RESORUCE = "csw-profile.properties";
    /**
     * Joins validated type names into the space-separated typeNames attribute.
     */
    public static final String XS_LIST_SEPARATOR = " ";
    /**
     * Maps each lower-cased parameter name to the value the servlet returns for it; writeRequest
     * fills it and every writer reads it.
     */
    private final Map paramMap = new HashMap();
    /**
     * Prefix bindings from the namespace parameter; each writer resets it, and it is used to
     * resolve prefixed type names.
     */
    private final NamespaceSupport nsSupport = new NamespaceSupport();


    private static final OWSFactory ows = OWSFactory.getInstance();

    /**
     * Instantiates the class named by the system property or the profile
     * resource, falling back to this class.
     */
    public static final GETMessageGenerator newInstance() {
        // The system property takes precedence; the resource is read only when the property is
        // unset.
        String clazz = System.getProperty(CLASS);

        if (null == clazz) {
            InputStream is =
                ClassLoader.getSystemResourceAsStream(ALT_RESORUCE);

            if (null == is) {
                clazz = CLASS;
            } else {
                Properties props = new Properties();

                try {
                    props.load(is);
                    // A resource without the key still falls back to this class.
                    clazz = props.getProperty(CLASS, CLASS);
                } catch (IOException e) {
                    // A read failure stops here instead of falling back to the default class.
                    throw new RuntimeException(e);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }

        Class c = null;
        GETMessageGenerator v = null;

        try {
            c = Class.forName(clazz);
            // Class.newInstance runs the no-argument constructor; a named class that is not a
            // GETMessageGenerator fails this cast with a ClassCastException, which is not caught
            // here.
            v = (GETMessageGenerator)c.newInstance();
        } catch (ClassNotFoundException e) {
            // Reflection failures are rethrown unchecked, so newInstance declares no checked
            // exceptions.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } finally {
            c = null;
        }

        return v;
    }

    /**
     * Creator
     */
    private GETMessageGenerator() {
        super();
    }

    /**
     * Handles one request: rebuilds paramMap, then picks the writer by the case-insensitive value
     * of the request parameter; a missing value raises a missing-operation report and an unknown
     * one an operation-not-supported report.
     */
    public void writeRequest(HttpServletRequest request,
                             ContentHandler out) throws ExceptionReport {
        ExceptionReportFactory erf =
            ExceptionReportFactory.getInstance(request.getLocale());

        /*
         * Store GET parameters in a Map of key / values.
         */
        this.paramMap.clear();

        final Enumeration enumeration = request.getParameterNames();

        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            // For a repeated parameter, getParameter returns only the first value.
            String value = request.getParameter(key);
            // Keys are lower-cased so lookups ignore case; REQUEST=GetRecords and
            // request=GetRecords both land under "request", and if both are sent the one
            // enumerated later overwrites the other.
            this.paramMap.put(key.toLowerCase(), value);
        }

        String operation =
            (String)this.paramMap.get("request".toLowerCase());

        try {
            if (null == operation) {
                throw erf.createMissingOperationException();
            } else if ("GetRecords".equalsIgnoreCase(operation)) {
                writeGetRecordsRequest(request, out);
            } else if ("GetCapabilities".equalsIgnoreCase(operation)) {
                writeGetCapabilitiesRequest(request, out);
            } else if ("DescribeRecord".equalsIgnoreCase(operation)) {
                writeDescribeRecordRequest(request, out);
            } else if ("GetRecordById".equalsIgnoreCase(operation)) {
                writeGetRecordByIdRequest(request, out);
            } else {
                throw erf.createOperationNotSupported(operation);
            }
        } catch (SAXException e) {
            // SAX errors from the writers, such as a namespace entry without a colon or an unknown
            // constraint language, become a no-applicable-code report carrying the SAX message.
            throw erf.createNoApplicableCode(e.getMessage());
        }
    }

    /**
     * Writes GetCapabilities with service and updateSequence attributes and optional
     * AcceptVersions, Sections and AcceptFormats lists, each written only when its parameter is
     * present.
     */
    public void writeGetCapabilitiesRequest(HttpServletRequest request,
                                            ContentHandler out) throws SAXException,
                                                                       ExceptionReport {
        final NSHelper helper = new NSHelper(out, URI);
        helper.reset();
        this.nsSupport.reset();
        out.startDocument();
        helper.declPrefix(PREFIX, URI);
        helper.declPrefix(OGC_PREFIX, OGC_NS);
        // Attributes are added ahead of the startElement call that follows them; the whole class
        // uses this order.
        helper.addAttribute("service", (String)this.paramMap.get("service"));

        helper.addAttribute("updateSequence",
                            (String)this.paramMap.get("updatesequence"));

        helper.startElement("GetCapabilities");

        // Each comma-separated token becomes one child: acceptversions=2.0.2,2.0.1 gives two
        // Version elements. StringTokenizer skips empty tokens, so an empty value still writes
        // AcceptVersions but with no Version inside.
        Object value = this.paramMap.get("acceptversions");

        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");

            helper.startElement(OGC_NS, "AcceptVersions");

            while (st.hasMoreTokens()) {
                value = st.nextToken();
                helper.startElement(OGC_NS, "Version");
                helper.data((String)value);
                helper.endElement(OGC_NS, "Version");
            }

            helper.endElement(OGC_NS, "AcceptVersions");
        }

        value = this.paramMap.get("sections");

        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");

            helper.startElement(OGC_NS, "Sections");

            while (st.hasMoreTokens()) {
                value = st.nextToken();
                helper.startElement(OGC_NS, "Section");
                helper.data((String)value);
                helper.endElement(OGC_NS, "Section");
            }

            helper.endElement(OGC_NS, "Sections");
        }

        value = this.paramMap.get("acceptformats");

        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");

            helper.startElement(OGC_NS, "AcceptFormats");

            while (st.hasMoreTokens()) {
                value = st.nextToken();
                helper.startElement(OGC_NS, "OutputFormat");
                helper.data((String)value);
                helper.endElement(OGC_NS, "OutputFormat");
            }

            helper.endElement(OGC_NS, "AcceptFormats");
        }

        helper.endElement("GetCapabilities");

        helper.end();
        out.endDocument();
    }

    /**
     * Writes DescribeRecord with service, version, outputFormat and schemaLanguage attributes and
     * one TypeName per comma-separated type name.
     */
    public void writeDescribeRecordRequest(HttpServletRequest request,
                                           ContentHandler out) throws SAXException,
                                                                      ExceptionReport {
        final ExceptionReportFactory erf =
            ExceptionReportFactory.getInstance(request.getLocale());
        this.nsSupport.reset();

        final NSHelper helper = new NSHelper(out, URI);
        helper.reset();
        int idx;
        out.startDocument();
        // csw is bound in nsSupport before the client's prefixes, so a client prefix csw is
        // renamed to csw_ by getUnusedPrefix, and a type name csw:Record resolves to the csw URI.
        this.nsSupport.declarePrefix(PREFIX, URI);
        helper.declPrefix(PREFIX, URI);
        helper.declPrefix(OGC_PREFIX, OGC_NS);
        helper.addAttribute("service", (String)this.paramMap.get("service"));
        helper.addAttribute("version", (String)this.paramMap.get("version"));

        helper.addAttribute("outputFormat",
                            (String)this.paramMap.get("outputformat"));

        helper.addAttribute("schemaLanguage",
                            (String)this.paramMap.get("schemalanguage"));

        helper.startElement("DescribeRecord");

        Object value = this.paramMap.get("namespace");

        // Here the namespace parameter only feeds nsSupport; unlike GetRecords, the bindings are
        // not declared on the helper.
        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");
            String nsPrefix = null;
            String nsURI = null;
            String uniquePrefix = null;

            while (st.hasMoreTokens()) {
                value = st.nextToken();
                // Each entry must be prefix:uri; an entry without a colon is rejected.
                idx = ((String)value).indexOf(":");
                if (idx < 0) {
                    throw new SAXException("Invalid namespace parameter.");
                }
                // Splits at the first colon only, so an entry a:b:c binds prefix a to URI b:c.
                nsPrefix = ((String)value).substring(0, idx);
                nsURI = ((String)value).substring(idx + 1);
                // A prefix already bound in nsSupport gets underscores appended until it is free.
                uniquePrefix = getUnusedPrefix(nsPrefix);
                this.nsSupport.declarePrefix(uniquePrefix, nsURI);
            }
        }

        value = this.paramMap.get("typename");

        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");
            String typeName = null;
            String[] qName = new String[3];
            String[] expandedName = null;

            while (st.hasMoreTokens()) {
                typeName = st.nextToken();
                // NamespaceSupport.processName returns null for an unbound prefix, which is
                // reported as an invalid type name; an unprefixed name gets an empty URI because
                // no default namespace is declared.
                expandedName =
                        this.nsSupport.processName(typeName, qName, false);

                if (null == expandedName) {
                    throw erf.createInvalidTypeNameQNameException(typeName);
                }

                // Each TypeName carries its own targetNamespace taken from the resolved URI, and
                // its text is the local part only; with x bound to urn:a, x:Rec gives
                // targetNamespace urn:a and text Rec.
                helper.addAttribute("targetNamespace", expandedName[0]);
                helper.startElement("TypeName");
                helper.data(expandedName[1]);
                helper.endElement("TypeName");
            }
        }

        helper.endElement("DescribeRecord");

        helper.end();
        out.endDocument();
    }

    /**
     * Writes GetRecords containing one Query with ElementSetName and a Constraint whose body
     * depends on constraintlanguage.
     */
    public void writeGetRecordsRequest(HttpServletRequest request,
                                       ContentHandler out) throws SAXException,
                                                                  ExceptionReport {
        final ExceptionReportFactory erf =
            ExceptionReportFactory.getInstance(request.getLocale());
        final NSHelper helper = new NSHelper(out, URI);
        helper.reset();
        this.nsSupport.reset();
        out.startDocument();
        helper.declPrefix(PREFIX, URI);

        Object value = this.paramMap.get("namespace");

        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");
            String nsPrefix = null;
            String nsURI = null;
            String uniquePrefix = null;
            int idx;

            while (st.hasMoreTokens()) {
                value = st.nextToken();
                idx = ((String)value).indexOf(":");
                if (idx < 0) {
                    throw new SAXException("Invalid namespace parameter.");
                }
                nsPrefix = ((String)value).substring(0, idx);
                nsURI = ((String)value).substring(idx + 1);
                uniquePrefix = getUnusedPrefix(nsPrefix);
                this.nsSupport.declarePrefix(uniquePrefix, nsURI);
                // Each binding is declared on the helper as well as on nsSupport, which is used to
                // resolve the type names below.
                helper.declPrefix(uniquePrefix, nsURI);
            }
        }

        value = this.paramMap.get("typenames");

        final StringBuffer typeNames = new StringBuffer();

        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");
            String typeName = null;
            Object qName = null;

            while (st.hasMoreTokens()) {
                typeName = st.nextToken();
                // The lookup wraps nsSupport, so prefixes must come from the namespace parameter;
                // a null result rejects the whole request.
                qName = ows.createTypeName(new com.esri.csw.handler.SaxNsLookup(this.nsSupport), typeName);

                if (null == qName) {
                    throw erf.createInvalidTypeNameQNameException(typeName);
                }

                // The name is kept as sent, prefix included: typenames=a:R,b:S yields "a:R b:S".
                typeNames.append(typeName);

                if (st.hasMoreTokens()) {
                    typeNames.append(XS_LIST_SEPARATOR);
                }
            }
        }

        helper.addAttribute("service", (String)this.paramMap.get("service"));
        helper.addAttribute("version", (String)this.paramMap.get("version"));

        helper.addAttribute("outputFormat",
                            (String)this.paramMap.get("outputformat"));

        helper.addAttribute("outputSchema",
                            (String)this.paramMap.get("outputschema"));

        helper.addAttribute("startPosition",
                            (String)this.paramMap.get("startposition"));

        helper.addAttribute("maxRecords",
                            (String)this.paramMap.get("maxrecords"));

        helper.startElement("GetRecords");
        // typeNames goes on Query and is an empty string when typenames is absent.
        helper.addAttribute("typeNames", typeNames.toString());
        helper.startElement("Query");

        helper.startElement("ElementSetName");
        helper.data((String)this.paramMap.get("elementsetname"));
        helper.endElement("ElementSetName");

        String ver = (String)this.paramMap.get("constraintversion");

        // The Constraint version defaults to 1.0.0 when constraintversion is not sent.
        if (null == ver) {
            helper.addAttribute("version", "1.0.0");
        } else {
            helper.addAttribute("version", ver);
        }

        helper.startElement("Constraint");

        ver = (String)this.paramMap.get("constraintlanguage");

        if ("esri_AnyText".equalsIgnoreCase(ver)) {
            // Builds a PropertyIsLike on AnyText from the raw constraint text, with empty
            // wildCard, singleChar and escape attributes; the ogc prefix is declared only for this
            // filter and undeclared after it.
            helper.declPrefix(OGC_PREFIX, OGC_NS);
            helper.startElement(OGC_NS, "Filter");
            helper.addAttribute("wildCard", "");
            helper.addAttribute("singleChar", "");
            helper.addAttribute("escape", "");
            helper.startElement(OGC_NS, "PropertyIsLike");
            helper.startElement(OGC_NS, "PropertyName");
            helper.data("AnyText");
            helper.endElement(OGC_NS, "PropertyName");
            helper.startElement(OGC_NS, "Literal");
            helper.data((String)this.paramMap.get("constraint"));
            helper.endElement(OGC_NS, "Literal");
            helper.endElement(OGC_NS, "PropertyIsLike");
            helper.endElement(OGC_NS, "Filter");
            helper.undeclNamespace(OGC_NS);
        } else if ("filter".equalsIgnoreCase(ver)) {
            // In the filter branch the constraint parameter is required and is parsed as XML.
            value = this.paramMap.get("constraint");

            if (null == value) {
                throw new SAXException("Filter constraint was null.");
            }

            /*
             * Use the BodyFilter class to write the filter.
             */
            final XMLReader reader = SAXState.borrowReaderFromPool();
            // External general and parameter entities and the external DTD are switched off on the
            // pooled reader before it parses text taken from the request.
            reader.setFeature("http://xml.org/sax/features/external-general-entities",
                              false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities",
                              false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                              false);
            final BodyFilter filter = new BodyFilter();
            // BodyFilter reads from the pooled reader and its output goes to out, so the parsed
            // constraint is written inside Constraint.
            filter.setParent(reader);
            SAXContentHandles.connectFilters(filter, out);

            try {
                filter.parse(new InputSource(new StringReader((String)value)));
            } catch (IOException e) {
                // Only IOException is wrapped here; a SAXException from a malformed constraint
                // passes up unchanged.
                throw new SAXException(e.getMessage());
            } finally {
                SAXState.returnReaderToPool(reader);
            }
        } else {
            // A missing constraintlanguage matches neither branch and also ends here.
            throw new SAXException("Unknown constraint language.");
        }

        helper.endElement("Constraint");

        helper.endElement("Query");
        helper.endElement("GetRecords");

        helper.end();
        out.endDocument();
    }

    /**
     * Writes GetRecordById with one Id element per comma-separated id, followed by ElementSetName;
     * without an id parameter no Id element is written.
     */
    public void writeGetRecordByIdRequest(HttpServletRequest request,
                                          ContentHandler out) throws SAXException,
                                                                     ExceptionReport {
        final NSHelper helper = new NSHelper(out, URI);
        helper.reset();
        this.nsSupport.reset();
        out.startDocument();
        helper.declPrefix(PREFIX, URI);
        helper.addAttribute("service", (String)this.paramMap.get("service"));
        helper.addAttribute("version", (String)this.paramMap.get("version"));
        helper.startElement("GetRecordById");

        Object value = this.paramMap.get("id");

        if (null != value) {
            StringTokenizer st =
                new StringTokenizer((String)value, ",");
            String id = null;

            while (st.hasMoreTokens()) {
                id = st.nextToken();
                helper.startElement("Id");
                helper.data(id);
                helper.endElement("Id");
            }
        }

        helper.startElement("ElementSetName");
        helper.nonEmptyData((String)this.paramMap.get("elementsetname"));
        helper.endElement("ElementSetName");

        helper.endElement("GetRecordById");

        helper.end();
        out.endDocument();
    }

    /**
     * Returns the prefix unchanged when nsSupport has no URI for it, and otherwise retries with an
     * underscore appended: if ab and ab_ are both bound, ab gives ab__. NamespaceSupport binds xml
     * from the start, so xml becomes xml_.
     */
    private String getUnusedPrefix(String prefix) {
        if (null == this.nsSupport.getURI(prefix)) {
            return prefix;
        }

        /*
         *  Need to create a fake prefix.
         */
        return getUnusedPrefix(prefix + "_");
    }
}
