package com.esri.ogc.filter.helpers;

import com.esri.ogc.filter.model.FilterVisitor;
import com.esri.ogc.filter.model.FunctionNode;
import com.esri.ogc.filter.model.LiteralNode;
import com.esri.ogc.filter.model.LogicalOpNode;
import com.esri.ogc.filter.model.PredicateNode;
import com.esri.ogc.filter.model.PropertyListNode;
import com.esri.ogc.filter.model.PropertyNode;
import com.esri.ogc.filter.model.SpatialOpNode;

/**
 * A FilterVisitorImpl does nothing. It serves as a base class for visitors that
 * only want to implement some of the methods.
 */
public abstract class FilterVisitorImpl implements FilterVisitor {

    /**
     * Every visit method is a no-op, so subclasses override only the node kinds they care about;
     * children are never visited unless a subclass does so.
     */
    protected FilterVisitorImpl() {
    }

    /**
     * Doesn't do anything.
     *
     * @param literalNode
     */
    public void visitLiteral(LiteralNode literalNode) {
    }

    /**
     * Doesn't do anything.
     *
     * @param propertyNode
     */
    public void visitProperty(PropertyNode propertyNode) {
    }

    /**
     * Doesn't do anything.
     *
     * @param logicalOpNode
     */
    public void visitLogicalOp(LogicalOpNode logicalOpNode) {
    }

    /**
     * Doesn't do anything.
     *
     * @param predicateNode
     */
    public void visitPredicate(PredicateNode predicateNode) {
    }

    /**
     * Doesn't do anything.
     *
     * @param spatialOpNode
     */
    public void visitSpatialOp(SpatialOpNode spatialOpNode) {
    }

    /**
     * Doesn't do anything.
     *
     * @param functionNode
     */
    public void visitFunction(FunctionNode functionNode) {
    }

    /**
     * Doesn't do anything.
     *
     * @param propertyListNode
     */
    public void visitPropertyList(PropertyListNode propertyListNode) {
    }
}
