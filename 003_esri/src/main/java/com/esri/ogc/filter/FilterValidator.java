/*
 * Visitor that checks each operation node against a FilterCapabilities and throws
 * FilterRuntimeException for unsupported ones. Property, property list and literal nodes pass
 * without checks. For an unsupported function, logical, comparison or spatial node, the error
 * handler is asked first if one is set: a true answer throws, and a false answer lets validation
 * go on. With no handler set, every unsupported node throws. Capabilities must be set before any
 * operation node is visited.
 */
package com.esri.ogc.filter;

import com.esri.ogc.filter.model.FilterVisitor;
import com.esri.ogc.filter.model.FunctionNode;
import com.esri.ogc.filter.model.LiteralNode;
import com.esri.ogc.filter.model.LogicalOpNode;
import com.esri.ogc.filter.model.PredicateNode;
import com.esri.ogc.filter.model.PropertyListNode;
import com.esri.ogc.filter.model.PropertyNode;
import com.esri.ogc.filter.model.SpatialOpNode;

public class FilterValidator implements FilterVisitor {
    private FilterCapabilities capabilities = null;
    private FilterErrorHandler filterErrorHandler = null;

    /**
     * The thrown exception carries the node itself, so this message does not name the operation.
     */
    private static final String MSG_UNSUPPORTED_FILTER_OPERATION = "Filter operation not supported: ";

    public FilterValidator() {
    }

    public void setCapabilities(FilterCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public FilterCapabilities getCapabilities() {
        return this.capabilities;
    }

    public FilterErrorHandler getFilterErrorHandler() {
        return this.filterErrorHandler;
    }

    public void setFilterErrorHandler(FilterErrorHandler filterErrorHandler) {
        this.filterErrorHandler = filterErrorHandler;
    }

    public void visitProperty(PropertyNode node) {
    }

    public void visitPropertyList(PropertyListNode node) {
    }

    public void visitLiteral(LiteralNode node) {
    }

    public void visitFunction(FunctionNode node) {
        // Short-circuit order means the handler is asked only about unsupported nodes; a validator
        // whose capabilities were never set throws NullPointerException here.
        if (!this.capabilities.isSupportedOperation(node) && (null == this.filterErrorHandler || this.filterErrorHandler.filterNodeNotSupported(node))) {
            throw new FilterRuntimeException(MSG_UNSUPPORTED_FILTER_OPERATION, node);
        }
    }

    public void visitLogicalOp(LogicalOpNode node) {
        if (!this.capabilities.isSupportedOperation(node) && (null == this.filterErrorHandler || this.filterErrorHandler.filterNodeNotSupported(node))) {
            throw new FilterRuntimeException(MSG_UNSUPPORTED_FILTER_OPERATION, node);
        }
    }

    public void visitPredicate(PredicateNode node) {
        if (!this.capabilities.isSupportedOperation(node) && (null == this.filterErrorHandler || this.filterErrorHandler.filterNodeNotSupported(node))) {
            throw new FilterRuntimeException(MSG_UNSUPPORTED_FILTER_OPERATION, node);
        }
    }

    public void visitSpatialOp(SpatialOpNode node) {
        if (!this.capabilities.isSupportedOperation(node) && (null == this.filterErrorHandler || this.filterErrorHandler.filterNodeNotSupported(node))) {
            throw new FilterRuntimeException(MSG_UNSUPPORTED_FILTER_OPERATION, node);
        }
    }
}
