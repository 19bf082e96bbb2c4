/*
 * Copies the state of a toggle control into the Find window's combo flag. Selecting the toggle
 * sets the flag true and deselecting it sets it false; any other state change is ignored.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FindToggleListener implements ItemListener {
	
	private final Find finder;
	
	FindToggleListener(Find f) {
		finder = f;
	}

	public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
        	Find.setComboSelected(finder, true);
        	
        }
        else if (e.getStateChange() == ItemEvent.DESELECTED) {
            Find.setComboSelected(finder, false);        
        }
	}

}
