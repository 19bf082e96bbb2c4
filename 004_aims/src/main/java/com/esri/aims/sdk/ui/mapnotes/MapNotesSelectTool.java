/*
 * Rubber-band tool that selects features of one map-notes layer. When the drawn shape completes,
 * its geometry becomes a spatial filter, and the matches become the layer's selection set. The
 * map-notes tool is then refreshed.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.MouseEvent;

class MapNotesSelectTool extends MapNotesRubberBandTool {

    /**
     * Must be set through setMapNotesLayer before a rubber band completes, because
     * selectByGeometry reads the dataset from it.
     */
    private MapNotesLayer layer;

    /**
     * Empty override, so plain clicks do nothing with this tool.
     */
    public void mouseClicked(MouseEvent e) {
    }

    private void selectByGeometry(FeatureGeometry geometry) {
        BaseSpatialFilter qf = new BaseSpatialFilter();
        qf.setSpatialRelation(1);
        qf.setGeometry(geometry);
        SelectionSet selectionSet = layer.getSelectableDataset().select(qf);
        try {
            layer.setSelectionSet(selectionSet);
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
        }
        // The refresh runs even when storing the selection set threw and was logged.
        mapNotesTool.refresh();
    }

    protected void rubberbandCompleted() {
        FeatureGeometry geometry = getGeometry();
        if (geometry == null) {
            return;
        } else {
            selectByGeometry(geometry);
        }
    }

	public void setMapNotesLayer(MapNotesLayer maxLayer) {
		this.layer = maxLayer;
	}

}
