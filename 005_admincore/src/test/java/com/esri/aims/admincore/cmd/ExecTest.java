/*
 * Runs the command-line tool Exec against the running site and checks what it prints. exec puts
 * the site URL and the admin credentials before the arguments and runs processArguments with
 * System.out captured by LiveSite.printed. The text it returns starts with the tool's result and
 * is followed by the printed lines, so a leading "true" or "false" is the tool's verdict. Tests
 * cover each cmd command, the usage text and a wrong password. They also cover file mode, where
 * ADMINCMD XML files written to temp folders add, change, stop, start and remove groups and
 * services; several tests undo their changes in finally blocks. The last test builds a Server
 * object directly.
 */
package com.esri.aims.admincore.cmd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.admincore.LiveSite;
import com.esri.aims.admincore.site.IMSSite;
import com.esri.aims.admincore.site.Server;
import com.esri.aims.admincore.xml.AdminXMLUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.Vector;

import org.junit.Test;

/**
 * The command line tool against the running site: each cmd command, the file mode, the usage
 * and a wrong password.
 */
public class ExecTest
{
  private static String exec(String... args) throws Exception
  {
    // Three slots for URL, user and password, then the caller's arguments. For example,
    // exec("cmd", "VSERVER") runs {url, "admin", "admin", "cmd", "VSERVER"}.
    final String[] all = new String[args.length + 3];
    all[0] = LiveSite.url();
    all[1] = "admin";
    all[2] = "admin";
    System.arraycopy(args, 0, all, 3, args.length);
    // printed puts processArguments' return value first, which is why assertions test
    // startsWith("true") or startsWith("false").
    return LiveSite.printed(() -> new Exec().processArguments(all));
  }

  @Test
  public void vserverListsGroupsWithTheirServers() throws Exception
  {
    String out = exec("cmd", "VSERVER");
    assertTrue(out, out.startsWith("true"));
    // The group line separates its fields with two spaces, so the expected text must match that
    // spacing exactly.
    assertTrue(out, out.contains("Service group: ImageServer1  Access: PUBLIC"));
    assertTrue(out, out.contains("Threads: 1  Server: " + LiveSite.serverId()));
  }

  @Test
  public void pserverListsServersAndTheirComputers() throws Exception
  {
    String out = exec("cmd", "PSERVER");
    assertTrue(out, out.startsWith("true"));
    assertTrue(out, out.contains("Server: " + LiveSite.serverId() + "  Computer: 127.0.0.1"));
  }

  @Test
  public void monitorListsComputers() throws Exception
  {
    String out = exec("cmd", "MONITOR");
    assertTrue(out, out.startsWith("true") && out.contains("Host name: 127.0.0.1"));
  }

  @Test
  public void statsPrintsCountersPerGroup() throws Exception
  {
    String out = exec("cmd", "STATS");
    assertTrue(out, out.startsWith("true"));
    // The counters must start on the line right after the group heading.
    assertTrue(out, out.contains("Statistics of service group ImageServer1\nNumber of requests: "));
    assertTrue(out, out.contains("Timed out requests: "));
  }

  @Test
  public void saveWritesTheCatalog() throws Exception
  {
    // The catalog sits in the site's working folder. It is deleted first, so exists() afterwards
    // proves that this SAVE wrote it.
    File catalog = new File(LiveSite.workingDir(), "catalog.sez");
    catalog.delete();
    String out = exec("cmd", "SAVE");
    assertTrue(out, out.startsWith("true") && catalog.exists());
  }

  @Test
  public void vserverStatsShowsServerStatus() throws Exception
  {
    // VSERVERSTATS takes a group name and prints the site's SERVERSTATUS XML for that group.
    String out = exec("cmd", "VSERVERSTATS", "ImageServer1");
    assertTrue(out, out.startsWith("true") && out.contains("<SERVERSTATUS servicegroup=\"ImageServer1\">"));
  }

  @Test
  public void removeUnavailableMonitors() throws Exception
  {
    String out = exec("cmd", "REMOVEUNAVAILABLEMONITORS");
    assertTrue(out, out.startsWith("true") && out.contains("<OK/>"));
  }

  @Test
  public void setLogsTakesTrueOrFalseOnly() throws Exception
  {
    String out = exec("cmd", "SETLOGS", "false");
    assertTrue(out, out.startsWith("true") && out.contains("<OK/>"));
    assertFalse(out, out.contains("Validating login"));
    out = exec("cmd", "SETLOGS", "yes");
    // Any value other than true or false gives a false result and "Invalid arguments".
    assertTrue(out, out.startsWith("false") && out.contains("Invalid arguments"));
  }

  @Test
  public void wrongPasswordStopsBeforeTheSiteLoads() throws Exception
  {
    // Built by hand because exec always supplies the right password.
    final String[] args = {LiveSite.url(), "admin", "wrong", "cmd", "VSERVER"};
    String out = LiveSite.printed(() -> new Exec().processArguments(args));
    assertTrue(out, out.startsWith("false") && out.contains("Login failed"));
    // The absence of any group listing shows that the tool stopped after the failed login.
    assertFalse(out, out.contains("Service group:"));
  }

  @Test
  public void usageNamesBothModesAndTheCommands() throws Exception
  {
    // The lambda returns "", so the captured text starts with an empty result line and then the
    // usage.
    String out = LiveSite.printed(() -> { Exec.printUsage(); Exec.printCommandList(); return ""; });
    assertTrue(out, out.contains("Exec <url> <user> <password> cmd <command>") && out.contains("file <admincmd.xml>"));
    assertTrue(out, out.contains("MONITOR - lists the monitors"));
  }

  /**
   * ADMINCMD files: a service group and a service from an AXL file (with a DOCTYPE) are added,
   * then the service is changed, stopped, started and removed, and the group removed.
   */
  @Test
  public void fileAddsChangesStopsStartsAndRemoves() throws Exception
  {
    File dir = Files.createTempDirectory("admincmd").toFile();
    // Resolved relative to this class's package, and passed to copy to fill the AXL placeholder.
    String axl = new File(getClass().getResource("world.axl").toURI()).getPath();
    File add = copy("add.xml", dir, axl);
    File change = copy("change.xml", dir, axl);

    // File mode takes a path to an ADMINCMD document instead of a command name.
    String out = exec("file", add.getPath());
    assertTrue(out, out.startsWith("true") && out.contains("Service group added.") && out.contains("Service added."));
    out = exec("cmd", "SERVICE");
    // The publish file is printed as the path that was written into add.xml.
    assertTrue(out, out.contains("Service: World  Publish file: " + axl + "  Service group: Maps"));
    out = exec("cmd", "SERVICESTATS", "World");
    assertTrue(out, out.startsWith("true") && out.contains("<SERVERSTATUS"));

    out = exec("file", change.getPath());
    assertTrue(out, out.startsWith("true"));
    // The exact order of lines shows that the change file starts, stops and restarts the service
    // in turn.
    assertTrue(out, out.contains("Service World started.\nService World stopped.\nAttempting to start service World...\nService World started."));
    assertTrue(out, out.contains("Service World removed.") && out.contains("Service group Maps removed."));
    out = exec("cmd", "SERVICE");
    // Once everything is removed, SERVICE returns false with "No services were found".
    assertTrue(out, out.startsWith("false") && out.contains("No services were found"));
  }

  /**
   * A file with two SERVICES sections runs both (the second changes the service the first adds,
   * from an AXL file with "--" in a value); two map requests through the connector are counted
   * in the statistics of the service's group.
   */
  @Test
  public void fileRunsEverySectionAndStatsCountMapRequests() throws Exception
  {
    File dir = Files.createTempDirectory("admincmd").toFile();
    String axl = new File(dir, "dashes.axl").getPath();
    // world.axl is copied with its empty variant attribute set to "a--b", so the AXL holds "--"
    // inside a value.
    Files.write(Paths.get(axl), new String(Files.readAllBytes(Paths.get(getClass().getResource("world.axl").toURI())), "UTF-8")
     .replace("variant=\"\"", "variant=\"a--b\"").getBytes("UTF-8"));
    // The %s takes the step type (ADD, CHANGE or REMOVE); the service and its group share the name
    // "Counted".
    String service = "<SERVICE type=\"%s\" name=\"Counted\" vsname=\"Counted\" axl=\"" + axl + "\" imgloc=\"/tmp/output\""
     + " imgurl=\"http://localhost/output\" imgtype=\"PNG\" cleanup=\"10\"/>";
    File sections = new File(dir, "sections.xml");
    // The group gets threads="2", which the STATS check later reads back as two idle servers. Two
    // SERVICES sections follow: one adds the service and the other changes it.
    Files.write(sections.toPath(), ("<ADMINCMD><VSERVERS><VSERVER type=\"ADD\" name=\"Counted\" servicetype=\"ImageServer\" access=\"PUBLIC\""
     + " description=\"\" version=\"\"><PSERVER id=\"" + LiveSite.serverId() + "\" threads=\"2\"/></VSERVER></VSERVERS>"
     + "<SERVICES>" + String.format(service, "ADD") + "</SERVICES><SERVICES>" + String.format(service, "CHANGE") + "</SERVICES></ADMINCMD>")
     .getBytes("UTF-8"));
    File remove = new File(dir, "remove.xml");
    // Removes the service before its group, the reverse of the order in which they were added.
    Files.write(remove.toPath(), ("<ADMINCMD><SERVICES>" + String.format(service, "REMOVE") + "</SERVICES>"
     + "<VSERVERS><VSERVER type=\"REMOVE\" name=\"Counted\"/></VSERVERS></ADMINCMD>").getBytes("UTF-8"));
    try
    {
      String out = exec("file", sections.getPath());
      // "Checking for Services..." after "Service added." shows that the second SERVICES section
      // ran too.
      assertTrue(out, out.startsWith("true") && out.contains("Service added.\nChecking for Services...\n"
       + "Attempting to change service Counted...\nService Counted started."));
      // Exactly two map requests, matching "Number of requests: 2" below.
      for (int i = 0; i < 2; i++)
      {
        // setDoOutput makes the connection send the ArcXML as a POST body to the connector for the
        // service Counted.
        HttpURLConnection http = (HttpURLConnection)new URL(LiveSite.url() + "?ServiceName=Counted").openConnection();
        http.setDoOutput(true);
        OutputStream request = http.getOutputStream();
        request.write(("<ARCXML version=\"1.1\"><REQUEST><GET_IMAGE><PROPERTIES><ENVELOPE minx=\"0\" miny=\"40\" maxx=\"20\""
         + " maxy=\"55\"/><IMAGESIZE width=\"400\" height=\"300\"/></PROPERTIES></GET_IMAGE></REQUEST></ARCXML>").getBytes("UTF-8"));
        request.close();
        // The "\\A" delimiter makes the whole response a single token.
        String image = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(image, image.contains("<OUTPUT"));
      }
      out = exec("cmd", "STATS");
      // (?s) lets '.' span lines. The total time must be a whole number of at least 1, with no
      // leading zero, and the idle servers must equal the two threads given.
      assertTrue(out, out.matches("(?s).*Statistics of service group Counted\nNumber of requests: 2\nTotal time: [1-9]\\d*\n"
       + "Minimum time: [\\d.]+\nMaximum time: [\\d.]+\nAverage time: [\\d.]+\nRegistered servers: 1\nIdle servers: 2\n.*"));
    }
    finally
    {
      // Cleans up even when an assertion fails, so the Counted group and service do not leak into
      // other tests.
      exec("file", remove.getPath());
    }
  }

  /**
   * A file whose early step fails, by its result or by an exception, reports failure although a
   * later step succeeds; 2048 MB of image memory reaches the site as 536870912 pixels.
   */
  @Test
  public void fileWithAFailedStepFailsAndLargeImageMemoryIsKept() throws Exception
  {
    File dir = Files.createTempDirectory("admincmd").toFile();
    // The name and vsname are placeholders. The image memory of 2048 is what the pixel count check
    // below reads back.
    String service = "<SERVICE type=\"ADD\" name=\"%s\" vsname=\"%s\" axl=\"" + new File(getClass().getResource("world.axl").toURI()).getPath()
     + "\" imgloc=\"/tmp/output\" imgurl=\"http://localhost/output\" imgtype=\"PNG\" imagememory=\"2048\"/>";
    File failed = new File(dir, "failed.xml");
    // The STOP of a service named Missing fails first; the ADD of Large after it still succeeds.
    Files.write(failed.toPath(), ("<ADMINCMD><VSERVERS><VSERVER type=\"ADD\" name=\"Large\" servicetype=\"ImageServer\" access=\"PUBLIC\""
     + " description=\"\" version=\"\"><PSERVER id=\"" + LiveSite.serverId() + "\" threads=\"1\"/></VSERVER></VSERVERS><SERVICES>"
     + "<SERVICE type=\"STOP\" name=\"Missing\"/>" + String.format(service, "Large", "Large") + "</SERVICES></ADMINCMD>").getBytes("UTF-8"));
    File thrown = new File(dir, "thrown.xml");
    // Removes Large, then adds "Lost" into a group named "Missing" that the site does not have
    // (the step the javadoc calls thrown), then removes the group Large.
    Files.write(thrown.toPath(), ("<ADMINCMD><SERVICES><SERVICE type=\"REMOVE\" name=\"Large\"/>" + String.format(service, "Lost", "Missing")
     + "</SERVICES><VSERVERS><VSERVER type=\"REMOVE\" name=\"Large\"/></VSERVERS></ADMINCMD>").getBytes("UTF-8"));

    String out = exec("file", failed.getPath());
    assertTrue(out, out.startsWith("false") && out.contains("Service added."));
    // The stored service is read with a raw GETSERVICES post. 536870912 is 2048 × 1024 × 1024 / 4,
    // so the value must arrive whole, although 2048 × 1024 × 1024 alone is above
    // Integer.MAX_VALUE.
    String services = AdminXMLUtil.getPostResults(LiveSite.url(), "<GETSERVICES/>", "admin", "admin");
    assertTrue(services, services.contains("pixelcount=\"536870912\""));
    out = exec("file", thrown.getPath());
    // The group removal after the failing step still runs, yet the overall result stays false.
    assertTrue(out, out.startsWith("false") && out.contains("Service group Large removed."));
  }

  /**
   * A group added again whose add the site refuses (a server it does not know) keeps its place
   * on the site.
   */
  @Test
  public void refusedAddKeepsTheGroup() throws Exception
  {
    File dir = Files.createTempDirectory("admincmd").toFile();
    // The first %s is the step type and the second the server id of the group's single server.
    String group = "<ADMINCMD><VSERVERS><VSERVER type=\"%s\" name=\"Kept\" servicetype=\"ImageServer\" access=\"PUBLIC\""
     + " description=\"\" version=\"\"><PSERVER id=\"%s\" threads=\"1\"/></VSERVER></VSERVERS></ADMINCMD>";
    File add = new File(dir, "add.xml");
    File again = new File(dir, "again.xml");
    File remove = new File(dir, "remove.xml");
    Files.write(add.toPath(), String.format(group, "ADD", LiveSite.serverId()).getBytes("UTF-8"));
    // "nowhere:1" names a server the site does not know, so this second add is refused.
    Files.write(again.toPath(), String.format(group, "ADD", "nowhere:1").getBytes("UTF-8"));
    Files.write(remove.toPath(), String.format(group, "REMOVE", LiveSite.serverId()).getBytes("UTF-8"));
    try
    {
      assertTrue(exec("file", add.getPath()).startsWith("true"));
      assertTrue(exec("file", again.getPath()).startsWith("false"));
      String out = exec("cmd", "VSERVER");
      // After the refused add, Kept is still listed with its first server and one thread.
      assertTrue(out, out.contains("Service group: Kept  Access: PUBLIC\n\tThreads: 1  Server: " + LiveSite.serverId()));
    }
    finally
    {
      exec("file", remove.getPath());
    }
  }

  /** A server started through the site reports that it started. */
  @Test
  public void startedServerSaysSo() throws Exception
  {
    // The site object is made for the alias "site", and its credentials are set before any Server
    // call uses it.
    IMSSite site = new IMSSite(LiveSite.url(), "site");
    site.setUser("admin");
    site.setPassword("admin");
    Server server = new Server(site, "127.0.0.1", LiveSite.serverId(), new Vector(), 0, LiveSite.serverId());
    // Both results must hold: the start call succeeds and the server then reports itself started.
    assertTrue(server.startServer() && server.isStarted());
  }

  private File copy(String name, File dir, String axl) throws Exception
  {
    // Reads a resource beside this class and fills its placeholders: text ending in SERVER"
    // becomes the server id followed by a quote, and "AXL" becomes the quoted AXL path.
    String text = new String(Files.readAllBytes(Paths.get(getClass().getResource(name).toURI())), "UTF-8");
    File file = new File(dir, name);
    Files.write(file.toPath(), text.replace("SERVER\"", LiveSite.serverId() + "\"").replace("\"AXL\"", "\"" + axl + "\"").getBytes("UTF-8"));
    return file;
  }
}
