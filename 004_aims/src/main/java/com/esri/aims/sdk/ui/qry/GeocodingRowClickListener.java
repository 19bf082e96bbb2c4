/*
 * Marks on the map the feature of the selected results row when a row is clicked once. When no row
 * is selected, nothing happens.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.Feature;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Marks the feature at the currently selected row. 
 */
class GeocodingRowClickListener extends MouseAdapter {
	
	private final GeocodingUI geocodingUI;

	public void mouseClicked(MouseEvent event) {
		// Only single clicks act, so the second event of a double click, which has count 2, is
		// ignored.
		if (event.getClickCount()==1) {
			int selected = GeocodingUI.accessResultsTable(geocodingUI).getSelectedRow();
			// No selection made so skip
			if (selected==-1) return;
			Feature ff = GeocodingUI.accessResultsModel(geocodingUI).getFeatureAt(selected);
			GeocodingUI.accessMarkFeature(geocodingUI, ff);
		}
	}


	GeocodingRowClickListener(GeocodingUI ui) {
		geocodingUI = ui;
	}

}
