/*
 * Refills the designer panel's datum combo when a geographic coordinate system is chosen. Each
 * referenced-datum row whose name begins with the system's name is turned into an object by the
 * table and added. The combo and its label are shown only when at least two datums result.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class DesignerPanelDatumListener implements ActionListener {
	private final CoordSysDesignerPanel panel;

	DesignerPanelDatumListener(CoordSysDesignerPanel panel2) {
		panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String name =
			((GeographicCoordinateSystem) ((JComboBox) event.getSource()).getSelectedItem()).getName();
		int at = name.indexOf('@');
		GeodeticDatabase db = GeodeticDatabase.getDatabase();
		GeodeticTable glTable = db.getReferencedDatumTable();
		Iterator it = db.rowIterator(glTable);
		DefaultComboBoxModel datumModel = new DefaultComboBoxModel();
		while (it.hasNext()) {
			Object val;
			GeodeticRow row = (GeodeticRow) it.next();
			if (row.getName().startsWith(name)) {
				int at2 = row.getName().indexOf('@');
				// With '@' in the system name, every prefix match is kept; without it, only rows
				// without '@' are kept. So "G" keeps "G_1" but not "G@2", while "G@2" keeps "G@2"
				// and "G@2x".
				if (at != -1 || at2 == -1) {
					try {
						// Rows the table cannot turn into objects are skipped, so they simply do
						// not appear in the list.
						val = glTable.createObject(row);
						datumModel.addElement(val);
					} catch (Exception exp) {
					}
				}

			}
		}
		CoordSysDesignerPanel.getDatumCombo(panel).setModel(datumModel);
		// With zero or one datum, both the combo and its label are hidden.
		if (CoordSysDesignerPanel.getDatumCombo(panel).getItemCount() < 2) {
			CoordSysDesignerPanel.getDatumCombo(panel).setVisible(false);
			CoordSysDesignerPanel.getDatumLabel(panel).setVisible(false);
		} else {
			CoordSysDesignerPanel.getDatumCombo(panel).setVisible(true);
			CoordSysDesignerPanel.getDatumLabel(panel).setVisible(true);
		}
	}
}
