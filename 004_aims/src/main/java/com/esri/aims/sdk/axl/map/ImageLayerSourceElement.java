/*
 * Abstract base for image layer source workspaces; the only state shown here is the
 * defaultcachelimit attribute.
 */
package com.esri.aims.sdk.axl.map;

public abstract class ImageLayerSourceElement extends WorkspaceElement {

  public static final String TagName = "IMAGELAYERSOURCE";

  /**
   * Equality compares only the cache limit, and parsing it throws NumberFormatException when
   * either side lacks the attribute.
   */
  public boolean equals(WorkspaceElement ws) {
    if(ws instanceof ImageLayerSourceElement &&
       ((ImageLayerSourceElement)ws).getDefaultCacheLimit() ==
       getDefaultCacheLimit())
      return true;
    return false;
  }

  public int getDefaultCacheLimit() {
    return Integer.parseInt(getAttribute("defaultcachelimit"));
  }

  public void setDefaultCacheLimit(int cachelimit) {
    setAttribute("defaultcachelimit", new Integer(cachelimit).toString());
  }
}
