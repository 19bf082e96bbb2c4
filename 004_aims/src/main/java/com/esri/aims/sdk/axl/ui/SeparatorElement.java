/*
 * Wraps a SEPARATOR element whose only exposed property is its style attribute, read and written
 * directly.
 */
package com.esri.aims.sdk.axl.ui;

import org.apache.crimson.tree.ElementNode;

public class SeparatorElement extends ElementNode
{
    public static final String TagName = "SEPARATOR";

    public String getStyle()
    { return getAttribute("style"); }

    public void setStyle(String style)
    { setAttribute("style", style); }
}
