package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <GETSITELOGGINGINFO/>: whether the site's debug logging is on.
 */
class GetSiteLoggingInfoFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    return "<SITELOGGINGINFO enabled=\"" + com.esri.util.Global.debug + "\"/>";
  }
}
