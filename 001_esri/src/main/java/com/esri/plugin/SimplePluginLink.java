package com.esri.plugin;

import com.esri.util.Logfile;
import com.esri.util.Out;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Plug-ins: classes named in the pluginClasses setting, each made once at start (their
 * constructor does their work).
 */
public class SimplePluginLink
{
  private static Vector classNames = new Vector();

  /**
   * Adds the classes of a comma-separated list.
   */
  public static void AddClasses(String list)
  {
    StringTokenizer st = new StringTokenizer(list, ",");
    while (st.hasMoreTokens())
    {
      String name = st.nextToken().trim();
      if (name.length() > 0) classNames.addElement(name);
    }
  }

  public static void LoadAll(String appName)
  {
    for (int i = 0; i < classNames.size(); i++)
    {
      String name = (String)classNames.elementAt(i);
      try
      {
        Class.forName(name).newInstance();
        Out.println(appName + ": plug-in " + name + " loaded");
      }
      catch (Exception e)
      {
        String msg = appName + ": plug-in " + name + " could not be loaded: " + e;
        Logfile.printline(msg);
        Out.println(msg);
      }
    }
  }
}
