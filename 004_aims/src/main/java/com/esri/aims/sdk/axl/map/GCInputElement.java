/*
 * Reads and writes the id, label, description, type and width attributes of a GCINPUT tag, one raw
 * input of a geocoding style; every getter and setter goes straight to the XML attribute.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 Raw inputs for geocoding service in getGeocode request
*/
public class GCInputElement extends ElementNode {

  public static final String TagName = "GCINPUT";

  private String inputId;
  private String description;
  private String label;
  private String type;
  private int width;

  /**
   * Width is the only numeric attribute, so a missing or non-integer width makes this throw
   * NumberFormatException rather than return a default.
   */
  public int getWidth() {
    return Integer.parseInt(getAttribute("width"));
  }

  public void setWidth(int width) {
    setAttribute("width", String.valueOf(width));
  }

  public String getType() {
    return getAttribute("type");
  }

  public void setType(String type) {
    setAttribute("type", type);
  }

  public String getDescription() {
    return getAttribute("description");
  }

  public void setDescription(String description) {
    setAttribute("description", description);
  }

  public String getLabel() {
    return getAttribute("label");
  }

  public void setLabel(String label) {
    setAttribute("label", label);
  }

  public String getID() {
    return getAttribute("id");
  }

  public void setID(String id) {
    setAttribute("id", id);
  }
}
