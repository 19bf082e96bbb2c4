/*
 * SERVICES element that returns every SERVICE child cast to ServiceElement, or an empty array when
 * there are none.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ServiceDocElement extends ElementNode
{
  public static final String TagName = "SERVICES";
  public ServiceDocElement ()  {}
  public ServiceElement [] getServices ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, ServiceElement.TagName);
    ServiceElement [] results = new ServiceElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ServiceElement)children [i];
    return results;
  }
}
