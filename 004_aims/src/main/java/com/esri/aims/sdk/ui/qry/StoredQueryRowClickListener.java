/*
 * On a single click in the results table, replaces the map selection with the features of every
 * selected row.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StoredQueryRowClickListener extends MouseAdapter
{
   private final StoredQueryUI storedQueryUI;
   
   public void mouseClicked(final MouseEvent e)
   {
      // Double clicks and higher click counts are ignored.
      if(e.getClickCount() == 1)
      {
         // The map is cleared before the empty check, so a click leaving no rows selected simply
         // clears the selection.
         StoredQueryUI.getMap(storedQueryUI).clearSelections();
         
         DataSelectionSet selectionSet = new DataSelectionSet(StoredQueryUI.getFeatureLayer(storedQueryUI).getSelectableDataset());
         
         final int[] selectedRows = StoredQueryUI.getResultsTable(storedQueryUI).getSelectedRows();
         
         if(selectedRows.length <= 0)
            return;
         
         for(int i = 0; i < selectedRows.length; i++)
         {
            // Each view row is mapped to its model row before its feature is fetched.
            selectionSet.add(StoredQueryUI.getResultsModel(storedQueryUI).getFeatureAt(StoredQueryUI.getTableModel(storedQueryUI).getModelRow(selectedRows[i])));
         }
         
         // A failure to set the selection is logged, and the map stays cleared.
         try
         {
            StoredQueryUI.getFeatureLayer(storedQueryUI).setSelectionSet(selectionSet);
         }
         catch(Exception ex)
         {
            MessageCentre.get().log(this, ex);
         }
      }
   }

   StoredQueryRowClickListener(final StoredQueryUI storedQueryUI)
   {
      this.storedQueryUI = storedQueryUI;
   }
}
