/*
 * COMPONENT element describing one server component through its type, version, access,
 * runningthreads and allowed attributes.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ServerComponentElement extends ElementNode
{
  public static final String TagName = "COMPONENT";
  public ServerComponentElement ()
  { }
  /**
   * Falls back to the element's text when the type attribute is null or empty, so both <COMPONENT
   * type="x"/> and <COMPONENT>x</COMPONENT> give x.
   */
  public String getType ()
  {
    String type = getAttribute ("type");
    if( type == null || type.length () == 0)
    {
      type = AdminXMLUtil.getTextNodeValue (this);
    }
    return type;
  }
  /**
   * An empty version attribute comes back as null.
   */
  public String getVersion()
  {
    String version =  getAttribute("version");
    if( version == null || version.length () ==0)
      return null;
    else return version;
  }
  public String getAccess ()
  {
    return getAttribute ("access");
  }
  public String getRunningThreads()
  {
    return getAttribute("runningthreads");
  }
  public String isAllowed()
  {
    return getAttribute("allowed");
  }

}
