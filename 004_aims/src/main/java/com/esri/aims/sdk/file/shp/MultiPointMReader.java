/*
 * Reads a multipoint record that carries measures. The base reader loads the record into
 * _shpfield, and its X, Y and M arrays are then wrapped as one measured point array inside a
 * BaseMultiPoint.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MBasePointsArray;

import java.io.IOException;

class MultiPointMReader extends ShapeRecordReader
{
  private final ShapefileReader reader;
  public FeatureGeometry readGeometry () throws IOException
  {
    super.readGeometry();
    // A null shape record yields a null geometry rather than an empty multipoint.
    if (_shpfield.isNull()) {
      return null;
    }
    double[] x = ((MultiPointMShp) _shpfield).getX();
    double[] y = ((MultiPointMShp) _shpfield).getY();
    double[] m = ((MultiPointMShp) _shpfield).getM();
    MBasePointsArray pnts = new MBasePointsArray(x,y,m);
    return new BaseMultiPoint(pnts);
  }
  public MultiPointMReader (ShapefileReader reader, String filename) {
    super(reader,filename);
    this.reader = reader;
  }
}
