/*
 * Declares one callback per filter node kind: literal, property, property list, logical,
 * predicate, spatial and function; FilterNode.acceptVisitor takes an implementation of it.
 */
package com.esri.ogc.filter.model;

/**
 * Visits the node kinds of an OGC filter expression tree.
 */
public interface FilterVisitor {
    public void visitLiteral(LiteralNode literalNode);

    public void visitProperty(PropertyNode propertyNode);

    public void visitPropertyList(PropertyListNode propertyListNode);

    public void visitLogicalOp(LogicalOpNode logicalOpNode);

    public void visitPredicate(PredicateNode predicateNode);

    public void visitSpatialOp(SpatialOpNode spatialOpNode);

    public void visitFunction(FunctionNode functionNode);
}
