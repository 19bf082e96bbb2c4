/*
 * Routes an action event to AboutBox's static onClose hook, passing along the AboutBox captured by
 * the constructor.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutBoxSecondActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		AboutBox.onClose(adaptee, e);
	}
	AboutBoxSecondActionListener(AboutBox adaptee) {
		this.adaptee = adaptee;
	}
	private final AboutBox adaptee;
}
