package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**  
This ArcXML tag is the one used to fetch features from a layer. It encloses either a simple QUERY or a SPATIALQUERY.  
**/
public class FeaturesRequestElement extends ElementNode {

  public static final String TagName = "GET_FEATURES";

  /**
   * Prefers a QUERY child and falls back to SPATIALQUERY, so when both are present the QUERY one
   * is returned.
   */
  public QueryElement getQuery() {
    ElementNode query = Util.getFirstChildNodeByTagName(this, "QUERY");
    if(query == null)
      query = Util.getFirstChildNodeByTagName(this, "SPATIALQUERY");
    return (QueryElement)query;
  }
  /**
   * Replaces whichever query child getQuery finds, so a QUERY can be swapped for a SPATIALQUERY
   * without leaving both.
   */
  public void setQuery(QueryElement query) {
    Util.replaceChild(this, query, getQuery());
  }

  public LayerElement getLayer() {
    return (LayerElement)Util.getFirstChildNodeByTagName(this, "LAYER");
  }
  public void setLayer(LayerElement layer) {
    Util.replaceChild(this, layer, getLayer());
  }

}
