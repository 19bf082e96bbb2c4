/*
 * Leaf filter node that holds a literal value as a string, passes itself to visitLiteral and
 * prints the text unchanged.
 */
package com.esri.ogc.filter.model;

/**
 * A literal value.
 */
public class LiteralNode extends FilterNode {
    private final String literal;

    public LiteralNode(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    public void acceptVisitor(FilterVisitor visitor) {
        visitor.visitLiteral(this);
    }

    public String toString() {
        return literal;
    }
}
