/*
 * Exposes the name attribute of an XAP element as a raw string.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class XAPElement extends ElementNode {
  public static final String TagName = "XAP";

  public XAPElement() {
    super();
  }

  public String getName() {
    return  getAttribute("name");
  }
}
