/*
 * Base for a background render job run as a Task. run records the current thread, calls begin,
 * announces START, lowers the thread's priority and walks the manager's layer set with the
 * visitor, which by default draws each layer. finish then calls end, restores the priority and
 * announces FINISH. Pause and cancel are flags checked in drawLayer before each layer, so a task
 * stops or waits only between layers. lock guards running and wakes waitForResume, and pauseLock
 * wakes a paused drawer.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.sys.tp.Task;
import com.esri.aims.sdk.util.MessageCentre;

abstract class RenderTask implements Task {
   private final BaseDisplayManager manager;
   /**
    * Passed to traverse as its recursive argument; the constructor sets it to true.
    */
   boolean recursive;
   private Integer lock;
   private Integer pauseLock;
   private boolean paused;
   private boolean cancelled;
   private int priority;
   private int originalPriority;
   private boolean running;
   private Layer layer;
   LayerVisitor visitor;
   Layer lastLayer;
   Thread thread;
   int drawMode;
   DisplayArea area;

   public abstract String getName();

   /**
    * Throws TaskInterruptedException when cancelled, which run catches without logging, and blocks
    * here while paused.
    */
   final void drawLayer(Layer layer) throws TaskInterruptedException {
      try {
         this.checkInterrupted();
         // lastLayer is set before drawing, so if draw fails getLastLayer names the layer that was
         // being drawn.
         this.lastLayer = layer;
         layer.draw(this.area, this.drawMode);
      } catch (InterruptedException e) {
         throw new TaskInterruptedException(this);
      }
   }

   private final void traverseLayers() throws TaskInterruptedException {
      this.manager.getLayerset().traverse(this.visitor, this.recursive);
   }

   protected void finalize() {
      this.finish();
   }

   void finish() {
      // The running check means that once end has cleared running, later calls from run or
      // finalize do nothing.
      if (this.running) {
         this.end();
         this.thread.setPriority(this.originalPriority);
         this.manager.processDisplayEvent(new DisplayEvent(this.area, DisplayEvent.FINISH));
      }
   }

   public final void run() {
      try {
         // A task cancelled before it starts only disposes its area; finish then does nothing
         // because running was never set.
         if (!this.isCancelled()) {
            this.thread = Thread.currentThread();
            this.begin();
            this.manager.processDisplayEvent(new DisplayEvent(this.area, DisplayEvent.START));
            this.thread.setPriority(this.priority);
            this.traverseLayers();
         } else {
            this.area.dispose();
         }
      } catch (TaskInterruptedException e) {
      } catch (Exception e) {
         MessageCentre.get().log(this, e);
      }

      this.finish();
      this.thread = null;
   }

   void begin() {
      synchronized(this.lock) {
         this.running = true;
      }
   }

   final void waitForResume() {
      synchronized(this.lock) {
         // Blocks until end clears running and notifies; an interrupt is swallowed and the wait
         // resumes.
         while(this.running) {
            try {
               this.lock.wait();
            } catch (InterruptedException e) {
            }
         }

      }
   }

   void end() {
      synchronized(this.lock) {
         this.running = false;
         // The area is disposed before the notify, so waiters wake only after its graphics are
         // released.
         this.area.dispose();
         this.lock.notifyAll();
      }
   }

   final void checkInterrupted() throws InterruptedException {
      if (this.cancelled) {
         throw new InterruptedException();
      } else {
         if (this.paused) {
            this.waitWhilePaused();
         }

      }
   }

   final boolean isCancelled() {
      return this.cancelled;
   }

   void cancel() {
      this.cancelled = true;
      // Unpausing wakes a thread waiting in checkInterrupted; the cancelled flag then stops it at
      // the next drawLayer call.
      if (this.paused) {
         this.setPaused(false);
      }

   }

   private final void waitWhilePaused() {
      synchronized(this.pauseLock) {
         while(this.paused) {
            try {
               this.pauseLock.wait();
            } catch (InterruptedException e) {
            }
         }

      }
   }

   final void setPaused(boolean paused) {
      // Has no effect unless running, so a task cannot be paused before begin or after end.
      if (this.running) {
         synchronized(this.pauseLock) {
            this.paused = paused;
            this.pauseLock.notifyAll();
         }
      }

   }

   final Layer getLastLayer() {
      return this.lastLayer;
   }

   final Layer getLayer() {
      return this.layer;
   }

   final Thread getThread() {
      return this.thread;
   }

   final DisplayArea getDisplayArea() {
      return this.area;
   }

   public Object getReservee() {
      return this.manager;
   }

   RenderTask(BaseDisplayManager manager, Display display, Layer layer, Envelope envelope, int drawMode) {
      this.manager = manager;
      this.running = false;
      this.cancelled = false;
      this.paused = false;
      this.pauseLock = new Integer(0);
      this.lock = new Integer(0);
      this.layer = layer;
      this.drawMode = drawMode;
      // The area is built from the envelope after the manager clips it.
      this.area = display.createDisplayArea(BaseDisplayManager.clipExtentOf(manager, envelope));
      // Captured on the constructing thread and applied later to the render thread in finish.
      this.originalPriority = Thread.currentThread().getPriority();
      // Thread.MIN_PRIORITY is 1, so this is always 3.
      this.priority = Math.max(Thread.MIN_PRIORITY, 3);
      this.visitor = new TaskLayerDrawer(this);
      this.recursive = true;
   }
}
