/*
 * Tests site administration over an admin TCP connection that each test opens through admin(). A
 * test drives the admin model classes, then checks the result by reading the site back: status(),
 * for one, fetches the service list again after a stop or start. Site properties, service groups
 * and added services are undone before a test ends, so later tests find the site as before. The
 * last two tests expect a wrong password or an unknown spatial database instance to raise
 * ErrorAndWarningException with a matching message.
 */
package com.esri.aims.mtier.model.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.aims.mtier.JobSite;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;

import java.util.Vector;

import org.junit.Test;

/**
 * Site administration (model.admin) over the secure TCP channel: listing and changing the site,
 * its services, service groups, servers and spatial database servers.
 */
public class AdminJobsTest
{
  static ConnectionProxy admin() throws Exception
  {
    // The result of this service lookup is not kept, and only the admin connection below is
    // returned.
    JobSite.service(ConnectionProxy.TCP, "valdoria");
    return JobSite.connect(ConnectionProxy.TCP_ADMIN, "admin");
  }

  /**
   * "running", "stopped", or null for a service the site lacks.
   */
  static String status(String name, ConnectionProxy cp) throws Exception
  {
    // Fetches the full list on every call, so the answer follows any earlier stop, start or
    // removal, and the first matching name decides it.
    ServiceCollection services = ServiceCollection.getServices(cp);
    for (int i = 0; i < services.size(); i++)
    {
      if (services.getService(i).getName().equals(name)) return services.getService(i).isRunning() ? "running" : "stopped";
    }
    return null;
  }

  @Test
  public void listsAndChangesTheSite() throws Exception
  {
    ConnectionProxy cp = admin();
    Site site = new Site();
    // Each change is read back with a new request and then undone, and a removed property reads
    // back as null.
    assertTrue(site.setSiteProperty("Contact", "survey office", cp));
    assertEquals("survey office", site.getSiteProperty("Contact", cp).getProperty("Contact"));
    assertTrue(site.removeSiteProperty("Contact", cp));
    assertEquals(null, site.getSiteProperty("Contact", cp).getProperty("Contact"));
    assertEquals("0", site.getStartupProperties(cp).getProperty("defaultrecyclingfrequency"));

    // The raw Vector holds names as Strings, hence the cast. Exactly one monitor is expected, and
    // its server's first container ID goes into the group built below.
    Vector monitors = Monitor.getMonitors(cp);
    assertEquals(1, monitors.size());
    String monitor = (String)monitors.get(0);
    Server server = Server.getServer(monitor, cp);
    assertTrue(server.getContainerCount() > 0);
    assertTrue(ServerCollection.getServers(cp).size() > 0);

    VirtualServer group = new VirtualServer();
    group.setName("Extra1");
    group.setType("FeatureServer");
    group.setVersion("");
    group.setAccess(VirtualServer.ACCESS_PUBLIC);
    group.addContainer(server.getContainerIDs()[0], 1);
    // Add, change and remove run in that order on one object, and the description is checked on
    // the copy read back from the site.
    assertTrue(group.addVirtualServer(cp));
    group.setDescription("changed");
    assertTrue(group.changeVirtualServer(cp));
    assertEquals("changed", VirtualServer.getVirtualServer("Extra1", cp).getDescription());
    assertTrue(group.removeVirtualServer(cp));
    VirtualServerCollection groups = VirtualServerCollection.getVirtualServers(cp);
    for (int i = 0; i < groups.size(); i++) assertFalse(groups.getVirtualServer(i).getName().equals("Extra1"));
  }

  @Test
  public void stopsStartsAndRemovesAService() throws Exception
  {
    ConnectionProxy cp = admin();
    Service world = Service.getService("valdoria", cp);
    assertEquals("ImageServer1", world.getVirtualServerName());
    // status() reads the site again after each call, so these checks do not rely on the local
    // Service object.
    assertTrue(world.stopService(cp));
    assertEquals("stopped", status("valdoria", cp));
    assertTrue(world.startService(cp));
    assertEquals("running", status("valdoria", cp));

    // Sends the add request as raw XML, not through Service.addService. After removal, status()
    // must return null for it.
    cp.send("<ADDSERVICE name=\"scratch\" servicegroup=\"ImageServer1\" group=\"*\"><ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/>"
     + "<UIFONT name=\"Arial\"/></ENVIRONMENT><XAP><![CDATA[<CONFIG><MAP/></CONFIG>]]></XAP></ADDSERVICE>");
    assertTrue(Service.getService("scratch", cp).removeService(cp));
    assertEquals(null, status("scratch", cp));
  }

  @Test
  public void addsAServiceFromItsConfiguration() throws Exception
  {
    ConnectionProxy cp = admin();
    Service s = new Service();
    s.setName("configured");
    s.setVirtualServer("ImageServer1", "ImageServer", "");
    s.setConfigFile("configured.axl");
    s.setOutputURL("http://localhost/output");
    s.setOutputDir("output");
    s.setConfigContents("<CONFIG><ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT>"
     + "<MAP><PROPERTIES/></MAP></CONFIG>");
    assertTrue(s.addService(cp));
    assertEquals("running", status("configured", cp));
    assertTrue(s.removeService(cp));
  }

  @Test
  public void reportsAWrongPasswordRatherThanAnEmptySite() throws Exception
  {
    ConnectionProxy cp = admin();
    // Only this proxy's password changes. Each read below must throw, and the message must contain
    // "password" past its first character, because indexOf must exceed 0.
    cp.setPassword("wrong");
    try
    {
      ServiceCollection.getServices(cp);
      fail();
    }
    catch (ErrorAndWarningException e)
    {
      assertTrue(e.toString(), e.toString().indexOf("password") > 0);
    }
    try
    {
      VirtualServer.getVirtualServer("ImageServer1", cp);
      fail();
    }
    catch (ErrorAndWarningException e)
    {
      assertTrue(e.toString(), e.toString().indexOf("password") > 0);
    }
    try
    {
      VirtualServerCollection.getVirtualServers(cp);
      fail();
    }
    catch (ErrorAndWarningException e)
    {
      assertTrue(e.toString(), e.toString().indexOf("password") > 0);
    }
  }

  @Test
  public void answersTheSpatialDatabaseServerVerbs() throws Exception
  {
    ConnectionProxy cp = admin();
    String monitor = (String)Monitor.getMonitors(cp).get(0);
    // The monitor name also serves as the spatial database server name. None is listed for it, and
    // starting an unknown instance must fail with "instance not found".
    assertEquals(0, new SdeServersCollection(cp, monitor).size());
    SdeServer sde = new SdeServer();
    sde.setName(monitor);
    sde.setInstanceName("esri_sde");
    try
    {
      sde.startService(cp);
      fail();
    }
    catch (ErrorAndWarningException e)
    {
      assertTrue(e.toString(), e.toString().indexOf("instance not found") > 0);
    }
  }
}
