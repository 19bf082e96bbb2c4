package com.esri.aims.admincore.utils;

import com.esri.aims.admincore.site.IMSSite;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.StartupParameterDocElement;
import com.esri.aims.admincore.xml.StartupParameterElement;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Manages the Startup parameters of the admin
 *
 * The following parameters are instantiated:
 *
 *  singlethreadedservers
 *  defaultrecyclingfrequency
 *  defaultrecyclingreferencehour
 *  recyclableservers
 */
public class StartupParameters 
{
  /**
   * All state is static and shared. Constructing another instance re-runs init and overwrites
   * every value for all callers.
   */
  static private  IMSSite site;
  static private Hashtable recyclableServers   = new Hashtable ();
  static private Hashtable singleThreadedServers   = new Hashtable ();
  static private String defaultRecyclingFrequency;
  static private String defaultRecyclingHour;
  static private String defaultRecyclingMinute;
 
  /**
   * The constructor only delegates to init, so the instance itself holds nothing.
   */
  public StartupParameters(IMSSite _site)
  {
       init(_site);
  }
  
  /**
  * Initialize site dependent information
  **/
  public static void init(IMSSite _site)
  {
    // Both tables are cleared before the reload, so servers from an earlier site do not carry
    // over. The three default strings are not cleared and keep old values when a parameter is
    // absent.
    site = _site;
    recyclableServers.clear();
    singleThreadedServers.clear();
    
   // Sends a GETSTARTUPPARAMETERS request with the site's credentials. The cast assumes the reply
   // root maps to StartupParameterDocElement.
   StartupParameterDocElement req = (StartupParameterDocElement)(
     AdminXMLUtil.getXmlDoc(site.getURL(),
     "<GETSTARTUPPARAMETERS/>", site.getUser(), site.getPassword()).getDocument().getDocumentElement());
     
   StartupParameterElement[] params = req.getStartupParameters(); 
   for (int i = 0, n =params.length; i < n; ++i)
   {
     String pn = params[i].getName();
     // Parameter names are matched ignoring case, so "RecyclableServers" also counts.
     if(pn.equalsIgnoreCase("recyclableservers"))
       addServers (params[i].getValue(), recyclableServers);
       
       if(pn.equalsIgnoreCase("singlethreadedservers"))
       addServers (params[i].getValue(), singleThreadedServers);

     if(pn.equalsIgnoreCase("defaultrecyclingfrequency"))
        defaultRecyclingFrequency = params[i].getValue ();   
    
          if(pn.equalsIgnoreCase("defaultrecyclingreferencehour"))
          defaultRecyclingHour = params[i].getValue ();   
    
          if(pn.equalsIgnoreCase("defaultrecyclingreferenceminute"))
          defaultRecyclingMinute = params[i].getValue ();

    }
    
  }
  
  /**
   * Splits a comma list into keys with a placeholder value, so only membership matters. For
   * example, "m1:s1,m2:s2" gives keys "m1:s1" and "m2:s2". Spaces are kept as part of a token. A
   * null list adds nothing.
   */
  private static void addServers (String values, Hashtable hashtable)
  {
    if(values != null)
    {
      StringTokenizer st = new StringTokenizer(values, ",");
      while (st.hasMoreElements ())
      {
        String server = st.nextToken();
        if(server != null)
          hashtable.put(server, "null");
      }
    }
  }
  
  /**
  * Determines if a Server is a recyclable server
  * @param machineName hostname of the machine
  * @param serverName name of the server
  **/
  public static boolean isRecyclableServer(String machineName, String serverName)
  {
    // The key is "machine:server", and case must match exactly. machineName must not be null.
    if(recyclableServers.containsKey(machineName.concat(":" + serverName)))
       return true;
    else
       return false;
  }

  /**
  * Determines if a Server is a single threaded server
  * @param machineName hostname of the machine
  * @param serverName name of the server
  **/
  public static boolean isSingleThreadedServer(String machineName, String serverName)
  {
    if(singleThreadedServers.containsKey(machineName.concat(":" + serverName)))
       return true;
    else
       return false;
  }
  
  /**
  * Returns the default frequency
  * @return default frequency
  **/
  public static String getDefaultRecyclingFrequency()
  {
    return defaultRecyclingFrequency;
  }

  /**
  * Returns the default hour reference for recycling
  * @return default hour
  **/
  public static String getDefaultRecyclingHour()
  {
    return defaultRecyclingHour;
  }

  /**
  * Returns the default minute reference for recycling
  * @return default minute
  **/
  public static String getDefaultRecyclingMinute()
  {
    return defaultRecyclingMinute;
  }

}
