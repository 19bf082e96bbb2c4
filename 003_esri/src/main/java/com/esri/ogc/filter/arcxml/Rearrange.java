package com.esri.ogc.filter.arcxml;

import com.esri.ogc.filter.model.ComplexNode;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.model.LogicalOpNode;

/**
 * Brings a filter tree into the shape the ArcXML translation rules expect: a filter that is not an
 * And becomes an And of one operand, so the rules always see the SEARCH_METADATA children as the
 * operands of one conjunction.
 */
public class Rearrange {

    public FilterNode rearrange(FilterNode node) {
        if (isConjunctionNode(node)) {
            return node;
        }
        String ns = node instanceof ComplexNode ? ((ComplexNode) node).getNamespace() : "http://www.opengis.net/ogc";
        LogicalOpNode and = new LogicalOpNode(ns, "And");
        and.addOperand(node);
        return and;
    }

    /** true for an And node */
    public static boolean isConjunctionNode(FilterNode node) {
        return node instanceof LogicalOpNode && LogicalOpNode.AND == ((LogicalOpNode) node).getMode();
    }
}
