/*
 * SERVICEGROUPS element that returns every SERVICEGROUP child cast to ServiceGroupElement, giving
 * an empty array rather than null when the element has none.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ServiceGroupDocElement extends ElementNode
{
  public static final String TagName = "SERVICEGROUPS";

  public ServiceGroupDocElement ()
  {
  }
  public ServiceGroupElement[] getServiceGroups()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, ServiceGroupElement.TagName);
    ServiceGroupElement [] results = new ServiceGroupElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ServiceGroupElement)children [i];
    return results;
  }
}
