/*
 * Writes a Polygon into the writer's shared PolygonShp record with one part per ring, and rejects
 * any other geometry with ShpException.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Polygon;

class PolygonGeometryWriter extends GeometryWriter {
  private final ShapefileWriter writer;
  PolygonShp shape;
  public void write (FeatureGeometry geometry)
    throws ShpException
  {
    if (geometry instanceof Polygon) {
      Polygon polygon = (Polygon) geometry;
      int nParts = polygon.size();
      // The part count is set before the loop so each part index exists when its points are
      // filled; putValue runs once, after all parts are set.
      shape.setNumParts(nParts);
      for (int i = 0; i < nParts; i++) {
        // For example, rings of 5 and 4 points give parts 0 and 1 sized 5 and 4.
        PointCollection pnts = polygon.getRing(i).getPoints();
        double x[] = pnts.getX();
        double y[] = pnts.getY();
        shape.setNumPoints(i,x.length);
        shape.setX(i,x);
        shape.setY(i,y);
      }
      shape.putValue();
    }
    else {
      throw new ShpException();
    }
  }

  public PolygonGeometryWriter (ShapefileWriter writer) {
    super(writer);
    this.writer = writer;
    this.shape = (PolygonShp) ShapefileWriter.getShpFile(writer).getField();
  }
}
