/*
 * GETSTATS reply element holding statistics for servers and service groups as SERVER and
 * SERVICEGROUP children. Each getter returns its kind of child cast to the wrapper class, or an
 * empty array when there are none. Figures for each item are then reached through that wrapper's
 * getStats.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class StatsDocElement extends ElementNode
{
  public static final String TagName = "GETSTATS";
  public StatsDocElement()
  {
  }
  public ServerElement[] getStatsforServers()
  {
    ElementNode[] children = AdminXMLUtil.getChildNodesByTagName (this, ServerElement.TagName);
    ServerElement [] results = new ServerElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ServerElement)children [i];
    return results;       
  }
  public ServiceGroupElement[] getStatsforServiceGroups()
  {
    ElementNode[] children = AdminXMLUtil.getChildNodesByTagName (this, ServiceGroupElement.TagName);
    ServiceGroupElement [] results = new ServiceGroupElement [children.length];
    for (int i=0; i<results.length; i++)
    {
      results [i] = (ServiceGroupElement)children [i];
    }
    return results;
  }  
}
