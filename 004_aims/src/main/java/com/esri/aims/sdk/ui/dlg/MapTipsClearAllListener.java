/*
 * Sets the map tip field of every feature layer to null, empties the recorded original selections,
 * deselects the field list and enables the set button.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapTipsClearAllListener implements ActionListener {
  private final MapTipsUI mapTipsUI;
  MapTipsClearAllListener(MapTipsUI mapTipsUI) {
    this.mapTipsUI = mapTipsUI;
  }

  public void actionPerformed(ActionEvent e) {
    // getFeatureLayers is called again on each pass, so the bound and the element come from the
    // array it returns at that moment.
    for (int i = 0; i < MapTipsUI.getFeatureLayers(mapTipsUI).length; i++) {
      MapTipsUI.getFeatureLayers(mapTipsUI)[i].setMapTipField(null);
    }
    MapTipsUI.getOriginalSelections(mapTipsUI).clear();
    MapTipsUI.getFieldList(mapTipsUI).clearSelection();
    MapTipsUI.getSetButton(mapTipsUI).setEnabled(true);
  }
}
