package com.esri.aims.mtier;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.esrimap.TestSite;

import java.net.URL;

/**
 * The test site of 001 (application server, spatial-server stand-in, servlet connector) with the
 * services the connector library's tests use: "valdoria" (a map service) and "metadata".
 */
public class JobSite
{
  private static boolean ready;

  public static ConnectionProxy connect(int type, String service) throws Exception
  {
    TestSite site = TestSite.start();
    ConnectionProxy cp = new ConnectionProxy();
    cp.setConnectionType(type);
    cp.setHost(site.getHost());
    cp.setPort(site.getPort());
    cp.setUrl(new URL(site.getHttpUrl()));
    cp.setService(service);
    if (type == ConnectionProxy.TCP_ADMIN || type == ConnectionProxy.HTTP_ADMIN)
    {
      cp.setUsername("admin");
      cp.setPassword("admin");
    }
    return cp;
  }

  /**
   * A connection to a service of the site, the services being added on the first call.
   */
  public static synchronized ConnectionProxy service(int type, String service) throws Exception
  {
    if (!ready)
    {
      ConnectionProxy admin = connect(ConnectionProxy.TCP_ADMIN, "admin");
      // a group of services made from desktop map documents, on the stand-in
      VirtualServer arcmap = new VirtualServer();
      arcmap.setName("ArcMapServer1");
      arcmap.setType("ImageServer");
      arcmap.setVersion("ArcMap");
      arcmap.setAccess(VirtualServer.getAccessInt("PUBLIC"));
      arcmap.addContainer((String)VirtualServer.getVirtualServer("ImageServer1", admin).getContainerSet().iterator().next(), 2);
      arcmap.addVirtualServer(admin);
      String[][] services = {{"valdoria", "ImageServer1"}, {"metadata", "MetadataServer1"}, {"valdoriamxd", "ArcMapServer1"}};
      for (int i = 0; i < services.length; i++)
      {
        admin.send("<ADDSERVICE name=\"" + services[i][0] + "\" servicegroup=\"" + services[i][1] + "\" group=\"*\">"
         + "<ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT>"
         + "<XAP><![CDATA[<CONFIG><MAP/></CONFIG>]]></XAP></ADDSERVICE>");
      }
      ready = true;
    }
    return connect(type, service);
  }
}
