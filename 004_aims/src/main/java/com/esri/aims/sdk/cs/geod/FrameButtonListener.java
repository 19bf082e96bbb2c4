/*
 * Turns a button press in the tree frame into a status for the frame's listeners. The Apply button
 * is recognised by object identity, not by its action command.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameButtonListener implements ActionListener {
	private final CoordSysTreeFrame frame;

	FrameButtonListener(CoordSysTreeFrame frame2) {
		frame = frame2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Only the Apply button gives status 2; any other source gives 1.
		if (event.getSource() == CoordSysTreeFrame.getApplyButton(frame)) {
			CoordSysTreeFrame.notifyFrameListeners(frame, 2);
		} else {
			CoordSysTreeFrame.notifyFrameListeners(frame, 1);
		}
	}
}
