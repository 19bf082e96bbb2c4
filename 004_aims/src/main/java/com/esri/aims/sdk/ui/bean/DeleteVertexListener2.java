package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Performs the delete-vertex function. */
class DeleteVertexListener2 implements ActionListener
{
   /**
    * Tool whose hit state, as left by the right-click, picks the vertex to delete.
    */
   private final ModifyFeaturesTool tool;

   /**
    * Performs the delete-vertex operation.
    * @param e is ignored.
    */
   public void actionPerformed(ActionEvent e) {
      // hitIndex and hitResult come from the vertex test of the right-click that opened the menu.
      FeatureGeometry fg = ModifyFeaturesTool.getElements(tool)[ModifyFeaturesTool.getHitIndex(tool)].getGeometry();
      PointCollection pc = null;
      if(fg instanceof Polygon) {
         pc = ((Polygon)fg).getRing(ModifyFeaturesTool.getHitResult(tool).partIndex).getPoints();
      }
      else {
         // Any geometry that is not a polygon is treated as a polyline here.
         pc = ((Polyline)fg).getPath(ModifyFeaturesTool.getHitResult(tool).partIndex).getPoints();
      }
      // After removal the element is marked changed, the state saved, the layer repainted and the
      // tool flagged modified.
      pc.removePoint(ModifyFeaturesTool.getHitResult(tool).pointIndex);
      // a ring that lost its first point is closed again on its new first point
      if(fg instanceof Polygon && ModifyFeaturesTool.getHitResult(tool).pointIndex == 0)
         pc.updatePoint(pc.size() - 1, pc.getStartPoint());
      ModifyFeaturesTool.getElements(tool)[ModifyFeaturesTool.getHitIndex(tool)].setState(MarkupFeatureElement.MODIFIED);
      MarkupTool.saveStateOf(ModifyFeaturesTool.getMarkupTool(tool),
        MarkupTool.markupLayerOf(ModifyFeaturesTool.getMarkupTool(tool)).getDefinition());
      MarkupTool.getAcetateLayer(ModifyFeaturesTool.getMarkupTool(tool)).repaint();
      ModifyFeaturesTool.getMarkupTool(tool).setModified(true);
   }

   /**
    * Constructor.
    * @param theTool the parent resize tool.
    */
    DeleteVertexListener2(ModifyFeaturesTool theTool)
      { this.tool = theTool; }
}
