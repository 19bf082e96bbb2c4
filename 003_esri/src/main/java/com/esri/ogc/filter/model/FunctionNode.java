/*
 * Function-call node named by namespace and local name; a visitor handles it in visitFunction.
 */
package com.esri.ogc.filter.model;

/**
 * A function call.
 */
public class FunctionNode extends ComplexNode {

    public FunctionNode(String namespace, String localName) {
        super(namespace, localName);
    }

    public void acceptVisitor(FilterVisitor visitor) {
        visitor.visitFunction(this);
    }
}
