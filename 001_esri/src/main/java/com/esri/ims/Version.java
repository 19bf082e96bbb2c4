package com.esri.ims;

/**
 * Version of the application server.
 */
public class Version
{
  public static final String VERSION = "9.3.1";
  public static final String BUILD = "2400";

  private Version()
  {
  }
}
