/*
 * Walks a filter expression tree depth-first without changing it. Each logical, predicate, spatial
 * and function node sends this visitor to its operands in index order, while literal, property and
 * property-list nodes are leaves that do nothing here. Subclasses override the leaf methods to act
 * on values, and overriding an operator method without calling super stops descent below that
 * node.
 */
package com.esri.ogc.filter.helpers;

import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.model.FilterVisitor;
import com.esri.ogc.filter.model.FunctionNode;
import com.esri.ogc.filter.model.LiteralNode;
import com.esri.ogc.filter.model.LogicalOpNode;
import com.esri.ogc.filter.model.PredicateNode;
import com.esri.ogc.filter.model.PropertyListNode;
import com.esri.ogc.filter.model.PropertyNode;
import com.esri.ogc.filter.model.SpatialOpNode;

/**
 * A Walker never edits but iterates the expression tree.
 */
public abstract class Walker implements FilterVisitor {

    protected Walker() {
    }

    public void visitLiteral(LiteralNode literalNode) {
    }

    public void visitProperty(PropertyNode propertyNode) {
    }

    public void visitPropertyList(PropertyListNode propertyListNode) {
    }

    public void visitLogicalOp(LogicalOpNode logicalOpNode) {
        for (int i = 0; i < logicalOpNode.numOperands(); i++) {
            FilterNode fn = logicalOpNode.getOperand(i);
            // Recursion goes through acceptVisitor, so each child reaches the subclass's override
            // rather than this base method.
            fn.acceptVisitor(this);
        }
    }

    public void visitPredicate(PredicateNode predicateNode) {
        for (int i = 0; i < predicateNode.numOperands(); i++) {
            FilterNode fn = predicateNode.getOperand(i);
            fn.acceptVisitor(this);
        }
    }

    public void visitSpatialOp(SpatialOpNode spatialOpNode) {
        for (int i = 0; i < spatialOpNode.numOperands(); i++) {
            FilterNode fn = spatialOpNode.getOperand(i);
            fn.acceptVisitor(this);
        }
    }

    public void visitFunction(FunctionNode functionNode) {
        for (int i = 0; i < functionNode.numOperands(); i++) {
            FilterNode fn = functionNode.getOperand(i);
            fn.acceptVisitor(this);
        }
    }
}
