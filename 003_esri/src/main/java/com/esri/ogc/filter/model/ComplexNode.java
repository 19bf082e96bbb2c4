/*
 * Base class for operator nodes of the filter tree: it holds the operator's namespace and local
 * name and keeps operands in the order they are added.
 */
package com.esri.ogc.filter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An operator node: a qualified name and an ordered list of operands.
 */
public abstract class ComplexNode extends FilterNode {
    private final String namespace;
    private final String localName;
    private final List<FilterNode> operands = new ArrayList<FilterNode>();

    protected ComplexNode(String namespace, String localName) {
        this.namespace = namespace;
        this.localName = localName;
    }

    public int numOperands() {
        return operands.size();
    }

    public FilterNode getOperand(int i) {
        return operands.get(i);
    }

    public void addOperand(FilterNode node) {
        operands.add(node);
    }

    /**
     * Later operands shift down by one place; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public void removeOperand(int i) {
        operands.remove(i);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getLocalName() {
        return localName;
    }

    /** the namespace followed by the local name */
    public String getURI() {
        // No separator is inserted: namespace "urn:x:" and local name "And" give "urn:x:And".
        return namespace + localName;
    }

    public String toString() {
        return localName;
    }
}
