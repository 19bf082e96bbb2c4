package com.esri.aims.sdk.data.feat;

import java.io.Serializable;

/**
 * Uses a source ID (usually the name of the originating data source) and an integer (usually an
 * identifier from a dataset) to uniquely identify data.
 */
public interface DataID extends Serializable, Comparable {

  // NOTE: id integer must start at 1
  // NOTE: source must be unique for the collection of data being stored
  // NOTE: DataID derived interfaces must implement the comparable interface.

  /**
   * Provides an identifier.  Should be a number which can be used to find this feature again.
   * This is usually a field inside the original data or the index into an array.  For ESRI data sources,
   * this will be the ODF ID for the object.
   * The id must start at 1.
   * @return Integer data identifier number.
   */
  public int getID();

  /**
   * The origin of the identifying data.  Should be a descriptive source name of where this
   * feature originated.  For ESRI data sources this is typically the data source name.
   * @return Source name
   */
  public String getSource();
}
