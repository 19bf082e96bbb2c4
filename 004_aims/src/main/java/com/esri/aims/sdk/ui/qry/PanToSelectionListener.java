/*
 * Pans the stored query map so the selected result rows are centred while the current extent keeps
 * its size. It unions the envelopes of the selected features, takes the union's centre and moves
 * the extent there.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

class PanToSelectionListener implements ActionListener
{
   private final StoredQueryUI storedQueryUI;
   
   public void actionPerformed(final ActionEvent e)
   {
      final int[] selectedRows = StoredQueryUI.getResultsTable(storedQueryUI).getSelectedRows();
      
      // Does nothing when no rows are selected.
      if(selectedRows.length <= 0)
         return;
      
      // Each view row index goes through the table model's getModelRow before the results model is
      // asked for the feature.
      final Envelope bb = StoredQueryUI.getResultsModel(storedQueryUI).getFeatureAt(StoredQueryUI.getTableModel(storedQueryUI).getModelRow(selectedRows[0])).getEnvelope();
      
      for(int i = 1; i < selectedRows.length; i++)
         bb.add(StoredQueryUI.getResultsModel(storedQueryUI).getFeatureAt(StoredQueryUI.getTableModel(storedQueryUI).getModelRow(selectedRows[i])).getEnvelope().getEnvelope());
      
      // Example: a union with x of 100 and width 40 centres at 120; with an extent 200 wide the
      // new left edge is 20, raised to the full extent's x if that is larger.
      final double x = bb.x+bb.width/2.0;
      final double y = bb.y+bb.height/2.0;
      
      final Rectangle2D.Double ext = StoredQueryUI.getMap(storedQueryUI).getExtent();
      
      Rectangle2D.Double fullExt = StoredQueryUI.getMap(storedQueryUI).getFullExtent();
      
      // center on the selection without moving the origin below the full extent
      final double nx = Math.max(x-ext.width/2.0, fullExt.x);
      final double ny = Math.max(y-ext.height/2.0, fullExt.y);
      
      StoredQueryUI.getMap(storedQueryUI).setExtent(new Envelope(nx, ny, ext.width, ext.height));
   }
   
   
   PanToSelectionListener(final StoredQueryUI storedQueryUI)
   {
      this.storedQueryUI = storedQueryUI;
   }
}
