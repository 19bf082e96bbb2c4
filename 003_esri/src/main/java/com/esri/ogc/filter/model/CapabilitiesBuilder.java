package com.esri.ogc.filter.model;

/**
 * Collects the operators a service supports and answers whether a node is supported.
 */
public interface CapabilitiesBuilder {
    public void addFunction(FilterNode node);

    public void addSpatialOperator(FilterNode node);

    public void addPredicate(FilterNode node);

    public void addLogicalOperator(FilterNode node);

    public boolean isSupported(FilterNode node);

    public boolean isArithmeticSupported();
}
