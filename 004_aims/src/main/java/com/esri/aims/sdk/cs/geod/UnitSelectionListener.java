/*
 * When the unit combo changes outside a rebuild, looks up the chosen description in the linear or
 * the angular unit table. The table is chosen to match the kind of the system's current unit. The
 * unit found is set on the coordinate system and the change is reported.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;

class UnitSelectionListener implements ActionListener {
	private final CoordinateSystemSelection selection;

	UnitSelectionListener(CoordinateSystemSelection selection2) {
		selection = selection2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		GeodeticDatabase database = GeodeticDatabase.getDatabase();
		try {
			if (!CoordinateSystemSelection.isUpdating(selection)) {
				String UnitName = (String) ((JComboBox) event.getSource()).getSelectedItem();
				if (UnitName != null
						&& !UnitName.equals(CoordinateSystemSelection.getUnitName(selection))) {
					// Stored before the lookup, so the name stays even when no unit in the table
					// matches it.
					CoordinateSystemSelection.setUnitName(selection, UnitName);
					// The table is picked by the current unit's kind, so a linear system can only
					// switch to another linear unit, and likewise for angular.
					if (CoordinateSystemSelection.getCoordinateSystem(selection).getUnit() instanceof LinearUnit) {
						for (Iterator it = database.iterator(database.getLinearUnitTable()); it.hasNext();) {
							Unit unit = (Unit) it.next();
							if (UnitName.equals(unit.getDescription())) {
								CoordinateSystemSelection.getCoordinateSystem(selection).setUnit(unit);
								CoordinateSystemSelection.coordinateSystemChanged(selection);
								break;
							}
						}
					} else {
						for (Iterator it2 = database.iterator(database.getAngularUnitTable()); it2.hasNext();) {
							Unit Unit2 = (Unit) it2.next();
							if (UnitName.equals(Unit2.getDescription())) {
								CoordinateSystemSelection.getCoordinateSystem(selection).setUnit(Unit2);
								CoordinateSystemSelection.coordinateSystemChanged(selection);
								return;
							}
						}
					}
				}
			}
		} catch (Exception exp) {
			// Any failure, such as an unset coordinate system, is printed and the selection stays
			// as it was.
			exp.printStackTrace();
		}
	}
}
