/*
 * Handles the Delete Vertex menu action for a vertex edit tool. It reads the tool's last vertex
 * hit (part and point index) and the element being edited, removes that vertex from the polygon
 * ring or polyline path, then repaints the owner's acetate layer.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteVertexListener
  implements ActionListener
{
  private final VertexEditTool tool;

  DeleteVertexListener(VertexEditTool paramVertexEditTool, ApplyButtonListener paramApplyButtonListener)
  {
    this(paramVertexEditTool);
  }

  private void removePolylineVertex(Polyline paramPolyline)
  {
    // The hit result's part index selects the path, and its point index selects the point to drop.
    paramPolyline.getPath(VertexEditTool.getHitResult(this.tool).partIndex).getPoints().removePoint(VertexEditTool.getHitResult(this.tool).pointIndex);
  }

  private void removePolygonVertex(Polygon paramPolygon) {
    PointCollection localPointCollection = paramPolygon.getRing(VertexEditTool.getHitResult(this.tool).partIndex).getPoints();
    // Rings of four or fewer stored points (a triangle and its closing point) are left unchanged.
    if (localPointCollection.size() > 4) {
      // i is the index of the closing point, which repeats the start point; a ring stored as
      // A,B,C,D,A has size 5, so i = 4.
      int i = localPointCollection.size() - 1;
      if ((VertexEditTool.getHitResult(this.tool).pointIndex != 0) && (VertexEditTool.getHitResult(this.tool).pointIndex != i))
        localPointCollection.removePoint(VertexEditTool.getHitResult(this.tool).pointIndex);
      else {
        // first and last points of a ring coincide: drop both and close the ring again
        localPointCollection.removePoint(i);
        localPointCollection.removePoint(0);
        // After both ends go, the old second point is the new start and is appended to close the
        // ring, so A,B,C,D,A becomes B,C,D,B.
        localPointCollection.addPoint(localPointCollection.getStartPoint());
      }
    }
  }

  public void actionPerformed(ActionEvent paramActionEvent) {
    // Any geometry that is not a Polygon is treated as a Polyline, and the element used is the one
    // the tool last hit.
    FeatureGeometry localFeatureGeometry = VertexEditTool.getElements(this.tool)[VertexEditTool.getElementIndex(this.tool)].getGeometry();
    if ((localFeatureGeometry instanceof Polygon))
      removePolygonVertex((Polygon)localFeatureGeometry);
    else
      removePolylineVertex((Polyline)localFeatureGeometry);
    PersistentSelectPoly.getAcetateLayer(VertexEditTool.getOwner(this.tool)).repaint();
  }

  private DeleteVertexListener(VertexEditTool paramVertexEditTool) {
    this.tool = paramVertexEditTool;
  }
}
