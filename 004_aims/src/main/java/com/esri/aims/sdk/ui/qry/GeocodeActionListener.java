/*
 * Geocodes the values entered in the geocoding window and marks the first match. It reads the
 * inputs, shows a wait cursor and asks the window's geocode extension to geocode them with the
 * window's pick listener. If the results table then has rows, it selects row 0 and marks that
 * feature. Errors are logged rather than thrown, and the finally block restores the default cursor
 * on every path after the wait cursor is set.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Executes geocoding on the entered input values.
 */
class GeocodeActionListener implements ActionListener {
	
	private final GeocodingUI geocodingUI;

	public void actionPerformed(ActionEvent event) {

		// Find search value(s) & field(s)
		String[] inputArray = GeocodingUI.accessInputValues(geocodingUI);
		// A null input array means there is nothing to search, so it returns before the wait
		// cursor is set.
		if (inputArray==null) return;

		geocodingUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// Execute geocoding
			GeocodingUI.accessGeocodeExtension(geocodingUI).geocode(inputArray, GeocodingUI.accessPickListener(geocodingUI));
			// Select first row (if any found)
			if (GeocodingUI.accessResultsTable(geocodingUI).getRowCount()>0) {
				// Selecting cell (0,0) makes getSelectedRow return 0, so the feature marked next
				// is the one in the first row.
				GeocodingUI.accessResultsTable(geocodingUI).setRowSelectionInterval(0,0);
				GeocodingUI.accessResultsTable(geocodingUI).setColumnSelectionInterval(0,0);
				Feature feature = GeocodingUI.accessResultsModel(geocodingUI)
						.getFeatureAt(GeocodingUI.accessResultsTable(geocodingUI).getSelectedRow());				
				GeocodingUI.accessMarkFeature(geocodingUI, feature);
			}
		}
		catch (UnsupportedOperationException ex) {
			String message = ex.getMessage() == null? 
					Resource.getBundleText("Geocoding_not_supported_on_local_datasets1"): //$NON-NLS-1$ 
			Resource.formatMessage1("Geocoding_not_supported_on_local_datasets2", ex.getMessage()); //$NON-NLS-1$ 
			MessageCentre.get().log(this, new UnsupportedOperationException(message));
		}
		catch (Exception ex) {
			MessageCentre.get().log(this, ex);
		}
		finally {
			geocodingUI.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
		}
	}

	GeocodeActionListener(GeocodingUI ui) {
		geocodingUI = ui;
	}

}
