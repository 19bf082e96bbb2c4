package com.esri.csw;

/**
 * Definition of the CSW namespace, as referenced in <a
 * href="http://www.opengeospatial.org/standards/cat"
 * >http://www.opengeospatial.org/standards/cat</a>.
 *
 *
 */
public interface CswNamespace {

  /**
   * The CSW namespace URI (versionless).
   */
  public static final String URI = "http://www.opengis.net/cat/csw";
  /**
   * Namespace URI of CSW version 2.0.2; unlike URI it carries the version segment.
   */
  public static final String URI_202 = "http://www.opengis.net/cat/csw/2.0.2";

}
// End of file.
