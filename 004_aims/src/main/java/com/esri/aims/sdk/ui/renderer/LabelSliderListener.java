package com.esri.aims.sdk.ui.renderer;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Internal class to handle events in the LabelPointPlacement dialog.
 */
class LabelSliderListener
		implements ChangeListener {

	/**
	 * Variables
	 */
	private final LabelPointPlacement placement;

	/**
	 * Callback method to capture slider state changes.
	 */
	public void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider) e.getSource();
		// store the slider value and show it
		LabelPointPlacement.storeAngle(placement, slider.getValue());
		placement.angleValueLabel.setText(new Integer(
				LabelPointPlacement.readAngle(placement)).toString());
	}

	/**
	 * Constructor
	 */
	LabelSliderListener(LabelPointPlacement labelPointPlacement) {
		this.placement = labelPointPlacement;
	}
}
