/*
 * Handles a choice in the system combo unless a rebuild is in progress. It finds the row with the
 * chosen description in the current set table, builds a referenced coordinate system from it and
 * stores it on the selection. The unit combo is refilled only when no unit is set or the unit kind
 * changes between linear and angular. The unit, the datum and their combo selections then follow
 * the new system, and coordinateSystemChanged reports it. The updating flag is held for the whole
 * handler, so the unit and datum combo changes made here do not loop back through their listeners.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class CoordSystemSelectionListener implements ActionListener {
	private final CoordinateSystemSelection selection;

	CoordSystemSelectionListener(CoordinateSystemSelection selection2) {
		selection = selection2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		GeodeticDatabase database = GeodeticDatabase.getDatabase();
		// Skipped while the set listener is rebuilding models, and while this handler's own
		// changes are in progress.
		if (!CoordinateSystemSelection.isUpdating(selection)) {
			CoordinateSystemSelection.setUpdating(selection, true);
			String systemName = (String) ((JComboBox) event.getSource()).getSelectedItem();
			if (systemName == null) {
				System.out.println("System name is null");
			}
			// Because && binds tighter than ||, any non-null name passes. A null name passes only
			// when a non-null previous name is stored, and it then matches no row below.
			if (systemName != null || CoordinateSystemSelection.getSystemName(selection) != null
					&& !CoordinateSystemSelection.getSystemName(selection).equals(systemName)) {
				CoordinateSystemSelection.setSystemName(selection, systemName);
				for (Iterator it = CoordinateSystemSelection.getCoordSetTable(selection).rowIterator(); it.hasNext();) {
					GeodeticRow row = (GeodeticRow) it.next();
					if (row.getDescription().equals(systemName)) {
						// Kept so the selection can be restored if building the new system throws.
						// Updating is cleared before the early return.
						ReferencedCoordinateSystem origCS = CoordinateSystemSelection.getCoordinateSystem(selection);
						try {
							CoordinateSystemSelection.setCoordinateSystem(selection, new ReferencedCoordinateSystemImpl(row));
						} catch (Exception exp) {
							exp.printStackTrace();
							CoordinateSystemSelection.setCoordinateSystem(selection, origCS);
							CoordinateSystemSelection.setUpdating(selection, false);
							return;
						}
						// Refill case: for example, the previous unit is linear and the new
						// system's unit is angular, so the combo must switch to the angular table.
						if (CoordinateSystemSelection.getUnit(selection) == null
								|| ((CoordinateSystemSelection.getUnit(selection) instanceof LinearUnit
										&& CoordinateSystemSelection.getCoordinateSystem(selection).getUnit() instanceof AngularUnit)
										|| (CoordinateSystemSelection.getUnit(selection) instanceof AngularUnit
												&& CoordinateSystemSelection.getCoordinateSystem(selection).getUnit() instanceof LinearUnit))) {
							DefaultComboBoxModel model = new DefaultComboBoxModel();
							if (CoordinateSystemSelection.getCoordinateSystem(selection).getUnit() instanceof LinearUnit) {
								for (Iterator it2 = database.iterator(database.getLinearUnitTable()); it2
										.hasNext();) {
									model.addElement(((Unit) it2.next()).getDescription());
								}
								CoordinateSystemSelection.getUnitCombo(selection).setModel(model);
								// Linear units are listed but the combo is disabled; only angular
								// units stay selectable.
								CoordinateSystemSelection.getUnitCombo(selection).setEnabled(false);
							} else {
								for (Iterator it3 = database.iterator(database.getAngularUnitTable()); it3
										.hasNext();) {
									model.addElement(((Unit) it3.next()).getDescription());
								}
								CoordinateSystemSelection.getUnitCombo(selection).setModel(model);
								CoordinateSystemSelection.getUnitCombo(selection).setEnabled(true);
							}
						}
						// The stored unit is always replaced by the new system's unit, even when
						// the combo list was kept.
						CoordinateSystemSelection.setUnit(selection, CoordinateSystemSelection.getCoordinateSystem(selection).getUnit());
						CoordinateSystemSelection.setUnitName(selection,
								CoordinateSystemSelection.getUnit(selection).getDescription());
						// These selections happen with updating still true, so the unit and datum
						// listeners ignore them; the stored names are set directly instead.
						CoordinateSystemSelection.getUnitCombo(selection).setSelectedItem(CoordinateSystemSelection
								.getCoordinateSystem(selection).getUnit().getDescription());
						CoordinateSystemSelection.getDatumCombo(selection)
								.setSelectedItem(CoordinateSystemSelection.getCoordinateSystem(selection).getReferencedDatum()
										.getDescription());
						CoordinateSystemSelection.setDatumName(selection,
								CoordinateSystemSelection.getCoordinateSystem(selection).getReferencedDatum().getDescription());
						CoordinateSystemSelection.coordinateSystemChanged(selection);
						break;
					}
				}
			}
			// Reached whether or not a row matched, so the flag never stays raised after a normal
			// pass.
			CoordinateSystemSelection.setUpdating(selection, false);
		}
	}
}
