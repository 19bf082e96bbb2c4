/*
 * Swing action that logs itself with an empty message and sets the current scale bar's screen unit
 * to 2; unlike the map-unit actions it makes no refresh call.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetScreenUnit2Action
  extends AbstractAction{
  private final ActionManager owner;

  public void actionPerformed(ActionEvent e){
    MessageCentre.get().log(this, "", 0);
    ActionManager.getCurrentScaleBar(this.owner).setScreenUnit(2);
  }

  SetScreenUnit2Action(ActionManager owner, String name){
    super(name);
    this.owner = owner;
  }
}
