package com.esri.aims.sdk.cs.geod;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameWindowCloser extends WindowAdapter {
	private final CoordSysTreeFrame frame;

	FrameWindowCloser(CoordSysTreeFrame frame2) {
		frame = frame2;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window ends with the same status 1 as the Close button.
		CoordSysTreeFrame.notifyFrameListeners(frame, 1);
	}
}
