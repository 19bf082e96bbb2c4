/*
 * When the datum combo changes outside a rebuild, finds the referenced-datum row with the chosen
 * description. It builds a ReferencedDatum from that row, sets it on the current coordinate system
 * and reports the change.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;

class DatumSelectionListener implements ActionListener {
	private final CoordinateSystemSelection selection;

	DatumSelectionListener(CoordinateSystemSelection selection2) {
		selection = selection2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		GeodeticDatabase database = GeodeticDatabase.getDatabase();
		try {
			if (!CoordinateSystemSelection.isUpdating(selection)) {
				String datumName = (String) ((JComboBox) event.getSource()).getSelectedItem();
				// Null or unchanged names are ignored, so repeated events for the same choice do
				// nothing.
				if (datumName != null
						&& !datumName.equals(CoordinateSystemSelection.getDatumName(selection))) {
					// The name is stored before the lookup, so it stays even if no row matches or
					// building the datum fails.
					CoordinateSystemSelection.setDatumName(selection, datumName);
					Iterator it = database.rowIterator(database.getReferencedDatumTable());
					while (it.hasNext()) {
						GeodeticRow row = (GeodeticRow) it.next();
						if (datumName.equals(row.getDescription())) {
							try {
								ReferencedDatum refDatum = new ReferencedDatum(row);
								CoordinateSystemSelection.getCoordinateSystem(selection).setReferencedDatum(refDatum);
								CoordinateSystemSelection.coordinateSystemChanged(selection);
								break;
							} catch (Exception exp) {
								// A failed build ends the search and leaves the system's datum
								// unchanged; the outer catch discards any other exception
								// silently.
								break;
							}
						}
					}
				}
			}
		} catch (Exception exp2) {
		}
	}
}
