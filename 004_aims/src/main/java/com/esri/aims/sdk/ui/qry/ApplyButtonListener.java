/*
 * Runs the search of the given Find window each time the button it is attached to fires an action.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener{
	
	private final Find finder;

	public void actionPerformed(ActionEvent e) {

		Find.runSearch(finder);
	}

	ApplyButtonListener(Find finder) { 
		this.finder = finder;
	}

}
