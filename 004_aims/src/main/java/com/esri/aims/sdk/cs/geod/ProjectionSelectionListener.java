/*
 * Rebuilds the designer panel's projection settings when a projection is picked by description. A
 * schema built from the matching row supplies an exemplar projection. That projection decides
 * whether the ellipsoidal or the spherical combo fills slot 3 of the settings panel. A new
 * parameter entry panel for the schema then replaces the old one in the parameter container.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;

class ProjectionSelectionListener implements ActionListener {
	private final CoordSysDesignerPanel parentPanel;

	private final CoordSysDesignerPanel designerPanel;

	/**
	 * The first panel is the one whose components are swapped; the second is handed to the
	 * parameter entry panel and is the one revalidated.
	 */
	ProjectionSelectionListener(CoordSysDesignerPanel pS1, CoordSysDesignerPanel pS2) {
		designerPanel = pS1;
		parentPanel = pS2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			JComboBox cB = (JComboBox) event.getSource();
			String projName = (String) cB.getSelectedItem();
			System.out.println(projName);
			GeodeticDatabase db = GeodeticDatabase.getDatabase();
			for (Iterator rows = db.getProjectionSchemaTable().rowIterator(); rows.hasNext();) {
				GeodeticRow row = (GeodeticRow) rows.next();
				if (row.getDescription().equals(projName)) {
					ProjectionSchema schema2 = new ProjectionSchema(row);
					Projection proj = schema2.getExemplar();
					// No previous parameter panel exists before the first pick, so nothing is
					// removed then.
					if (CoordSysDesignerPanel.getProjectionParameterPanel(designerPanel) != null) {
						CoordSysDesignerPanel.getParameterContainer(designerPanel)
								.remove(CoordSysDesignerPanel.getProjectionParameterPanel(designerPanel));
					}
					// The settings panel must already hold a component at index 3; otherwise
					// remove throws, and the exception is printed below.
					CoordSysDesignerPanel.getSettingsPanel(designerPanel).remove(3);
					if (proj.hasEllipsoidalSolution()) {
						CoordSysDesignerPanel.getSettingsPanel(designerPanel).add(CoordSysDesignerPanel.getEllipsoidalCombo(designerPanel), 3);
						// Resets the newly inserted combo to its first entry each time the
						// projection changes.
						CoordSysDesignerPanel.getEllipsoidalCombo(designerPanel).setSelectedIndex(0);
					} else {
						CoordSysDesignerPanel.getSettingsPanel(designerPanel).add(CoordSysDesignerPanel.getSphericalCombo(designerPanel), 3);
						CoordSysDesignerPanel.getSphericalCombo(designerPanel).setSelectedIndex(0);
					}
					CoordSysDesignerPanel.setProjectionParameterPanel(designerPanel, new ProjectionParameterEntryPanel(parentPanel, schema2,
							false));
					CoordSysDesignerPanel.getParameterContainer(designerPanel).add(CoordSysDesignerPanel.getProjectionParameterPanel(designerPanel));
					// Revalidating the parent lays out the swapped components; any failure is
					// reported on the console.
					parentPanel.validate();
				}
			}
		} catch (Exception exp) {
			// The parent is still revalidated after a failure, so a partly swapped layout is
			// redrawn.
			exp.printStackTrace();
			parentPanel.validate();
		}
	}
}
