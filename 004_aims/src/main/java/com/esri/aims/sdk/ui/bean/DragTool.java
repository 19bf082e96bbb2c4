/*
 * Abstract base for map tools that follow mouse motion and have a configurable cancel key.
 * Selecting the tool registers its motion and key adapters on the map, and deselecting removes
 * them, so the handlers are attached only while the tool is selected; subclasses supply cancel.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public abstract class DragTool extends Tool implements MouseMotionListener {

   private DragToolMotionAdapter mouseHandler;
   private DragToolKeyAdapter keyHandler;
   
   /**
    * Defaults to Escape; read both by getEscapeKey and by the static getCancelKeyCode.
    */
   private int escapeKey = KeyEvent.VK_ESCAPE;
         
   /**
    * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
    */
   public void mouseMoved(MouseEvent e) {}

   /**
    * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
    */
   public void mouseDragged(MouseEvent e) {}


   public void setEscapeKey(int value) {
      escapeKey = value;
   }
   
   public int getEscapeKey() {
      return escapeKey;
   }
   
   public abstract void cancel();

   static int getCancelKeyCode(DragTool tool) {
      return tool.escapeKey;
   }

   /** Every drag reaches a selected tool. */
   boolean isDragAllowed(MouseEvent e) {
      return true;
   }

   public void setSelected(boolean selected)
   {
      super.setSelected(selected);
      if (selected) {
         // Both adapters are built once in the constructor, so the same instances are added here
         // and removed on deselection.
         _map.addMouseMotionListener(mouseHandler);
         _map.addKeyListener(keyHandler);
      } else {
         _map.removeMouseMotionListener(mouseHandler);
         _map.removeKeyListener(keyHandler);
      }
   }
	
   
	public DragTool() {
	   keyHandler = new DragToolKeyAdapter(this, null);
	   mouseHandler = new DragToolMotionAdapter(this, null);
	}
	
   
}
