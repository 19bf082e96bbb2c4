package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <STARTSERVER machine alias/>: Server Instances start on their machine and register themselves, so the one registered from that machine under the alias (or the machine's first) is answered.
 */
class StartServerFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String machine = AdminReplies.required(request, "machine");
    String alias = XmlUtil.GetAttribute(request, "alias");
    Hashtable containers = AdminReplies.containers(catalog);
    String found = null;
    for (Enumeration e = containers.keys(); e.hasMoreElements(); )
    {
      String c = (String)e.nextElement();
      if (!AdminReplies.host(c).equals(machine)) continue;
      if (c.equals(alias) || found == null) found = c;
    }
    if (found == null)
    {
      throw new AdminFunctionException(-126, "[ERR0126] No Server Instance has registered from " + machine + ".");
    }
    StringBuffer sb = new StringBuffer();
    GetServersFunction.serverXml(sb, found, (Vector)containers.get(found));
    return sb.toString();
  }
}
