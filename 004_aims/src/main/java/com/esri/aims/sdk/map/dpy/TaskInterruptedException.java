/*
 * Unchecked signal that a render task was cancelled while drawing; run catches it.
 */
package com.esri.aims.sdk.map.dpy;

final class TaskInterruptedException extends RuntimeException {
   private final RenderTask task;

   TaskInterruptedException(RenderTask task) {
      this.task = task;
   }
}
