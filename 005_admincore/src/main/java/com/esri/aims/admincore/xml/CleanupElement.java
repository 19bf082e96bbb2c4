/*
 * Reads the CLEANUP element's interval attribute as an int.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class CleanupElement extends ElementNode
{
    public final static String TagName = "CLEANUP";
    
    public CleanupElement()
    { }
    
    /**
     * Integer.parseInt throws NumberFormatException if interval is absent or not a whole number.
     */
    public int getTimeoutInterval()
    {
        int interval = Integer.parseInt(getAttribute("interval"));
        return interval;
    }
    
}
