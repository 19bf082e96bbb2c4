package com.esri.cat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * Catalog settings and factories. The catalog is serialized to catalogSezFileName in the working
 * directory.
 */
public class Global
{
  public static String catalogSezFileName = "catalog.sez";
  public static boolean siteFileExisted = false;
  public static Vector recyclableServers = new Vector();
  public static Vector singleThreadedServers = new Vector();
  public static boolean secure = true;
  /** The second credential, made anew at each start, for the server's own components. */
  static String secondUsername = "";
  static String secondPassword = "";

  private static String workingDir = null;
  private static int registryPort = 5353;
  private static AdminUser adminUser = null;
  private static Catalog catalog = null;

  public static void setWorkingDir(String dir) { workingDir = dir; }

  public static String getWorkingDir() { return workingDir; }

  public static void setRegistryPort(int port) { registryPort = port; }

  public static int getRegistryPort() { return registryPort; }

  public static void setAdminUser(AdminUser au) { adminUser = au; }

  public static AdminUser getAdminUser() { return adminUser; }

  /**
   * The folder of the temporary arcims*.tmp files: the working directory, or the system's.
   */
  public static String getArcMapTempDir()
  {
    return (workingDir != null) ? workingDir : System.getProperty("java.io.tmpdir");
  }

  public static void generateSecondUsernamePassword()
  {
    SecureRandom r = new SecureRandom();
    secondUsername = "u" + Long.toHexString(r.nextLong());
    secondPassword = Long.toHexString(r.nextLong()) + Long.toHexString(r.nextLong());
  }

  public static CatalogFactory getCatalogFactory() { return new CatalogFactory(); }

  public static AdminUserFactory getAdminUserFactory() { return new AdminUserFactory(); }

  public static GroupSetFactory getGroupSetFactory() { return new GroupSetFactory(); }

  public static class CatalogFactory
  {
    /**
     * Loads the catalog saved in dir, or makes an empty one.
     */
    public Catalog create(String dir)
    {
      File f = new File(com.esri.util.FileSystemUtil.getFileName(dir, catalogSezFileName));
      catalog = null;
      if (f.exists())
      {
        FileInputStream fin = null;
        try
        {
          fin = new FileInputStream(f);
          ObjectInputStream in = new ObjectInputStream(fin);
          catalog = (Catalog)in.readObject();
          in.close();
        }
        catch (Exception e)
        {
          if (fin != null) try { fin.close(); } catch (IOException ce) {}
          com.esri.util.Logfile.printline("Catalog " + f + " could not be read: " + e);
          return null;
        }
      }
      if (catalog == null) catalog = new Catalog();
      catalog.setFile(f);
      return catalog;
    }
  }

  public static class AdminUserFactory
  {
    /**
     * The administrator kept in the catalog, or a new one at the first login.
     */
    public AdminUser create()
    {
      if (catalog == null) return new AdminUser();
      if (catalog.adminUser == null) catalog.adminUser = new AdminUser();
      return catalog.adminUser;
    }
  }

  public static class GroupSetFactory
  {
    public GroupSet create() { return new GroupSet(); }
  }
}
