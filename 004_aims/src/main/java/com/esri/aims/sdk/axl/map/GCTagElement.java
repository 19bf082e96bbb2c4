/*
 * Exposes the value and id attributes of a GCTAG tag as plain strings with no parsing or defaults,
 * so each getter returns exactly what the attribute holds.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 Geocoding service field definition, used in getGeocoding response
*/
public class GCTagElement extends ElementNode {

  public static final String TagName = "GCTAG";

  private String tagValue;
  private String tagId;

  public String getValue() {
    return getAttribute("value");
  }

  public void setValue(String value) {
    setAttribute("value", value);
  }

  public String getID() {
    return getAttribute("id");
  }

  public void setID(String id) {
    setAttribute("id", id);
  }
}
