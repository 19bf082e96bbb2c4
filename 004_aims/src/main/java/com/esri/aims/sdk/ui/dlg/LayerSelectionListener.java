package com.esri.aims.sdk.ui.dlg;

import javax.swing.event.ListSelectionEvent;

class LayerSelectionListener implements javax.swing.event.ListSelectionListener {
	LayerSelectionListener(MapTipsUI adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(ListSelectionEvent e) {
		// display fields for current layer
		MapTipsUI.showLayerFields(adaptee, MapTipsUI.getLayerList(adaptee).getSelectedIndex());
	}
	private final MapTipsUI adaptee;
}
