package com.esri.cat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The site: service groups (each with its services and its containers, the spatial servers that
 * registered), user groups and the administrator. It is saved to its file after each change.
 */
public class Catalog implements java.io.Serializable
{
  private Hashtable serviceGroups = new Hashtable();
  private Hashtable groups = new Hashtable();
  /** Site preferences set by the admin clients. */
  private java.util.Properties preferences = new java.util.Properties();
  /** Custom services (a custom service definition each, in no service group) by name. */
  private Hashtable customServices = new Hashtable();
  AdminUser adminUser = null;
  private transient File file;
  /** Requests sent to containers and not answered yet: {host, cmd, service}. */
  private transient Vector requests;

  void setFile(File f)
  {
    file = f;
  }

  public java.util.Properties getPreferences()
  {
    return preferences;
  }

  public String getCookieDir()
  {
    return (file == null) ? null : file.getParent();
  }

  public synchronized void save() throws IOException
  {
    if (file == null) return;
    FileOutputStream fos = new FileOutputStream(file);
    try
    {
      ObjectOutputStream out = new ObjectOutputStream(fos);
      out.writeObject(this);
      out.close();
    }
    finally
    {
      fos.close();
    }
  }

  /**
   * Saves, and logs a failure instead of throwing.
   */
  void changed()
  {
    try
    {
      save();
    }
    catch (IOException e)
    {
      com.esri.util.Logfile.printline("Catalog could not be saved: " + e);
    }
  }

  public synchronized ServiceGroup getServiceGroup(String name)
  {
    return (name == null) ? null : (ServiceGroup)serviceGroups.get(name);
  }

  public synchronized Vector getServiceGroups()
  {
    return new Vector(serviceGroups.values());
  }

  public synchronized ServiceGroup createServiceGroup(String name, String type, String version) throws AlreadyExistsException
  {
    if (serviceGroups.containsKey(name)) throw new AlreadyExistsException(name);
    ServiceGroup g = new ServiceGroup(this, name, type, version);
    serviceGroups.put(name, g);
    changed();
    return g;
  }

  public synchronized void removeServiceGroup(String name)
  {
    serviceGroups.remove(name);
    changed();
  }

  /**
   * The service of this name in any service group, or null.
   */
  public synchronized Service getService(String name)
  {
    for (Enumeration e = serviceGroups.elements(); e.hasMoreElements(); )
    {
      Service s = ((ServiceGroup)e.nextElement()).getService(name);
      if (s != null) return s;
    }
    return null;
  }

  public synchronized Vector getServices()
  {
    Vector v = new Vector();
    for (Enumeration e = serviceGroups.elements(); e.hasMoreElements(); )
    {
      v.addAll(((ServiceGroup)e.nextElement()).getServices());
    }
    return v;
  }

  public synchronized Service getCustomService(String name)
  {
    return (name == null) ? null : (Service)customServices.get(name);
  }

  public synchronized Service createCustomService(String name) throws AlreadyExistsException
  {
    if (customServices.containsKey(name) || getService(name) != null) throw new AlreadyExistsException(name);
    Service s = new Service(null, name, null);
    customServices.put(name, s);
    changed();
    return s;
  }

  public synchronized void removeCustomService(String name)
  {
    customServices.remove(name);
    changed();
  }

  public synchronized Group getGroup(String name)
  {
    return (name == null) ? null : (Group)groups.get(name);
  }

  public Tasker getTasker()
  {
    return new Tasker("localhost", com.esri.ims.Global.getDefaultTaskerPort());
  }

  /**
   * Monitors that registered but were not authorized: registration authorizes, so there are none.
   */
  public Vector getUnauthorizedMonitorNames(String serviceGroupName)
  {
    return new Vector();
  }

  public synchronized Vector getUnavailableMonitorNames(String serviceGroupName)
  {
    ServiceGroup g = getServiceGroup(serviceGroupName);
    return (g == null) ? new Vector() : g.getUnavailableContainers();
  }

  public synchronized void addRequest(String host, String cmd, String service)
  {
    if (requests == null) requests = new Vector();
    requests.addElement(new String[]{host, cmd, service});
  }

  /**
   * Forgets the pending requests matching host, cmd and service; "*" matches any.
   */
  public synchronized void removeRequest(String host, String cmd, String service)
  {
    if (requests == null) return;
    for (int i = requests.size() - 1; i >= 0; i--)
    {
      String[] r = (String[])requests.elementAt(i);
      if (match(host, r[0]) && match(cmd, r[1]) && match(service, r[2])) requests.removeElementAt(i);
    }
  }

  private static boolean match(String pattern, String value)
  {
    return "*".equals(pattern) || (pattern != null && pattern.equals(value));
  }

  /**
   * Appends name="value" (XML-escaped) when value is not null.
   */
  public static void attr(StringBuffer sb, String name, Object value)
  {
    if (value == null) return;
    String v = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    sb.append(' ').append(name).append("=\"").append(v).append('"');
  }
}
