package com.esri.util;

import java.io.File;
import java.io.IOException;

/**
 * Application-wide helpers: connection ping settings, the debug log, the banner and the shutdown.
 */
public class CommonTools
{
  public static boolean _pingserverConnections = false;
  public static int _serverConnectionPingInterval = 0;
  public static long _cpLoopWait = 60000l;

  /**
   * With logToFile set, console lines are also written to <debugLogPrefix>.log in the working
   * directory.
   */
  public static void setDebugMessageDestination()
  {
    if (!Global.logToFile) return;
    try
    {
      Out.openDebugFile(FileSystemUtil.getFileName(Global.workingDir, Global.debugLogPrefix + ".log"));
    }
    catch (IOException e)
    {
      Out.println(Resource.formatMessage2("ExceptionInA", e.toString(), "CommonTools setDebugMessageDestination"));
    }
  }

  public static void printAppNameAndVersion()
  {
    Logfile.printline(Global.appNameWithVersion);
    Out.println(Global.appNameWithVersion);
  }

  public static void shutdownApplication(String message)
  {
    shutdownApplication(message, 10);
  }

  /**
   * Reports the message on every channel and ends the process with the exit code.
   */
  public static void shutdownApplication(String message, int exitCode)
  {
    System.err.println(message);
    Out.println(message);
    Logfile.printline(message);
    Logfile.close();
    Out.close();
    System.exit(exitCode);
  }

  /**
   * Turns a directory written with either separator into one for this platform.
   */
  public static String ConvertGeneralDirIntoLocalDir(String dir)
  {
    return dir.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }
}
