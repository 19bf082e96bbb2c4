/*
 * Exposes a warning element's code and message attributes as raw strings, with no parsing or
 * defaults.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class WarningElement extends ElementNode {
  public static final String TagName = "WARNING";

  public WarningElement() {
    super();
  }

  public String getCode() {
    return getAttribute("code");
  }

  public String getMessage() {
    return getAttribute("message");
  }
}
