package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseEvent;

/**
 *  A Java Bean that provides a low level pan tool.
 *  
 *  <p>
 *  This class supports a low level pan tool that pans a map with the mouse.
 *  <p>
 *  When the mouse is released, the Map is set to the new extent with the 
 *  <code>Map.setExtentFromDisplay()</code> method.
 *  <p>
 *  To cancel a panning operation before completion,
 *  call <code>Pan.cancel()</code>.
 *
 */
public class Pan extends DragTool
{
   /** Starting x location of drag. */
   int startX = 0;
   /** Starting y location of drag. */
   int startY = 0;
   /** Variable to keep track of cancelled event. */
   boolean cancelled = false;

   /**
    * Pan the map.
    */
   public void mouseDragged(MouseEvent e)
   {
      // The offset is measured from the press point, not from the previous drag event, so it is
      // the total displacement.
      if (!cancelled)
         _map.setDisplayLocation(e.getX() - startX, e.getY() - startY);
   }

   /**
    * Complete pan operation when mouse is released.
    */
   public void mouseReleased(MouseEvent e)
   {
      if (!cancelled)
      {
         // The final position is applied before the extent is committed.
         mouseDragged(e);
         _map.setExtentFromDisplay();
      }
   }

   /**
    * Call super mousePressed.
    * Record the starting x, y position.
    */
   public void mousePressed(MouseEvent e)
   {
      super.mousePressed(e);
      // A new press clears an earlier cancel.
      cancelled = false;
      startX = e.getX();
      startY = e.getY();
   }

   /**
    * Cancel pan operation.
    */
   public void cancel()
   {
      // The display offset returns to zero, and later drags and the release are ignored until the
      // next press.
      _map.setDisplayLocation(0, 0);
      cancelled = true;
   }

}
