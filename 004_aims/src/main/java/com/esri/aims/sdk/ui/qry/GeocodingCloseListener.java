package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeocodingCloseListener implements ActionListener {
	
	private final GeocodingUI geocodingUI;

	public void actionPerformed(ActionEvent e) {
		// Markers are removed and the acetate layer repainted before disposing, so no marks stay
		// on the map. Before anything was located there are no markers and no such layer.
		if (GeocodingUI.accessGraphicsLayer(geocodingUI) != null) {
			GeocodingUI.accessGraphicsLayer(geocodingUI).removeAllElements();
			GeocodingUI.accessAcetateLayer(geocodingUI).repaint();
		}
		geocodingUI.dispose();
	}

			
	GeocodingCloseListener(GeocodingUI ui) {
		geocodingUI = ui;
	}

}
