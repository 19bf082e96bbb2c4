/*
 * Container for a MONITORS element whose MONITOR children are returned cast to MonitorElement.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class MonitorDocElement extends ElementNode
{
  public static final String TagName = "MONITORS";
  public void setMonitor(MonitorElement m)
  {
  }
  /**
   * A new array sized to the child count is always returned, so no MONITOR children gives an empty
   * array.
   */
  public MonitorElement[] getMonitors()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, MonitorElement.TagName);
    MonitorElement [] results = new MonitorElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (MonitorElement)children [i];
    return results;
  }

}
