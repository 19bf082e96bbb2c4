package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*-----------------------
 * Close: clear the drawings of the buffers,
 * keep the parameters, close the dialog
 *-----------------------*/
class BufferRefreshListener implements ActionListener {
	private final BufferUI bufferUI;

	/**
	 * The drawn buffers are removed, and the dialog's distance and layer settings are kept.
	 * The repaint follows so the acetate layer shows nothing, then the dialog closes.
	 */
	public void actionPerformed(ActionEvent ev) {
		// clear the drawings
		BufferUI.bufferGraphicsOf(bufferUI).removeAllElements();
		BufferUI.acetateLayerOf(bufferUI).repaint();
		bufferUI.dispose();
	}

	BufferRefreshListener(BufferUI bufferUI) { this.bufferUI = bufferUI; }

}
