/*
 * Keeps the light query builder's execute button in step with its query text field on key release.
 * Any key but Enter enables the button. Enter disables it when the text is null, blank, or only
 * "()" after trimming, and otherwise leaves it as it is.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * An event listener for key events on the QueryBuilderLight.
 * @see QueryBuilderLight
 * @see com.esri.aims.sdk.ui.qry.ExecuteQueryListener
 */
class QueryKeyListener extends KeyAdapter{

  private final QueryBuilderLight queryBuilderLight;
  
  public void keyReleased(KeyEvent e) {
      
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    	String buffer = QueryBuilderLight.getQueryTextField(queryBuilderLight).getText();
    	if (buffer == null || buffer.trim().equals("()") || buffer.trim().equals("")) {
    		if (QueryBuilderLight.getExecuteButton(queryBuilderLight) != null) { 
    			QueryBuilderLight.getExecuteButton(queryBuilderLight).setEnabled(false);
    		} else if (QueryBuilderLight.getExecuteButton(queryBuilderLight) != null) { 
    			QueryBuilderLight.getExecuteButton(queryBuilderLight).setEnabled(true);
    		}
    	}
    } else { 
    	QueryBuilderLight.getExecuteButton(queryBuilderLight).setEnabled(true);
    }
  }  
  
  QueryKeyListener (QueryBuilderLight qbl) { 
	queryBuilderLight = qbl;
  }

}
