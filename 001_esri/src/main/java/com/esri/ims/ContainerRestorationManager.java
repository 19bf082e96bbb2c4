package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

/**
 * Restores containers that went away. Here a container comes back by registering again with the
 * Registry, so there is nothing to start.
 */
public class ContainerRestorationManager
{
  public static void init(Core core, Catalog catalog)
  {
  }
}
