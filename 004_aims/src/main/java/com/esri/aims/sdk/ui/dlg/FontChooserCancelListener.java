/*
 * Forwards an action event to onCancel of the FontChooserUI held since construction; it keeps no
 * other state.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChooserCancelListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		adaptee.onCancel(e);
	}
	FontChooserCancelListener(FontChooserUI adaptee) {
		this.adaptee = adaptee;
	}
	private final FontChooserUI adaptee;
}
