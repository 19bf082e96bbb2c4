package com.esri.aims.sdk.ui.qry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** 
 * Select the entire row when any cell in a row is clicked.
 * 
 */
class FindClickListener extends MouseAdapter {
	private final Find find;

	public void mouseClicked (final MouseEvent e) {
		// Single clicks apply the row selection. The second event of a double click is ignored.
		if (e.getClickCount() == 1)
			Find.applyRowSelection(find, 0);
	}

	FindClickListener (Find find) { this.find = find; }
}
