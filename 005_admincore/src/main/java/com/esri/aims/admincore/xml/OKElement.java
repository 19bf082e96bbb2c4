/*
 * OK element in a reply; isOK returns true for any instance, whatever its attributes.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class OKElement extends ElementNode
{    
  public static final String TagName = "OK";
  public boolean isOK()
  {
    return true;
  }

}
