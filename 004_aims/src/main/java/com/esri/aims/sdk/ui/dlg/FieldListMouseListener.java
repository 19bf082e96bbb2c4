package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.util.Resource;

import java.awt.event.MouseEvent;

class FieldListMouseListener extends java.awt.event.MouseAdapter {
	FieldListMouseListener(MapTipsUI adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
		// get current field selection
		String selected = (String) MapTipsUI.getFieldList(adaptee).getSelectedValue();
		if (selected == null) {
			// record 'none' as a selection
			MapTipsUI.getOriginalSelections(adaptee).put(new Integer(MapTipsUI.getLayerList(adaptee).getSelectedIndex()), Resource.getBundleText("MapTipsUI__NONE_"));
		} else {
			// find actual field from field name
			Field selection = MapTipsUI.getFieldsByLayer(adaptee)[MapTipsUI.getLayerList(adaptee).getSelectedIndex()].getField(selected);
			if (selection != null) {
				// record field as the selection
				MapTipsUI.getOriginalSelections(adaptee).put(new Integer(MapTipsUI.getLayerList(adaptee).getSelectedIndex()), selection);
				// allow 'Set' operations
				MapTipsUI.getSetButton(adaptee).setEnabled(true);
			}
		}
	}
	private final MapTipsUI adaptee;
}
