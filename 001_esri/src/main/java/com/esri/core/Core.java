package com.esri.core;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The servers of the application server by service name, and the names (servers or service
 * groups) that are disabled for a while. The server added under no name serves every other name.
 */
public class Core
{
  private Hashtable servers = new Hashtable();
  private Server defaultServer = null;
  private Vector disabled = new Vector();

  public synchronized void addServer(Server server)
  {
    if (server.getName() == null) defaultServer = server;
    else servers.put(server.getName().toLowerCase(), server);
  }

  /**
   * The server of this service name, or the default server.
   */
  public synchronized Server getServer(String name)
  {
    Server s = (name == null) ? null : (Server)servers.get(name.toLowerCase());
    return (s == null) ? defaultServer : s;
  }

  public synchronized void setEnabled(String name, boolean enabled) throws NoSuchServerException
  {
    if (name == null) throw new NoSuchServerException(name);
    if (enabled) disabled.removeElement(name);
    else if (!disabled.contains(name)) disabled.addElement(name);
    notifyAll();
  }

  public synchronized boolean isEnabled(String name)
  {
    return !disabled.contains(name);
  }

  /**
   * Waits up to the timeout for the name to be enabled again; returns whether it is.
   */
  public synchronized boolean waitEnabled(String name, int timeout)
  {
    long end = System.currentTimeMillis() + timeout;
    while (disabled.contains(name) && System.currentTimeMillis() < end)
    {
      try
      {
        wait(Math.max(1, end - System.currentTimeMillis()));
      }
      catch (InterruptedException e)
      {
        break;
      }
    }
    return !disabled.contains(name);
  }
}
