/*
 * Splits a property name at its first colon into a namespace URI and a local name, looking the
 * prefix up in the given NamespaceSupport, and keeps the raw text for XPath use and printing.
 */
package com.esri.ogc.filter.model;

import org.xml.sax.helpers.NamespaceSupport;

/**
 * A property name: a qualified name, or an XPath when it holds a '/', resolved with the namespaces
 * in scope where it was read.
 */
public class PropertyNode extends FilterNode {
    private final String literal;
    private final NamespaceSupport namespaceSupport;
    private final String namespace;
    private final String localName;

    public PropertyNode(String literal, NamespaceSupport namespaceSupport) {
        this.literal = literal;
        this.namespaceSupport = namespaceSupport;
        int ix = literal.indexOf(':');
        String prefix = ix < 0 ? "" : literal.substring(0, ix);
        // Example: with gml bound, "gml:pos" gives that URI and "pos"; an unbound prefix, or no
        // colon at all, leaves the namespace empty.
        String uri = ix < 0 ? null : namespaceSupport.getURI(prefix);
        this.namespace = null == uri ? "" : uri;
        // With no colon ix is -1, so substring(0) keeps the whole text.
        this.localName = literal.substring(ix + 1);
    }

    public String getLiteral() {
        return literal;
    }

    public boolean isXPath() {
        return -1 < literal.indexOf('/');
    }

    public String getNamespace() {
        return namespace;
    }

    public String getLocalName() {
        return localName;
    }

    public NamespaceSupport getNamespaceSupport() {
        return namespaceSupport;
    }

    public void acceptVisitor(FilterVisitor visitor) {
        visitor.visitProperty(this);
    }

    public String toString() {
        return literal;
    }
}
