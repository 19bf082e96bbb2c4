package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener for 'Refresh statistics' button in QueryBuilder.
 * @see QueryBuilder
 * @see com.esri.aims.sdk.ui.qry.QueryBuilderCloseListener
 * @see com.esri.aims.sdk.ui.qry.QueryBuilderResetListener 
 */
class QueryBuilderRefreshListener implements ActionListener {
  
  private final QueryBuilder queryBuilder;
  
  /**
   * Refreshing is done by loading the next records through the QueryBuilder.
   */
  public void actionPerformed(ActionEvent e) {
    QueryBuilder.loadNextRecords(queryBuilder);
  }
  
  QueryBuilderRefreshListener(QueryBuilder qb) { 
    queryBuilder = qb;
  }
}
