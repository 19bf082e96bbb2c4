/*
 * Writes a MultiPoint into the writer's shared MultiPointShp record, which is refilled on every
 * call. The point count is set first, then the X and Y arrays, and putValue stores the record.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MultiPoint;
import com.esri.aims.sdk.cs.geom.PointCollection;

class MultiPointGeometryWriter extends GeometryWriter {
  private final ShapefileWriter writer;
  MultiPointShp shape;
  public void write (FeatureGeometry geometry)
    throws ShpException
  {
    if (geometry instanceof MultiPoint) {
      MultiPoint multipoint = (MultiPoint) geometry;
      PointCollection pnts = multipoint.getPoints();
      double x[] = pnts.getX();
      double y[] = pnts.getY();
      shape.setNumPoints(x.length);
      shape.setX(x);
      shape.setY(y);
      shape.putValue();
    }
    else {
      // Any geometry that is not a MultiPoint is rejected.
      throw new ShpException();
    }
  }

  public MultiPointGeometryWriter (ShapefileWriter writer) {
    super(writer);
    this.writer = writer;
    // The cast throws ClassCastException unless the shp file's field is a MultiPointShp.
    this.shape = (MultiPointShp) ShapefileWriter.getShpFile(writer).getField();
  }
}
