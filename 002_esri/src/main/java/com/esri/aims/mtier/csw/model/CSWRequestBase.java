package com.esri.aims.mtier.csw.model;

/**
 * Holds the service and version every CSW request carries.
 */
public class CSWRequestBase implements CSWRequest
{
  private String service = null;
  private String version = null;

  public String getService()
  {
    return service;
  }

  public void setService(String s)
  {
    this.service = s;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }
}
