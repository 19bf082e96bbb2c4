/*
 * Carries the count attribute of a GCCOUNT tag; reading it throws NumberFormatException when the
 * attribute is missing or not an integer.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class GCCountElement extends ElementNode {

  public static final String TagName = "GCCOUNT";

  public int getGCCount() {
    return Integer.parseInt(getAttribute("count"));
  }

  public void setGCCount(int count) {
    setAttribute("count", String.valueOf(count));
  }
}
