package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.map.dpy.Layer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GeocodingLayerListener implements ItemListener {
	
	private final GeocodingUI geocodingUI;

	public void itemStateChanged(ItemEvent event) {
		// Skip all but new selections
		if (event.getStateChange() == ItemEvent.DESELECTED) return;
		// Change the attribute values (determined by selected layer)
		Layer layer = GeocodingUI.accessMap(geocodingUI).getLayer((String)event.getItem());
		GeocodingUI.accessBuildInputPanel(geocodingUI, layer);
	}

	GeocodingLayerListener(GeocodingUI ui) {
		geocodingUI = ui;
	}

}
