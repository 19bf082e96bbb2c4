/*
 * Enables the target-layer combo exactly when the use-buffer checkbox is selected, each time the
 * checkbox fires an action.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*-----------------------
 * enable/disable the target layer combo when checkbox is checked
 *-----------------------*/
class BufferEnableListener implements ActionListener {
	private final BufferUI bufferUI;

	public void actionPerformed(ActionEvent ev) {
		// The boxed Boolean is unboxed again when passed to setEnabled.
		Boolean state = BufferUI.useBufferCheckOf(bufferUI).isSelected();
		BufferUI.targetLayerComboOf(bufferUI).setEnabled(state);
	}
	
	BufferEnableListener(BufferUI bufferUI) { this.bufferUI = bufferUI; }
}
