/*
 * Selects the matching Identify result row whenever the result list's selection changes to a real
 * entry.
 */
package com.esri.aims.sdk.ui.qry;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class IdentifySelectionListener implements ListSelectionListener {
	private final Identify identify;

	public void valueChanged (ListSelectionEvent ev) {
		int index = Identify.accessResultList(identify).getSelectedIndex();
		// An index of -1 means nothing is selected, so no row is chosen.
		if (index != -1)
			Identify.accessSelectRow(identify, index);
	}

	IdentifySelectionListener(Identify identify) { this.identify = identify; }
}
