/*
 * Runs the query builder's query when an action fires, but only if the builder has an active
 * query; otherwise the event is ignored.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryBuilderActionListener implements ActionListener
{
   private final QueryBuilder queryBuilder;
   
   
   public void actionPerformed(final ActionEvent e)
   {
      if(QueryBuilder.getActiveQuery(queryBuilder) != null)
      {
         QueryBuilder.executeQuery(queryBuilder);
      }
   }
   
   
   QueryBuilderActionListener(final QueryBuilder queryBuilder)
   {
      this.queryBuilder = queryBuilder;
   }
}
