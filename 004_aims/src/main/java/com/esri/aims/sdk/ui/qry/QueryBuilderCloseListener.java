package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener for 'Close' button of statistics window in QueryBuilder.
 * @see QueryBuilder
 * @see com.esri.aims.sdk.ui.qry.QueryBuilderResetListener
 * @see com.esri.aims.sdk.ui.qry.QueryBuilderRefreshListener 
 */
class QueryBuilderCloseListener implements ActionListener {
  
  private final QueryBuilder queryBuilder;
  
  public void actionPerformed(ActionEvent e) {
    // Disposes only the statistics dialog; the QueryBuilder window itself stays open.
    QueryBuilder.statisticsDialogOf(queryBuilder).dispose();
  }
  
  QueryBuilderCloseListener(QueryBuilder qb) { 
    queryBuilder = qb;
  }
}
