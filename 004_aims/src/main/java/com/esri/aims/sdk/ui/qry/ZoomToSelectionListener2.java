package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Selectable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.ListSelectionModel;

/**
 * An event listener for 'Zoom-to-selected' button in a QueryBuilderPane.
 * @see QueryBuilder 
 */
class ZoomToSelectionListener2 implements ActionListener { 
  
  private final QueryBuilder queryBuilder;
  
  public void actionPerformed(ActionEvent e) {
      
    Selectable af;
    
    if (QueryBuilder.mapOf(queryBuilder) != null) {
      ListSelectionModel lsm = QueryBuilder.attributeTableOf(queryBuilder).getSelectionModel();
      // Every selected row from the lowest to the highest selected index is included; unselected
      // rows between them are skipped.
      int lastSelected = lsm.getMaxSelectionIndex();
      int checkRow = lsm.getMinSelectionIndex();
      
      // Feature ids are looked up by table row index, so the id list order must match the table
      // rows.
      Object firstID = QueryBuilder.selectedFeatureIdsOf(queryBuilder).elementAt(checkRow);
      af = QueryBuilder.featureLayerOf(queryBuilder).getFeatureClass();
      Feature pfFirst = (Feature)af.getData((Comparable)firstID);
      Envelope selectionER = pfFirst.getEnvelope();
      // Grow the envelope to cover every selected feature
      for (int row = checkRow+1; row <= lastSelected; row++) {
        if (!lsm.isSelectedIndex(row)) continue;
        Object queryFeatureToCheck = QueryBuilder.selectedFeatureIdsOf(queryBuilder).elementAt(row);
        pfFirst = (Feature)af.getData((Comparable)queryFeatureToCheck);
        Rectangle2D.union(pfFirst.getEnvelope(), selectionER, selectionER);
        }
      Envelope updateExtent = selectionER;

      // The map is set to exactly the union of the envelopes, with no margin added.
      QueryBuilder.mapOf(queryBuilder).setExtent(updateExtent);
    }
  }


  ZoomToSelectionListener2(QueryBuilder qb) { 
    queryBuilder = qb;
  }

}
