/*
 * Handles the admin verb that writes the catalog to its file and answers with the OK reply.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Element;

/**
 * <SAVE/>: writes the catalog to its file.
 */
class SaveFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    try
    {
      catalog.save();
    }
    catch (IOException e)
    {
      // An I/O failure becomes admin error -100, with the exception's message as the detail.
      throw new AdminFunctionException(-100, "[ERR0100] The site could not be saved.", e.getMessage());
    }
    return AdminReplies.OK;
  }
}
