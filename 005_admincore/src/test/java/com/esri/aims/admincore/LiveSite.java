package com.esri.aims.admincore;

import com.esri.esrimap.TestSite;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The running site for the tests: the application server with its servlet connector and the
 * spatial-server stand-in (001's TestSite), with user.home in a temporary folder.
 */
public class LiveSite
{
  private static TestSite site;

  public static synchronized String url() throws IOException
  {
    if (site == null)
    {
      // decided before TestSite asks for a headless JVM, so the window tests run under a display
      GraphicsEnvironment.isHeadless();
      System.setProperty("user.home", Files.createTempDirectory("admin-home").toString());
      site = TestSite.start();
    }
    return site.getHttpUrl();
  }

  /** The id the site gives the spatial server: its host and port. */
  public static String serverId() throws IOException
  {
    url();
    return site.getHost() + ":" + site.getSpatialServer().getPort();
  }

  public static java.io.File workingDir() throws IOException
  {
    url();
    return site.getWorkingDir();
  }

  /** Runs the call and returns what it printed, after its result. */
  public static String printed(Callable call) throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try
    {
      return call.call() + "\n" + bytes.toString("UTF-8");
    }
    finally
    {
      System.setOut(out);
    }
  }
}
