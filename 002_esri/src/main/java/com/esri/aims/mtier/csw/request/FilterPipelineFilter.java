/*
 * Turns an OGC filter that arrives as SAX events into an ArcXML search request, and passes that
 * ArcXML on in place of the filter. startDocument reroutes incoming events into a FilterFilter and
 * keeps the original downstream handler. endDocument takes the parsed filter tree, normalises it,
 * stores it on the GetRecordsRequest and converts it into a term; translator rules then write
 * elements under a SEARCH_METADATA root. The serialised result is checked, cached in a static map
 * keyed by the query's printed form, then parsed again and replayed to the kept handler.
 * startDocument must therefore run before endDocument for each document, and every filter error
 * becomes an invalid-parameter report for "filter".
 */
package com.esri.aims.mtier.csw.request;

import com.esri.aims.mtier.csw.model.GetRecordsRequest;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.filter.PipelineFilterBase;
import com.esri.csw.xml.pipeline.filter.ResetFilter;
import com.esri.csw.util.xml.state.SAXContentHandles;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.filter.FilterErrorHandler;
import com.esri.ogc.filter.ReducedHashMap;
import com.esri.csw.util.XMLUtil;
import com.esri.ogc.filter.arcxml.CombineLogicalOps;
import com.esri.ogc.filter.translator.util.XmlBuilder;
import org.w3c.dom.Node;
import com.esri.ogc.filter.arcxml.PredicateConverter;
import com.esri.ogc.filter.arcxml.Rearrange;
import com.esri.ogc.filter.builder.FilterFilter;
import com.esri.ogc.filter.helpers.FilterDumper;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.filter.translator.FactCollection;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

public class FilterPipelineFilter
    extends PipelineFilterBase
    implements ResetFilter, FilterErrorHandler {
    /**
     * Holds the Class that loadClass resolves on first use; the logger below is named after it.
     */
    static Class filterPipelineFilterClass;

    /**
     * Resolves this class through loadClass only when the field is still null and uses its name as
     * the logger name; a missing class surfaces as NoClassDefFoundError.
     */
    private static Logger log = Logger.getLogger((filterPipelineFilterClass==null?
                                                  (filterPipelineFilterClass=loadClass("com.esri.aims.mtier.csw.request.FilterPipelineFilter")):filterPipelineFilterClass).getName());
    /**
     * Receives the filter's SAX events between startDocument and endDocument and builds the
     * FilterNode tree that endDocument reads.
     */
    private FilterFilter filterReader = null;
    /**
     * Downstream handler detached in startDocument; endDocument parses the generated ArcXML into
     * it.
     */
    private SAXContentHandles contentHandler = null;
    /**
     * Replaced in each startDocument and gives access to the CSW request, the translator and the
     * exception report factory, so the error callbacks need a started document.
     */
    protected PipelineHelper messageHelper;
    private static final TermFactory ff = TermFactory.newInstance();
    /**
     * Fixed at construction from the logger level, so changing the FINE level later does not turn
     * the dumps on or off for an existing instance.
     */
    private final boolean DEBUG;

    private static final int MAX_FILTERS_TO_CACHE = 50;
    /**
     * Static, so all instances share one cache; it maps the printed query to serialised ArcXML and
     * is built with a size of 50.
     */
    private static ReducedHashMap requestCache =
        new ReducedHashMap(MAX_FILTERS_TO_CACHE);
    /**
     * createdAxl records whether the current translation wrote any element; it is set on a cache
     * hit and after each evaluation, and endDocument rejects the filter while it is false.
     */
    private AxlFilter axlFilter = new AxlFilter();

    /**
     * Creator
     */
    public FilterPipelineFilter() {
        super();

        // Create sub-filter
        this.filterReader = new FilterFilter();

        this.DEBUG = log.isLoggable(Level.FINE);
    }

    /* (non-Javadoc)
     * @see com.esri.ogc.filter.FilterErrorHandler#filterError(com.esri.ogc.filter.model.FilterNode, java.lang.String)
     */
    public boolean filterError(FilterNode node, String message) {
        // Never returns normally: each error is raised as an invalid-parameter report, so the
        // declared boolean is never produced.
        throw messageHelper.getExceptionReportFactory().createInvalidParameterValue("filter",
                                                                                    message);
    }

    public boolean filterNodeNotSupported(FilterNode node) {
        // Same behaviour as filterError, with the node's string form appended to the message.
        throw messageHelper.getExceptionReportFactory().createInvalidParameterValue("filter",
                                                                                    "Filter node not supported: "+
                                                                                    node);
    }

    /* (non-Javadoc)
     * @see com.esri.csw.xml.pipeline.filter.ResetFilter#reset()
     */
    public final void reset() {
        this.filterReader.reset();
    }


    /**
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    public final void startDocument() throws SAXException {
        // Both resets run before the rewiring so that no tree or state from a previous document
        // carries into this one.
        this.filterReader.reset();
        this.filterReader.resetFilter();
        this.messageHelper = new PipelineHelper(this);
        // Must come before connectFilters: it keeps the handler that followed this filter, so
        // endDocument can send ArcXML there instead of the raw filter events.
        this.contentHandler = SAXContentHandles.disconnectFilter(this);
        SAXContentHandles.connectFilters(this, this.filterReader);
        super.startDocument();
    }

    /**
     * CombineLogicalOps changes the tree in place, then Rearrange may return a different root;
     * callers must use the returned node, not the one passed in.
     */
    public static final FilterNode prepareFilter(FilterNode root) {
        root.acceptVisitor(new CombineLogicalOps());
        root = (new Rearrange()).rearrange(root);
        return root;
    }

    /**
     * Hook for subclasses; the default only applies prepareFilter.
     */
    protected FilterNode postProcessFilter(FilterNode root) {
        root = prepareFilter(root);
        // Do further tweaking, if needed
        return root;
    }

    /**
     * Returns null by default; the value goes to solver.setTempCollection before each evaluation,
     * so a subclass can supply extra facts for a single translation.
     */
    protected FactCollection getTempFacts() {
        return null;
    }

    /**
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    @SuppressWarnings("unchecked")
    public final void endDocument() throws SAXException {
        // Forwards the end event first; the filter tree is read only after that.
        super.endDocument();

        FilterNode root = this.filterReader.getFilter();

        // No tree means no filter was parsed, and the request is rejected before any translation.
        if (null == root) {
            throw new PipelineException("Filter node was null.");
        }

        final GetRecordsRequest request =
            (GetRecordsRequest)this.messageHelper.getCSWRequest();
        // The constraint stored on the request is the normalised tree, the same one translated
        // below.
        root = postProcessFilter(root);
        request.setConstraint(root);
        // Cast to DefaultModel because eval, setTempCollection and removeTempFacts drive the
        // translation.
        final DefaultModel solver = (DefaultModel)this.messageHelper.getTranslator();

        if (null == solver) {
            throw new PipelineException("Filter solver was null.");
        }

        if (this.DEBUG) {
            StringWriter writer = new StringWriter();
            (new FilterDumper(writer)).dump(root);
            log.fine("OGC Filter = " + writer.toString());
        }

       
        ITerm converted = PredicateConverter.translateTerm(root);

        if (this.DEBUG) {
            log.fine("Predicate Filter = " + converted.toString());
        }

        // Wraps the converted term in a structure named "filter"; the solver evaluates this whole
        // structure.
        IStruct query =
                ff.getStruct(ff.getNamedItem("filter"), converted);

        // Filters whose query prints the same text share one cache entry; for example, identical
        // constraints in two GetRecords requests reuse the ArcXML built for the first.
        final String queryKey = query.toString();

        if (this.DEBUG) {
            log.fine("Query = " + query.toString());
        }

        String response = (String)requestCache.get(queryKey);
        // Only a checked translation is cached, so a cached one has produced ArcXML.
        this.axlFilter.createdAxl = null != response;

        // Cache miss: run the rules and serialise what they build.
        if (null == response) {
            final Solutions s = new Solutions();
            /*
             * The rules write their elements below a SEARCH_METADATA element through the
             * per-thread XmlBuilder; axlFilter records whether any element was written.
             */
            StringWriter writer = new StringWriter();
            Node axlRoot;
            try {
                axlRoot = XMLUtil.createDocument("<SEARCH_METADATA xmlns:i18n='http://www.esri.com/metadata/i18n/#'/>").getDocumentElement();
            } catch (Exception e) {
                throw new SAXException(e);
            }
            // Created for axlRoot just before eval so the rules write into this request's
            // document.
            XmlBuilder.createXmlBuilder(axlRoot);
            boolean eval = false;
            solver.setTempCollection(getTempFacts());

            try {
                eval = solver.eval(query, s);
                // Any child element under SEARCH_METADATA counts as produced ArcXML; a run that
                // writes nothing leaves createdAxl false.
                this.axlFilter.createdAxl = null != XMLUtil.getFirstChildElement(axlRoot);
                XMLUtil.serializeNode(axlRoot, writer);
            } catch (Throwable e) {
                e.printStackTrace();

                throwPipelineException(this.messageHelper.getExceptionReportFactory().createInvalidParameterValue("filter",
                                                                                                                  "Error translating filter; "+
                                                                                                                  e.getMessage()));
            } finally {
                // Runs on success and on failure, so temp facts and solutions from this evaluation
                // do not carry into a later one.
                solver.removeTempFacts();
                s.clear();
            }

            // A false result from eval rejects the query even when no exception was thrown.
            if (!eval) {
                throwPipelineException(this.messageHelper.getExceptionReportFactory().createInvalidParameterValue("filter",
                                                                                                                  "Search criteria not supported."));
            }

            response = writer.toString();
        }

        if (null == response || response.length() < 10) {
            throwPipelineException(this.messageHelper.getExceptionReportFactory().createInvalidParameterValue("filter",
                                                                                                              "Filter did not produce an ArcXML request!"));
        }

        // Also covers a cached response, whose flag was set from the cache lookup above.
        if (!this.axlFilter.createdAxl) {
            throwPipelineException(this.messageHelper.getExceptionReportFactory().createInvalidParameterValue("filter",
                                                                                                              "Filter did not produce an ArcXML request!"));
        }

        // Reached only after both checks pass; on a cache hit the same key is written again with
        // the value just read.
        requestCache.put(queryKey, response);
        // The kept handler receives the ArcXML, not the original filter events.
        sendAxlThroughFilter(response, this.contentHandler);
    }

    /**
     * Parses the ArcXML string with a pooled reader whose handler is out; the reader returns to
     * the pool in finally even when parsing fails, and any failure is reported as a filter
     * translation error.
     */
    private void sendAxlThroughFilter(String axl, ContentHandler out) throws SAXException {
        final XMLReader reader = SAXState.borrowReaderFromPool();
        reader.setContentHandler(out);

        try {
            reader.parse(new InputSource(new StringReader(axl)));
        } catch (Throwable e) {
            e.printStackTrace();

            throwPipelineException(this.messageHelper.getExceptionReportFactory().createInvalidParameterValue("filter",
                                                                                                              "Error translating filter; "+
                                                                                                              e.getMessage()));
        } finally {
            SAXState.returnReaderToPool(reader);
        }
    }
    
    /**
     * Converts a missing class into the unchecked NoClassDefFoundError so it can be called from
     * the static field initialiser.
     */
    static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    	
    }

    /**
     * Records whether any element was passed on.
     */
    private static class AxlFilter extends XMLFilterImpl {
        public boolean createdAxl = false;

        public AxlFilter() {
            super();
        }

        /**
         * @see org.xml.sax.helpers.XMLFilterImpl#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
         */
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            // Set before forwarding, so the flag is true even if the downstream handler then
            // throws.
            this.createdAxl = true;
            super.startElement(uri, localName, qName, attributes);
        }
    }
}
