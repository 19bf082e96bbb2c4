/*
 * SERVICE element describing one service. Its name, access, type, status and service group come
 * from attributes, while XAP, CSD, SECURITY, CLEANUP, IMAGE and ZIP child elements supply further
 * settings. Getters that use getFirstChildNodeByTagName wrap the lookup and cast in a try and test
 * the result for null, each with its own default. The XAP and CSD name getters read the first
 * matching child directly instead.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class ServiceElement extends ElementNode
{        
  public static final String TagName = "SERVICE";
  public ServiceElement ()
  { }
  public String getName ()
  {
    return getAttribute ("name");
  }
  public SecurityElement getSecurity ()
  {
    return (SecurityElement)AdminXMLUtil.getFirstChildNodeByTagName (this, SecurityElement.TagName);
  }
  public String getAccessMethod ()
  {
    return getAttribute ("access");   
  }
  /**
   * Needs at least one XAP child, because index 0 is read without checking the length.
   */
  public String getXAPName ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, "XAP");
    return children [0].getAttribute ("name");
  }
  /**
   * Same pattern as the XAP name; at least one CSD child must exist.
   */
  public String getCSDName ()
  {
    ElementNode [] children = AdminXMLUtil.getChildNodesByTagName (this, "CSD");
    return children [0].getAttribute ("name");
  }
  public String getServiceType ()
  {
    String type=null;
    try
    {
      type = getAttribute ("type");
    }
    catch(Exception e){}
    return type;
  }
  /**
   * True only when status equals enabled ignoring case, such as Enabled or ENABLED; disabled or
   * any other value gives false.
   */
  public boolean getStatus()
  {
    return (getAttribute("status")).equalsIgnoreCase ("enabled");
  }
  public String getServiceGroupName ()
  {
    return getAttribute ("servicegroup");
  }
  /**
   * Passed on to the first CLEANUP child; a missing child, or an exception during lookup or cast,
   * gives 0.
   */
  public int getTimeoutInterval()
  {
    CleanupElement cElement = null;
    try
    {
      cElement = (CleanupElement)AdminXMLUtil.getFirstChildNodeByTagName (this,"CLEANUP");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return 0;
    }
    if(cElement!=null)
      return cElement.getTimeoutInterval();
    else
      return 0;
  }
  /**
   * A missing IMAGE child gives an empty string, while an exception during lookup or cast gives
   * null, so callers may see either.
   */
  public String getImageURL()
  {
    ImageLocationElement iLocElement=null;
    try
    {
      iLocElement = (ImageLocationElement)AdminXMLUtil.getFirstChildNodeByTagName (this,"IMAGE");
    }
    catch(Exception e)
    {e.printStackTrace();
      return null;
    }
    if(iLocElement!=null)
      return iLocElement.getURL();
    else
      return "";
  }
  /**
   * Unlike getImageURL, a missing IMAGE child gives null here.
   */
  public String getImagePath()
  {
    ImageLocationElement iLocElement=null;
    try
    {
      iLocElement = (ImageLocationElement)AdminXMLUtil.getFirstChildNodeByTagName (this,"IMAGE");}
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
    if(iLocElement!=null)
      return iLocElement.getPath();
    else
      return null;
  }
  public String getImageType()
  {
    ImageLocationElement iLocElement=null;
    try
    {
      iLocElement = (ImageLocationElement)AdminXMLUtil.getFirstChildNodeByTagName (this,"IMAGE");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }

    if(iLocElement!=null)
      return iLocElement.getType();
    else
      return null;

  }
  /**
   * Any failure falls back to AdminXMLUtil.DEFAULT_PIXELCNT, because the catch covers the whole
   * try. That includes a missing IMAGE child, whose dereference throws inside the try, a bad cast,
   * and non-numeric text. For example, a pixel count of 2048 returns 2048, while abc returns the
   * default.
   */
  public int getImageMemoryLimit()
  {
    ImageLocationElement iLocElement=null;
    int pixelCount;
    try
    {
      iLocElement = (ImageLocationElement)AdminXMLUtil.getFirstChildNodeByTagName (this,"IMAGE");
      pixelCount = Integer.parseInt(iLocElement.getPixelCount());
    }
    catch(Exception e)
    {
      return Integer.parseInt(AdminXMLUtil.DEFAULT_PIXELCNT);
    }
    if(iLocElement!=null)
      return pixelCount;
    else
      return Integer.parseInt(AdminXMLUtil.DEFAULT_PIXELCNT);
  }
  /**
   * As with getImageURL, a missing ZIP child gives an empty string and a lookup failure gives
   * null.
   */
  public String getZipShipURL()
  {
    ZipElement zipElement =null;
    try
    {
      zipElement = (ZipElement)AdminXMLUtil.getFirstChildNodeByTagName (this,"ZIP");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }

    if(zipElement!=null)
      return zipElement.getURL();
    else
      return "";
  }
  /**
   * A missing ZIP child and a lookup failure both give null.
   */
  public String getZipShipPath()
  {
    ZipElement zipElement =null;
    try
    {
      zipElement = (ZipElement)AdminXMLUtil.getFirstChildNodeByTagName (this,"ZIP");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
    if(zipElement!=null)
      return zipElement.getPath();
    else
      return null;
  }

}
