/*
 * Runs the stored query chosen in the list against the UI's feature class and shows the results.
 * It clears old results and map selections, builds a filter from the stored query and its optional
 * single parameter, queries, loads the cursor into the results model and refreshes both table
 * models. When results exist, the first row is selected in the table and its feature becomes the
 * layer's selection set.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunStoredQueryListener implements ActionListener
{
   private final StoredQueryUI storedQueryUI;
   
   public void actionPerformed(final ActionEvent e)
   {
      // Old results and map selections are cleared even when no query is chosen, so that case
      // leaves a blank table.
      StoredQueryUI.getResultsModel(storedQueryUI).resetFeatures();
      StoredQueryUI.getMap(storedQueryUI).clearSelections();
      
      final int selectedStoredQueryIndex = StoredQueryUI.getQueryList(storedQueryUI).getSelectedIndex();
      
      if(selectedStoredQueryIndex == -1)
         return;
   
      // The wait cursor is set only after the no-selection return, so that exit never leaves it
      // showing.
      storedQueryUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      QueryFilter fltr = null;

      // A query with no parameters uses its stored filter; one parameter is taken from the text
      // field; a refused value or more parameters leave the filter null and no query runs.
      if(StoredQueryUI.getStoredQueries(storedQueryUI)[selectedStoredQueryIndex].size() == 0)
      {
         fltr = StoredQueryUI.getStoredQueries(storedQueryUI)[selectedStoredQueryIndex].getParameterizedFilter();
      }
      else if(StoredQueryUI.getStoredQueries(storedQueryUI)[selectedStoredQueryIndex].size() == 1)
      {
         final String[] params = new String[1];
         // The text field's contents are passed unchanged as the only parameter.
         params[0] = StoredQueryUI.getParameterField(storedQueryUI).getText();
         try
         {
            fltr = StoredQueryUI.getStoredQueries(storedQueryUI)[selectedStoredQueryIndex].createFilter(params);
         }
         catch(IllegalArgumentException ex)
         {
            MessageCentre.get().log(this, ex);
         }
      }
      else
         System.out.println("StoredQuery has more than 1 parameter !!!");

      if(fltr != null)
      {
         try
         {
            final com.esri.aims.sdk.data.feat.Cursor fCursor = StoredQueryUI.getFeatureClass(storedQueryUI).query(fltr);
            // The wait cursor is reset here on success, in the catch if the query throws, or
            // below for a null filter.
            storedQueryUI.setCursor(Cursor.getDefaultCursor());
            
            // Both models fire a data change because setFeatures installs the UI's table model on
            // the results table when rows exist.
            StoredQueryUI.getResultsModel(storedQueryUI).setFeatures(fCursor);
            StoredQueryUI.getResultsModel(storedQueryUI).fireTableDataChanged();
            StoredQueryUI.getTableModel(storedQueryUI).fireTableDataChanged();
            
            // The first view row and its model feature are selected together so table highlight
            // and map selection match; an empty result leaves the map cleared.
            if(StoredQueryUI.getResultsTable(storedQueryUI).getRowCount() > 0)
            {
               StoredQueryUI.getResultsTable(storedQueryUI).addRowSelectionInterval(0, 0);
               StoredQueryUI.getResultsTable(storedQueryUI).addColumnSelectionInterval(0, 0);
               
               // The selection set is built on the layer's selectable dataset and replaces the
               // layer's selection.
               DataSelectionSet selectionSet = new DataSelectionSet(StoredQueryUI.getFeatureLayer(storedQueryUI).getSelectableDataset());
               selectionSet.add(StoredQueryUI.getResultsModel(storedQueryUI).getFeatureAt(StoredQueryUI.getTableModel(storedQueryUI).getModelRow(0)));
               StoredQueryUI.getFeatureLayer(storedQueryUI).setSelectionSet(selectionSet);
            }
         }
         catch(Exception ex)
         {
            // Any failure in query, loading or selection is logged, not rethrown.
            storedQueryUI.setCursor(Cursor.getDefaultCursor());
            MessageCentre.get().log(this, ex);
         }
      }
      else
         storedQueryUI.setCursor(Cursor.getDefaultCursor());
   }
   
   
   RunStoredQueryListener(final StoredQueryUI storedQueryUI)
   {
      this.storedQueryUI = storedQueryUI;
   }
}
