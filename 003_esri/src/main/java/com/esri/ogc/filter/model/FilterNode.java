package com.esri.ogc.filter.model;

/**
 * A node of an OGC filter expression tree.
 */
public abstract class FilterNode {

    public abstract void acceptVisitor(FilterVisitor visitor);
}
