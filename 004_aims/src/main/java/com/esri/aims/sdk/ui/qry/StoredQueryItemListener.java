/*
 * Passes every item state change, selections and deselections alike, to the stored query window so
 * that it can show the chosen query.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Support query selection
class StoredQueryItemListener implements ItemListener {
  private final StoredQueryUI storedQueryUI;
  
  public void itemStateChanged(ItemEvent e){
    storedQueryUI.showSelectedQuery(e);
  }
  
  StoredQueryItemListener(StoredQueryUI sqUI) { 
    storedQueryUI = sqUI;
  }
}
