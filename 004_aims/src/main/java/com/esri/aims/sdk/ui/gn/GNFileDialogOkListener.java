/*
 * Passes an action event to GNFileDialog.onOk, which saves the entered browser path and closes the
 * dialog.
 */
package com.esri.aims.sdk.ui.gn;

import java.awt.event.ActionEvent;

class GNFileDialogOkListener implements java.awt.event.ActionListener {
	GNFileDialogOkListener(GNFileDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		GNFileDialog.onOk(adaptee, e);
	}
	private final GNFileDialog adaptee;
}
