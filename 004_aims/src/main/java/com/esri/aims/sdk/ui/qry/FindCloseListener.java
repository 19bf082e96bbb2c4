package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
*  An event listener for the close button on the FIND window
*
*/
class FindCloseListener implements ActionListener {
	    private final Find finder;
			
		//	closes the Find window
		public void actionPerformed(ActionEvent e) {
			finder.dispose();
		}
		
		FindCloseListener(Find f) {
			finder = f;
		}

}
