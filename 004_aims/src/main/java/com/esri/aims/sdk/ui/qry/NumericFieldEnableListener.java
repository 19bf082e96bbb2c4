package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.query.NumericFieldEvent;
import com.esri.aims.sdk.data.query.NumericFieldListener;

/**
 * An event listener to enable/disable 'Statistics' button in QueryBuilderPane. 
 * If the selected field in a QueryBuilderPane is numeric then listeners of this
 * will be notified and 'Statistics' button will be enabled.
 *
 * @see QueryBuilder
 */
class NumericFieldEnableListener implements NumericFieldListener { 

  private final QueryBuilder queryBuilder;
  
  public void numericFieldChanged(NumericFieldEvent e) {
    // Button state follows the event directly: enabled for a numeric field, disabled otherwise.
    QueryBuilder.statisticsButtonOf(queryBuilder).setEnabled(e.hasNumericField());
  }

  NumericFieldEnableListener(QueryBuilder qb) { 
    queryBuilder = qb;
  }

}
