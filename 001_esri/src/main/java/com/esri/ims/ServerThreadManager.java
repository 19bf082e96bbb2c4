package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

/**
 * Manages the threads of the servers. The socket broker's pool holds them all here, so there is
 * nothing to start.
 */
public class ServerThreadManager
{
  public static void init(Core core, Catalog catalog)
  {
  }
}
