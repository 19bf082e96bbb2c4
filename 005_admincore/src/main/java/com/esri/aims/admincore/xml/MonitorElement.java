/*
 * MONITOR element whose name attribute can be read and written and whose numcontainer attribute is
 * read as text.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class MonitorElement  extends ElementNode
{
  public static final String TagName = "MONITOR";
  public MonitorElement ()
  {
  }
  public String getName()
  {
    return getAttribute("name");
  }
  public void setName(String n)
  {
    setAttribute("name", n);
  }
  /**
   * Not converted here; the value stays a string.
   */
  public String getNumContainer()
  {
    return getAttribute ("numcontainer");
  }
}
