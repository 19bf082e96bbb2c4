package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

/**
 * The IMAGE child of a service: attribute values are returned as they stand.
 */
public class ImageLocationElement extends ElementNode {
  public static final String TagName = "IMAGE";

  public ImageLocationElement() {
    super();
  }

  public String getURL() {
    return getAttribute("url");
  }

  public String getPath() {
    return getAttribute("path");
  }

  public String getType() {
    return getAttribute("type");
  }

  public String getPixelCount() {
    return getAttribute("pixelcount");
  }
}
