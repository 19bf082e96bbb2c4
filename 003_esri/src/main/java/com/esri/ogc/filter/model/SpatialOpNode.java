/*
 * Node for a spatial operator, named by namespace and local name; visitors handle it in
 * visitSpatialOp.
 */
package com.esri.ogc.filter.model;

/**
 * A spatial operator such as BBOX.
 */
public class SpatialOpNode extends ComplexNode {

    public SpatialOpNode(String namespace, String localName) {
        super(namespace, localName);
    }

    public void acceptVisitor(FilterVisitor visitor) {
        visitor.visitSpatialOp(this);
    }
}
