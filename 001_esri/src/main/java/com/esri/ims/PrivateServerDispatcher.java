package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;

/**
 * Sends an admin command for a service to the service group of one of its private service types
 * (e.g. "Query" goes to the first QueryServer group).
 */
public class PrivateServerDispatcher extends ServiceDispatcher
{
  private String privateServiceType;

  public PrivateServerDispatcher(String cmd, boolean addRequest, Service service, String ext, String xml,
                                 Core core, Catalog catalog, Thread caller)
  {
    super(cmd, Global.GetPrivateServiceGroupName(catalog, ext), addRequest, service, null, xml, core, catalog, caller);
    privateServiceType = Global.pvtServerTypeFromExt(ext);
  }

  /**
   * The private server type, e.g. "QueryServer".
   */
  public String getPrivateServiceType()
  {
    return privateServiceType;
  }
}
