/*
 * Wraps a GEOCODE result tag. FEATURE children are appended by addFeature and read back together,
 * and setGCCount passes the new GCCOUNT child to Util.replaceChild along with the first existing
 * one.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 Results of a getGeocode request
*/
public class GeocodeElement extends ElementNode {

  public static final String TagName = "GEOCODE";

  public void addFeature(FeatureElement feature) {
    Util.appendChild(this, feature);
  }

  /**
   * Every node tagged FEATURE is cast to FeatureElement, so the cast fails if such a child is of
   * another node class.
   */
  public FeatureElement[] getFeatures() {
    ElementNode[] nodes = Util.getChildNodesByTagName(this, "FEATURE");
    FeatureElement[] elements = new FeatureElement[nodes.length];
    for (int i = 0; i < elements.length; i++) {
      elements[i] = (FeatureElement) nodes[i];
    }
    return elements;
  }

  public GCCountElement getGCCount() {
    return (GCCountElement) Util.getFirstChildNodeByTagName(this, GCCountElement.TagName);
  }

  public void setGCCount(GCCountElement gcCount) {
    Util.replaceChild(this, gcCount, getGCCount());
  }
}
