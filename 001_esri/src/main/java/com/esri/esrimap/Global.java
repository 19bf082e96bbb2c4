package com.esri.esrimap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class Global
{
  public static boolean alternateFlow = false;

  /** Lists external private server types, one "<type>=<service extension>" a line. */
  public static String privateServersFileName = "PrivateServers.properties";

  /**
   * Adds the private server types listed in the working directory's privateServersFileName, when
   * there is one, to those the server knows.
   */
  public static void loadExternalPrivateServers()
  {
    File f = com.esri.util.FileSystemUtil.getFileHandle(com.esri.util.Global.workingDir, privateServersFileName);
    if (!f.exists()) return;
    Properties p = new Properties();
    try
    {
      FileInputStream in = new FileInputStream(f);
      p.load(in);
      in.close();
      com.esri.ims.Global.privateServers.putAll(p);
    }
    catch (IOException e)
    {
      com.esri.util.Logfile.printline("ExternalPrivateServers: " + e);
    }
  }
}
