/*
 * Replaces the site administrator's username and password with the request's two attributes and
 * answers OK.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <SETADMINPROPERTY username password/>: new administrator credentials.
 */
class SetAdminPropertyFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String username = XmlUtil.GetAttribute(request, "username");
    String password = XmlUtil.GetAttribute(request, "password");
    // A null from either lookup gives error -101 before anything is set, so the old credentials
    // stay in place.
    if (username == null || password == null)
    {
      throw new AdminFunctionException(-101, "[ERR0101] Username and password are required.");
    }
    com.esri.cat.Global.getAdminUser().set(username, password);
    return AdminReplies.OK;
  }
}
