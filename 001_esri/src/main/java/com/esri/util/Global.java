/*
 * Holds process-wide settings as public static fields: debug and file-logging switches with "prev"
 * and "init" copies, default server and client encodings, version strings, wait intervals, log
 * naming and a shared Out instance. It also has a helper that joins a Vector of strings with ", ".
 * Every field except progDebug is non-final, so a write from any class is seen by every later
 * reader.
 */
package com.esri.util;

import java.util.Enumeration;
import java.util.Vector;

public class Global
{
  public static boolean debug = false;
  public static boolean logToFile = false;
  public static boolean prevDebug = false;
  public static boolean prevLogToFile = false;
  public static boolean initDebug = false;
  public static boolean initLogToFile = false;
  public static boolean _removeservice_if_privateserver_unavailable = true;
  public static String DEFAULT_SERVER_ENCODING = "UTF-8";
  public static String DEFAULT_CLIENT_ENCODING = "UTF-8";
  public static String VERSION_30 = "3.0.0";
  public static String VERSION_31 = "3100";
  public static String JVM_Locale = "";
  public static Out out = null;
  public static String workingDir = null;
  public static boolean setLogStatus = false;
  public static int _waitAfterInterrupt = 15000;
  public static int _waitAfterReconnect = 5000;
  public static String internationlCharactersFile = "/log/SpecialCharachers.txt";
  public static int _networkDipReconnectWait = 30000;
  public static String blockSeperator = "\n-------\n";
  /**
   * Read once when the class is initialized, so later changes to the file.encoding system property
   * are not reflected here.
   */
  public static String JVM_ENCODING = System.getProperty("file.encoding");

  public static String applicationName = "ArcIMS Application Server";
  public static String debugLogPrefix = "AppServerDebug";

  public static String appNameWithVersion = "";
  public static final boolean progDebug = false;
  public static String appServerStartupTime = "";
  public static long logFileSize = 5L;

  /**
   * Has no initializer, so it starts false and by default every loop pass in getCommaSeparetedList
   * checks hasMoreElements.
   */
  public static boolean firstItemPending;

  /**
   * Joins the elements in enumeration order, adding ", " before every element after the first, so
   * ["a","b","c"] gives "a, b, c" and an empty vector gives "". Each element is cast to String, so
   * a non-String element throws ClassCastException.
   */
  public static String getCommaSeparetedList(Vector paramVector)
  {
    String str1 = "";
    int i = 0;
    Enumeration localEnumeration = paramVector.elements();

    // when the flag is set and the vector is not empty, the first element is read without checking hasMoreElements
    boolean checkNext = !firstItemPending || paramVector.isEmpty();
    while (!checkNext || localEnumeration.hasMoreElements())
    {
      checkNext = true;
      String str2 = (String)localEnumeration.nextElement();

      // i counts the elements appended so far; the separator goes in only once i passes 1.
      if (++i > 1)
      {
        str1 = str1 + ", ";
      }
      str1 = str1 + str2;
    }

    return str1;
  }
}
