/*
 * Answers a monitors request by counting the registered containers per host and writing one
 * MONITOR element per host with that count in numcontainer.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * <GETMONITORS/>: the machines whose Server Instances registered, and how many each has.
 */
class GetMonitorsFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    Hashtable counts = new Hashtable();
    // Only the keys of the container table are used, and each is reduced to its host, so two
    // containers on one machine, e.g. a:5000 and a:5001, give host a a count of 2.
    for (Enumeration e = AdminReplies.containers(catalog).keys(); e.hasMoreElements(); )
    {
      String host = AdminReplies.host((String)e.nextElement());
      Integer n = (Integer)counts.get(host);
      // A host seen for the first time starts at 1, and each later container on the same host adds
      // 1.
      counts.put(host, new Integer(n == null ? 1 : n.intValue() + 1));
    }
    StringBuffer sb = new StringBuffer("<MONITORS>");
    // Hashtable enumeration order is unspecified, so the MONITOR elements come in no fixed order.
    for (Enumeration e = counts.keys(); e.hasMoreElements(); )
    {
      String host = (String)e.nextElement();
      sb.append("<MONITOR");
      Catalog.attr(sb, "name", host);
      Catalog.attr(sb, "numcontainer", counts.get(host));
      sb.append("/>");
    }
    return sb.append("</MONITORS>").toString();
  }
}
