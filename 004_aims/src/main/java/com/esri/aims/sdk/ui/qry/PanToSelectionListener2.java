/*
 * Pans the map so the combined envelope of the features selected in the query builder's attribute
 * table is centered, keeping the current extent size. Each selected row is mapped to a feature id
 * through the builder's selected-id list. Each feature is then fetched from the layer's feature
 * class, and its envelope is unioned in. Nothing happens when the builder has no map.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Selectable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.ListSelectionModel;

/**
 * An event listener for 'Pan-to-selected' button in a QueryBuilderPane.
 * @see QueryBuilder 
 */
class PanToSelectionListener2 implements ActionListener { 
  
  private final QueryBuilder queryBuilder;
  
  public void actionPerformed(ActionEvent e) {
      
    Selectable af;
    
    if (QueryBuilder.mapOf(queryBuilder) != null) {
      Rectangle2D.Double content = null;
      ListSelectionModel lsm = QueryBuilder.attributeTableOf(queryBuilder).getSelectionModel();
      int lastSelected = lsm.getMaxSelectionIndex();
      // Every selected row from the lowest to the highest selected index is included; unselected
      // rows between them are skipped.
      int checkRow = lsm.getMinSelectionIndex();
      
      // Table row indexes are used as positions in the selected-id list, so that list has to line
      // up with the table rows.
      Object firstID = QueryBuilder.selectedFeatureIdsOf(queryBuilder).elementAt(checkRow);
      af = QueryBuilder.featureLayerOf(queryBuilder).getFeatureClass();
      Feature pfFirst = (Feature)af.getData((Comparable)firstID);
      content = pfFirst.getEnvelope();
      for (int row = checkRow+1; row <= lastSelected; row++) {
        if (!lsm.isSelectedIndex(row)) continue;
        Object queryFeatureToCheck = QueryBuilder.selectedFeatureIdsOf(queryBuilder).elementAt(row);
        pfFirst = (Feature)af.getData((Comparable)queryFeatureToCheck);
        // content starts as the envelope returned for the first feature, and union writes the
        // combined bounds back into it.
        Rectangle2D.union(pfFirst.getEnvelope(), content, content);
        }
    
      Rectangle2D.Double currExtent = QueryBuilder.mapOf(queryBuilder).getExtent();
      
      // Shift the current extent so its center matches the selection's center
      double deltaX = (content.getX()+0.5*content.getWidth()) - (currExtent.getX()+0.5*currExtent.getWidth());
      double deltaY = (content.getY()+0.5*content.getHeight()) - (currExtent.getY()+0.5*currExtent.getHeight());
      
      // Only the origin moves. For example, a selection centered at (50,50) and an extent
      // (0,0,40,40) centered at (20,20) give a delta of 30 on each axis and a new extent at
      // (30,30) with the same size.
      Envelope updateExtent = new Envelope(currExtent.getX()+deltaX, currExtent.getY()+deltaY, currExtent.getWidth(), currExtent.getHeight());
      
      QueryBuilder.mapOf(queryBuilder).setExtent(updateExtent);
    }
  }

  PanToSelectionListener2(QueryBuilder qb) { 
    queryBuilder = qb;
  }
}
