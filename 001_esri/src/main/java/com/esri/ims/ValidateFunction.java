package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <VALIDATE/>: the admin service checked the credentials before this runs.
 */
class ValidateFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    return AdminReplies.OK;
  }
}
