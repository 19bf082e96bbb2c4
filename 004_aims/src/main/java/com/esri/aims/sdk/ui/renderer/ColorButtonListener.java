/*
 * Opens a shared colour chooser dialog when its button is pressed. Before showing the dialog, it
 * sets both the button background and the chooser to the ColorEditor's currentColor, so the dialog
 * starts from the colour being edited. This listener does not read the chosen colour back.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

class ColorButtonListener
		implements ActionListener {

	/**
	 * Variables
	 */
	private final UniqueValuesRendererUI rendererUI;

	private final JDialog dialog;
	private final JColorChooser colorChooser;
	private final ColorEditor colorEditor;
	private final JButton button;

	/**
	 * Shows the color chooser dialog next to the button, starting from the editor's current color.
	 *
	 * @param ae ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) {
		button.setBackground(colorEditor.currentColor);
		colorChooser.setColor(colorEditor.currentColor);
		// Positioning comes before showing, so the dialog opens beside the button rather than at
		// its default place.
		dialog.setLocationRelativeTo(button);
		dialog.show();
	}

	/**
	 * Constructor
	 */
	ColorButtonListener(UniqueValuesRendererUI rui, JButton cButton,
			ColorEditor colorEditor, JColorChooser clrChooser, JDialog clrChooserDlg) {
		this.rendererUI = rui;
		this.button = cButton;
		this.colorEditor = colorEditor;
		this.colorChooser = clrChooser;
		this.dialog = clrChooserDlg;
	}
}
