/*
 * DOM element for the VSERVERS container. It gathers its VSERVER children into a typed
 * VServerElement array, which is empty when there are none.
 */
package com.esri.aims.admincore.cmd;

import com.esri.aims.admincore.xml.AdminXMLUtil;

public class VServerDocElement extends org.apache.crimson.tree.ElementNode {

  public VServerDocElement() {
  }

  public static final String TagName = "VSERVERS";

    public VServerElement[] getVServers() {
    org.apache.crimson.tree.ElementNode[] rawNodes = AdminXMLUtil.getChildNodesByTagName(this, VServerElement.TagName);
    VServerElement[] populatedVServers = new VServerElement[rawNodes.length];
    for (int vIndex = 0; vIndex < populatedVServers.length; vIndex++) {
      populatedVServers[vIndex] = (VServerElement)rawNodes[vIndex];
    }
    return populatedVServers;
  }

}
