/*
 * SERVICEGROUP element holding a group's name, access type, component type, description and
 * version as attributes. It also reads its recycling schedule from a RECYCLING child and lists the
 * SERVER elements assigned to it. Stats for the group come from a StatsElement built over this
 * element.
 */
package com.esri.aims.admincore.xml;

import com.esri.aims.admincore.utils.Resource;
import org.apache.crimson.tree.ElementNode;

public class ServiceGroupElement extends ElementNode
{
  public static final String TagName = "SERVICEGROUP";
  public ServiceGroupElement ()
  {
  }
  public String getName ()
  {
    return getAttribute ("name");
  }
  public void setName(String name)
  {
    this.setAttribute ("name", name);
  }
  /**
   * Each call also prints, to standard output, a message formatted from the XML.Access resource
   * key with the group name and access value.
   */
  public String getAccessType()
  {
    String accesstype = getAttribute("access");
    System.out.println (Resource.formatMessage2("XML.Access",this.getName (),accesstype));
    return accesstype;
  }
  public String getComponentType()
  {
    return getAttribute("type");
  }
  /**
   * Each recycling getter looks up the RECYCLING children again and reads the first, which must
   * exist. Values stay strings, so referencehour 3 comes back as "3".
   */
  public String getRecyclingReferenceHour()
  {
    ElementNode [] children =
        AdminXMLUtil.getChildNodesByTagName (this,"RECYCLING");
    return children [0].getAttribute ("referencehour");
  }
  public String getRecyclingReferenceMinute()
  {
    ElementNode [] children =
        AdminXMLUtil.getChildNodesByTagName (this,"RECYCLING");
    return children [0].getAttribute ("referenceminute");
  }
  public String getRecyclingReferenceFrequency()
  {
    ElementNode [] children =
        AdminXMLUtil.getChildNodesByTagName (this,"RECYCLING");
    return children [0].getAttribute ("frequency");
  }
  public ServerElement[] getServersforGroup()
  {
    ElementNode[] children = AdminXMLUtil.getChildNodesByTagName (this, ServerElement.TagName);
    ServerElement [] results = new ServerElement [children.length];
    for (int i=0;i<results.length; i++)
      results [i] = (ServerElement)children [i];
    return results;    
  }
  public String getDescription()
  {
    return getAttribute("desc");
  }
  public String getVersion()
  {
    return getAttribute("version");
  }
  /**
   * Wraps this group element in a new StatsElement on every call.
   */
  public StatsElement getStats()
  {
    return new StatsElement(this);
  }
}
