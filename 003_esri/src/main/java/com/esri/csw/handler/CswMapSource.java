package com.esri.csw.handler;

import java.util.Map;

/**
 * Specific CswSource which allows access to a mapping between request
 * parameter keys (Strings) and their associated values (Strings).
 *
 *
 */
public interface CswMapSource extends CswSource {

  /**
   * Returns the request parameter map associated with this CswMapSource.
   *
   * @return Map object which maps parameter keys (Strings) to their associated values (Strings).
   */
  Map getMap();

  /**
   * Returns the value of one request parameter, or null when the request does not carry it.
   */
  String getParameter(String key);

}
// End of file.
