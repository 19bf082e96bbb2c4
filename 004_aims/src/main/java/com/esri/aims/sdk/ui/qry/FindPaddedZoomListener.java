package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Feature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * Pad the bounds of the selected rows' features by 10%, or 5 display units if they are a point.
 * Then zoom to them. Does nothing if no rows are selected.
 * 
 */
class FindPaddedZoomListener implements ActionListener {
	private final Find find;

	public void actionPerformed (ActionEvent ev) {
		final int sel[] = Find.getResultsTable(find).getSelectedRows();
		if (sel.length <= 0)
			return;

		final Feature feature = (Feature) Find.getResultsModel(find).getRowAt(sel[0])[1];
		final Envelope union = feature.getEnvelope();
		for (int s = 1; s < sel.length; ++s)
		union.add(((Feature) Find.getResultsModel(find).getRowAt(sel[s])[1]).getEnvelope().getEnvelope());

		// For example, width 200 gives pad 20 and an extent 240 wide. At zero width, a point gets
		// 5 pixels in world units and anything else gets a tenth of its height.
		double pad = union.width/10;
		if (pad == 0) {
			if (union.isPoint())
				pad = Find.getMap(find).getPixelToWorldTransform().distance(5);
			else
				pad = union.height/10;
		}

		Find.getMap(find).setExtent(new Envelope(union.x - pad, union.y - pad, union.width + 2*pad, union.height + 2*pad));
	}

	FindPaddedZoomListener (Find find) { this.find = find; }
}
