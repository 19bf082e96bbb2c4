/*
 * Passes the recorded original selections to applyFieldSelections before emptying the record and
 * disposing the dialog, so the selections are applied before they are lost.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapTipsCloseListener implements ActionListener {
  private final MapTipsUI mapTipsUI;
  MapTipsCloseListener(MapTipsUI mapTipsUI) {
    this.mapTipsUI = mapTipsUI;
  }

  public void actionPerformed(ActionEvent e) {
    MapTipsUI.applyFieldSelections(mapTipsUI, MapTipsUI.getOriginalSelections(mapTipsUI));
    MapTipsUI.getOriginalSelections(mapTipsUI).clear();
    mapTipsUI.dispose();
  }
}
