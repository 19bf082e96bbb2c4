/*
 * SERVER element that exposes a server's id, name, thread count, monitor, group, alias and exit
 * code as raw attribute strings. It also returns its COMPONENT children as ServerComponentElement
 * objects, and a StatsElement built over this same element.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ServerElement extends ElementNode
{        
  public static final String TagName = "SERVER";
  public ServerElement ()
  { }
  public String getID ()
  {
    return getAttribute ("id");
  }
  public String getName ()
  {
    return getAttribute ("name");
  }
  public String getThreads ()
  {
    return getAttribute ("threads");
  }
  public String getMonitor ()
  {
    return getAttribute ("monitor");
  }
  public String getGroup ()
  {
    return getAttribute ("group");
  }
  public String getAlias ()
  {
    return getAttribute ("alias");
  }
  /**
   * Compares status ignoring case, so RUNNING also counts as running and any other status counts
   * as not running.
   */
  public boolean isRunning ()
  {
    return getAttribute ("status").equalsIgnoreCase ("running");
  }
  public String getExitCode ()
  {
    return getAttribute ("exitcode");
  }
  public ServerComponentElement [] getServerComponents ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, ServerComponentElement.TagName);
    ServerComponentElement [] results = new ServerComponentElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ServerComponentElement)children [i];
    return results;
  }
  /**
   * Creates a new StatsElement wrapping this element on each call; no child lookup is done here.
   */
  public StatsElement getStats()
  {
    return new StatsElement(this);
  }

}
