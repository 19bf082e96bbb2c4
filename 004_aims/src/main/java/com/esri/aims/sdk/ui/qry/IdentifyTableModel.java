/*
 * Table model for the identify tool that lists field name and value pairs for one selected
 * feature. Each pair holds a field name and, as a string, that field's index in the feature; the
 * selected row picks which of the identify tool's features is shown or edited. Edits write into
 * that feature and mark its markup element as modified.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.ui.bean.MarkupFeatureElement;
import com.esri.aims.sdk.util.NameValuePair;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Strings;

import javax.swing.table.AbstractTableModel;

class IdentifyTableModel extends AbstractTableModel
{
   private final Identify identify;
   
   private Strings pairs;
   
   /**
    * Index into the identify tool's feature and markup element lists; -1 means no feature is
    * selected.
    */
   private int selectedRow;
   private final String[] columnNames;
   
   /**
    * Static setters let other classes in the package swap the shown pairs and selected feature;
    * neither fires a table event, so fireTableDataChanged is exposed publicly for the refresh.
    */
   static void setSelectedRowOf(final IdentifyTableModel model, final int num)
   {
      model.setSelectedRow(num);
   }

   static void setPairsOf(final IdentifyTableModel model, final Strings p)
   {
      model.setPairs(p);
   }

   public void fireTableDataChanged()
   {
      super.fireTableDataChanged();
   }

   private void setSelectedRow(final int num)
   {
      selectedRow = num;
   }


   private void setPairs(final Strings p)
   {
      pairs = p;
   }


   public String getColumnName(final int columnIndex)
   {
      return columnNames[columnIndex];
   }
   
   
   /**
    * Writes the edited value into the selected feature and flags its markup element as modified;
    * the column is not checked because only column 1 is editable.
    */
   public void setValueAt(final Object value, final int rowIndex, final int columnIndex)
   {
      final BaseFeature f = (BaseFeature) (Identify.accessFeatures(identify).elementAt(selectedRow));
      final MarkupFeatureElement markupElement = (MarkupFeatureElement)Identify.accessMarkupElements(identify).elementAt(selectedRow);
      markupElement.setState(MarkupFeatureElement.MODIFIED);
      
      // rows at or after the hidden field index map to the next field
      if(Identify.accessShapeFieldIndex(identify) < 0 || rowIndex < Identify.accessShapeFieldIndex(identify))
      {
         // Example: with the hidden field at index 2, rows 0 and 1 write fields 0 and 1 and row 2
         // writes field 3; a negative index means no field is skipped.
         f.setValue(rowIndex, value);
      }
      else
      {
         f.setValue(rowIndex+1, value);
      }
   }

   
   public boolean isCellEditable(final int rowIndex,final int column)
   {
      boolean ret = false;

      // Only the value column is editable, and only when the identify tool allows editing.
      if(identify.isEditable() && column == 1)
         ret = true;

      return ret;
   }

   
   public Object getValueAt(final int rowIndex, final int columnIndex)
   {
      // With no feature selected, every cell reads as null.
      if(selectedRow == -1)
         return null;

      final NameValuePair pair = (NameValuePair)pairs.get(rowIndex);
      Object retVal = null;

      switch(columnIndex)
      {
         case 0:
            retVal = pair.getName();
            break;

         case 1:
            final Feature feat = (Feature)(Identify.accessFeatures(identify).elementAt(selectedRow));
            // The pair's value is parsed as an integer field index, so a non-numeric value throws
            // NumberFormatException.
            retVal = feat.getDisplayValue(Integer.parseInt(pair.getValue()));
            break;

         default:
            break;
      }

      return retVal;
   }


   public int getRowCount()
   {
      return pairs.size();
   }


   public int getColumnCount()
   {
      return columnNames.length;
   }

   
   IdentifyTableModel(final Identify identify)
   {
      this.identify = identify;
      columnNames = new String[]{Resource.getBundleText("Identify_Field"), Resource.getBundleText("Identify_Value")};
      pairs = new Strings();
      selectedRow = -1;
   }
}
