/*
 * Gives access to the name and id attributes of a GCFIELD tag, one field of a geocoding style.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class GCFieldElement extends ElementNode {

  public static final String TagName = "GCFIELD";

  public String getName() {
    return getAttribute("name");
  }

  public void setName(String name) {
    setAttribute("name", name);
  }

  public String getID() {
    return getAttribute("id");
  }

  public void setID(String id) {
    setAttribute("id", id);
  }
}
