/*
 * Reacts to a choice in the coordinate-set combo. It finds the set table whose description matches
 * the chosen name, stores that table on the selection, and rebuilds the system combo from the
 * table's row descriptions. The datum combo is rebuilt as well: with every referenced datum when
 * the set accepts any datum, or with only the datums named after the set's default datum. Each
 * datum rebuild is skipped when the current datum state already matches. The updating flag is
 * raised for the whole rebuild, so the selection's other listeners ignore the model swaps.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class CoordSetSelectionListener implements ActionListener {
	private final CoordinateSystemSelection selection;

	CoordSetSelectionListener(CoordinateSystemSelection selection2) {
		selection = selection2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Raised before any combo model changes, so the system, datum and unit listeners return
		// early while the models are swapped.
		CoordinateSystemSelection.setUpdating(selection, true);
		GeodeticDatabase database = GeodeticDatabase.getDatabase();
		try {
			String setName = (String) ((JComboBox) event.getSource()).getSelectedItem();
			for (Enumeration enum2 = database.coordSetEnumeration(); enum2.hasMoreElements();) {
				CoordinateSystemSetTable table = (CoordinateSystemSetTable) enum2.nextElement();
				if (table.getDescription().equals(setName)) {
					CoordinateSystemSelection.setCoordSetTable(selection, table);
					DefaultComboBoxModel model = new DefaultComboBoxModel();
					Iterator rows = table.rowIterator();
					while (rows.hasNext()) {
						GeodeticRow row = (GeodeticRow) rows.next();
						model.addElement(row.getDescription());
					}
					if (table.useAnyReferenceDatum()) {
						// The any-datum list is built only when switching from a restricted list;
						// if the previous set also accepted any datum, the full list is kept as it
						// is.
						if (!CoordinateSystemSelection.isAnyDatum(selection)) {
							DefaultComboBoxModel model2 = new DefaultComboBoxModel();
							Iterator rows2 = database.rowIterator(database.getReferencedDatumTable());
							while (rows2.hasNext()) {
								GeodeticRow row2 = (GeodeticRow) rows2.next();
								model2.addElement(row2.getDescription());
							}
							CoordinateSystemSelection.getDatumCombo(selection).setModel(model2);
							CoordinateSystemSelection.setDefaultDatum(selection, null);
							CoordinateSystemSelection.setAnyDatum(selection, true);
						}
					} else if (CoordinateSystemSelection.getDefaultDatum(selection) == null ||
							!CoordinateSystemSelection.getDefaultDatum(selection).equals(table.defaultReferenceDatum())) {
						// Reached when no default datum is stored yet or it differs from this
						// set's default. Only rows whose names start with the default are kept: a
						// default of "ABC" keeps "ABC" and "ABC_1" but not "XABC".
						DefaultComboBoxModel model3 = new DefaultComboBoxModel();
						Iterator it = database.rowIterator(database.getReferencedDatumTable());
						while (true) {
							if (!it.hasNext()) {
								break;
							}
							GeodeticRow row3 = (GeodeticRow) it.next();
							if (row3.getName().startsWith(table.defaultReferenceDatum())) {
								model3.addElement(row3.getDescription());
							}
						}
						CoordinateSystemSelection.getDatumCombo(selection).setModel(model3);
						CoordinateSystemSelection.setDefaultDatum(selection, table.defaultReferenceDatum());
						CoordinateSystemSelection.setAnyDatum(selection, false);
					}
					// The system model is set while updating is still true; the flag is cleared
					// before index 0 is selected, so the system listener handles that selection.
					// An empty set table makes setSelectedIndex(0) throw IllegalArgumentException,
					// which the catch below handles.
					CoordinateSystemSelection.getSystemCombo(selection).setModel(model);
					CoordinateSystemSelection.setUpdating(selection, false);
					CoordinateSystemSelection.getSystemCombo(selection).setSelectedIndex(0);
					break;
				}
			}
		} catch (Exception exp) {
			// Clearing the flag on any exception keeps later combo events from being ignored.
			CoordinateSystemSelection.setUpdating(selection, false);
			exp.printStackTrace();
		}
	}
}
