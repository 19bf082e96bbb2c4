/*
 * Represents a qualified type name, either as a namespace plus a local name or as a single URI,
 * flagged when the name starts with "http:" or "urn:" (case-sensitive). toXMLName turns it into
 * prefix:name through a SAX NamespaceSupport. equals lets a non-URI name match a URI equal to the
 * namespace followed by the local name. Optional variable bindings only decorate toString, and the
 * hash is cached on first use.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.OWSTypeName;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

public class OWSTypeNameImpl implements OWSTypeName
{
    private final String name;
    private final String namespace;
    /**
     * The constructors set this from the name's prefix, and setURI can change it. It decides how
     * toString, toXMLName, hashCode and equals treat the name.
     */
    private boolean isURI = false;

    /**
     * Bindings take part in toString but not in equals or hashCode.
     */
    private String[] variableNames = new String[0];
    private int hashCode = -1;

    public OWSTypeNameImpl (final String namespace, final String localName)
    {
        // The namespace may be null, but the local name may not.
        if (null == localName)
            throw new IllegalArgumentException("local names cannot be null for type names.");
        else
        {
            this.namespace = namespace;
            this.name = localName;
            if (localName.startsWith(PREFIX_HTTP) || localName.startsWith(PREFIX_URN))
                this.isURI = true;
        }
    }

    /**
     * The URI flag depends on the text: "urn:x" becomes a URI, while "foo" becomes a non-URI name
     * with a null namespace.
     */
    public OWSTypeNameImpl (final String uri)
    {
        this.namespace = null;
        this.name = uri;
        if (uri.startsWith(PREFIX_HTTP) || uri.startsWith(PREFIX_URN))
            this.isURI = true;
    }

    public boolean hasBinding ()
    {
        return 0 != variableNames.length;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getVariableBindings ()
    {
        return this.variableNames;
    }

    /**
     * The array is stored as given.
     */
    public void setVariableBindings (String[] variableNames)
    {
        this.variableNames = variableNames;
    }

    public String getNamespace ()
    {
        return this.namespace;
    }

    public String getName ()
    {
        return this.name;
    }

    public void setURI (boolean uri)
    {
        this.isURI = uri;
    }

    public boolean isURI ()
    {
        return this.isURI;
    }

    public String toXMLName (final NamespaceSupport resolver, final boolean isElementName)
        throws SAXException
    {
        final String xmlName;
        if (this.isURI)
        {
            if (isElementName)
                throw new SAXException("Can't force a QName from a URI type name");
            xmlName = this.name;
        }
        else
        {
            final String prefix = resolver.getPrefix(this.namespace);
            if (null == prefix)
            {
                if (isElementName)
                    throw new SAXException("Can't find a prefix for namespace: " + getNamespace());
                xmlName = this.namespace + this.name;
            }
            else
                xmlName = prefix + COLON + this.name;
        }
        return xmlName;
    }

    public String toString ()
    {
        final StringBuffer buffer = new StringBuffer();
        // Bindings x and y render as "=$x,$y" after the name, giving e.g. "<ns>B=$x,$y"; with no
        // bindings nothing is added.
        if (0 < this.variableNames.length)
        {
            buffer.append('=');
            for (int i = 0; i < this.variableNames.length; i++)
            {
                buffer.append('$').append(variableNames[i]);
                if (i + 1 < this.variableNames.length)
                    buffer.append(',');
            }
        }

        // URI names show the whole name inside angle brackets; other names show the namespace in
        // brackets followed by the local name.
        if (this.isURI)
            return "<" + this.name + ">" + buffer.toString();
        else
            return "<" + this.namespace + ">" + this.name + buffer.toString();
    }

    /**
     * Cached on first call from the namespace (null taken as empty) and name, without bindings; -1
     * means uncomputed.
     */
    public final int hashCode ()
    {
        if (-1 == this.hashCode)
        {
            if (this.isURI())
                this.hashCode = this.name.hashCode();
            else
                this.hashCode = ((null == this.namespace ? "" : this.namespace) + this.name).hashCode();
        }
        return this.hashCode;
    }

    /**
     * Compares two namespaces which may be null.
     * @param ns1 the first namespace
     * @param ns2 the second namespace
     * @return true if the namespaces are equivalent
     */
    private boolean eqNS (final String ns1, final String ns2)
    {
        boolean result = false;
        // Null and the empty string count as the same namespace, so a name built with null matches
        // one built with "".
        if (null == ns1)
            result = null == ns2 || "".equals(ns2);
        else if (null == ns2)
            result = null == ns1 || "".equals(ns1);
        else result = ns1.equals(ns2);
        return result;
    }

    public final boolean equals (final Object o)
    {
        boolean isEquivalent = false;
        if (null == o)
            isEquivalent = false;
        else if (this == o)
            isEquivalent = true;
        else if (o instanceof OWSTypeName)
        {
            final OWSTypeName that = (OWSTypeName)o;
            // Two URIs compare by name; two non-URI names need equal local names and namespaces
            // that eqNS accepts.
            if (that.isURI() && this.isURI)
                isEquivalent = this.name.equals(that.getName());
            else if (!that.isURI() && !this.isURI)
                isEquivalent = this.name.equals(that.getName()) && eqNS (this.namespace, that.getNamespace());
            else if (that.isURI() && !this.isURI)
            {
                final String thisStr = "" + this.namespace + this.name;
                isEquivalent = thisStr.equals(that.getName());
            }
            else if (!that.isURI() && this.isURI)
            {
                final String thatStr = "" + that.getNamespace() + that.getName();
                isEquivalent = this.name.equals(thatStr);
            }
        }
        else if (o instanceof String)
        {
            final String asString = (String)o;
        }
        return isEquivalent;
    }

    private static final char COLON = ':';
    private static final String PREFIX_HTTP = "http:";
    private static final String PREFIX_URN = "urn:";
}
