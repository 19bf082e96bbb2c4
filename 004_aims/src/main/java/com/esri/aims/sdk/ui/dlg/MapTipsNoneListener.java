/*
 * Sets the map tip field to null for the layer selected in the layer list and records the bundle's
 * none text for it, then deselects all fields and enables the set button.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapTipsNoneListener implements ActionListener {
  private final MapTipsUI mapTipsUI;
  MapTipsNoneListener(MapTipsUI mapTipsUI) {
    this.mapTipsUI = mapTipsUI;
  }

  public void actionPerformed(ActionEvent e) {
    MapTipsUI.getFeatureLayers(mapTipsUI)[MapTipsUI.getLayerList(mapTipsUI).getSelectedIndex()].setMapTipField(null);
    // The key is the same layer list index used to pick the layer above, so the record and the
    // layer array stay in step.
    MapTipsUI.getOriginalSelections(mapTipsUI).put(new Integer(MapTipsUI.getLayerList(mapTipsUI).getSelectedIndex()), Resource.getBundleText("MapTipsUI__NONE_"));
    MapTipsUI.getFieldList(mapTipsUI).clearSelection();
    MapTipsUI.getSetButton(mapTipsUI).setEnabled(true);
  }
}
