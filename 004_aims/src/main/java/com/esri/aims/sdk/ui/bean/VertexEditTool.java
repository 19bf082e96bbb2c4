/*
 * Edits the geometry of a selected feature element with the mouse. A press hit-tests vertices
 * first and then element envelopes, recording which element and vertex were hit. Drags then move
 * that vertex, or translate the geometry, by the world-space offset since the last event. A
 * release without a drag counts as a click: a right click on a vertex opens a Delete Vertex menu,
 * and any other click on a segment inserts a vertex. DeleteVertexListener reads the hit result and
 * element index through the static accessors, and each change repaints the owner's acetate layer.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.HitResult;
import com.esri.aims.sdk.cs.geom.HitTest;
import com.esri.aims.sdk.cs.geom.MultiPoint;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;
import com.esri.aims.sdk.cs.geom.SegmentHitResult;
import com.esri.aims.sdk.cs.geom.SegmentHitTest;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class VertexEditTool extends DragTool
{
  private final PersistentSelectPoly owner;
  /**
   * -1 means nothing was hit; drags are ignored while it stays -1.
   */
  private int elementIndex;
  private BaseFeatureElement[] elements;
  private boolean vertexSelected;
  /**
   * hitResult and segmentHit are reused holders that hitVertex and hitSegment fill in.
   */
  private HitResult hitResult;
  private SegmentHitResult segmentHit;
  /**
   * World position of the previous press or drag event, used to compute each drag offset.
   */
  private Point lastPoint;
  private Point dragStart;
  private boolean dragged;

  static HitResult getHitResult(VertexEditTool paramVertexEditTool)
  {
    return paramVertexEditTool.hitResult;
  }

  static PersistentSelectPoly getOwner(VertexEditTool paramVertexEditTool)
  {
    return paramVertexEditTool.owner;
  }

  static int getElementIndex(VertexEditTool paramVertexEditTool)
  {
    return paramVertexEditTool.elementIndex;
  }

  static BaseFeatureElement[] getElements(VertexEditTool paramVertexEditTool)
  {
    return paramVertexEditTool.elements;
  }

  VertexEditTool(PersistentSelectPoly paramPersistentSelectPoly, ApplyButtonListener paramApplyButtonListener)
  {
    this(paramPersistentSelectPoly);
  }

  private boolean findElementAt(Point paramPoint)
  {
    // Builds a test box from the point and a two-pixel distance in world units; the first element
    // whose geometry is not disjoint from the box is chosen.
    double d = this._map.getPixelToWorldTransform().distance(2.0D);
    Envelope localEnvelope = new Envelope(paramPoint.x - d / 2.0D, paramPoint.y - d / 2.0D, d, d);

    for (int i = 0; i < this.elements.length; i++) {
      if (!this.elements[i].getGeometry().clem_disjointEnvelope(localEnvelope)) {
        this.elementIndex = i;
        return true;
      }
    }
    return false;
  }

  private boolean hitSegment(Point paramPoint, double paramDouble)
  {
    for (int i = 0; i < this.elements.length; i++) {
      FeatureGeometry localFeatureGeometry = this.elements[i].getGeometry();
      // The first element that reports a hit within the tolerance sets elementIndex; segmentHit
      // then holds the hit segment's start part and point index.
      if (((SegmentHitTest)localFeatureGeometry).segmentHitTest(paramPoint, paramDouble, this.segmentHit)) {
        this.elementIndex = i;
        return true;
      }
    }
    return false;
  }

  private boolean hitVertex(Point paramPoint, double paramDouble) {
    for (int i = 0; i < this.elements.length; i++) {
      FeatureGeometry localFeatureGeometry = this.elements[i].getGeometry();
      if (((HitTest)localFeatureGeometry).hitTest(paramPoint, paramDouble, this.hitResult)) {
        this.elementIndex = i;
        return true;
      }
    }
    return false;
  }

  private void showVertexMenu(int paramInt1, int paramInt2) {
    JPopupMenu localJPopupMenu = new JPopupMenu();
    JMenuItem localJMenuItem = new JMenuItem("Delete Vertex");
    // The listener reads hitResult when the item is chosen, so the vertex hit by this right click
    // is the one deleted.
    localJMenuItem.addActionListener(new DeleteVertexListener(this, null));
    localJPopupMenu.add(localJMenuItem);
    localJPopupMenu.show(this._map, paramInt1, paramInt2);
  }

  public void mouseReleased(MouseEvent paramMouseEvent) {
    super.mouseReleased(paramMouseEvent);
    // A release after a drag applies the final position through mouseDragged, then clears the flag
    // that call sets again.
    if (this.dragged) {
      mouseDragged(paramMouseEvent);
      this.dragged = false;
    }
    else {
      handleClick(paramMouseEvent);
    }
  }

  private void translateElements(double paramDouble1, double paramDouble2) {
    // Moves every element, not only the one hit, by the same world offset.
    if (this.elements == null) return;
    for (int i = 0; i < this.elements.length; i++)
      this.elements[i].getGeometry().translate(paramDouble1, paramDouble2);
  }

  public void mouseDragged(MouseEvent paramMouseEvent)
  {
    super.mouseDragged(paramMouseEvent);
    this.dragged = true;
    if (this.elements == null) return;
    if (this.elementIndex == -1) return;

    FeatureGeometry localFeatureGeometry = this.elements[this.elementIndex].getGeometry();

    Point localPoint = this._map.transformPixelToWorld(paramMouseEvent.getX(), paramMouseEvent.getY());
    // Example: last point (10, 20) and current (12, 19) give dx = 2 and dy = -1; lastPoint then
    // advances, so the next event adds only new motion.
    double dx = localPoint.getX() - this.lastPoint.getX();
    double dy = localPoint.getY() - this.lastPoint.getY();
    this.lastPoint = localPoint;

    if ((localFeatureGeometry instanceof Polygon)) {
      Polygon localPolygon = (Polygon)localFeatureGeometry;
      if (this.vertexSelected) {
        localPoint = localPolygon.getPoint(this.hitResult.partIndex, this.hitResult.pointIndex);
        localPoint.translate(dx, dy);

        PointCollection localPointCollection = localPolygon.getRing(this.hitResult.partIndex).getPoints();
        localPointCollection.updatePoint(this.hitResult.pointIndex, localPoint);
        // keep the ring closed when its first or last point moves
        int i = localPointCollection.size() - 1;
        if (this.hitResult.pointIndex == 0)
          localPointCollection.updatePoint(i, localPoint);
        else if (this.hitResult.pointIndex == i)
          localPointCollection.updatePoint(0, localPoint);
      }
      else {
        translateElements(dx, dy);
      }
    }
    else if ((localFeatureGeometry instanceof Polyline)) {
      Polyline localPolyline = (Polyline)localFeatureGeometry;
      if (this.vertexSelected) {
        localPoint = localPolyline.getPoint(this.hitResult.partIndex, this.hitResult.pointIndex);
        localPoint.translate(dx, dy);
        localPolyline.getPath(this.hitResult.partIndex).getPoints().updatePoint(this.hitResult.pointIndex, localPoint);
      }
      else {
        translateElements(dx, dy);
      }
    }
    else if ((localFeatureGeometry instanceof MultiPoint)) {
      // Multipoints always move as a whole, even when a vertex was hit.
      translateElements(dx, dy);
    }

    PersistentSelectPoly.getAcetateLayer(this.owner).repaint();
  }

  private final void handleClick(MouseEvent paramMouseEvent) {
    super.mouseClicked(paramMouseEvent);
    if (this.elements == null) return;
    // Multipoint elements get no vertex menu and no inserted vertices.
    if ((this.elements[0].getGeometry() instanceof MultiPoint)) return;

    Transform localTransform = this._map.getPixelToWorldTransform();
    Point localPoint = localTransform.transform(new Point(paramMouseEvent.getX(), paramMouseEvent.getY()), null);
    // Vertex and segment hits both use a five-pixel tolerance converted to world units.
    if (SwingUtilities.isRightMouseButton(paramMouseEvent)) {
      if (hitVertex(localPoint, localTransform.distance(5.0D)))
        showVertexMenu(paramMouseEvent.getX(), paramMouseEvent.getY());
    }
    else if (hitSegment(localPoint, localTransform.distance(5.0D))) {
      PointCollection localPointCollection = null;
      FeatureGeometry localFeatureGeometry = this.elements[this.elementIndex].getGeometry();
      if ((localFeatureGeometry instanceof Polygon)) {
        Polygon localPolygon = (Polygon)localFeatureGeometry;
        localPointCollection = localPolygon.getRing(this.segmentHit.start.partIndex).getPoints();
      }
      else {
        Polyline localPolyline = (Polyline)localFeatureGeometry;
        localPointCollection = localPolyline.getPath(this.segmentHit.start.partIndex).getPoints();
      }
      // The new vertex goes right after the segment's start, so a hit on the segment starting at
      // point 2 inserts at index 3.
      localPointCollection.insertPoint(this.segmentHit.start.pointIndex + 1, localPoint);
      PersistentSelectPoly.getAcetateLayer(this.owner).repaint();
    }
  }

  public void setElement(BaseFeatureElement paramBaseFeatureElement)
  {
    // Replaces any earlier elements with a one-element array; until this runs, elements is null
    // and every mouse handler returns early.
    this.elements = new BaseFeatureElement[1];
    this.elements[0] = paramBaseFeatureElement;
  }

  public void mousePressed(MouseEvent paramMouseEvent) {
    super.mousePressed(paramMouseEvent);
    this.dragged = false;
    if (this.elements == null) return;
    // Each press resets the hit state, so a drag acts only on what this press hit.
    this.vertexSelected = false;
    this.elementIndex = -1;
    Transform localTransform = this._map.getPixelToWorldTransform();
    Point localPoint = localTransform.transform(new Point(paramMouseEvent.getX(), paramMouseEvent.getY()), null);
    // Vertex hits win; a press that misses every vertex but lands on an element selects it for a
    // whole-geometry move.
    if (hitVertex(localPoint, localTransform.distance(5.0D)))
    {
      this.vertexSelected = true;
      this.lastPoint = this._map.transformPixelToWorld(paramMouseEvent.getX(), paramMouseEvent.getY());
      this.dragStart = this.lastPoint;
    }
    else if (findElementAt(localPoint)) {
      this.lastPoint = this._map.transformPixelToWorld(paramMouseEvent.getX(), paramMouseEvent.getY());
      this.dragStart = this.lastPoint;
    }
  }

  public void cancel() {
  }

  private VertexEditTool(PersistentSelectPoly paramPersistentSelectPoly) {
    this.owner = paramPersistentSelectPoly;
    this.elementIndex = -1;
    this.vertexSelected = false;
    this.hitResult = new HitResult();
    this.segmentHit = new SegmentHitResult();
    this.dragged = false;
  }
}
