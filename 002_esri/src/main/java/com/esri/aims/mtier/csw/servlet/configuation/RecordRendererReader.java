/*
 * Reads a renderer configuration XML document with SAX. For each "render" element that names a
 * pipeline or a filter class, it builds a RecordRepresentation and passes it, with that pipeline
 * or filter, to the RecordRendererReaderEvents callback. read borrows a pooled XMLReader, makes it
 * this filter's parent and parses, so the SAX callbacks below do all the work. Nested "render"
 * elements keep a stack of Context objects, and each one starts from its enclosing context's
 * outputSchema, elementSet and outputFormat. One NamespaceSupport context is pushed per element
 * and popped at its end, so prefix declarations stay scoped to the element they arrive with.
 */
package com.esri.aims.mtier.csw.servlet.configuation;

import com.esri.aims.mtier.csw.model.RecordRepresentation;
import com.esri.csw.xml.pipeline.PipelineExe;
import com.esri.csw.xml.pipeline.PipelineManager;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

public class RecordRendererReader extends XMLFilterImpl {

    // Local data members
    private final NamespaceSupport nsSupport;
    /**
     * True once startPrefixMapping has pushed a namespace context for the element about to start,
     * so startElement does not push a second one.
     */
    private boolean contextActive = false;
    private RecordRendererReaderEvents events = null;
    /**
     * Must be set through setPipelineManager before parsing any document whose render elements use
     * the pipeline attribute, or startElement throws.
     */
    private PipelineManager pipelineManager = null;
    /**
     * Holds one Context per open render element, with the innermost one on top.
     */
    private final Stack contextStack;

    private static final OWSFactory ows = OWSFactory.getInstance();

    // Constructor
    public RecordRendererReader(RecordRendererReaderEvents events) {
        nsSupport = new NamespaceSupport();
        this.contextActive = false;
        this.events = events;
        this.contextStack = new Stack();
    }

    public void setPipelineManager(final PipelineManager pipelineManager) {
        this.pipelineManager = pipelineManager;
    }

    /**
     * setParent must come before parse because XMLFilterImpl hands parsing to its parent, and the
     * finally block returns the pooled reader even when parsing fails.
     */
    public void read(InputStream inputStream)
            throws IOException, SAXException {


        nsSupport.reset();

        XMLReader reader = SAXState.borrowReaderFromPool();
        setParent(reader);
        try {
            parse(new InputSource(inputStream));
        } finally {
            SAXState.returnReaderToPool(reader);
        }
    }

    // XMLFilterImpl interface
    public void startDocument()
            throws SAXException {
        // Clears state left by an earlier or aborted parse, so each document starts with no
        // namespace context and no render contexts.
        nsSupport.reset();
        this.contextActive = false;
        contextStack.clear();
        super.startDocument();
    }

    public void startPrefixMapping(String prefix, String uri)
            throws SAXException {
        // SAX reports prefix mappings before the startElement they belong to, so the first mapping
        // pushes that element's context and later mappings declare into the same context.
        if (!contextActive) {
            nsSupport.pushContext();
            contextActive = true;
        }
        // declarePrefix returns false for prefixes NamespaceSupport refuses, such as "xml" or
        // "xmlns", and those abort the parse.
        if (nsSupport.declarePrefix(prefix, uri)) {
            super.startPrefixMapping(prefix, uri);
        } else {
            throw new SAXException("Illegal prefix, NamespaceSupport state."
                    + " Tried startPrefixMapping(\"" + prefix + "\", \""
                    + uri + "\")");
        }
    }

    public void startElement(String uri, String localName, 
                             String qName, Attributes attributes)
            throws SAXException {
        if ("render".equals(localName)) {
            // The new context copies the enclosing render's settings, and only the attributes
            // present below override them. For example, an outer render with
            // outputFormat="text/xml" around an inner render with elementSet="brief" gives the
            // inner context both values.
            Context context = new Context(this, currentContext());
            contextStack.push(context);
            String value = attributes.getValue("outputSchema");
            if (null != value) {
                context.outputSchema = ows.createParamValue(value);
            }

            value = attributes.getValue("elementSet");
            if (null != value) {
                context.elementSetName = value;
            }

            value = attributes.getValue("outputFormat");
            if (null != value) {
                context.outputFormat = value;
            }

            String pipeline = attributes.getValue("pipeline");
            String filter = attributes.getValue("filter");
            String xslt = attributes.getValue("xsltTraslator");
            // A pipeline takes precedence over a filter when both are given, and xsltTraslator
            // alone, with neither of them, raises the SAXException below.
            if ((null != xslt) || (null != pipeline) || (null != filter)) {
                if (null != pipeline) {
                    if (null == pipelineManager) {
                        throw new SAXException("Pipeline manager was not set.");
                    } else {
                        // The named pipeline is required from the manager before its executable
                        // proxy is fetched and passed on to the callback.
                        pipelineManager.requirePipeline(pipeline);
                        PipelineExe pipelineExe = pipelineManager.getExePipelineProxy(pipeline);
                        try {
                            context.create(pipelineExe);
                        } catch (Context.RendererContextException ex) {
                            throw new SAXException(ex);
                        }
                    }
                } else if (null != filter) {
                    XMLFilterImpl filterObj = null;
                    try {
                        // The filter attribute holds a class name. The class is loaded and created
                        // through its no-argument constructor, and any failure to load it, create
                        // it or cast it to XMLFilterImpl becomes a SAXException.
                        filterObj = (XMLFilterImpl)Class.forName(filter).newInstance();
                    } catch (IllegalAccessException ex) {
                        throw new SAXException(ex);
                    } catch (InstantiationException ex) {
                        throw new SAXException(ex);
                    } catch (ClassNotFoundException ex) {
                        throw new SAXException(ex);
                    } catch (ClassCastException ex) {
                        throw new SAXException(ex);
                    }
                    try {
                        context.create(filterObj);
                    } catch (Context.RendererContextException ex) {
                        throw new SAXException(ex);
                    }
                } else {
                    throw new SAXException("Format of xsltTranslator" 
                            + " should be <xslt URL> <semi-colon>"
                            + " <template URL>, found: " + xslt);
                }            
            }
        }
        // Elements without prefix mappings still get a context here, which keeps these pushes
        // balanced with the pop in endElement.
        if (!this.contextActive) {
            this.nsSupport.pushContext();
        }
        this.contextActive = false;
        super.startElement(uri, localName, qName, attributes);
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
         if ("render".equals(localName)) {
             // Pops the context pushed for the matching render start tag, so sibling elements see
             // the enclosing context again.
             contextStack.pop();
         }
        this.nsSupport.popContext();
        super.endElement(uri, localName, qName);
    }

    /**
     * Returns the innermost open render context, or null at top level, so the first Context starts
     * with null fields.
     */
    private Context currentContext() {
        if (0 < contextStack.size()) {
            return (Context)contextStack.peek();
        } else {
            return null;
        }
    }

    // Inner data structures
    private static class Context {
        /**
         * Settings of one render element, copied from the enclosing context and then overridden by
         * this element's attributes.
         */
        public String outputFormat;
        public OWSParamValue outputSchema;
        public String elementSetName;

        private final RecordRendererReader reader;

        public Context(RecordRendererReader reader, Context ref) {
            this.reader = reader;
            if (null != ref) {
                this.outputFormat = ref.outputFormat;
                this.outputSchema = ref.outputSchema;
                this.elementSetName = ref.elementSetName;
            }
        }

        private void validate()
                throws RendererContextException {
        }

        /**
         * Builds a RecordRepresentation from this context's settings with an empty type-name
         * array, and reports it with the pipeline to the reader's events.
         */
        private void create(PipelineExe pipeline)
            throws RendererContextException {
                validate();
                RecordRepresentation rr = new RecordRepresentation(outputSchema,
                                                                   new OWSTypeName[0],
                                                                   elementSetName,
                                                                   outputFormat);
                this.reader.events.renderer(rr, pipeline);
        }

        /**
         * Works the same way as the pipeline variant but reports the filter instance, and Java
         * picks the callback overload by the static argument type.
         */
        public void create(XMLFilterImpl filter)
                throws RendererContextException {
                validate();
                RecordRepresentation rr = new RecordRepresentation(outputSchema,
                                                                   new OWSTypeName[0],
                                                                   elementSetName,
                                                                   outputFormat);

                this.reader.events.renderer(rr, filter);
        }

        private static class RendererContextException extends Exception {
            private final Context owner;
            public RendererContextException(Context owner, String message) {
                super(message);
                this.owner = owner;
            }
        }
    }
   /**
    * Receives the renderer definitions found while reading, with one call per render element that
    * names a pipeline or a filter.
    */
   public static interface RecordRendererReaderEvents {
       public void renderer(RecordRepresentation rep, XMLFilterImpl filter);
       public void renderer(RecordRepresentation rep, PipelineExe exe);
   }
}
