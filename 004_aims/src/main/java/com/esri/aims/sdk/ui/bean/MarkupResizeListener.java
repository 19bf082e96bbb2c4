/*
 * Whenever the watched component is resized, gives the markup tool's inner component the same
 * bounds; if that component is null, nothing happens.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MarkupResizeListener
  extends ComponentAdapter {
  private final MarkupTool tool;

  public void componentResized(ComponentEvent e){
    if (MarkupTool.toolOf(this.tool) != null) {
      MarkupTool.toolOf(this.tool).setBounds(e.getComponent().getBounds());
    }
  }

  MarkupResizeListener(MarkupTool tool){
    this.tool = tool;
  }
}
