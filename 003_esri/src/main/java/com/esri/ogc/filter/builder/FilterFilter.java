/*
 * Turns the SAX events of an OGC filter into a tree of filter nodes. An operator's start tag
 * pushes a node on a stack, and the end tags of PropertyName, Literal and Distance add a leaf to
 * the top node. An operator's end tag pops its node into its parent, or makes it the root when the
 * stack is empty. Namespaces are tracked so that each property name keeps the prefixes in scope.
 * Inside a GML box, events go to a separate state machine instead.
 */
package com.esri.ogc.filter.builder;

import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.FilterStateContext;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.ogc.filter.FilterRuntimeException;
import com.esri.ogc.filter.FilterSchema;
import com.esri.ogc.filter.model.ComplexNode;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.model.FunctionNode;
import com.esri.ogc.filter.model.LiteralNode;
import com.esri.ogc.filter.model.LogicalOpNode;
import com.esri.ogc.filter.model.PredicateNode;
import com.esri.ogc.filter.model.PropertyNode;
import com.esri.ogc.filter.model.SpatialOpNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Builds the node tree of an OGC Filter 1.0 from SAX events. It works as an XMLFilter over a
 * parent reader and as a plain ContentHandler; events are not passed on. A GML Box or Envelope is
 * read by a GMLFilter and becomes a literal "x0 y0 x1 y1".
 */
public class FilterFilter extends XMLFilterImpl implements FilterStateContext {
    private static final String OGC = FilterSchema.FILTER_NS;
    private static final Set<String> LOGICAL = new HashSet<String>(Arrays.asList(FilterSchema.And, FilterSchema.Or, FilterSchema.Not));
    private static final Set<String> SPATIAL = new HashSet<String>(Arrays.asList(FilterSchema.Equals, FilterSchema.Disjoint,
        FilterSchema.Touches, FilterSchema.Within, FilterSchema.Overlaps, FilterSchema.Crosses, FilterSchema.Intersects,
        FilterSchema.Contains, FilterSchema.DWithin, FilterSchema.Beyond, FilterSchema.BBOX));
    private static final Set<String> ARITHMETIC = new HashSet<String>(Arrays.asList(FilterSchema.Add, FilterSchema.Sub,
        FilterSchema.Mul, FilterSchema.Div));

    private final NamespaceSupport nsSupport = new NamespaceSupport();
    /**
     * Set when a prefix mapping has already opened the context of the element about to start, so
     * startElement must not open a second one; endElement pops one context per element either way.
     */
    private boolean contextPushed = false;
    private final List<ComplexNode> stack = new ArrayList<ComplexNode>();
    private FilterNode filter = null;
    private final StringBuffer chars = new StringBuffer();
    private int level = 0;
    /** the GML reader while inside a geometry, and the state it returns to */
    private GMLFilter gml = null;
    private SAXFilterState gmlState = null;
    /**
     * Placeholder state given to the GML reader as its previous state; when the reader returns it,
     * the geometry is finished.
     */
    private final FilterState afterGml = new FilterState();

    /** the root of the filter read last, or null */
    public FilterNode getFilter() {
        return filter;
    }

    /** clears the parse state */
    public void reset() {
        // The filter read last is not cleared, so getFilter still returns it after a new document
        // starts; resetFilter clears it.
        nsSupport.reset();
        contextPushed = false;
        stack.clear();
        chars.setLength(0);
        level = 0;
        gml = null;
        gmlState = null;
    }

    /** forgets the filter read last */
    public void resetFilter() {
        filter = null;
    }

    public int getLevel() {
        return level;
    }

    public boolean isComplete(int x) {
        return x == level;
    }

    public String getChars() {
        return chars.toString();
    }

    public void startDocument() throws SAXException {
        reset();
    }

    public void endDocument() throws SAXException {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        if (!contextPushed) {
            nsSupport.pushContext();
            contextPushed = true;
        }
        nsSupport.declarePrefix(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (!contextPushed) {
            nsSupport.pushContext();
        }
        contextPushed = false;
        level++;
        // Collected text restarts at every start tag, so PropertyName and Literal read only the
        // text of their own element.
        chars.setLength(0);
        // Inside a geometry, every element, whatever its namespace, goes to the GML reader.
        if (null != gmlState) {
            gmlState = gmlState.startElement(uri, localName, qName, atts);
            return;
        }
        if (FilterSchema.GML_NS.equals(uri)
            && (FilterSchema.GML_Box.equals(localName) || FilterSchema.GML_Envelope.equals(localName))) {
            gml = new GMLFilter(this);
            // transition records afterGml as the reader's previous state and enters the reader;
            // the Box or Envelope start tag itself is then given to it.
            gmlState = afterGml.transition(gml).startElement(uri, localName, qName, atts);
            return;
        }
        // Elements of other namespaces, and the wrappers Filter, LowerBoundary, UpperBoundary,
        // PropertyName, Literal and Distance, create no node; boundary values therefore attach
        // directly to the enclosing PropertyIs node.
        if (!OGC.equals(uri) || !isOperator(localName)) {
            return;
        }
        ComplexNode node;
        if (LOGICAL.contains(localName)) {
            node = new LogicalOpNode(uri, localName);
        } else if (SPATIAL.contains(localName)) {
            node = new SpatialOpNode(uri, localName);
        } else if (localName.startsWith("PropertyIs")) {
            node = new PredicateNode(uri, localName);
        } else if (ARITHMETIC.contains(localName)) {
            node = new FunctionNode(uri, localName);
        } else if ("Function".equals(localName)) {
            // A Function node is named by its name attribute, not by the element.
            node = new FunctionNode(uri, atts.getValue("name"));
        } else {
            // Any other OGC element, e.g. a misspelt operator, aborts parsing with a SAXException
            // that wraps a FilterRuntimeException.
            throw new SAXException(new FilterRuntimeException("Unknown filter element: " + localName));
        }
        stack.add(node);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (null != gmlState) {
            gmlState = gmlState.endElement(uri, localName, qName);
            // E.g. coordinates 1.0, 2.0, 3.0, 4.0 become the literal "1.0 2.0 3.0 4.0", added to
            // the spatial operator on top of the stack.
            if (afterGml == gmlState) {
                double[] c = gml.getDoubleCoordinates();
                add(new LiteralNode(c[0] + " " + c[1] + " " + c[2] + " " + c[3]));
                gml = null;
                gmlState = null;
            }
        } else if (OGC.equals(uri)) {
            if (FilterSchema.PropertyName.equals(localName)) {
                // Property names are trimmed and carry a copy of the namespaces in scope; literal
                // text keeps its spaces.
                add(new PropertyNode(chars.toString().trim(), snapshot()));
            } else if (FilterSchema.Literal.equals(localName) || "Distance".equals(localName)) {
                add(new LiteralNode(chars.toString()));
            } else if (isOperator(localName) && !stack.isEmpty()) {
                // E.g. for PropertyIsEqualTo with PropertyName a and Literal 1, both leaves have
                // already been added to its node, which now goes to its parent or becomes the
                // filter.
                add(stack.remove(stack.size() - 1));
            }
        }
        level--;
        // The context is popped after the node is built, so the snapshot above still sees the
        // element's own declarations.
        nsSupport.popContext();
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        chars.append(ch, start, length);
        if (null != gmlState) {
            gmlState = gmlState.characters(ch, start, length);
        }
    }

    /** false for the elements that hold operands or values rather than being operators */
    private static boolean isOperator(String localName) {
        return !(FilterSchema.Filter.equals(localName) || FilterSchema.LowerBoundary.equals(localName)
            || FilterSchema.UpperBoundary.equals(localName) || FilterSchema.PropertyName.equals(localName)
            || FilterSchema.Literal.equals(localName) || "Distance".equals(localName));
    }

    private void add(FilterNode node) {
        if (stack.isEmpty()) {
            filter = node;
        } else {
            stack.get(stack.size() - 1).addOperand(node);
        }
    }

    /** a copy of the namespaces in scope, kept by a property name */
    private NamespaceSupport snapshot() {
        // A copy is needed because nsSupport pops these contexts as elements end. getPrefixes
        // leaves out the default prefix, so that one is copied separately.
        NamespaceSupport copy = new NamespaceSupport();
        copy.pushContext();
        for (Enumeration e = nsSupport.getPrefixes(); e.hasMoreElements();) {
            String prefix = (String) e.nextElement();
            copy.declarePrefix(prefix, nsSupport.getURI(prefix));
        }
        String defaultUri = nsSupport.getURI("");
        if (null != defaultUri) {
            copy.declarePrefix("", defaultUri);
        }
        return copy;
    }
}
