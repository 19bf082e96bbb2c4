/*
 * Puts the description of the chosen referenced datum's transformation into the tree panel's
 * transformation label. Any other item, including null, leaves the label untouched.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class TreePanelTransformListener implements ActionListener {
	private final CoordSysTreePanel panel;

	TreePanelTransformListener(CoordSysTreePanel panel2) {
		panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JComboBox cB = (JComboBox) event.getSource();
		if (cB.getSelectedItem() instanceof ReferencedDatum) {
			ReferencedDatum rD = (ReferencedDatum) cB.getSelectedItem();
			DatumTransformation dT = rD.getDatumTransformation();
			CoordSysTreePanel.getTransformationLabel(panel).setText(dT.getDescription());
		}
	}
}
