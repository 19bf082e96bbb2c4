/*
 * Refills the tree panel's datum combo when a geographic coordinate system is chosen. It keeps
 * each referenced-datum row whose name starts with the system's name and that the table can turn
 * into an object. The combo and its label become visible only when at least two datums result.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class TreePanelDatumListener implements ActionListener {
	private final CoordSysTreePanel panel;

	TreePanelDatumListener(CoordSysTreePanel panel2) {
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
			GeodeticRow row = (GeodeticRow) it.next();
			if (row.getName().startsWith(name)) {
				int at2 = row.getName().indexOf('@');
				// A system name containing '@' keeps all prefix matches; otherwise rows containing
				// '@' are dropped. For example, "G" keeps "G_1" but not "G@2".
				if (at != -1 || at2 == -1) {
					try {
						// A row whose conversion throws is left out of the list without any
						// report.
						Object val = glTable.createObject(row);
						datumModel.addElement(val);
					} catch (Exception exp) {
					}
				}
			}
		}
		CoordSysTreePanel.getDatumCombo(panel).setModel(datumModel);
		// Zero or one entry hides the combo and its label; two or more show them.
		if (CoordSysTreePanel.getDatumCombo(panel).getItemCount() < 2) {
			CoordSysTreePanel.getDatumCombo(panel).setVisible(false);
			CoordSysTreePanel.getDatumLabel(panel).setVisible(false);
		} else {
			CoordSysTreePanel.getDatumCombo(panel).setVisible(true);
			CoordSysTreePanel.getDatumLabel(panel).setVisible(true);
		}
	}
}
