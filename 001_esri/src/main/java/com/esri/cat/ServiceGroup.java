package com.esri.cat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A group of containers (spatial servers, "host:port") of one type, e.g. ImageServer, and the
 * services they all run. Containers register at each start, so they are not saved.
 */
public class ServiceGroup implements java.io.Serializable
{
  private Catalog catalog;
  private String name;
  private String type;
  private String version;
  private Hashtable services = new Hashtable();
  /** Admin settings: access, desc, referencehour, referenceminute, frequency, threads.<container>. */
  private Hashtable settings = new Hashtable();
  private transient Vector containers;
  private transient Vector unavailable;
  private transient int next;
  /** Requests dispatched to a container: counted, in progress, timed out; their times in ms. */
  private transient int requests, busy, timeouts;
  private transient long totalTime, minTime, maxTime;

  ServiceGroup(Catalog catalog, String name, String type, String version)
  {
    this.catalog = catalog;
    this.name = name;
    this.type = type;
    this.version = (version == null) ? "" : version;
  }

  public String getName() { return name; }

  public String getType() { return type; }

  public String getVersion() { return version; }

  public Hashtable getSettings() { return settings; }

  private Vector containers()
  {
    if (containers == null)
    {
      containers = new Vector();
      unavailable = new Vector();
    }
    return containers;
  }

  public synchronized Enumeration getContainerNames()
  {
    return ((Vector)containers().clone()).elements();
  }

  public synchronized int getContainerCount()
  {
    return containers().size();
  }

  public synchronized void addContainer(String hostPort)
  {
    if (!containers().contains(hostPort)) containers.addElement(hostPort);
    unavailable.removeElement(hostPort);
  }

  public synchronized void removeContainer(String hostPort)
  {
    containers().removeElement(hostPort);
    unavailable.removeElement(hostPort);
  }

  /**
   * The next container in turn, for spreading requests; null when there is none.
   */
  public synchronized String nextContainer()
  {
    if (containers().isEmpty()) return null;
    next = (next + 1) % containers.size();
    return (String)containers.elementAt(next);
  }

  public synchronized void setAvailable(String hostPort, boolean available)
  {
    containers();
    if (available) unavailable.removeElement(hostPort);
    else if (!unavailable.contains(hostPort)) unavailable.addElement(hostPort);
  }

  public synchronized Vector getUnavailableContainers()
  {
    containers();
    return (Vector)unavailable.clone();
  }

  /** A request is dispatched to a container of the group. */
  public synchronized void requestStarted()
  {
    busy++;
  }

  /** The dispatched request is done after millis, or timed out. */
  public synchronized void requestEnded(long millis, boolean timedOut)
  {
    busy--;
    if (timedOut) timeouts++;
    minTime = (requests == 0) ? millis : Math.min(minTime, millis);
    maxTime = Math.max(maxTime, millis);
    totalTime += millis;
    requests++;
  }

  /** {requests, total, minimum and maximum time in ms, requests in progress, timed out requests}. */
  public synchronized long[] getStatistics()
  {
    return new long[]{requests, totalTime, minTime, maxTime, busy, timeouts};
  }

  public Service createService(String serviceName, GroupSet groupSet) throws AlreadyExistsException
  {
    synchronized (catalog)
    {
      if (catalog.getService(serviceName) != null) throw new AlreadyExistsException(serviceName);
      Service s = new Service(this, serviceName, groupSet);
      services.put(serviceName, s);
      catalog.changed();
      return s;
    }
  }

  public void removeService(String serviceName)
  {
    synchronized (catalog)
    {
      services.remove(serviceName);
      catalog.changed();
    }
  }

  public Service getService(String serviceName)
  {
    return (serviceName == null) ? null : (Service)services.get(serviceName);
  }

  public Vector getServices()
  {
    return new Vector(services.values());
  }
}
