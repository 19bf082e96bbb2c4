package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;

/**
 * Checks that a service group has containers to send a command to.
 */
public class ServerChecker
{
  private ServiceGroup serviceGroup;

  public ServerChecker(ServiceGroup serviceGroup, Core core, Catalog catalog)
  {
    this.serviceGroup = serviceGroup;
  }

  public boolean hasServers()
  {
    return serviceGroup != null && serviceGroup.getContainerNames().hasMoreElements();
  }
}
