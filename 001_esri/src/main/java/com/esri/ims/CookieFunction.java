package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * One verb of the cookie service: CookieServer calls exec with the request's root element, the
 * client's session id and the raw data blocks sent after the request. The result is the reply
 * XML; raw blocks added to rawReply follow it.
 */
public interface CookieFunction
{
  String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
              Vector rawData, Vector rawReply) throws CookieFunctionException;
}
