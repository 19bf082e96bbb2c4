package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Sets the scalebar unit to unit 4. */
class ScaleUnitFourAction extends AbstractAction {

  /** The containing instance.  */
  private final ActionManager owner;

  /** {@inheritDoc} */
  public void actionPerformed(ActionEvent e) {
    MessageCentre.get().log(this, "", 0);
    ActionManager.getCurrentScaleBar(owner).setScaleUnit(4);
  }

  /**
   * Constructor.
   *
   * @param aOwner the action manager instance.
   * @param aLabel the action label.
   */
  ScaleUnitFourAction(ActionManager aOwner, String aLabel) {
    super(aLabel);
    owner = aOwner;
  }
}
