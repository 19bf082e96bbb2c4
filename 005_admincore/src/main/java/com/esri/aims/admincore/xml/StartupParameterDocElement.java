/*
 * STARTUPPARAMETERS element that returns its PARAMETER children cast to StartupParameterElement;
 * having no such children gives an empty array.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class StartupParameterDocElement extends ElementNode
{
  public static final String TagName = "STARTUPPARAMETERS";

  public StartupParameterElement[] getStartupParameters()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, "PARAMETER");
    StartupParameterElement [] results = new StartupParameterElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (StartupParameterElement)children [i];
    return results;
  }

}
