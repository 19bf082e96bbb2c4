/*
 * Shows the description of the chosen referenced datum's transformation in the designer panel's
 * transformation label. Any other item, including null, leaves the label unchanged.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class DesignerPanelTransformListener implements ActionListener {
	private final CoordSysDesignerPanel panel;

	DesignerPanelTransformListener(CoordSysDesignerPanel panel2) {
		panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JComboBox cB = (JComboBox) event.getSource();
		if (cB.getSelectedItem() instanceof ReferencedDatum) {
			ReferencedDatum rD = (ReferencedDatum) cB.getSelectedItem();
			DatumTransformation dT = rD.getDatumTransformation();
			CoordSysDesignerPanel.getTransformationLabel(panel).setText(dT.getDescription());
		}
	}
}
