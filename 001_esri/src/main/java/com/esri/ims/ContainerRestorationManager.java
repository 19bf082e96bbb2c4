package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.Logfile;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Restores the services on containers: a container that registers (again, or for the first time
 * after the catalog was loaded) gets the ADDSERVICE of every service of its group. A service
 * added from an uploaded file is restored while that file is kept (until the server restarts).
 */
public class ContainerRestorationManager
{
  public static void init(Core core, Catalog catalog)
  {
  }

  public static void restore(ServiceGroup group, String container)
  {
    Vector services = group.getServices();
    for (int i = 0; i < services.size(); i++)
    {
      Service s = (Service)services.elementAt(i);
      File upload = new File(com.esri.cat.Global.getArcMapTempDir(), "arcimsCat_" + s.getName() + ".tmp");
      if (s.isBinaryContent() && !upload.exists()) continue;
      ImsMonitorLink link = null;
      try
      {
        link = new ImsMonitorLink(container);
        String header = "ServiceName=" + s.getName() + "&ServiceType=" + group.getType() + "&CustomStream=True";
        File request = s.isBinaryContent() ? AddServiceFunction.composeAddServiceRequest(s, group, upload) : null;
        if (request != null) link.send(header, request);
        else if (!s.isBinaryContent()) link.send(header, new AddServiceFunction().composeAddServiceRequest(s, group).getBytes("UTF-8"));
        link.close(com.esri.core.Global.getExtendedTimeout());
      }
      catch (IOException e)
      {
        Logfile.printline("Service " + s.getName() + " could not be restored on " + container + ": " + e);
        if (link != null) try { link.close(com.esri.core.Global.getExtendedTimeout()); } catch (Exception ignored) { }
      }
    }
  }
}
