package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <GETADMININFO/>: what this site can administer: its services, and no spatial database servers.
 */
class GetAdminInfoFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    return "<ADMININFO aimsadm=\"true\" sdeadm=\"false\"/>";
  }
}
