package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.NotSelectableException;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;

/**
 * An event listener that selects all rows that are selected in a QueryBuilderPane. 
 * Selecting rows in a QueryBuilderPane should match that of a FeatureLayer
 * that is the target of a QueryBuilder.
 *
 * @see QueryBuilder 
 */
class SelectRowsListener implements ActionListener {
  
  private final QueryBuilder queryBuilder;
  
  public void actionPerformed(ActionEvent e) {
    if (QueryBuilder.mapOf(queryBuilder) != null) {
      ListSelectionModel lsm = QueryBuilder.attributeTableOf(queryBuilder).getSelectionModel();
      int lastSelected = lsm.getMaxSelectionIndex();
      // Every selected row from the lowest to the highest selected index is added; unselected
      // rows between them are skipped.
      int checkRow = lsm.getMinSelectionIndex();
      
      // The set is built for the layer's feature class, so its ids must belong to that class.
      SelectionSet selectedFeatures = QueryBuilder.selectionSetOf(queryBuilder, QueryBuilder.featureLayerOf(queryBuilder).getFeatureClass());
      for (int row = checkRow; row <= lastSelected; row++) {
        if (lsm.isSelectedIndex(row)) {
          selectedFeatures.add((Comparable)QueryBuilder.selectedFeatureIdsOf(queryBuilder).elementAt(row));
        }
      }
      try {
        // A NotSelectableException is only logged.
        QueryBuilder.featureLayerOf(queryBuilder).setSelectionSet(selectedFeatures);
      } catch (NotSelectableException ex) {
        MessageCentre.get().log(this, ex);
      }
    }
  }
  
  SelectRowsListener(QueryBuilder qb) {
    queryBuilder = qb;
  }
}
