package com.esri.aims.sdk.ui.renderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Shows a button's border only while the mouse is over it, and keeps it on a selected button.
 */
class RolloverListener
		extends MouseAdapter {

	/**
	 * Callback when the mouse exits a button.
	 */
	public void mouseExited(MouseEvent e) {
		AbstractButton button = (AbstractButton) e.getSource();
		// A selected button keeps its border after the mouse leaves.
		if (!button.isSelected())
			button.setBorderPainted(false);
	}

	/**
	 * Callback when the mouse enters a button.
	 */
	public void mouseEntered(MouseEvent e) {
		AbstractButton button = (AbstractButton) e.getSource();
		// Disabled buttons get no border on hover.
		if (button.isEnabled())
			button.setBorderPainted(true);
	}

	/**
	 * Constructor
	 */
	RolloverListener() {
	}
}
