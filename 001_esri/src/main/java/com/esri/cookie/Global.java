package com.esri.cookie;

/**
 * Cookie catalog settings: it is serialized to cookiesSezFileName in the working directory.
 */
public class Global
{
  public static String cookiesSezFileName = "cookies.sez";
  public static boolean folderFileExisted = false;
  private static String workingDir = null;

  public static void setWorkingDir(String dir) { workingDir = dir; }

  public static String getWorkingDir() { return workingDir; }
}
