package com.esri.ogc.filter.model;

/**
 * A comparison operator such as PropertyIsEqualTo or PropertyIsLike.
 */
public class PredicateNode extends ComplexNode {

    public PredicateNode(String namespace, String localName) {
        super(namespace, localName);
    }

    public void acceptVisitor(FilterVisitor visitor) {
        visitor.visitPredicate(this);
    }
}
