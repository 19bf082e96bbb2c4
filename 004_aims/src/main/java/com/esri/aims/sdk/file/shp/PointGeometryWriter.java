/*
 * Writes one point per record into the writer's shared PointShp. It takes either a Point or a
 * MultiPoint and rejects any other geometry with ShpException.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MultiPoint;
import com.esri.aims.sdk.cs.geom.Point;

import java.awt.geom.Point2D;

class PointGeometryWriter extends GeometryWriter {
  private final ShapefileWriter writer;
  PointShp shape;
  public void write (FeatureGeometry geometry)
    throws ShpException
  {
    if (geometry instanceof MultiPoint) {
      MultiPoint multipoint = (MultiPoint) geometry;
      // Only the first point is written: a multipoint of three points stores point 0 and drops the
      // other two.
      Point2D.Double pt = multipoint.getPoint(0);
      // The count is set to 1 before index 0 is filled, and putValue then stores the record.
      shape.setNumPoints(1);
      shape.setXAt(0,pt.getX());
      shape.setYAt(0,pt.getY());
      shape.putValue();
    }
    else if (geometry instanceof Point) {
      Point pt = (Point) geometry;
      shape.setNumPoints(1);
      shape.setXAt(0,pt.getX());
      shape.setYAt(0,pt.getY());
      shape.putValue();
    }
    else {
      throw new ShpException();
    }
  }

  public PointGeometryWriter (ShapefileWriter writer) {
    super(writer);
    this.writer = writer;
    this.shape = (PointShp) ShapefileWriter.getShpFile(writer).getField();
  }
}
