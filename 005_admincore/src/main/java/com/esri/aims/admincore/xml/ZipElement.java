/*
 * Exposes a ZIP element's url and path attributes as raw strings, with no validation or defaults.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ZipElement extends ElementNode {
  public static final String TagName = "ZIP";

  public ZipElement() {
    super();
  }

  public String getURL() {
    return  getAttribute("url");
  }

  public String getPath() {
    return getAttribute("path");
   }
}
