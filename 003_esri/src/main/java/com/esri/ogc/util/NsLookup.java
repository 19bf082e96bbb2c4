package com.esri.ogc.util;

/**
 * Namespace prefix&lt;-&gt;URI lookup operations.
 */
public interface NsLookup {
    /**
     * Get the namespace prefix for the given URI. Example:
     * {@code http://www.w3.org/2001/XMLSchema-instance} -&gt; {@code xsi} 
     *
     * @param uri The namespace URI
     * @return The prefix for the namespace
     */
    public String getPrefix(String uri);
    
    /**
     * Get the namespace URI for the given prefix. Example:
     * {@code xsi} -&gt; {@code http://www.w3.org/2001/XMLSchema-instance} 
     *
     * @param prefix The namespace prefix
     * @return The URI for the mapping
     */
    public String getUri(String prefix);
    
    /**
     * Process an xml node name (either an element name or an attribute name) 
     * into its qualified name components.
     *
     * @param name The qualified node name
     * @param isAttribute Whether the name is an attribute name
     * @return The qualified name components
     */
    public String[] processName(String name, boolean isAttribute);
}
