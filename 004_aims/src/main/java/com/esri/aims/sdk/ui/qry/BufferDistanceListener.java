/*
 * Keeps the buffer distance field valid: when the parsed distance is zero or less, the last
 * accepted text is put back and selected, and the field's current text then becomes the new
 * remembered value.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*-----------------------
 * store or retrieve last distance values
 *-----------------------*/
class BufferDistanceListener implements ActionListener {
	private final BufferUI bufferUI;

	public void actionPerformed(ActionEvent ev)	{
		// save or restore the last string value
		double val = BufferUI.distanceOf(bufferUI);
		if (val <= 0) {
			BufferUI.distanceFieldOf(bufferUI).setText(BufferUI.distanceTextOf(bufferUI));
			BufferUI.distanceFieldOf(bufferUI).selectAll();
		}

		BufferUI.setDistanceTextOf(bufferUI, BufferUI.distanceFieldOf(bufferUI).getText());
	}

	BufferDistanceListener(BufferUI bufferUI) { this.bufferUI = bufferUI; }

}
