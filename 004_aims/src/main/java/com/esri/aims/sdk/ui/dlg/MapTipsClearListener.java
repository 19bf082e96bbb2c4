/*
 * Passes the recorded original selections to applyFieldSelections, then empties that record and
 * disables the set button; clearing first would leave nothing to apply.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapTipsClearListener implements ActionListener {
  private final MapTipsUI mapTipsUI;
  MapTipsClearListener(MapTipsUI mapTipsUI) {
    this.mapTipsUI = mapTipsUI;
  }

  public void actionPerformed(ActionEvent e) {
    MapTipsUI.applyFieldSelections(mapTipsUI, MapTipsUI.getOriginalSelections(mapTipsUI));
    MapTipsUI.getOriginalSelections(mapTipsUI).clear();
    MapTipsUI.getSetButton(mapTipsUI).setEnabled(false);
  }
}
