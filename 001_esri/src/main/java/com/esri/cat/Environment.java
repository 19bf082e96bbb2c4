package com.esri.cat;

/**
 * The locale and user-interface font of a service.
 */
public interface Environment extends java.io.Serializable
{
  /**
   * Appends <ENVIRONMENT><LOCALE/><UIFONT/></ENVIRONMENT>.
   */
  void getXml(StringBuffer sb);
}
