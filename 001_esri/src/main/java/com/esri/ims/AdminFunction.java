package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * One verb of the admin service: AdminServer calls exec with the request's root element and, for
 * requests that carry a file, the uploaded file. The result is the reply XML.
 */
public interface AdminFunction
{
  String exec(Element requestElement, Core imsCore, Catalog imsCatalog, File binaryContent) throws AdminFunctionException;
}
