/*
 * Recenters the map on the combined bounds of the selected result rows while keeping the map's
 * current width and height. The new lower-left corner is clamped so it never falls below the full
 * extent's x and y.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Feature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

/** 
 * Center the map on the bounds of the selected rows' features, keeping the current extent size.
 * Does nothing if no rows are selected.
 * 
 */
class FindZoomListener implements ActionListener {
	private final Find find;

	public void actionPerformed (ActionEvent ev) {
		final int sel[] = Find.getResultsTable(find).getSelectedRows();
		if (sel.length <= 0)
			return;

		final Feature feature = (Feature) Find.getResultsModel(find).getRowAt(sel[0])[1];
		final Envelope union = feature.getEnvelope();
		// Each further selected feature's envelope is merged into the first feature's envelope, so
		// the union covers every selected row.
		for (int s = 1; s < sel.length; ++s)
			union.add(((Feature) Find.getResultsModel(find).getRowAt(sel[s])[1]).getEnvelope().getEnvelope());

		final double x = union.x + union.width/2;
		final double y = union.y + union.height/2;
		final Rectangle2D.Double mapExt = Find.getMap(find).getExtent();
		final Rectangle2D.Double  maxExt = Find.getMap(find).getFullExtent();
		// Example: a union with x 100 and width 20 has center 110; a map 50 wide gives newX 85,
		// and a full extent starting at x 90 raises it to 90.
		final double newX = Math.max(x - mapExt.width/2, maxExt.x);
		final double newY = Math.max(y - mapExt.height/2, maxExt.y);
		Find.getMap(find).setExtent(new Envelope(newX, newY, mapExt.width, mapExt.height));
	}

	FindZoomListener (Find find) { this.find = find; }
}
