package com.esri.csw.handler;

import com.esri.ogc.util.NsLookup;

import org.xml.sax.helpers.NamespaceSupport;

/**
 * Name space lookup.
 */
public class SaxNsLookup implements NsLookup {

    /**
     * Shared with the caller rather than copied, so lookups reflect the caller's current context
     * stack as SAX parsing moves.
     */
    private final NamespaceSupport nsSupport;

    /**
     * Constructor.
     * @param nsSupport the namespace support
     */
    public SaxNsLookup(NamespaceSupport nsSupport) {
        this.nsSupport = nsSupport;
    }

    /**
     * Returns the prefix for the given namespace uri.
     * @param namespaceUri the namespace uri
     * @return the prefix
     */
    @Override
    public String getPrefix(String namespaceUri) {
        return nsSupport.getPrefix(namespaceUri);
    }

    /**
     * Returns the namespace uri for the given prefix.
     * @param prefix the prefix
     * @return the namespace uri
     */
    @Override
    public String getUri(String prefix) {
        return nsSupport.getURI(prefix);
    }

    /**
     * Returns the processed name.
     * @param qname The XML qualified name.
     * @param isAttribute {@code true} if this is an attribute name
     * array; {@code false} if it is an element name
     * @return the processed name
     * @see org.xml.sax.helpers.NamespaceSupport#processName
     */
    @Override
    public String[] processName(String qname, boolean isAttribute) {
        return nsSupport.processName(qname, new String[3], isAttribute);
    }
}
