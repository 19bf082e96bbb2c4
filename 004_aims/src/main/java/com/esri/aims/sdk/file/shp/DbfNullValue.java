/*
 * Marker passed to and returned from fields in place of an empty value.
 */
package com.esri.aims.sdk.file.shp;

public class DbfNullValue {
  public String toString() {
    return new String("null value");
  }
}
