/*
 * Empties the query builder's results pane first and then clears the selection on its feature
 * layer. A NotSelectableException from the layer is logged instead of thrown, so the pane is still
 * emptied when the layer refuses.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.map.dpy.NotSelectableException;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener for 'Clear selection' button.
 * @see QueryBuilder
 */
class ClearSelectionListener implements ActionListener {
  
  private final QueryBuilder queryBuilder;
  
  public void actionPerformed(ActionEvent e) {
    queryBuilder.clearQueryResultsPane();
    try {
      QueryBuilder.featureLayerOf(queryBuilder).clear();
    } catch (NotSelectableException ex) {
      MessageCentre.get().log(this, ex);
    } // Clear selection
  }
  
  ClearSelectionListener(QueryBuilder qb) { 
    queryBuilder = qb;
  }

}
