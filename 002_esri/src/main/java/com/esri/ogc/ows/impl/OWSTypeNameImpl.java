/*
 * Represents a type name either as a namespace plus local name or as a single URI string, and
 * renders, hashes and compares it so that both forms can match. The URI flag decides which form
 * each method uses: toXMLName, toString, hashCode and equals all branch on it. equals also treats
 * a namespace and name whose concatenation equals a URI name as the same type.
 */
package com.esri.ogc.ows.impl;

import com.esri.ogc.ows.OWSTypeName;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

public class OWSTypeNameImpl implements OWSTypeName {

    private final String name;
    private final String namespace;
    private boolean isURI = false;
    private String[] variableNames = new String[0];
    private int hashCode = -1;
    private static final char COLON = ':';
    private static final String PREFIX_HTTP= "http:";
    private static final String PREFIX_URN= "urn:";


    public OWSTypeNameImpl(String ns, String lName) {
        if (null == lName) {
            throw new IllegalArgumentException("local names cannot be null for type names.");
        }
        namespace = ns;
        name = lName;
        // A local name beginning with http: or urn: is flagged as a URI even when a namespace is
        // also given.
        if (name.startsWith(PREFIX_HTTP)||name.startsWith(PREFIX_URN)) {
            isURI=true;
        }
    }

    public OWSTypeNameImpl(String fullname) {
        namespace = null;
        // The full-name form sets no namespace and leaves the URI flag false until setURI is
        // called.
        name = fullname;
    }

    public boolean hasBinding() {
        return 0 != variableNames.length;
    }

    public String[] getVariableBindings() {
        return variableNames;
    }

    /**
     * The array is stored, not copied.
     */
    public void setVariableBindings(String[] vars) {
        variableNames = vars;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void setURI(boolean uri) {
        isURI = uri;
    }

    public boolean isURI() {
        return isURI;
    }

    public String toXMLName(NamespaceSupport ns, boolean forceQName) throws SAXException {
        if (isURI) {
            if (forceQName) {
                throw new SAXException("Can't force a QName from a URI type name");
            }
            return name;
        }
        // NamespaceSupport.getPrefix returns null when no non-default prefix is bound to the URI.
        String prefix = ns.getPrefix(namespace);
        if (null == prefix) {
            if (!forceQName) {
                // Without a prefix the namespace is followed directly by the name, so namespace ns
                // and name Record give nsRecord; with csw bound to ns the result is csw:Record.
                return new StringBuffer().append(null == namespace ? "" : namespace).append(name).toString();
            } else {
                throw new SAXException("Can't find a prefix for namespace: " + getNamespace());
            }
        } else {
            return new StringBuffer().append(prefix).append(COLON).append(name).toString();
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Bindings a and b render as =$a,$b after the name, so namespace ns and name Record give
        // <ns>Record=$a,$b; a null namespace prints as <null>.
        if (0 < variableNames.length) {
            sb.append('=');
            for (int i = 0; i < variableNames.length; ++i) {
                sb.append('$').append(variableNames[i]);
                if ((i + 1) < variableNames.length) sb.append(',');
            }
        }
        if (isURI) {
            return new StringBuffer().append("<").append(name).append(">").append(sb.toString()).toString();
        } else {
            return new StringBuffer().append("<").append(namespace).append(">").append(name).append(sb.toString()).toString();
        }
    }

    public final int hashCode() {
        // Computed once and cached, with -1 as the unset mark; the non-URI hash uses namespace
        // plus name, matching the hash of a URI type whose name is that concatenation.
        if (-1 == hashCode) {
            if (isURI()) {
                hashCode = name.hashCode();
            } else {
                hashCode = new StringBuffer().append(null == namespace ? "" : namespace).append(name).toString().hashCode();
            }
        }
        return hashCode;
    }

    private boolean eqNS(String ns1, String ns2){
        // Null and the empty string count as the same namespace.
        if (null==ns1) return (null==ns2||"".equals(ns2));
        if (null==ns2) return (null==ns1||"".equals(ns1));
        return ns1.equals(ns2);
    }
    
    /**
     * Variable bindings are ignored here and in hashCode, so names that differ only in bindings
     * are equal and hash alike.
     */
    public final boolean equals(Object obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        if (obj instanceof OWSTypeName) {
            OWSTypeName other = (OWSTypeName) obj;
            if (other.isURI() && isURI) {
                return this.name.equals(other.getName());
            } else if (!other.isURI() && !isURI) {
                return this.name.equals(other.getName()) && eqNS(this.namespace,other.getNamespace());
            } else if (other.isURI() && !isURI) {
                // Mixed forms compare this side's namespace followed by its name with the other
                // side's URI name, and the reverse in the next branch.
                return new StringBuffer().append("").append(namespace).append(this.name).toString().equals(other.getName());
            } else if (!other.isURI() && isURI) {
                return this.name.equals(new StringBuffer().append("").append(other.getNamespace()).append(other.getName()).toString());
            }
        }
        return false;
    }
}
