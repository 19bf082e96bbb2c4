/*
 * Logical-operator node that maps its local name to a mode once, when built: exactly "Or" gives
 * OR, exactly "Not" gives NOT, and any other name, even "or", gives AND.
 */
package com.esri.ogc.filter.model;

/**
 * And, Or or Not.
 */
public class LogicalOpNode extends ComplexNode {
    public static final int AND = 0;
    public static final int OR = 1;
    public static final int NOT = 2;

    private final int mode;

    public LogicalOpNode(String namespace, String localName) {
        super(namespace, localName);
        this.mode = "Or".equals(localName) ? OR : "Not".equals(localName) ? NOT : AND;
    }

    public int getMode() {
        return mode;
    }

    public void acceptVisitor(FilterVisitor visitor) {
        visitor.visitLogicalOp(this);
    }
}
