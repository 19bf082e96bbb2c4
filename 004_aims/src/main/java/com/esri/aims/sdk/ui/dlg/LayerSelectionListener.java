/*
 * On each layer-list selection change, asks MapTipsUI to show the selected layer's fields.
 */
package com.esri.aims.sdk.ui.dlg;

import javax.swing.event.ListSelectionEvent;

class LayerSelectionListener implements javax.swing.event.ListSelectionListener {
	LayerSelectionListener(MapTipsUI adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(ListSelectionEvent e) {
		// display fields for current layer
		int index = MapTipsUI.getLayerList(adaptee).getSelectedIndex();
		// getSelectedIndex returns -1 when nothing is selected, and that case is skipped.
		if (index >= 0)
			MapTipsUI.showLayerFields(adaptee, index);
	}
	private final MapTipsUI adaptee;
}
