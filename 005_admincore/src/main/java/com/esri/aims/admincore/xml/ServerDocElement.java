/*
 * SERVERS element that can list its MACHINE children and, separately, the SERVER children looked
 * up under it. Each list is cast to its wrapper class, so the parser must have built those
 * children as MachineElement or ServerElement. Each getter returns an empty array, not null, when
 * no such child exists.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ServerDocElement extends ElementNode
{
  public static final String TagName = "SERVERS";
  public ServerDocElement ()
  {
  }
  public MachineElement [] getMachines ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, MachineElement.TagName);
    MachineElement [] results = new MachineElement [children.length];
    for (int i=0;i<results.length; i++)
    {
      results [i] = (MachineElement) children [i];
    }
    return results;
  }
  public ServerElement [] getServers ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, ServerElement.TagName);
    ServerElement [] results = new ServerElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ServerElement) children [i];
    return results;
  }
}
