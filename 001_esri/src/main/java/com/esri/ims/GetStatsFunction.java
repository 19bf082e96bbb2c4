package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <GETSTATS [servergroup]/>: per service group, the requests dispatched to its containers (number, total, minimum,
 * maximum and average time in ms, timed out), the idle container threads, the requests waiting for one (those in
 * progress beyond the threads) and the registered Server Instances.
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
      long[] s = g.getStatistics();
      int threads = 0;
      for (Enumeration e = g.getContainerNames(); e.hasMoreElements(); )
      {
        threads += Integer.parseInt(AdminReplies.threads(g, (String)e.nextElement()));
      }
      Catalog.attr(sb, "numtime", String.valueOf(s[0]));
      Catalog.attr(sb, "tottime", String.valueOf(s[1]));
      Catalog.attr(sb, "mintime", String.valueOf(s[2]));
      Catalog.attr(sb, "maxtime", String.valueOf(s[3]));
      Catalog.attr(sb, "avgtime", String.valueOf((s[0] == 0) ? 0 : (double)s[1] / s[0]));
      Catalog.attr(sb, "idle", String.valueOf(Math.max(0, threads - s[4])));
      Catalog.attr(sb, "wait", String.valueOf(Math.max(0, s[4] - threads)));
      Catalog.attr(sb, "timeout", String.valueOf(s[5]));
      Catalog.attr(sb, "registered", String.valueOf(g.getContainerCount()));
      sb.append("/>");
    }
    return sb.append("</GETSTATS>").toString();
  }
}
