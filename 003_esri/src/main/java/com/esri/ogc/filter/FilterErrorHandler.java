/*
 * Callback consulted about bad nodes; FilterValidator throws when filterNodeNotSupported returns
 * true.
 */
package com.esri.ogc.filter;

import com.esri.ogc.filter.model.FilterNode;

public interface FilterErrorHandler {
    boolean filterNodeNotSupported(FilterNode node);

    boolean filterError(FilterNode node, String msg);
}
