/*
 * Relays an action event to showSystemInfo on the About instance held in a final field since
 * construction.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutFirstActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		adaptee.showSystemInfo(e);
	}
	AboutFirstActionListener(About adaptee) {
		this.adaptee = adaptee;
	}
	private final About adaptee;
}
