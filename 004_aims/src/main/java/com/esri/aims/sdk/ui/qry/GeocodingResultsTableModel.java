/*
 * Table model for geocoding results: it copies every feature from a cursor into a vector and shows
 * each feature's found address and score in two columns. Loading new results also writes the
 * result count into the geocoding UI's results label.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.util.Resource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class GeocodingResultsTableModel extends AbstractTableModel
{
   private final GeocodingUI geocodingUI;
   
   private Vector features;
   
   final String[] columnNames;
   
   
   public Feature getFeatureAt(final int rowIndex)
   {
      return (Feature)(features.elementAt(rowIndex));
   }
   
   
   /**
    * Old rows are cleared first; a null cursor leaves the table empty and the label unchanged.
    */
   public void setFeatures(final Cursor featureCursor)
   {
      features.clear();
      
      if(null == featureCursor)
         return;

      while(featureCursor.hasMore())
      {
         features.addElement(featureCursor.next());
      }
      
      // The count fills a resource message, so three matched features give the results-returned
      // text with 3 in it.
      final Integer i = new Integer(features.size());
      GeocodingUI.accessResultsLabel(geocodingUI).setText(Resource.formatMessage1("GeocodingUI_results_returned", i));
      GeocodingUI.accessResultsLabel(geocodingUI).repaint();
   }
   
   
   /**
    * Column 0 shows the ADDRESSFOUND field and column 1 the SCORE field, each found by name in
    * that row's feature; any other column yields an empty string.
    */
   public Object getValueAt(final int rowIndex, final int columnIndex)
   {
      final Feature f = getFeatureAt(rowIndex);
      Object dspValue = "";
      
      switch(columnIndex)
      {
         case 0:
            dspValue = f.getDisplayValue(f.getFields().findField("ADDRESSFOUND"));
            break;

         case 1:
            dspValue = f.getDisplayValue(f.getFields().findField("SCORE"));
            break;

         default:
            break;
      }

      return dspValue;
   }
   
   
   public int getRowCount()
   {
      return features == null ? 0 : features.size();
   }
   
   
   public String getColumnName(final int column)
   {
      return columnNames[column];
   }

   
   public int getColumnCount()
   {
      return columnNames.length;
   }
   
   
   GeocodingResultsTableModel(final GeocodingUI geocodingUI)
   {
      this.geocodingUI = geocodingUI;
      columnNames = new String[]{Resource.getBundleText("GeocodingUI_Address"), Resource.getBundleText("GeocodingUI_Score")};
      features = new Vector();
   }
}
