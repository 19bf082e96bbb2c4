/*
 * Switches the process-wide debug flag of com.esri.util.Global from the request's value attribute.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <SETLOGS value="true|false"/>: switches the site's debug logging.
 */
class SetLogsFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String value = XmlUtil.GetAttribute(request, "value");
    // Only true or false in any letter case pass. Any other value, including a missing one, gives
    // error -100 with the value as detail.
    if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value))
    {
      throw new AdminFunctionException(-100, "[ERR0100] SETLOGS value must be true or false.", value);
    }
    // Boolean.valueOf ignores case, so "TRUE" sets the flag.
    com.esri.util.Global.debug = Boolean.valueOf(value).booleanValue();
    return AdminReplies.OK;
  }
}
