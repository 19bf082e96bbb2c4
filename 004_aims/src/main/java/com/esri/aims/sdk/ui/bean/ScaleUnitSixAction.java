package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Sets the scalebar unit to unit 6 (kilometres). */
class ScaleUnitSixAction extends AbstractAction {

  /** The containing instance.  */
  private final ActionManager owner;

  /** {@inheritDoc} */
  public void actionPerformed(ActionEvent e) {
    // Logs the action with an empty message at level 0 before the unit changes.
    MessageCentre.get().log(this, "", 0);
    // Acts on the scale bar current when the action fires, not when it was built.
    ActionManager.getCurrentScaleBar(owner).setScaleUnit(6);
  }

  /**
   * Constructor.
   *
   * @param aOwner the action manager instance.
   * @param aLabel the action label.
   */
  ScaleUnitSixAction(ActionManager aOwner, String aLabel) {
    super(aLabel);
    owner = aOwner;
  }
}
