/*
 * Pans the map so the selected geocoding result sits at its center, keeping the current extent's
 * width and height.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

class GeocodingCenterListener implements ActionListener {

	private final GeocodingUI geocodingUI;

	public void actionPerformed(ActionEvent event) {

		int selected = GeocodingUI.accessResultsTable(geocodingUI).getSelectedRow();
		// No selection made so skip
		if (selected==-1) return;
		Rectangle2D.Double reference = GeocodingUI.accessResultsModel(geocodingUI)
				.getFeatureAt(selected).getEnvelope();
		// This is the center of the feature envelope; for example, x=100 and width=20 give
		// centerX=110.
		double centerX = reference.x+(reference.width/2);
		double centerY = reference.y+(reference.height/2);

		Rectangle2D.Double mapExtent = GeocodingUI.accessMap(geocodingUI).getExtent();
		Rectangle2D.Double fullExtent = GeocodingUI.accessMap(geocodingUI).getFullExtent();

		// The new corner is half the current extent left of the center, but never below the full
		// extent's corner. For example, centerX=110 and width 40 give 90, while a full extent
		// starting at 95 raises it to 95.
		double minX = Math.max(centerX-(mapExtent.width/2), fullExtent.x);
		double minY = Math.max(centerY-(mapExtent.height/2), fullExtent.y);

		// Change extent
		GeocodingUI.accessMap(geocodingUI).setExtent(
				new Envelope(minX, minY,
						mapExtent.width, mapExtent.height));
	}

				
	GeocodingCenterListener(GeocodingUI ui) {
		geocodingUI = ui;
	}

}
