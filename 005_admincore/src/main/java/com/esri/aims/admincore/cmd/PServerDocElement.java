/*
 * DOM element for the PSERVERS container. It returns its PSERVER children as a typed array, built
 * from the nodes that AdminXMLUtil finds by tag name.
 */
package com.esri.aims.admincore.cmd;

import com.esri.aims.admincore.xml.AdminXMLUtil;

public class PServerDocElement extends org.apache.crimson.tree.ElementNode {

  public PServerDocElement() {
  }
    public static final String TagName = "PSERVERS";

      public PServerElement[] getPServers() {
    org.apache.crimson.tree.ElementNode[] rawNodes = AdminXMLUtil.getChildNodesByTagName(this, PServerElement.TagName);
    PServerElement[] populatedPServers = new PServerElement[rawNodes.length];
    for (int pserverIndex = 0; pserverIndex < populatedPServers.length; pserverIndex++) {
      // Each cast throws a ClassCastException if a PSERVER node was not created as a
      // PServerElement. With no matches the result is an empty array, not null.
      populatedPServers[pserverIndex] = (PServerElement)rawNodes[pserverIndex];
    }
    return populatedPServers;
  }

}
