/*
 * Zooms the map to the selected geocoding result's envelope, padded by the same margin on every
 * side.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

class GeocodingZoomListener implements ActionListener {

	private final GeocodingUI geocodingUI;

	public void actionPerformed(ActionEvent event) {

		int selected = GeocodingUI.accessResultsTable(geocodingUI).getSelectedRow();
		// No selection made so skip
		if (selected==-1) return;
		Rectangle2D.Double reference = GeocodingUI.accessResultsModel(geocodingUI)
				.getFeatureAt(selected).getEnvelope();
		// The margin is a tenth of the width; for example, width 50 gives margin 5 and an extent
		// width of 60. A zero-width envelope instead takes the world distance of 5 pixels from the
		// map's transform.
		double margin = (reference.width/10d);
		if (margin==0) margin = GeocodingUI.accessMap(geocodingUI).getPixelToWorldTransform()
				.distance(5);
		
		// Change extent
		GeocodingUI.accessMap(geocodingUI).setExtent(
				new Envelope(reference.x-margin, reference.y-margin,
						reference.width+margin*2, reference.height+margin*2));
	}

				
	GeocodingZoomListener(GeocodingUI ui) {
		geocodingUI = ui;
	}

}
