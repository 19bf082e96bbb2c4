/*
 * Represents a GCSTYLE tag whose name is an attribute. Its GCFIELD and GCINPUT children are
 * appended through the add methods and collected back by tag name.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 Structure of an individual geocoding style, holding GCFIELD and GCINPUT child elements.
 **/
public class GCStyleElement extends ElementNode {

  public static final String TagName = "GCSTYLE";

  private String styleName;

  public String getName() {
    return getAttribute("name");
  }

  public void setName(String name) {
    setAttribute("name", name);
  }

  public void addGCField(GCFieldElement gcField) {
    Util.appendChild(this,gcField);
  }

  /**
   * Each node found by tag name is cast to GCFieldElement, so a GCFIELD child of another node
   * class raises ClassCastException; the array has one slot per matched node, in the order Util
   * returns them.
   */
  public GCFieldElement[] getGCFields() {
    ElementNode[] nodes = Util.getChildNodesByTagName(this, GCFieldElement.TagName);
    GCFieldElement[] elements = new GCFieldElement[nodes.length];
    for (int i = 0; i < elements.length; i++) {
      elements[i] = (GCFieldElement) nodes[i];
    }
    return elements;
  }

  public void addGCInput(GCInputElement gcInput) {
    Util.appendChild(this,gcInput);
  }

  public GCInputElement[] getGCInputs() {
    ElementNode[] nodes = Util.getChildNodesByTagName(this, GCInputElement.TagName);
    GCInputElement[] elements = new GCInputElement[nodes.length];
    for (int i = 0; i < elements.length; i++) {
      elements[i] = (GCInputElement) nodes[i];
    }
    return elements;
  }
}
