/*
 * Swing action that logs itself with an empty message, sets the options' map unit to 5, then
 * refreshes the current scale bar so it redraws with that unit.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetMapUnit5Action
  extends AbstractAction{
  private final ActionManager owner;

  public void actionPerformed(ActionEvent e){
    MessageCentre.get().log(this, "", 0);
    ActionManager.getOptions(this.owner).setMapUnit(5);
    ActionManager.getCurrentScaleBar(this.owner).refresh();
  }

  SetMapUnit5Action(ActionManager owner, String name){
    super(name);
    this.owner = owner;
  }
}
