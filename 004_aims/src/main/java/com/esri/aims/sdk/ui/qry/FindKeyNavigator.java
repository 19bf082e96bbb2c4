package com.esri.aims.sdk.ui.qry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
* Change Table Row Selection when the up/down keys are pressed
*/ 
class FindKeyNavigator extends KeyAdapter {
	
	private final Find finder;
		
	/**
	 * 
	 * Invoked when a key has been pressed. If the up or down arrow
	 * keys are pressed then change the selected row in the search results table.
	 */
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		int selectedRow = Find.getResultsTable(finder).getSelectedRow();

	    // Down stops on the last row and Up stops on row 0. On the last row, Enter passes minus
	    // the last index instead, e.g. -4 with 5 rows, so the step spans the whole table back to
	    // the top.
	    if (keyCode== KeyEvent.VK_DOWN) {
	    	if (selectedRow != (Find.getResultsTable(finder).getRowCount()-1)) {
	    		Find.applyRowSelection(finder, 1);
	    	}
	    } else if (keyCode== KeyEvent.VK_ENTER) {
	    	if (selectedRow != (Find.getResultsTable(finder).getRowCount()-1)) {
	    		Find.applyRowSelection(finder, 1);
	    	} else { 
	    		Find.applyRowSelection(finder, -(Find.getResultsTable(finder).getRowCount()-1));
	    	}
	    }else if (keyCode== KeyEvent.VK_UP) {
	    	if (selectedRow != 0) {
	    		Find.applyRowSelection(finder, -1);
	    	}
	    } 
	    
	}
	
	FindKeyNavigator(Find finder) {
		this.finder = finder;
	}

}
