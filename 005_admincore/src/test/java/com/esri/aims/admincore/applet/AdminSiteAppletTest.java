/*
 * Exercises the site-administration applet against the running test site, called as the admin
 * pages call it. The class setup starts the site through LiveSite, skips every test when the JVM
 * is headless, opens the applet through its host and logs in. All tests then share that one static
 * applet. Tests add and remove server groups, services, custom services and folders through the
 * applet's object factories, read its server and computer listings, and open the statistics and
 * about windows. They find those windows among the shown AWT windows, inspect them and dispose of
 * them.
 */
package com.esri.aims.admincore.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.admin.stats.StatsFrame;
import com.esri.aims.admincore.LiveSite;
import com.esri.aims.admincore.site.ServerGroup;
import com.esri.aims.admincore.site.ServerGroupServer;
import com.esri.aims.admincore.site.Service;
import com.esri.aims.sdk.client.aims.Folder;
import com.esri.aims.sdk.ui.dlg.AboutBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JLabel;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet in the host example, called as the admin pages call it (needs a display).
 */
public class AdminSiteAppletTest
{
  /**
   * Set once in openApplet and shared by every test; tests remove what they add so that other
   * tests' listings see the site as it was.
   */
  private static AdminSiteApplet applet;
  private static String url;

  @BeforeClass
  public static void openApplet() throws Exception
  {
    // The site is started first so that LiveSite settles the headless state before the site
    // starts. assumeFalse then skips the class, rather than failing it, when there is no display.
    url = LiveSite.url();
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    applet = AdminSiteAppletHost.open(url, "site");
    // The login is checked before setSiteInfo hands the applet the URL, alias and credentials for
    // the calls that follow.
    assertTrue(applet.isLoginValid(url, "admin", "admin"));
    applet.setSiteInfo(url, "site", "admin", "admin");
  }

  @Test
  public void loginIsChecked()
  {
    // A wrong password must be refused without spoiling a later check with the right one.
    assertFalse(applet.isLoginValid(url, "admin", "wrong"));
    assertTrue(applet.isLoginValid(url, "admin", "admin"));
    assertTrue(applet.isFirstLogin());
  }

  @Test
  public void serverGroupsAreAddedAndRemoved() throws Exception
  {
    assertTrue(addGroup("Tiles", "ImageServer"));
    // Groups come back as one '|'-separated string. Wrapping it in '|' makes contains match the
    // whole name "Tiles", not a longer name that holds it.
    assertTrue(applet.getServerGroups(), ("|" + applet.getServerGroups() + "|").contains("|Tiles|"));
    assertEquals("ImageServer", applet.getServerGroupType("Tiles"));
    // The listing must hold the server that addGroup bound the group to, named by its host:port
    // id.
    assertTrue(applet.getServersforServerGroup("Tiles"), applet.getServersforServerGroup("Tiles").contains(LiveSite.serverId()));
    assertTrue(applet.removeServerGroup("Tiles"));
    assertFalse(applet.getServerGroups().contains("Tiles"));
  }

  @Test
  public void servicesAreAddedStoppedStartedAndRemoved() throws Exception
  {
    // Only the QueryServer group is created here; the service itself goes into ImageServer1 with
    // type ImageServer, and AppletQueries is removed at the end.
    assertTrue(addGroup("AppletQueries", "QueryServer"));
    Service service = applet.getServiceObject();
    service.setName("Coast");
    assertTrue(service.setPublishFile(new File(getClass().getResource("/com/esri/aims/admincore/cmd/world.axl").toURI()).getPath()));
    service.setServerGroup("ImageServer1");
    service.setServerType("ImageServer");
    // getLastError is the assertion message, so a refused add shows the applet's last error.
    assertTrue(applet.getLastError(), applet.addService(service));
    assertTrue(applet.getServiceNames().contains("Coast"));
    assertEquals("ImageServer", applet.getServiceType("Coast"));
    assertTrue(applet.stopService("Coast"));
    assertTrue(applet.startService("Coast"));
    assertTrue(applet.removeService("Coast"));
    assertFalse(applet.getServiceNames().contains("Coast"));
    applet.removeServerGroup("AppletQueries");
  }

  /** A custom service whose definition holds "--" is added. */
  @Test
  public void customServiceWithDashesIsAdded() throws Exception
  {
    // A temporary .csd definition whose name value holds "--"; the test checks that such text
    // survives the add.
    File csd = File.createTempFile("route", ".csd");
    Files.write(csd.toPath(), "<CSD><SERVER type=\"Route\" name=\"a--b\"/></CSD>".getBytes("UTF-8"));
    Service service = applet.getServiceObject();
    service.setName("Route");
    assertTrue(service.setCustomFile(csd.getPath()));
    assertTrue(applet.getLastError(), applet.addService(service));
    // The custom service is removed through the service object, not through the applet.
    assertTrue(service.removeCustomService());
  }

  @Test
  public void serversAndComputersAreListed() throws Exception
  {
    // Servers are listed as the server id followed by ":" and its computer, so
    // host:port:127.0.0.1.
    assertTrue(applet.getServers(), applet.getServers().contains(LiveSite.serverId() + ":127.0.0.1"));
    assertEquals("127.0.0.1", applet.getComputers().trim());
    // Allowed servers for an access and service type are listed as the server id followed by ":"
    // and the type.
    assertTrue(applet.getAllowedServers("PUBLIC", "ImageServer").contains(LiveSite.serverId() + ":ImageServer"));
  }

  @Test
  public void foldersAreAddedAndRemoved()
  {
    // Folders are listed as name:type: entries; the list must not end with a stray '|' separator.
    assertTrue(applet.getFolders(), applet.getFolders().contains("MapNotes:MapNote:"));
    assertFalse(applet.getFolders(), applet.getFolders().endsWith("|"));
    Folder folder = applet.getFolderObject();
    folder.setName("Survey");
    folder.setType(Folder.OTHER_NOTE);
    folder.setDescription("field survey");
    applet.addFolder(folder);
    assertTrue(applet.getFolders(), applet.getFolders().contains("Survey:Other:"));
    assertEquals("Other", applet.getFolderType("Survey"));
    applet.removeFolder("Survey");
    assertFalse(applet.getFolders().contains("Survey"));
  }

  @Test
  public void statisticsWindowShowsTheGroupCounters()
  {
    // The call opens a window; window() then finds it among the shown windows.
    applet.showServerGroupStats("ImageServer1");
    StatsFrame frame = (StatsFrame)window(StatsFrame.class);
    assertEquals("Statistics of service group ImageServer1", frame.getTitle());
    // labels gathers the text of every nested JLabel, one per line, and is used both for the check
    // and as the failure message.
    assertTrue(labels(frame.getContentPane()), labels(frame.getContentPane()).contains("Number of requests: "));
    frame.dispose();
  }

  @Test
  public void aboutBoxOpens()
  {
    applet.showAboutBox("", "Copyright test", "Site Administrator");
    Window about = window(AboutBox.class);
    assertEquals("Site Administrator", ((AboutBox)about).getTitle());
    about.dispose();
  }

  /**
   * Builds a group of the given name and service type that holds a single entry for the site's
   * spatial server, and returns whether the applet added it.
   */
  private static boolean addGroup(String name, String type) throws Exception
  {
    ServerGroup group = applet.getServerGroupObject();
    group.setName(name);
    group.setServiceType(type);
    // Keyed by server id, with a ServerGroupServer for that same id as the value.
    Hashtable servers = new Hashtable();
    servers.put(LiveSite.serverId(), new ServerGroupServer(LiveSite.serverId(), 1));
    group.setServers(servers);
    return applet.addServerGroup(group);
  }

  private static Window window(Class type)
  {
    // Searched from the end. The first showing window of the type found is returned; if none is
    // found, an AssertionError names the type, so the test fails with a clear message.
    Window[] windows = Window.getWindows();
    for (int i = windows.length - 1; i >= 0; i--)
      if (type.isInstance(windows[i]) && windows[i].isShowing())
        return windows[i];
    throw new AssertionError("no " + type.getName() + " shown");
  }

  private static String labels(Container c)
  {
    StringBuffer sb = new StringBuffer();
    // Recurses into nested containers; components that are neither labels nor containers add
    // nothing.
    for (Component child : c.getComponents())
      sb.append(child instanceof JLabel ? ((JLabel)child).getText() + "\n" : child instanceof Container ? labels((Container)child) : "");
    return sb.toString();
  }
}
