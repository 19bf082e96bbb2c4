/*
 * Cancels the drag tool it holds when a key matching that tool's cancel key code is pressed;
 * toString gives this adapter's class name followed by the tool's own text.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DragToolKeyAdapter
  extends KeyAdapter{
  private final DragTool tool;

  public void keyPressed(KeyEvent e){
    // The cancel code is fetched on every press, not cached; all other keys do nothing.
    if(e.getKeyCode() == DragTool.getCancelKeyCode(this.tool)){
      this.tool.cancel();
    }
  }

  public String toString() {
    return new StringBuffer().append(this.getClass().getName()).append(": ").append(this.tool.toString()).toString();
  }

  // "cannot be instantiated externally"
  private DragToolKeyAdapter(DragTool dragTool){
    this.tool = dragTool;
  }

  DragToolKeyAdapter(DragTool dragTool, EmptyTypeFive marker) {
    this(dragTool);
  }
}
