/*
 * Unchecked exception that can carry the filter node that caused it, so callers can tell which
 * part of the filter failed. The message-only constructor leaves the node null, so getFilterNode
 * may return null.
 */
package com.esri.ogc.filter;

import com.esri.ogc.filter.model.FilterNode;

public class FilterRuntimeException extends RuntimeException {
    private final FilterNode node;

    public FilterNode getFilterNode() {
        return this.node;
    }

    public FilterRuntimeException(String message) {
        super(message);
        this.node = null;
    }

    public FilterRuntimeException(String message, FilterNode node) {
        super(message);
        this.node = node;
    }

    public FilterRuntimeException(String message, Throwable cause, FilterNode node) {
        super(message, cause);
        this.node = node;
    }

    public FilterRuntimeException(Throwable cause, FilterNode node) {
        super(cause);
        this.node = node;
    }
}
