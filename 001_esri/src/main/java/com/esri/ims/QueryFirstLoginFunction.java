package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.AdminUser;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <QUERYFIRSTLOGIN/>: while the administrator was never set the site is at its first login, and the client is told the credentials to log in with and change.
 */
class QueryFirstLoginFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    AdminUser user = com.esri.cat.Global.getAdminUser();
    StringBuffer sb = new StringBuffer("<RESFIRSTLOGIN");
    Catalog.attr(sb, "res", user.isFirstLogin() ? "yes" : "no");
    if (user.isFirstLogin())
    {
      Catalog.attr(sb, "username", user.getUsername());
      Catalog.attr(sb, "password", user.getPassword());
    }
    return sb.append("/>").toString();
  }
}
