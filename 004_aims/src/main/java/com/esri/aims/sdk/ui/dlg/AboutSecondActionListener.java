/*
 * Relays each action event to close on the About instance captured when the listener is built.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutSecondActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		adaptee.close(e);
	}
	AboutSecondActionListener(About adaptee) {
		this.adaptee = adaptee;
	}
	private final About adaptee;
}
