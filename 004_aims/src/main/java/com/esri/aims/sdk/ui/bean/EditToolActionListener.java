/*
 * Switches a persistent selection from drawing to vertex editing. It builds a new VertexEditTool
 * for the owner and hands it the feature element that the rubber-band tool last produced. It then
 * makes that tool the owner's current tool and has the owner relayout it.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditToolActionListener
  implements ActionListener
{
  private final PersistentSelectPoly owner;
  private final SelectionRubberBandTool tool;

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    VertexEditTool localVertexEditTool = new VertexEditTool(this.owner, null);
    localVertexEditTool.setElement(this.tool.getFeatureElement());
    this.owner.currentTool = localVertexEditTool;
    PersistentSelectPoly.relayoutTool(this.owner);
  }

  EditToolActionListener(PersistentSelectPoly paramPersistentSelectPoly, SelectionRubberBandTool paramSelectionRubberBandTool) {
    this.owner = paramPersistentSelectPoly;
    this.tool = paramSelectionRubberBandTool;
  }
}
