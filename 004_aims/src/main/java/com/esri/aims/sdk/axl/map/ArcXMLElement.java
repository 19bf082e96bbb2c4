/*
 * Models the root ARCXML node, giving typed access to its CONFIG, REQUEST and RESPONSE children
 * and its version attribute. Each child getter returns the first child with that tag or null, and
 * each setter replaces that child through Util.replaceChild. The constructor stamps version 1.1,
 * and setVersion rejects every other value. isNewAXLVersion can therefore report false only when
 * the attribute was written some other way.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 * The AXL Element.
 */
public class ArcXMLElement extends ElementNode
{
  public static final String TagName = "ARCXML";
  private ConfigElement config;
  private RequestElement request;
  private ResponseElement response;
  private String version;
  /**
   * AXL Version 1.1
   */
  public static final String VERSION = "1.1";

  /*
   * ---------------------------------------------------------------------------
   * Elements
   * ---------------------------------------------------------------------------
   */
  public ResponseElement getResponse()
  {
    return (ResponseElement) Util.getFirstChildNodeByTagName(this, "RESPONSE");
  }

  public void setResponse(ResponseElement response)
  {
    Util.replaceChild(this, response, getResponse());
  }

  public RequestElement getRequest()
  {
    return (RequestElement) Util.getFirstChildNodeByTagName(this, "REQUEST");
  }

  public void setRequest(RequestElement request)
  {
    Util.replaceChild(this, request, getRequest());
  }

  public ConfigElement getConfig()
  {
    return (ConfigElement) Util.getFirstChildNodeByTagName(this, "CONFIG");
  }

  public void setConfig(ConfigElement config)
  {
    Util.replaceChild(this, config, getConfig());
  }

  /*
   * ---------------------------------------------------------------------------
   * Attributes
   * ---------------------------------------------------------------------------
   */
  public String getVersion()
  {
    return getAttribute("version");
  }

  public void setVersion(String s)
  {
    // A null argument throws NullPointerException here. Any other value, for example "1.0", throws
    // IllegalArgumentException before the attribute is touched, so the old version stays.
    if (!s.equals(VERSION))
    {
      throw new IllegalArgumentException();
    }
    setAttribute("version", s);
  }
  /*
   * ---------------------------------------------------------------------------
   * Constructor
   * ---------------------------------------------------------------------------
   */
  public ArcXMLElement()
  {
    // Every instance built through this constructor starts with version attribute 1.1.
    setVersion(VERSION);
  }

  /*
   * ---------------------------------------------------------------------------
   * Version
   * ---------------------------------------------------------------------------
   */
  public boolean isNewAXLVersion()
  {
    // Empty per Util.isEmptyAttribute gives false, exactly "1.1" gives true, and anything else,
    // such as "1.0" or "1.10", gives false. The initial true is always overwritten.
    String version = getVersion();
    boolean newVersion = true;
    if (Util.isEmptyAttribute(version))
    {
      newVersion = false;
    }
    else
    {
      if (version.equals("1.1"))
      {
        newVersion = true;
      }
      else
      {
        newVersion = false;
      }
    }
    return newVersion;
  }
}
