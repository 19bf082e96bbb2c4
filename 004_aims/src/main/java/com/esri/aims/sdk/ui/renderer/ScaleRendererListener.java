package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal class to handle events in a ScaleDependentRenderer component.
 */
class ScaleRendererListener
		implements ActionListener {

	/**
	 * Variables
	 */
	private final ScaleDependentRenderer renderer;

	/**
	 * Forwards the action event to the renderer panel.
	 */
	public void actionPerformed(ActionEvent e) {
		// Every action sent to this listener is handled as a cancel.
		renderer.onCancelClicked(e);
	}

	/**
	 * Constructor
	 */
	ScaleRendererListener(ScaleDependentRenderer s) {
		// The renderer named here is the UI component in this package, not the draw-package
		// interface.
		this.renderer = s;
	}
}
