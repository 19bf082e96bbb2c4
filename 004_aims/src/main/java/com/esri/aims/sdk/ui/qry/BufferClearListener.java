package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*-----------------------
 * clear the buffer
 * close the buffer dialog and reset the UI
 *-----------------------*/
class BufferClearListener implements ActionListener {
	private final BufferUI bufferUI;

	/**
	 * Graphics are removed before the repaint so the acetate layer draws empty. Any exception from
	 * clearing the target selection is swallowed, so the reset and dispose still run.
	 */
	public void actionPerformed (ActionEvent ev) {
		// clear the drawings; show nothing on acetate; close the dialog
		BufferUI.bufferGraphicsOf(bufferUI).removeAllElements();
		BufferUI.acetateLayerOf(bufferUI).repaint();

		// reset settings: selection on targetLayer
		try {
			// Here may have NULL POINTER EXCEPTION!!!!!!!!!!
			BufferUI.bufferTargetOf(bufferUI).setSelectionSet(null);
		} catch (Exception e) {
		}
		
		// reset the selection field 
		bufferUI.resetUI();
		
		// close the buffer dialog
		bufferUI.dispose();
	}

	BufferClearListener(BufferUI bufferUI) { this.bufferUI = bufferUI; }
}
