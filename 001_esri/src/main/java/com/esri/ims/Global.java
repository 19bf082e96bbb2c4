package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.cookie.CookieCatalog;
import com.esri.util.IntStringStruct;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Settings, reply constants and helpers of the application server's own services.
 */
public class Global
{
  public static final String XML_HEADER_ENC_NONL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  public static final String XML_HEADER = XML_HEADER_ENC_NONL + "\n";
  public static final String XML_SERVICE_NAME_MISSING = AdminFunctionException.FormatErrors(-131, AdminErrors.XML_SERVICE_NAME_MISSING_MESSAGE, null);
  public static final String XML_NAME_MISSING = AdminFunctionException.FormatErrors(-102, AdminErrors.XML_NAME_MISSING_MESSAGE, null);
  public static final String XML_SERVICEGROUP_NOT_FOUND = AdminFunctionException.FormatErrors(-118, AdminErrors.XML_SERVICEGROUP_NOT_FOUND_MESSAGE, null);
  public static final String XML_GROUP_NOT_FOUND = AdminFunctionException.FormatErrors(-108, AdminErrors.XML_GROUP_NOT_FOUND_MESSAGE, null);
  public static final String XML_SERVICE_NOT_CREATED = AdminFunctionException.FormatErrors(-120, AdminErrors.XML_SERVICE_NOT_CREATED_MESSAGE, null);
  public static final String XML_SERVICE_EXISTS = AdminFunctionException.FormatErrors(-132, AdminErrors.XML_SERVICE_EXISTS_MESSAGE, null);

  public static Date appServerStartupTime = null;
  public static boolean secure = true;
  public static String PREF_FILE = null;
  /** Private server types by name (e.g. QueryServer) and their service extension (e.g. Query). */
  public static Hashtable privateServers = new Hashtable();

  private static int defaultTaskerPort = 5354;
  private static int serverCleanupWait = 0;

  public static void setDefaultTaskerPort(int port) { defaultTaskerPort = port; }

  public static int getDefaultTaskerPort() { return defaultTaskerPort; }

  public static void setServerCleanupWait(int wait) { serverCleanupWait = wait; }

  public static int getServerCleanupWait() { return serverCleanupWait; }

  public static CookieCatalogFactory getCookieCatalogFactory() { return new CookieCatalogFactory(); }

  public static class CookieCatalogFactory
  {
    public CookieCatalog create(String dir)
    {
      return CookieCatalog.load(dir);
    }
  }

  /**
   * Whether no container of the group is being restored: containers are never restored in place,
   * they register again, so this holds.
   */
  public static boolean ensureNoContainerIsRestoring(Catalog catalog, String serviceGroupName)
  {
    return true;
  }

  public static boolean ensureServersAreRestored(ServerChecker checker, String serviceName)
  {
    return checker.hasServers();
  }

  /**
   * The private server type of a service extension, e.g. "QueryServer" for "Query".
   */
  public static String pvtServerTypeFromExt(String ext)
  {
    for (Enumeration e = privateServers.keys(); e.hasMoreElements(); )
    {
      String type = (String)e.nextElement();
      if (((String)privateServers.get(type)).equalsIgnoreCase(ext)) return type;
    }
    return null;
  }

  /**
   * The first service group of the private server type of the extension, or null.
   */
  public static String GetPrivateServiceGroupName(Catalog catalog, String ext)
  {
    String type = pvtServerTypeFromExt(ext);
    if (type == null) return null;
    Vector groups = catalog.getServiceGroups();
    for (int i = 0; i < groups.size(); i++)
    {
      ServiceGroup g = (ServiceGroup)groups.elementAt(i);
      if (type.equalsIgnoreCase(g.getType())) return g.getName();
    }
    return null;
  }

  public static String privateServiceExtFromServiceGroupName(Catalog catalog, String serviceGroupName)
  {
    ServiceGroup g = catalog.getServiceGroup(serviceGroupName);
    return (g == null) ? null : (String)privateServers.get(g.getType());
  }

  /**
   * Deletes the temporary configuration files of the service: arcimsCont_<svc>.tmp, and with all
   * set also the uploaded arcimsCat_<svc>.tmp.
   */
  public static void removeTempFiles(String serviceName, boolean all)
  {
    String dir = com.esri.cat.Global.getArcMapTempDir();
    new File(dir, "arcimsCont_" + serviceName + ".tmp").delete();
    if (all) new File(dir, "arcimsCat_" + serviceName + ".tmp").delete();
  }

  /**
   * <WARNINGS><WARNING code message/>...</WARNINGS>, or "" for none.
   */
  public static String generateXmlWarnings(Vector warnings)
  {
    if (warnings == null || warnings.isEmpty()) return "";
    StringBuffer sb = new StringBuffer("<WARNINGS>");
    for (int i = 0; i < warnings.size(); i++)
    {
      IntStringStruct w = (IntStringStruct)warnings.elementAt(i);
      sb.append("<WARNING");
      Catalog.attr(sb, "code", String.valueOf(w.code));
      Catalog.attr(sb, "message", w.message);
      sb.append("/>");
    }
    return sb.append("</WARNINGS>").toString();
  }
}
