/*
 * Receives geocoding results. It resets the window's cursor, loads the event's feature cursor into
 * the results model and fires a data change so the table redraws its rows.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.ui.bean.PickAdapter;
import com.esri.aims.sdk.ui.bean.PickEvent;

import java.awt.Cursor;

class GeocodingPickListener extends PickAdapter {
	
	private final GeocodingUI geocodingUI;

	public void foundData(PickEvent event) {
		geocodingUI.setCursor(Cursor.getDefaultCursor());

		GeocodingUI.accessResultsModel(geocodingUI).setFeatures(event.getCursor());
		GeocodingUI.accessResultsModel(geocodingUI).fireTableDataChanged();
	}


	GeocodingPickListener(GeocodingUI ui) {
		geocodingUI = ui;
	}

}
