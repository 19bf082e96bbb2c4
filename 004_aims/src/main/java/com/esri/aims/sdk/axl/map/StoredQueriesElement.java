/*
 * Keeps stored query children under one parent tag. getStoredQueries gathers each STOREDQUERY
 * child into a typed array, and addStoredQuery appends another one, so repeated adds build up.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class StoredQueriesElement extends ElementNode {
    public static final String TagName = "STOREDQUERIES";
    
    public StoredQueryElement[] getStoredQueries() {
        ElementNode[] nodes = Util.getChildNodesByTagName(this,StoredQueryElement.TagName);
        
        // The array has one slot for each node the tag lookup returned, and each slot is filled by
        // a cast that needs a StoredQueryElement.
        StoredQueryElement[] storedQueryElements = new StoredQueryElement[nodes.length];
        
        for (int i=0; i<storedQueryElements.length; i++)
            storedQueryElements[i] = (StoredQueryElement)nodes[i];
        
        return storedQueryElements;
    }
    public void addStoredQuery(StoredQueryElement storedQueryElement) {
        Util.appendChild(this,storedQueryElement);
    }
}
