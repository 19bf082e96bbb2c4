package com.esri.aims.sdk.axl.client;

import org.apache.crimson.tree.ElementNode;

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
