package com.esri.aims.sdk.ui.qry;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An event listener for a QueryBuilderPane.
 * If rows are selected in a QueryBuilderPane table then 'Zoom-to-selected', 
 * 'Pan-to-selected' and 'Highlight' buttons should be enabled. Any listener of
 * this will have to enable/disable these buttons.
 *
 * @see QueryBuilder
 */
class SelectionButtonsListener implements ListSelectionListener {
  
  private final QueryBuilder queryBuilder;
  
  public void valueChanged(ListSelectionEvent e) { 
   
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    // Null checks let a pane lack any of these buttons.
    if (lsm.isSelectionEmpty()) { //nothing selected
      if (QueryBuilder.panSelectedButtonOf(queryBuilder) != null) {
        QueryBuilder.panSelectedButtonOf(queryBuilder).setEnabled(false);
      }
      if (QueryBuilder.zoomToSelectedButtonOf(queryBuilder) != null) {
        QueryBuilder.zoomToSelectedButtonOf(queryBuilder).setEnabled(false);
      }
      if (QueryBuilder.highlightButtonOf(queryBuilder) != null) {
        QueryBuilder.highlightButtonOf(queryBuilder).setEnabled(false);
      }
    } else {
      // With rows selected, buttons are enabled only once a query is loaded; otherwise they keep
      // their current state, which may be disabled.
      if (QueryBuilder.isQueryLoaded(queryBuilder)) {
        if (QueryBuilder.panSelectedButtonOf(queryBuilder) != null) {
          QueryBuilder.panSelectedButtonOf(queryBuilder).setEnabled(true);
        }
        if (QueryBuilder.zoomToSelectedButtonOf(queryBuilder) != null) {
          QueryBuilder.zoomToSelectedButtonOf(queryBuilder).setEnabled(true);
        }
        if (QueryBuilder.highlightButtonOf(queryBuilder) != null) {
          QueryBuilder.highlightButtonOf(queryBuilder).setEnabled(true);
        }
      }
    }
  }

  SelectionButtonsListener(QueryBuilder qb) { 
    queryBuilder = qb;
  }

}
