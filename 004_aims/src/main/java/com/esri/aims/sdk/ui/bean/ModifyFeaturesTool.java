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
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Data;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.util.Resource;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The markup tool used to resize (move vertices, add vertices, and delete vertices)
 * graphics elements.
 *
 */
class ModifyFeaturesTool extends DragTool
{
    /**
     * Parent markup tool; it supplies the acetate layer to repaint, the modified flag and the
     * layer whose state is saved.
     */
    private final MarkupTool markupTool;

    /**
     * The set of elements to resize.
     */
    private MarkupFeatureElement[] elements;

    /**
     * The active query result for segment hits.
     */
    private SegmentHitResult segmentHit;

    /**
     * The active query result for hits on vertices.
     */
    private HitResult hitResult;

    /**
     * The flag that is set to <code>true</code> if we are dragging a vertex.
     */
    private boolean dragging;

    /**
     * The index of the element that has been hit.
     */
    private int hitIndex;

    /**
     * The point at which dragging started.
     */
    private Point dragStart;

    /**
     * The last dragged point.
     */
    private Point lastPoint;

    /**
     * The modified flag.  Cleared when the mouse is released.
     */
    private boolean modified;

    /** Gets the parent markup tool of a tool. */
    static MarkupTool getMarkupTool(ModifyFeaturesTool tool) {
        return tool.markupTool;
    }

    /** Gets the vertex hit result of a tool. */
    static HitResult getHitResult(ModifyFeaturesTool tool) {
        return tool.hitResult;
    }

    /** Gets the index of the hit element of a tool. */
    static int getHitIndex(ModifyFeaturesTool tool) {
        return tool.hitIndex;
    }

    /** Gets the selected elements of a tool. */
    static MarkupFeatureElement[] getElements(ModifyFeaturesTool tool) {
        return tool.elements;
    }

    /**
     * Indicates that an element's geometry touches a small box about the point.
     * @param pixelPoint the mouse point in world coordinates.
     * @return <code>true</code> on hit.
     */
    private boolean hitElementEnvelope(Point pixelPoint) {
        Envelope hitEnv;
        // Two pixels expressed in world units, so the box is two pixels wide and centred on the
        // point. Example: at 0.5 world units per pixel, ePixel is 1.0 and the box spans x-0.5 to
        // x+0.5.
        double ePixel = _map.getPixelToWorldTransform().distance(2);
        hitEnv = new Envelope(pixelPoint.x-ePixel/2, pixelPoint.y-ePixel/2,
                              ePixel, ePixel);
        // The first element not disjoint from the box wins; on a miss hitIndex keeps its earlier
        // value.
        for(int i1=0; i1<elements.length; ++i1)
        {
            if(elements[i1].getGeometry().clem_disjointEnvelope(hitEnv))
                continue;
            hitIndex = i1;
            return true;
        }
        return false;
    }

    /**
     * Indicates that a segment has been hit.
     * @param p the point to test.
     * @param tol the tolerance of the hit test.
     * @return returns <code>true</code> if a hit (of the box) on a segment occurred.
     */
    private boolean isSegmentHit(Point p, double tol) {
        // Every selected geometry must implement SegmentHitTest, or the cast throws. The shared
        // segmentHit is filled by the first element that reports a hit.
        for(int i1=0; i1<elements.length; ++i1)
            if(((SegmentHitTest)(elements[i1].getGeometry()))
               .segmentHitTest(p, tol, segmentHit))
            {
                hitIndex = i1;
                return true;
            }
        return false;
    }


    /**
     * Indicates that a vertex has been hit.
     * @param p the point to test.
     * @param tol the tolerance of the hit test.
     * @return returns <code>true</code> if a hit (of the box) on a vertex occurred.
     */
    private boolean vertexHit(Point p, double tol) {
        // The shared hitResult is filled by the first element whose vertex is within tolerance;
        // that result later picks the vertex to move or delete.
        for(int i1=0; i1<elements.length; ++i1)
            if(((HitTest)(elements[i1].getGeometry())).hitTest(p, tol, hitResult))
            {
                hitIndex = i1;
                return true;
            }
        return false;
    }

    /**
     * Displays a popup menu for performing the delete vertex command.
     * @param mouseX the x coordinate of the mouse pointer (in pixel coordinates).
     * @param mouseY the y coordinate of the mouse pointer (in pixel coordinates).
     */
    private void showVertexMenu(int mouseX, int mouseY) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem deleteMenu = new JMenuItem(Resource.getBundleText("DeleteVertex"));
        // The listener reads hitIndex and hitResult when the item is chosen, so they must still
        // describe the right-clicked vertex.
        deleteMenu.addActionListener(new DeleteVertexListener2(this));
        menu.add(deleteMenu);
        menu.show(_map, mouseX, mouseY);
    }

    /** {@inheritDoc} */
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // Applies the last drag delta before the modified flag is cleared.
        mouseDragged(e);
        modified = false;
        if(elements == null)
            return;
        // -1 means the press hit neither a vertex nor an element envelope.
        if(hitIndex == -1)
            return;
        Point p = _map.transformPixelToWorld(e.getX(), e.getY());
        // Only a release away from the press point marks the element changed (state 2); the state
        // is saved either way.
        if(!p.equals(dragStart))
            elements[hitIndex].setState(MarkupFeatureElement.MODIFIED);
        MarkupTool.saveStateOf(markupTool, MarkupTool.markupLayerOf(markupTool).getDefinition());
    }

    /**
     * Translates the points of all selected elements.
     * @param dx the delta X-value.
     * @param dy the delta Y-value.
     */
    private void translateAll(double dx, double dy) {
        if(elements == null)
            return;
        // Moves every selected element, not just the hit one, and marks each as changed.
        for(int i1=0; i1<elements.length; ++i1) {
            elements[i1].getGeometry().translate(dx, dy);
            elements[i1].setState(MarkupFeatureElement.MODIFIED);
        }
    }

    /** {@inheritDoc} */
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        if(elements == null)
            return;
        if(hitIndex == -1)
            return;
        FeatureGeometry fg = elements[hitIndex].getGeometry();
        Point p = _map.transformPixelToWorld(e.getX(), e.getY());
        // Delta from the previous drag event, not from dragStart, so each event applies only its
        // own step. Example: last (10,10), now (12,9) gives dx 2, dy -1.
        double dx = p.getX() - lastPoint.getX();
        double dy = p.getY() - lastPoint.getY();
        lastPoint = p;
        if(fg instanceof Polygon) {
            Polygon polygon = (Polygon)fg;
            // dragging is true only when the press landed on a vertex; then only that vertex
            // moves, otherwise the whole selection moves.
            if(dragging) {
                p = polygon.getPoint(hitResult.partIndex, hitResult.pointIndex);
                p.translate(dx, dy);
                PointCollection pc = polygon.getRing(hitResult.partIndex).getPoints();
                pc.updatePoint(hitResult.pointIndex, p);
                // the closing point moves with the first one, so the ring stays closed
                if(hitResult.pointIndex == 0)
                    pc.updatePoint(pc.size() - 1, p);
            }
            else {
                translateAll(dx, dy);
            }
        }
        else
        if(fg instanceof Polyline) {
            Polyline polyline = (Polyline)fg;
            if(dragging) {
                p = polyline.getPoint(hitResult.partIndex, hitResult.pointIndex);
                p.translate(dx, dy);
                polyline.getPath(hitResult.partIndex)
                    .getPoints()
                    .updatePoint(hitResult.pointIndex, p);
            }
            else {
                translateAll(dx, dy);
            }
        } else
        if(fg instanceof MultiPoint) {
            // Multipoints always move as a whole selection; vertex hits are not used for them.
            translateAll(dx, dy);
        }
        // Repaint and the modified flag happen even when no geometry branch matched.
        MarkupTool.getAcetateLayer(markupTool).repaint();
        markupTool.setModified(true);
    }

    /** {@inheritDoc} */
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        if(elements == null) {
            return;
        }
        // Only the first element's type is checked; a multipoint selection gets no vertex add or
        // delete.
        if(elements[0].getGeometry() instanceof MultiPoint) {
            return;
        }
        Transform transform = _map.getPixelToWorldTransform();
        // The 5-pixel tolerance is converted to world units by the same transform.
        Point p = transform.transform(new Point(e.getX(), e.getY()), null);
        if(SwingUtilities.isRightMouseButton(e)) { // Is right mouse?
            if(vertexHit(p, transform.distance(5)))
                showVertexMenu(e.getX(), e.getY());
            return;
        }
        // Left click on a segment inserts the clicked point after the segment's start vertex.
        // Example: a hit between vertices 3 and 4 inserts at index 4.
        if(isSegmentHit(p, transform.distance(5))) {
            PointCollection pc = null;
            FeatureGeometry fg = elements[hitIndex].getGeometry();
            if(fg instanceof Polygon) {
                pc = ((Polygon)fg).getRing(segmentHit.start.partIndex).getPoints();
            }
            else {
                // Any geometry that is not a polygon is treated as a polyline here.
                pc = ((Polyline)fg).getPath(segmentHit.start.partIndex).getPoints();
            }
            pc.insertPoint(segmentHit.start.pointIndex+1, p);
            elements[hitIndex].setState(MarkupFeatureElement.MODIFIED);
            MarkupTool.getAcetateLayer(markupTool).repaint();
            markupTool.setModified(true);
        }
    }

    /** {@inheritDoc} */
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if(elements == null)
            return;
        // Hit state is reset on every press so drags and releases never use a hit from an earlier
        // press.
        dragging = false;
        hitIndex = -1;
        Transform transform = _map.getPixelToWorldTransform();
        Point p = transform.transform(new Point(e.getX(), e.getY()), null);
        // The vertex test runs before the envelope test, so pressing on a vertex drags only that
        // vertex.
        if(vertexHit(p, transform.distance(5))) {
            dragging = true;
            // dragStart keeps the press point because mouseDragged assigns a new Point to
            // lastPoint instead of changing this one.
            lastPoint = _map.transformPixelToWorld(e.getX(), e.getY());
            dragStart = lastPoint;
            return;
        }
        // If neither test hits, hitIndex stays -1 and later drags and releases do nothing.
        if(hitElementEnvelope(p)) {
            lastPoint = _map.transformPixelToWorld(e.getX(), e.getY());
            dragStart = lastPoint;
            return;
        }
    }

    /** {@inheritDoc} */
    public void cancel() {
    }

    /**
     * Sets the selected markup graphic elements.
     * @param ss the selection set.
     */
    public void setElements(SelectionSet ss) {
        if(ss == null) {
            elements = null;
            return;
        }
        // Sized to the selection, but only MarkupFeatureElement entries are stored, so trailing
        // slots stay null when other data is returned.
        elements = new MarkupFeatureElement[ss.size()];
        Cursor cursor = ss.getTarget().getSelectedData(ss);
        int cnt = 0;
        if(cursor != null)
        {
            while(cursor.hasMore())
            {
                Data e = cursor.next();
                if(e instanceof MarkupFeatureElement) {
                    elements[cnt] = (MarkupFeatureElement)e;
                    ++cnt;
                }
            }
            // Disposed only after all items are read.
            cursor.dispose();
        }
    }

    /**
     * Creates a new <code>ModifyFeaturesTool</code>.
     * @param theMarkupTool the parent markup tool.
     */
    ModifyFeaturesTool(MarkupTool theMarkupTool) {
        markupTool = theMarkupTool;
        modified = false;
        // -1 means no element hit; the two result objects are reused by every hit test.
        hitIndex = -1;
        dragging = false;
        hitResult = new HitResult();
        segmentHit = new SegmentHitResult();
    }
}
