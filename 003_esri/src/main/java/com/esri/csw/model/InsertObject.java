/*
 * Supplies the content of one object to insert, as an input stream.
 */
package com.esri.csw.model;

import java.io.InputStream;

public interface InsertObject {
  public InputStream openStream();

}
