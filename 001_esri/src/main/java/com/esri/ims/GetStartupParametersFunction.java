/*
 * Reports startup parameters as PARAMETER name/value elements: the recyclable and single-threaded
 * server types as comma-separated lists, and three default recycling values that are always
 * written as 0.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <GETSTARTUPPARAMETERS/>: the server types that are recycled or single threaded, and the default recycling.
 */
class GetStartupParametersFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    StringBuffer sb = new StringBuffer("<STARTUPPARAMETERS>");
    // Both lists are read from com.esri.cat.Global, not this package's Global, and are joined into
    // one string by the com.esri.util.Global helper.
    parameter(sb, "recyclableservers", com.esri.util.Global.getCommaSeparetedList(com.esri.cat.Global.recyclableServers));
    parameter(sb, "singlethreadedservers", com.esri.util.Global.getCommaSeparetedList(com.esri.cat.Global.singleThreadedServers));
    parameter(sb, "defaultrecyclingfrequency", "0");
    parameter(sb, "defaultrecyclingreferencehour", "0");
    parameter(sb, "defaultrecyclingreferenceminute", "0");
    return sb.append("</STARTUPPARAMETERS>").toString();
  }

  /**
   * Appends one PARAMETER element with name and value attributes to sb.
   */
  private static void parameter(StringBuffer sb, String name, String value)
  {
    sb.append("<PARAMETER");
    Catalog.attr(sb, "name", name);
    Catalog.attr(sb, "value", value);
    sb.append("/>");
  }
}
