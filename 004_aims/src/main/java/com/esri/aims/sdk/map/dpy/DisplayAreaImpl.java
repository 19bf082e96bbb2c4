/*
 * Represents one clipped region of a display that is drawn into. Construction derives the map
 * extent, its device-space envelope and pixel bounds from the given area, then sets the display's
 * transform and the area as clip on the graphics obtained from the display. A clear is deferred
 * until getGraphics is next called. dispose releases the graphics once and removes the area from
 * the display's area map under that map's lock.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

final class DisplayAreaImpl implements DisplayArea {
   private final BaseDisplay display;
   private boolean cleared;
   private Graphics2D graphics;
   private Rectangle bounds;
   private Envelope envelope;
   private Envelope extent;
   private Envelope area;

   public void clear() {
      this.cleared = true;
   }

   public Transform getInverseTransform() {
      return this.display.getInverseTransform();
   }

   public Transform getTransform() {
      return this.display.getTransform();
   }

   /**
    * Finalization calls dispose, which does nothing if it already ran, because graphics is then
    * null.
    */
   protected void finalize() throws Throwable {
      this.dispose();
   }

   public void dispose() {
      if (this.graphics != null) {
         // Going through getGraphics here applies any pending clear before the graphics is
         // disposed.
         this.getGraphics().dispose();
         synchronized(BaseDisplay.getDisplayAreaMap(this.display)) {
            BaseDisplay.getDisplayAreaMap(this.display).remove(this);
         }

         this.graphics = null;
      }

   }

   // A pending clear is applied lazily on the next graphics access.
   public Graphics2D getGraphics() {
      if (this.cleared) {
         this.display.clear(this.extent);
         this.cleared = false;
      }

      return this.graphics;
   }

   public Rectangle getBounds() {
      return this.bounds;
   }

   public Dimension getSize() {
      return this.bounds.getSize();
   }

   public Color getBackground() {
      return this.display.getBackground();
   }

   public Envelope getEnvelope() {
      return this.envelope;
   }

   public Envelope getExtent() {
      return this.extent;
   }

   public Envelope getArea() {
      return this.area;
   }

   DisplayAreaImpl(BaseDisplay display, Envelope area) {
      this.display = display;
      this.cleared = false;
      // A null area is rejected before any field derived from it is set.
      if (area == null) {
         throw new IllegalArgumentException();
      } else {
         this.area = area;
         this.extent = area.getEnvelope();
         // The extent is in map units; transforming it gives the device envelope, whose rectangle
         // becomes the bounds.
         this.envelope = display.getTransform().transform(this.extent);
         this.bounds = this.envelope.toRectangle();
         this.graphics = BaseDisplay.getDisplayGraphics(display);
         this.graphics.setTransform(display.getTransform().toAffine());
         this.graphics.setClip(area);
      }
   }
}
