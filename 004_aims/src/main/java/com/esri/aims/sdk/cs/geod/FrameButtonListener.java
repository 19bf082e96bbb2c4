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
		// Only the OK button gives status 2; any other source gives 1.
		if (event.getSource() == CoordSysTreeFrame.getOkButton(frame)) {
			CoordSysTreeFrame.closeWithStatus(frame, 2);
		} else {
			CoordSysTreeFrame.closeWithStatus(frame, 1);
		}
	}
}
