/*
 * Runs the where clause held by the light query builder through the full query builder. It runs on
 * a button press, or when Enter is released in a component it listens to. Both paths share
 * executeQuery, which reads the clause, executes it and then stores the same text as the builder's
 * query text.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * An event listener for the 'Execute attribute query' button.
 * @see QueryBuilder
 * @see com.esri.aims.sdk.ui.qry.QueryKeyListener
 */
class ExecuteQueryListener extends KeyAdapter implements ActionListener{
  
  private final QueryBuilder queryBuilder;
  private  QueryBuilderLight queryBuilderLight;
  
  private void executeQuery() { 
	  
    String query = queryBuilderLight.getQueryWhereClause();
    queryBuilder.execute(query);
    QueryBuilder.setQueryText(queryBuilder, query);   
  }
  
  
  public ExecuteQueryListener(QueryBuilder queryBuilder, QueryBuilderLight queryBuilderLight) { 
    this.queryBuilder = queryBuilder;
    this.queryBuilderLight = queryBuilderLight;
  }
  
  public void keyReleased(KeyEvent e) {
      
	    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    	executeQuery();
	    }
  }

  
  public void actionPerformed(ActionEvent e) { 
    executeQuery();
  }
  


}
