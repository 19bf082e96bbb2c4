/*
 * DOM element for a LAYER tag whose accessor gathers its EXTENSION children as ExtensionElement,
 * so the parser must have built them as that class.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class LayerElement extends ElementNode
{        
  public static final String TagName = "LAYER";
  public ExtensionElement [] getExtensions()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, "EXTENSION");
    ExtensionElement [] results = new ExtensionElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ExtensionElement)children [i];
    return results;
  }
}
