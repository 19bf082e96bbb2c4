/*
 * Writes a Polyline into the writer's shared PolylineShp record with one part per path, and
 * rejects any other geometry with ShpException.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Polyline;

class PolylineGeometryWriter extends GeometryWriter {
  private final ShapefileWriter writer;
  PolylineShp shape;
  public void write (FeatureGeometry geometry)
    throws ShpException
  {
    if (geometry instanceof Polyline) {
      Polyline polyline = (Polyline) geometry;
      int nParts = polyline.size();
      // The part count is set before the loop so each part index exists when its points are
      // filled; putValue runs once, after all parts are set.
      shape.setNumParts(nParts);
      for (int i = 0; i < nParts; i++) {
        // For example, paths of 3 and 6 points give parts 0 and 1 sized 3 and 6.
        PointCollection pnts = polyline.getPath(i).getPoints();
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

  public PolylineGeometryWriter (ShapefileWriter writer) {
    super(writer);
    this.writer = writer;
    this.shape = (PolylineShp) ShapefileWriter.getShpFile(writer).getField();
  }
}
