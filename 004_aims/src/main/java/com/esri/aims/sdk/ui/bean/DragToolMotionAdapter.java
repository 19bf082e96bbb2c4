/*
 * Relays mouse motion to the drag tool it holds: plain moves always pass through, while drags
 * reach the tool only when its isDragAllowed accepts the event.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragToolMotionAdapter
  extends MouseMotionAdapter{
  private final DragTool tool;

  public void mouseMoved(MouseEvent e){
    this.tool.mouseMoved( e );
  }

  public void mouseDragged(MouseEvent e){
    // A refused drag event is dropped, not kept for later.
    if(this.tool.isDragAllowed(e)){
      this.tool.mouseDragged(e);
    }
  }

  // "cannot be instantiated externally"
  private DragToolMotionAdapter(DragTool dragTool){
    this.tool = dragTool;
  }

  DragToolMotionAdapter(DragTool dragTool, EmptyTypeFive marker) {
    this(dragTool);
  }
}
