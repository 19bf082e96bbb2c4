/*
 * MACHINE element carrying a name attribute and a list of SERVER children, which it returns cast
 * to ServerElement.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class MachineElement extends ElementNode
{
  public static final String TagName = "MACHINE";
  public String getName ()
  {
    return getAttribute ("name");
  }

  /**
   * The result is as long as the number of SERVER children, so having none gives an empty array.
   */
  public ServerElement [] getServers ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, ServerElement.TagName);
    ServerElement [] results = new ServerElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ServerElement)children [i];
    return results;
  }
}
