/*
 * Forwards an action event to onOk of the FontChooserUI held since construction; it keeps no other
 * state.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChooserOkListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		adaptee.onOk(e);
	}
	FontChooserOkListener(FontChooserUI adaptee) {
		this.adaptee = adaptee;
	}
	private final FontChooserUI adaptee;
}
