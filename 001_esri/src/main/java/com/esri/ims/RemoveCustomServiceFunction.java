/*
 * Removes a custom service from the catalog once it has been found, and answers OK.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <REMOVECUSTOMSERVICE name/>: the catalog drops the custom service.
 */
class RemoveCustomServiceFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    // The name is read through AdminReplies.required and resolved by customService, and removal
    // uses the name the service itself reports.
    catalog.removeCustomService(customService(catalog, AdminReplies.required(request, "name")).getName());
    return AdminReplies.OK;
  }

  /**
   * Returns the custom service of that name, or throws AdminFunctionException -119 carrying the
   * name, so callers never get null.
   */
  static Service customService(Catalog catalog, String name) throws AdminFunctionException
  {
    Service s = catalog.getCustomService(name);
    if (s == null) throw new AdminFunctionException(-119, "[ERR0119] Service not found.", name);
    return s;
  }
}
