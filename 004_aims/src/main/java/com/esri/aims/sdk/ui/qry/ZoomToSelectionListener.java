/*
 * Zooms the stored query map to the union of the selected result rows' envelopes, padded by a
 * margin on every side.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomToSelectionListener implements ActionListener
{
   private final StoredQueryUI storedQueryUI;
   
   public void actionPerformed(final ActionEvent e)
   {
      final int[] selectedRows = StoredQueryUI.getResultsTable(storedQueryUI).getSelectedRows();
      
      if(selectedRows.length <= 0)
         return;
      
      final Envelope bb = StoredQueryUI.getResultsModel(storedQueryUI).getFeatureAt(StoredQueryUI.getTableModel(storedQueryUI).getModelRow(selectedRows[0])).getEnvelope();

      for(int i = 1; i < selectedRows.length; i++)
         bb.add(StoredQueryUI.getResultsModel(storedQueryUI).getFeatureAt(StoredQueryUI.getTableModel(storedQueryUI).getModelRow(selectedRows[i])).getEnvelope().getEnvelope());

      // margin around the selection; falls back to height or a few pixels for flat or point extents
      double cellSize = bb.width / 10.0;

      if(cellSize == 0)
      {
         if(bb.isPoint())
         {
            // A point has no size, so the margin is 5 pixels turned into world distance by the
            // map's pixel to world transform.
            cellSize = StoredQueryUI.getMap(storedQueryUI).getPixelToWorldTransform().distance(5.0);
         }
         else
         {
            // A zero-width envelope that is not a point uses a tenth of its height.
            cellSize = bb.height / 10.0;
         }
      }

      // Example: a union at (100, 50), 40 wide and 20 high gives a margin of 4 and an extent at
      // (96, 46), 48 by 28.
      final Envelope extent = new Envelope(bb.x-cellSize, bb.y-cellSize, bb.width+2*cellSize, bb.height+2*cellSize);
      StoredQueryUI.getMap(storedQueryUI).setExtent(extent);
   }

   ZoomToSelectionListener(final StoredQueryUI storedQueryUI)
   {
      this.storedQueryUI = storedQueryUI;
   }
}
