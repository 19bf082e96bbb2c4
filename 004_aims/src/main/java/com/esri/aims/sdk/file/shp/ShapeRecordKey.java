/*
 * Identifies one shapefile record by its reader's source name and its record number. It can also
 * carry an envelope for the spatial index node it extends.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.spx.SpatialNode;

final class ShapeRecordKey
  extends SpatialNode
  implements DataID
{
  private final ShapefileReader reader;
  private int recordNum;
  static int getRecordNum (ShapeRecordKey key) {return key.recordNum;}
  public int getID () {return recordNum;}
  public String getSource () {return reader.getSourceName();}
  public int compareTo (Object o) {
    DataID id = (DataID) o;
    int result = getSource().compareTo(id.getSource());
    // Keys sort by source name, then by record number through subtraction: with the same source,
    // records 7 and 3 give 4, so 7 sorts after 3. The argument must be a DataID or the cast
    // throws.
    if (result == 0) result = recordNum - id.getID();
    return result;
  }
  ShapeRecordKey (ShapefileReader reader,
                  Envelope env,
                  int recordNum)
  {
    super(env);
    this.reader = reader;
    this.recordNum = recordNum;
  }
  /**
   * Without an envelope, the SpatialNode default constructor runs.
   */
  ShapeRecordKey (ShapefileReader reader, int recordNum) {
    this.reader = reader;
    this.recordNum = recordNum;
  }
}
