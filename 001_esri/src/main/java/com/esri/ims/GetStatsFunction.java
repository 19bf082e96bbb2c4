package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <GETSTATS [servergroup]/>: per service group, the request counters (none are timed here) and the registered Server Instances.
 */
class GetStatsFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String name = XmlUtil.GetAttribute(request, "servergroup");
    Vector groups = catalog.getServiceGroups();
    if (name != null)
    {
      groups = new Vector();
      groups.addElement(AdminReplies.serviceGroup(catalog, name));
    }
    StringBuffer sb = new StringBuffer("<GETSTATS>");
    for (int i = 0; i < groups.size(); i++)
    {
      ServiceGroup g = (ServiceGroup)groups.elementAt(i);
      sb.append("<SERVICEGROUP");
      Catalog.attr(sb, "name", g.getName());
      String[] counters = {"numtime", "tottime", "mintime", "maxtime", "avgtime", "idle", "wait", "timeout"};
      for (int j = 0; j < counters.length; j++) Catalog.attr(sb, counters[j], "0");
      Catalog.attr(sb, "registered", String.valueOf(g.getContainerCount()));
      sb.append("/>");
    }
    return sb.append("</GETSTATS>").toString();
  }
}
