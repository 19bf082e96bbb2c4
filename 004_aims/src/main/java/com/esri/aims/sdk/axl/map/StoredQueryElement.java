/*
 * Describes one named stored query made of an SQVAR child and a QUERY child. Each setter passes
 * the child that its matching getter finds now as the node to replace, so a getter and its setter
 * always work on the same tag.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class StoredQueryElement extends ElementNode {
    public static final String TagName = "STOREDQUERY";
        
    public SQVarElement getSQVar() {
        return (SQVarElement)Util.getFirstChildNodeByTagName(this,"SQVAR");
    }
    public void setSQVar(SQVarElement sqVarElement) {
        Util.replaceChild(this,sqVarElement,getSQVar());
    }
    
    public QueryElement getQuery() {
        return (QueryElement)Util.getFirstChildNodeByTagName(this,"QUERY");
    }
    public void setQuery(QueryElement queryElement) {
        Util.replaceChild(this,queryElement,getQuery());
    }
    
    public String getName() {
        return getAttribute("name");
    }
    public void setName(String value) {
        setAttribute("name",value);
    }
}
