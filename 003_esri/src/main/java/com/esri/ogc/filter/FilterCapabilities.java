/*
 * Records which filter operations a service supports as four sets of operation URIs. The add
 * methods fill the sets and the isSupported methods query them. Each add method hands the node to
 * a visitor that overrides a single visit method, so a URI is stored only when the node's accept
 * call reaches that overload. Lookups test all four sets for the URI, so the category a URI was
 * registered under does not change the answer.
 */
package com.esri.ogc.filter;

import com.esri.ogc.filter.helpers.FilterVisitorImpl;
import com.esri.ogc.filter.model.CapabilitiesBuilder;
import com.esri.ogc.filter.model.ComplexNode;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.model.FilterVisitor;
import com.esri.ogc.filter.model.FunctionNode;
import com.esri.ogc.filter.model.LogicalOpNode;
import com.esri.ogc.filter.model.PredicateNode;
import com.esri.ogc.filter.model.SpatialOpNode;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FilterCapabilities implements CapabilitiesBuilder {
    /**
     * Raw sets of the values returned by getURI; each category has its own set, but every lookup
     * checks all of them together.
     */
    private final Set spatialOps = new HashSet();
    private final Set logicalOps = new HashSet();
    private final Set comparOps = new HashSet();
    private final Set functionOps = new HashSet();
    private final Logger log = Logger.getLogger(getClass().getName());

    /**
     * These four visitors are created once, reused on every add call, and write into the set they
     * close over.
     */
    private final FilterVisitor spatialOpVisitor = new FilterVisitorImpl() {
            public void visitSpatialOp(SpatialOpNode node) {
                spatialOps.add(node.getURI());
            }
        };

    private final FilterVisitor logicalOpVisitor = new FilterVisitorImpl() {
            public void visitLogicalOp(LogicalOpNode node) {
                logicalOps.add(node.getURI());
            }
        };

    private final FilterVisitor predicateVisitor = new FilterVisitorImpl() {
            public void visitPredicate(PredicateNode node) {
                comparOps.add(node.getURI());
            }
        };

    private final FilterVisitor functionVisitor = new FilterVisitorImpl() {
            public void visitFunction(FunctionNode node) {
                functionOps.add(node.getURI());
            }
        };

    /**
     * The sets hold URIs, not nodes, so the node's URI is taken through a visitor and looked up.
     * isSupportedOperation also compares by URI.
     */
    public boolean isSupported(FilterNode node) {
        // A one-element array lets the anonymous visitor pass the URI back out. It stays null when
        // the node dispatches to none of the four overloads, and the lookup is then false unless
        // null itself was added to a set.
        final Object[] uri = new Object[1];
        node.acceptVisitor(new FilterVisitorImpl() {
                public void visitSpatialOp(SpatialOpNode n) { uri[0] = n.getURI(); }
                public void visitLogicalOp(LogicalOpNode n) { uri[0] = n.getURI(); }
                public void visitPredicate(PredicateNode n) { uri[0] = n.getURI(); }
                public void visitFunction(FunctionNode n) { uri[0] = n.getURI(); }
            });
        return spatialOps.contains(uri[0]) || logicalOps.contains(uri[0]) || comparOps.contains(uri[0]) || functionOps.contains(uri[0]);
    }

    /**
     * Arithmetic is reported as unsupported no matter what has been added.
     */
    public boolean isArithmeticSupported() {
        return false;
    }

    /**
     * Reads the URI directly from the complex node instead of dispatching through a visitor.
     */
    public boolean isSupportedOperation(ComplexNode node) throws FilterRuntimeException {
        return spatialOps.contains(node.getURI()) || logicalOps.contains(node.getURI()) || comparOps.contains(node.getURI())
            || functionOps.contains(node.getURI());
    }

    public void addFunction(FilterNode node) {
        // The guard avoids building the message string when FINE logging is off.
        if (log.isLoggable(Level.FINE)) {
            log.fine(new StringBuffer().append("Adding function ").append(node).append(" to filter capabilities.").toString());
        }

        node.acceptVisitor(this.functionVisitor);
    }

    public void addSpatialOperator(FilterNode node) {
        if (log.isLoggable(Level.FINE)) {
            log.fine(new StringBuffer().append("Adding spatial operator ").append(node).append(" to filter capabilities.").toString());
        }

        node.acceptVisitor(this.spatialOpVisitor);
    }

    public void addPredicate(FilterNode node) {
        if (log.isLoggable(Level.FINE)) {
            log.fine(new StringBuffer().append("Adding comparison operator ").append(node).append(" to filter capabilities.").toString());
        }

        node.acceptVisitor(this.predicateVisitor);
    }

    public void addLogicalOperator(FilterNode node) {
        if (log.isLoggable(Level.FINE)) {
            log.fine(new StringBuffer().append("Adding logical operator ").append(node).append(" to filter capabilities.").toString());
        }

        node.acceptVisitor(this.logicalOpVisitor);
    }
}
