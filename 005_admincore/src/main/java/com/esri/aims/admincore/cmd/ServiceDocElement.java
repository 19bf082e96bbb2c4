/*
 * DOM element for the SERVICES container. It returns its SERVICE children as a typed
 * ServiceElement array; the array is empty when there are none, and a cast fails if a child has
 * another class.
 */
package com.esri.aims.admincore.cmd;

import com.esri.aims.admincore.xml.AdminXMLUtil;

public class ServiceDocElement extends org.apache.crimson.tree.ElementNode {

  public ServiceDocElement() {
  }

  public static final String TagName = "SERVICES";
  public ServiceElement[] getServices() {
    org.apache.crimson.tree.ElementNode[] rawNodes = AdminXMLUtil.getChildNodesByTagName(this, ServiceElement.TagName);
    ServiceElement[] populatedServices = new ServiceElement[rawNodes.length];
    for (int serviceIndex = 0; serviceIndex < populatedServices.length; serviceIndex++) {
      populatedServices[serviceIndex] = (ServiceElement)rawNodes[serviceIndex];
    }
    return populatedServices;
  }
}
