/*
 * Forwards a button's action event to AboutBox's static onSystemInfo hook for the AboutBox given
 * at construction.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutBoxFirstActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		AboutBox.onSystemInfo(adaptee, e);
	}
	AboutBoxFirstActionListener(AboutBox adaptee) {
		this.adaptee = adaptee;
	}
	private final AboutBox adaptee;
}
