package com.esri.aims.sdk.axl.client;

import com.sun.xml.tree.ElementNode;

/**
 * The ErrorElement is used to represent the <ERROR> XML tag. 
 *
 */
public class ErrorElement extends ElementNode 
{

    /**
     * @tagname ERROR
     */
    public static final String TagName = "ERROR";

}
