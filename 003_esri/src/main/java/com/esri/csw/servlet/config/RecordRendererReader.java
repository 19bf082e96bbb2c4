/*
 * Walks a DOM tree of renderers and render elements and reports each resulting record
 * representation to a RecordRendererReaderEvents listener, paired with either an XSLT URL or an
 * XML node. A stack of Context objects mirrors the nesting of render elements. Each new context
 * copies output format, schema, element set and type name from the enclosing one, so outer
 * elements act as defaults. Only contexts with no nested render element become representations,
 * and only after the whole tree has been walked, because a context learns it has children only
 * when a child is constructed.
 */
package com.esri.csw.servlet.config;

import com.esri.csw.handler.DomNsLookup;
import com.esri.csw.model.RecordRepresentation;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;
import com.esri.ogc.util.NsLookup;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.helpers.XMLFilterImpl;

public class RecordRendererReader {
    
    /**
     * Receiver for finished renderers. create calls the URL variant when an XSLT is set and the
     * Node variant otherwise.
     */
    public interface RecordRendererReaderEvents {
        public void renderer(RecordRepresentation rr, Node xmlNode);
        public void renderer(RecordRepresentation rr, URL xsltUrl);
    }
    
    private static final Logger log=Logger.getLogger(RecordRendererReader.class.getName());
    private NsLookup nsLookup;
    private RecordRendererReaderEvents events=null;
    /**
     * The top is the render element currently being read; the stack is empty outside any render
     * element.
     */
    private final Stack contextStack;
    private static final OWSFactory ows=OWSFactory.getInstance();
    /**
     * Holds every context in document order, outer ones included; parse skips those with children.
     */
    private List rendererList=new ArrayList();
    private Configuration configuration;
    
    /** Creates a new instance of RecordRendererReader */
    public RecordRendererReader(
      RecordRendererReaderEvents events, Configuration configuration
      ) {
        this.events=events;
        this.configuration=configuration;
        contextStack=new Stack();
    }
    
    
    public void parse(Node xmlNode) {
        // Built from the node passed in and used to resolve prefixed typeName and outputSchema
        // values.
        this.nsLookup=new DomNsLookup(xmlNode, xmlNode.getOwnerDocument());
        _parse(xmlNode);
        Context context;
        for (int i=0; i<rendererList.size(); i++) {
            context=(Context)rendererList.get(i);
            // Only leaf contexts are created. For example, <render outputFormat="text/xml"><render
            // elementSet="brief" xslt="b.xsl"/></render> yields one representation with text/xml,
            // brief and b.xsl, while the outer element yields none.
            if (!context.hasChildren) {
                context.create();
            }
        }
    }
    
    public void _parse(Node xmlNode) {
        if ("render".equals(xmlNode.getLocalName())) {
            // Passing the current context as parent marks that parent as having children and
            // copies its attributes, which this element's own attributes then override.
            Context context=new Context(currentContext());
            contextStack.push(context);
            rendererList.add(context);
            
            NamedNodeMap nnm=xmlNode.getAttributes();
            Node elem;
            String attrTypeName;
            String attrOutputSchema;
            String attrElementSet;
            String attrOutputFormat;
            String attrXslt;
            
            // typeName
            elem=nnm.getNamedItem("typeName");
            attrTypeName=(null==elem?null:elem.getNodeValue());
            if (null!=attrTypeName && 0<attrTypeName.length()) {
                OWSTypeName typeName=null;
                // A value that resolves through the namespace lookup is stored as a name.
                // Otherwise the raw string is kept as a literal parameter value.
                typeName=ows.createTypeName(nsLookup, attrTypeName);
                if (null!=typeName) {
                    context.typeName=ows.createParamValue(typeName);
                } else {
                    context.typeName=ows.createParamValue(attrTypeName);
                }
            }
            
            // outputSchema
            elem=nnm.getNamedItem("outputSchema");
            attrOutputSchema=(null==elem?null:elem.getNodeValue());
            if (null!=attrOutputSchema && 0<attrOutputSchema.length()) {
                OWSTypeName typeName=null;
                typeName=ows.createTypeName(nsLookup, attrOutputSchema);
                if (null!=typeName) {
                    context.outputSchema=ows.createParamValue(typeName);
                } else {
                    context.outputSchema=ows.createParamValue(attrOutputSchema);
                }
            }
            
            
            // elementSet
            elem=nnm.getNamedItem("elementSet");
            attrElementSet=(null==elem?null:elem.getNodeValue());
            if (null!=attrElementSet && 0<attrElementSet.length()) {
                context.elementSetName=attrElementSet;
            }
            
            // outputFormat
            elem=nnm.getNamedItem("outputFormat");
            attrOutputFormat=(null==elem?null:elem.getNodeValue());
            if (null!=attrOutputFormat && 0<attrOutputFormat.length()) {
                context.outputFormat=attrOutputFormat;
            }
            
            // xslt
            elem=nnm.getNamedItem("xslt");
            attrXslt=(null==elem?null:elem.getNodeValue());
            if (null!=attrXslt && 0<attrXslt.length()) {
                // look it up in the configuration
                URL xslt=configuration.getResource("transforms/"+attrXslt);
                if (null==xslt) {
                    throw new RuntimeException("xslt not found: " + attrXslt);
                }
                context.xsltUrl=xslt;
            } else {
                // no xslt attribute so there must be a fragment of DOM to fetch
                intoChildren(xmlNode);
            }
            // Popped only after the children, so nested render elements see this context as their
            // parent.
            contextStack.pop();
        } else if ("renderers".equals(xmlNode.getLocalName())) {
            // step into children
            intoChildren(xmlNode);
            
        } else if (Node.ELEMENT_NODE==xmlNode.getNodeType()) {
            // Any other element becomes the fragment of the innermost render, and its own children
            // are not walked. A later sibling element replaces an earlier one. Text nodes fall
            // through, and elements outside any render element are dropped.
            Context context=currentContext();
            if (null!=context) {
                context.xmlNode=xmlNode;
            }
        } 
    }

    private void intoChildren(Node xmlNode) {
        for (int i=0; i<xmlNode.getChildNodes().getLength(); i++) {
            _parse(xmlNode.getChildNodes().item(i));
        }
    }
    
    private Context currentContext() {
        if (0<contextStack.size()) {
            return (Context)contextStack.peek();
        }
        return null;
    }
    
    /**
     * Helper class used to identify the record renderer.
     *
     */
    private class Context {
        public String outputFormat;
        public OWSParamValue outputSchema;
        public OWSParamValue typeName;
        public String elementSetName;
        public boolean hasChildren=false;
        public XMLFilterImpl filter=null;
        public URL xsltUrl=null;
        public Node xmlNode=null;
        

        public Context(Context parent) {
            if (null!=parent) {
                // Setting this flag is what keeps parse from creating a representation for the
                // parent.
                parent.hasChildren=true;
                // xsltUrl and xmlNode are not inherited, so each leaf needs its own XSLT or
                // fragment.
                this.outputFormat=parent.outputFormat;
                this.outputSchema=parent.outputSchema;
                this.elementSetName=parent.elementSetName;
                this.typeName = parent.typeName;
            }
        }

        public void create() {
            RecordRepresentation rr;
            rr=new RecordRepresentation(
              outputSchema, new OWSTypeName[0], elementSetName, outputFormat, typeName 
                );
            // An XSLT takes precedence over a fragment. A leaf with neither is logged and not
            // reported.
            if (null!=xsltUrl) {
                events.renderer(rr, xsltUrl);
            } else if (null!=xmlNode) {
                events.renderer(rr, xmlNode);
            } else {
                log.severe("Renderer has no filter or xslt URL specified!");
            }
        }

    }
}
