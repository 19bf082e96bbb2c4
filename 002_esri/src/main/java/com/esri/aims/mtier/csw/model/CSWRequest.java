/*
 * Contract shared by all catalogue requests: service name and protocol version.
 */
package com.esri.aims.mtier.csw.model;

public interface CSWRequest
{
  String getService();

  void setService(String s);

  String getVersion();

  void setVersion(String version);
}
