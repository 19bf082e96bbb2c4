/*
 * Table model for stored query results: it buffers every feature from a query cursor and shows the
 * columns set through setColumnNames. After loading, it maps each column name to its field index
 * in the first feature, and getValueAt reads values through that map. It also keeps the stored
 * query UI's results label in step with the row count.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.util.Resource;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class QueryResultsTableModel extends AbstractTableModel
{
   private final StoredQueryUI storedQueryUI;
   
   private ArrayList features;
   private String[] columnNames;
   /**
    * columnIndexes[j] holds the field index of columnNames[j]; it is reallocated whenever the
    * names change.
    */
   private int[] columnIndexes;
   
   public Feature getFeatureAt(final int rowIndex)
   {
      return (Feature)(features.get(rowIndex));
   }
   
   
   /**
    * Empties the rows and blanks the results label; it fires no table event itself.
    */
   public void resetFeatures()
   {
      features.clear();
      StoredQueryUI.getResultsLabel(storedQueryUI).setText("");
      StoredQueryUI.getResultsLabel(storedQueryUI).repaint();
   }
   
   
   /**
    * A null cursor leaves the table empty and the label unchanged; otherwise the cursor is drained
    * and then disposed.
    */
   public void setFeatures(final Cursor cursor)
   {
      features.clear();
         
      if(null == cursor)
         return;

      while(cursor.hasMore())
      {
         features.add(cursor.next());
      }
      
      cursor.dispose();
      
      final Integer i = new Integer(features.size());
      StoredQueryUI.getResultsLabel(storedQueryUI).setText(Resource.formatMessage1("StoredQueryUI_results_returned", i));
      StoredQueryUI.getResultsLabel(storedQueryUI).repaint();
      
      // The table model is installed and the index map rebuilt only when rows came back, and the
      // first feature's fields serve for every row.
      if(features.size() > 0)
      {
         StoredQueryUI.getResultsTable(storedQueryUI).setModel(StoredQueryUI.getTableModel(storedQueryUI));

         final Feature f = getFeatureAt(0);
         final Fields flds = f.getFields();
         final int len = getColumnCount();

         // map each column name to its field index in the returned features
         for(int j = 0; j < len; ++j)
         {
            columnIndexes[j] = flds.findField(columnNames[j]);
         }
      }
   }

   
   public Object getValueAt(final int rowIndex, final int columnIndex)
   {
      final Feature f = getFeatureAt(rowIndex);
      return f.getDisplayValue(columnIndexes[columnIndex]);
   }
   
   
   public int getRowCount()
   {
      return features.size();
   }
   
   
   public String getColumnName(final int column)
   {
      return columnNames[column];
   }
   
   
   /**
    * Zero columns until setColumnNames is called.
    */
   public int getColumnCount()
   {
      return columnNames == null ? 0 : columnNames.length;
   }
   
   
   /**
    * Must run before setFeatures, which writes into the index array sized here.
    */
   public void setColumnNames(final String[] names)
   {
      columnNames = names;
      columnIndexes = new int[columnNames.length];
   }
   
      
   QueryResultsTableModel(final StoredQueryUI storedQueryUI)
   {
      this.storedQueryUI = storedQueryUI;
      
      features = new ArrayList();
   }
}
