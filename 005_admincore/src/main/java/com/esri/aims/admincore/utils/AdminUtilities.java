package com.esri.aims.admincore.utils;

import com.esri.aims.admincore.site.ServerGroup;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.MachineElement;
import com.esri.aims.admincore.xml.ResFirstLoginElement;
import com.esri.aims.admincore.xml.ServerComponentElement;
import com.esri.aims.admincore.xml.ServerDocElement;
import com.esri.aims.admincore.xml.ServerElement;
import com.esri.aims.admincore.xml.ServiceGroupDocElement;
import com.esri.aims.admincore.xml.ServiceGroupElement;
import com.esri.aims.sdk.client.io.BaseEsrimapSimpleServiceProxy;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Vector;

/**
 * Static helpers for the site administration: login checks, requests whose answers are not kept
 * in the site model, and small text, URL and file utilities.
 */
public class AdminUtilities
{
  private AdminUtilities()
  { }

  /**
   * Builds a new admin proxy for the url and sends <VALIDATE/>; true when the site answers OK.
   */
  public static boolean isLoginValid(String url, String user, String password)
  {
    AdminXMLUtil.reinitEsrimap(url);
    return AdminXMLUtil.isOK(url, "<VALIDATE/>", user, password);
  }

  /**
   * While the site is at its first login, returns the user name and password it was set up with;
   * else null.
   */
  public static String[] isUserIDSet(String url)
  {
    XmlDocumentBuilder doc = AdminXMLUtil.getXmlDoc(url, "<QUERYFIRSTLOGIN/>", "", "");
    if (doc == null || !(doc.getDocument().getDocumentElement() instanceof ResFirstLoginElement))
      return null;
    ResFirstLoginElement res = (ResFirstLoginElement)doc.getDocument().getDocumentElement();
    if (!res.isFirstLogin())
      return null;
    return new String[] {res.getUsername(), res.getPassword()};
  }

  /**
   * Sets new administrator credentials, authenticated with the old ones.
   */
  public static boolean changeLogin(String url, String oldUser, String oldPassword, String newUser, String newPassword)
  {
    AdminXMLUtil.isURLValid(url);
    return AdminXMLUtil.isOK(url, "<SETADMINPROPERTY username=\"" + AdminXMLUtil.encodeXMLString(newUser)
      + "\" password=\"" + AdminXMLUtil.encodeXMLString(newPassword) + "\"/>", oldUser, oldPassword);
  }

  public static XmlDocumentBuilder getMonitors(String url, String user, String password)
  {
    return AdminXMLUtil.getXmlDoc(url, "<GETMONITORS/>", user, password);
  }

  /**
   * True when the site's catalog service answers a request.
   */
  public static boolean doesCatalogSerExist(String url, String user, String password)
  {
    try
    {
      String info = new BaseEsrimapSimpleServiceProxy("catalog", AdminXMLUtil.getBaseEsrimap(url), true).getServiceInfo();
      return info != null && info.indexOf("<ERROR") < 0 && info.trim().length() > 0;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * One row per service group: name, type, access and the threads the server uniqueID runs in
   * it ("0" when it is not a member). With group set, only that group's row.
   */
  public static Vector getAllVirtualServers(String url, String user, String password, String uniqueID, ServerGroup group)
  {
    Vector rows = new Vector();
    ServiceGroupElement[] groups = getServiceGroups(url, user, password);
    for (int i = 0; i < groups.length; i++)
    {
      if (group != null && !group.getName().equals(groups[i].getName()))
        continue;
      String threads = "0";
      ServerElement[] servers = groups[i].getServersforGroup();
      for (int j = 0; j < servers.length; j++)
      {
        if (servers[j].getID() != null && servers[j].getID().equals(uniqueID))
          threads = servers[j].getThreads();
      }
      rows.addElement(new Object[] {groups[i].getName(), groups[i].getComponentType(), groups[i].getAttribute("access"), threads});
    }
    return rows;
  }

  public static Vector getAllowedServers(String access, String filterType, String url, String user, String password)
  {
    return getAllowedServers(access, filterType, url, user, password, null);
  }

  /**
   * Servers that have a component of the type filterType with the given access (either left
   * empty matches all): one row {server id, component type} per match. With group set, servers
   * already in that group are left out.
   */
  public static Vector getAllowedServers(String access, String filterType, String url, String user, String password, ServerGroup group)
  {
    Vector rows = new Vector();
    XmlDocumentBuilder doc = AdminXMLUtil.getXmlDoc(url, "<GETSERVERS/>", user, password);
    if (doc == null || !(doc.getDocument().getDocumentElement() instanceof ServerDocElement))
      return rows;
    MachineElement[] machines = ((ServerDocElement)doc.getDocument().getDocumentElement()).getMachines();
    for (int i = 0; i < machines.length; i++)
    {
      ServerElement[] servers = machines[i].getServers();
      for (int j = 0; j < servers.length; j++)
      {
        if (group != null && group.getServer(servers[j].getID()) != null)
          continue;
        ServerComponentElement[] comps = servers[j].getServerComponents();
        for (int k = 0; k < comps.length; k++)
        {
          if (matches(access, comps[k].getAccess()) && matches(filterType, comps[k].getType()))
            rows.addElement(new Object[] {servers[j].getID(), comps[k].getType()});
        }
      }
    }
    return rows;
  }

  private static boolean matches(String wanted, String value)
  {
    return wanted == null || wanted.trim().length() == 0 || wanted.trim().equalsIgnoreCase(value);
  }

  private static ServiceGroupElement[] getServiceGroups(String url, String user, String password)
  {
    XmlDocumentBuilder doc = AdminXMLUtil.getXmlDoc(url, "<GETSERVICEGROUPS/>", user, password);
    if (doc == null || !(doc.getDocument().getDocumentElement() instanceof ServiceGroupDocElement))
      return new ServiceGroupElement[0];
    return ((ServiceGroupDocElement)doc.getDocument().getDocumentElement()).getServiceGroups();
  }

  /**
   * The display name of a server type, for example "ImageServer 4.0"; the type alone without a
   * version.
   */
  public static String getTypeWithVersion(String type, String version)
  {
    if (version == null || version.trim().length() == 0)
      return type;
    return type + " " + version;
  }

  /**
   * A virtual server is deletable when it has a name.
   */
  public static boolean allowVSDelete(String name)
  {
    return name != null && name.trim().length() > 0;
  }

  /**
   * True for a well-formed http or https URL.
   */
  public static boolean isValidURLString(String url)
  {
    try
    {
      String protocol = new URL(url).getProtocol();
      return protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https");
    }
    catch (Exception e)
    {
      return false;
    }
  }

  public static String trimTrailingSlashFromURL(String url)
  {
    if (url == null)
      return null;
    while (url.endsWith("/"))
      url = url.substring(0, url.length() - 1);
    return url;
  }

  public static boolean doesFileExist(String path)
  {
    return path != null && new File(path).exists();
  }

  /**
   * The text of the file (UTF-8) with its <!DOCTYPE ...> declaration, internal subset included,
   * removed.
   */
  public static String getFileContentsWithoutDoctype(File file) throws java.io.IOException
  {
    StringBuffer sb = new StringBuffer();
    Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
    try
    {
      char[] buf = new char[8192];
      for (int n; (n = in.read(buf)) > 0; )
        sb.append(buf, 0, n);
    }
    finally
    {
      in.close();
    }
    return sb.toString().replaceFirst("<!DOCTYPE[^>\\[]*(\\[[^\\]]*\\])?\\s*>", "");
  }
}
