/*
 * Creates a custom service in the catalog and fills it from the request: the optional CLEANUP
 * interval and the CSD element's file name and definition text. The CSD is checked before
 * createCustomService, so a request without a named CSD creates nothing. A name the catalog
 * already holds gives -132 with that name as detail.
 */
package com.esri.ims;

import com.esri.cat.AlreadyExistsException;
import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <ADDCUSTOMSERVICE name group><CLEANUP interval/><CSD name><!--definition--></CSD></ADDCUSTOMSERVICE>:
 * the catalog keeps the custom service with its definition.
 */
class AddCustomServiceFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String name = AdminReplies.required(request, "name");
    Element csd = csd(request);
    // set runs only after createCustomService succeeds; this catch covers only the already-exists
    // case.
    try
    {
      set(catalog.createCustomService(name), request, csd);
    }
    catch (AlreadyExistsException e)
    {
      throw new AdminFunctionException(-132, AdminErrors.XML_SERVICE_EXISTS_MESSAGE, name);
    }
    return AdminReplies.OK;
  }

  static Element csd(Element request) throws AdminFunctionException
  {
    Vector v = AdminReplies.children(request, "CSD");
    // Only the first CSD child counts, and it must carry a name attribute; otherwise -102 is
    // raised with "CSD" as detail.
    if (v.isEmpty() || XmlUtil.GetAttribute((Element)v.firstElement(), "name") == null)
    {
      throw new AdminFunctionException(-102, AdminErrors.XML_NAME_MISSING_MESSAGE, "CSD");
    }
    return (Element)v.firstElement();
  }

  /** The cleanup interval, and the definition's file name and text (the CSD's comment). */
  static void set(Service s, Element request, Element csd)
  {
    Vector cleanup = AdminReplies.children(request, "CLEANUP");
    // Without CLEANUP, or with CLEANUP but no interval, setCleanupInterval is not called.
    if (!cleanup.isEmpty())
    {
      String interval = XmlUtil.GetAttribute((Element)cleanup.firstElement(), "interval");
      if (interval != null) s.setCleanupInterval(Integer.parseInt(interval));
    }
    s.setRemoteXAPFilename(csd.getAttribute("name"));
    // The element's text is the fallback. When the CSD holds comments, the last comment's value
    // wins, so <CSD name="a"><!--x--></CSD> sets the definition to x.
    String text = csd.getTextContent();
    for (Node n = csd.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.COMMENT_NODE) text = n.getNodeValue();
    }
    s.setXAPContent(text);
  }
}
