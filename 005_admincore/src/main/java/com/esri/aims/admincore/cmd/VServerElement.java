/*
 * DOM element for one VSERVER entry. Its getters return the raw name, type, service, version and
 * recycling attributes without empty-to-null handling. getPServers lists the PSERVER nodes that
 * belong to this virtual server as a typed array.
 */
package com.esri.aims.admincore.cmd;

import com.esri.aims.admincore.xml.AdminXMLUtil;

public class VServerElement extends org.apache.crimson.tree.ElementNode {

  public VServerElement() {
    // Default Constructor
  }

  public static final String TagName = "VSERVER";

  public String getName() {
    return getAttribute("name");
  }

  public String getType() {
    return getAttribute("type");
  }

  public String getServiceType() {
    return getAttribute("servicetype");
  }

  public String getServiceAccess() {
    return getAttribute("access");
  }

  public String getServiceDescription() {
    return getAttribute("description");
  }

  public String getRecyclingFrequency() {
    return getAttribute("frequency");
  }

  public String getVersion() {
    return getAttribute("version");
  }

  /**
   * The recycling reference hour and minute come back as unparsed strings; callers must convert
   * and range-check them themselves.
   */
  public String getRecyclingReferenceHour() {
    return getAttribute("referencehour");
  }

  public String getReyclingReferenceMinute() {
    return getAttribute("referenceminute");
  }

  /**
   * Looks up PSERVER children of this VSERVER through AdminXMLUtil. The result is empty when there
   * are none, and a cast fails if a node is not a PServerElement.
   */
  public PServerElement[] getPServers() {
    org.apache.crimson.tree.ElementNode[] rawNodes = AdminXMLUtil.getChildNodesByTagName(this, PServerElement.TagName);
    PServerElement[] populatedPServers = new PServerElement[rawNodes.length];
    for (int pIndex = 0; pIndex < populatedPServers.length; pIndex++) {
      populatedPServers[pIndex] = (PServerElement)rawNodes[pIndex];
    }
    return populatedPServers;
  }
}
