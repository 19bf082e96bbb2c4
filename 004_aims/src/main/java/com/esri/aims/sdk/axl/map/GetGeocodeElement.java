/*
 * Builds or reads a GET_GEOCODE request. The ADDRESS and LAYER children are swapped through
 * Util.replaceChild against the first existing child with that tag, and the flags and limits are
 * stored as attributes.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 Request for geocoding
*/
public class GetGeocodeElement extends ElementNode {

  public static final String TagName = "GET_GEOCODE";

  public AddressElement getAddress() {
    return (AddressElement) Util.getFirstChildNodeByTagName(this, "ADDRESS");
  }

  public void setAddress(AddressElement address) {
    Util.replaceChild(this, address, getAddress());
  }

  public LayerElement getLayer() {
    return (LayerElement) Util.getFirstChildNodeByTagName(this, "LAYER");
  }

  public void setLayer(LayerElement layer) {
    Util.replaceChild(this, layer, getLayer());
  }

  /**
   * Boolean.valueOf is true only for "true" in any letter case, so a missing or misspelled
   * geometry attribute reads as false; getPinpoint follows the same rule.
   */
  public boolean getGeometry() {
    return Boolean.valueOf(getAttribute("geometry")).booleanValue();
  }

  public void setGeometry(boolean geometry) {
    setAttribute("geometry", Boolean.valueOf(geometry).toString());
  }

  public boolean getPinpoint() {
    return Boolean.valueOf(getAttribute("pinpoint")).booleanValue();
  }

  public void setPinpoint(boolean pinpoint) {
    setAttribute("pinpoint", Boolean.valueOf(pinpoint).toString());
  }

  /**
   * No default applies, so a request without a minscore attribute throws NumberFormatException
   * here, and getMaxcandidates behaves the same way.
   */
  public int getMinscore() {
    return Integer.parseInt(getAttribute("minscore"));
  }

  public void setMinscore(int n) {
    setAttribute("minscore", String.valueOf(n));
  }

  public int getMaxcandidates() {
    return Integer.parseInt(getAttribute("maxcandidates"));
  }

  public void setMaxcandidates(int n) {
    setAttribute("maxcandidates", String.valueOf(n));
  }
}
