/*
 * SECURITY element that gives access to the monitors, users and groups configured under it.
 * MONITOR children are returned as an array, while the USERS and GROUPS sections are each taken as
 * the first matching child and cast to their wrapper classes.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class SecurityElement extends ElementNode
{
  public static final String TagName = "SECURITY";

  public SecurityElement ()
  {
  }
  public MonitorElement [] getMonitors ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, MonitorElement.TagName);
    MonitorElement [] results = new MonitorElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (MonitorElement)children [i];
    return results;    
  }
  /**
   * The cast relies on the USERS child having been built as UserDocElement.
   */
  public UserDocElement getUsers ()
  {
    return (UserDocElement)AdminXMLUtil.getFirstChildNodeByTagName (this, "USERS");
  }
  public GroupDocElement getGroups ()
  {
    return (GroupDocElement)AdminXMLUtil.getFirstChildNodeByTagName (this, "GROUPS");
  }
}
