package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener for the display field list in QueryBuilder.
 * Clears the 'show all attributes' checkbox and, when a where clause and a
 * field are set, loads the selected rows again so the table shows that field.
 *
 * @see QueryBuilder
 */
class QueryBuilderResetListener implements ActionListener {
  
  private final QueryBuilder queryBuilder;
  
  public void actionPerformed(ActionEvent e) {
    // A disabled field combo means there is nothing to reset, so even the checkbox stays
    // unchanged.
    if (QueryBuilder.fieldComboOf(queryBuilder).isEnabled() == false) {  
      return;
    }
    if (QueryBuilder.showAllAttributesCheckboxOf(queryBuilder) != null) {
      QueryBuilder.showAllAttributesCheckboxOf(queryBuilder).setSelected(false);
    }
    // The rows load again only with both a where clause and a selected field.
    if (QueryBuilder.queryWhereClauseOf(queryBuilder) != null && QueryBuilder.fieldComboOf(queryBuilder).getSelectedItem() != null) {
      QueryBuilder.reloadSelectionRows(queryBuilder);
    }
  }
  
  QueryBuilderResetListener(QueryBuilder qb) { 
    queryBuilder = qb;
  }
}
