package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
This element describes the location of a created image.

You can specify the location of your image either with a file path(for local access only), or with a URL. If you choose to create a path , you should provide the path name in its entirety , including the drive letter. You can also create an "image" tag enclosing a file path and a URL, but this is not necessary.

**/
public class ImageLocationElement extends ElementNode {

  /**
   * Attribute names here are upper case, PATH and URL, unlike the other elements.
   */
  public static final String TagName = "IMAGE";

  /**
   * Returns the raw PATH attribute; either PATH or URL may be absent.
   */
  public String getPath() {
    return getAttribute("PATH");
  }

  public String getURL() {
    return getAttribute("URL");
  }
}
