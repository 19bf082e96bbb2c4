/*
 * QUERYFIRSTLOGIN element with no accessors; only its tag and class identify it.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class QueryFirstLoginElement extends ElementNode
{
  public static final String TagName = "QUERYFIRSTLOGIN";
  public QueryFirstLoginElement() {}

}
