/*
 * Reply wrapper whose success check is passed on to its first OK child element.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ReturnDocElement extends ElementNode
{
  public ReturnDocElement ()
  {
  }
  public static final String TagName = "OK";
  /**
   * Reads index 0 of the OK children, so at least one OK child must exist.
   */
  public boolean isOK()
  {
    return ((OKElement)AdminXMLUtil.getChildNodesByTagName(this, OKElement.TagName)[0]).isOK();
  }
}
