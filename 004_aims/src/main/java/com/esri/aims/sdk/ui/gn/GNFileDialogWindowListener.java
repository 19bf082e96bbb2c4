package com.esri.aims.sdk.ui.gn;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the browser dialog's window cancels it, as its Cancel button does.
 */
class GNFileDialogWindowListener extends WindowAdapter {
	private final GNFileDialog dialog;

	GNFileDialogWindowListener(GNFileDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		GNFileDialog.onCancel(dialog, null);
	}
}
