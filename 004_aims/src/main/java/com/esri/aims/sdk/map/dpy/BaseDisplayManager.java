/*
 * Keeps three offscreen displays for one layerset (map, label and selection) and schedules render
 * tasks for them on the shared ThreadPool. Extent and size changes either redraw the whole extent
 * or reuse the drawn map image. When the image is reused, the old picture is repainted at its new
 * position and only the uncovered pieces are redrawn. Label and selection tasks are restarted
 * after map work, and each new one cancels its predecessor under its own lock. Layer visitors
 * report a finding by throwing an exception, which callers turn into a boolean or a result. The
 * constructor registers with the layerset and reserves a pool thread, and dispose releases both.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Global;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.cache.Cache;
import com.esri.aims.sdk.map.img.ImageLayer;
import com.esri.aims.sdk.map.lbl.BaseLabelEngine;
import com.esri.aims.sdk.map.lbl.LabelEngine;
import com.esri.aims.sdk.sys.tp.ThreadPool;
import com.esri.aims.sdk.util.FloatingPointCompare;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Mosaic;
import com.esri.aims.sdk.util.Units;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.WeakHashMap;

/** Basic implementation of a display manager
    used for the visualization of map layers. */
public class BaseDisplayManager
  implements DisplayManager
{
  /* Counter used to tag each instance. */
  private static int instanceCounter;
  /**
   * Set in the constructor from the incremented static counter, so the first instance gets 1;
   * describeInstance turns it into a tag.
   */
  private int instanceId;
  
  private Layerset layerset;
  private BaseDisplay mapDisplay;
  private BaseDisplay labelDisplay;
  private BaseDisplay selectionDisplay;
  private BaseLabelEngine labelEngine;
  /**
   * Maps a DisplayArea to the RenderTask drawing it. The keys are weak, so an entry disappears
   * once its area is no longer referenced elsewhere. Every iteration here locks the map itself,
   * and package code reaches it through getAreaTasks.
   */
  private WeakHashMap areaTasks;
  /**
   * Maps a thread to the RenderTask it runs. isCancelled looks up the calling thread here, and
   * draw paints the overlays only while this map is empty.
   */
  private transient WeakHashMap threadTasks;
  
  /* Synchronize the pending (label) and
     current (selection) tasks. */
  private final Boolean pendingLock;
  /**
   * Latest label task. setPendingTask cancels the one it replaces; resetPendingTask only drops the
   * reference.
   */
  private RenderTask pendingTask = null;
  /**
   * Created with new Boolean in the constructor, so each manager locks its own distinct monitor,
   * shared with no other object.
   */
  private final Boolean renderLock;
  /**
   * Latest selection task, guarded by renderLock in the same way that pendingLock guards
   * pendingTask.
   */
  private RenderTask currentTask = null;
  
  /**
   * Extent in force before the most recent valid setExtent call; it stays null until then.
   */
  private Envelope previousExtent;
  /**
   * Optional bound used by clipToExtentLimit; null means no clipping.
   */
  private Envelope extentLimit;
  /**
   * Holds one of the four Units constants that setMapUnit accepts and starts as UNKNOWN.
   */
  private int mapUnit;
  
  /**
   * Multicaster chain of listeners; null while none are registered, and processDisplayEvent then
   * does nothing.
   */
  protected transient DisplayListener _listeners;
  /**
   * Stays true until the first map task starts, then never returns to true in this class. While
   * true, size and extent changes redraw the full extent instead of reusing the image.
   */
  private boolean immediateDraw = true;
  /**
   * Repaints the previous map image at its new pixel position during applyExtentChange.
   */
  private ImagePainter imagePainter = new ImagePainter();
  /**
   * Running sum of every amount passed to addReservation; it can fall if negative amounts are
   * added.
   */
  private int reservations;
  private CacheableLayerVisitor traversalHelper;
  /**
   * Added to the layerset in the constructor and removed again in dispose.
   */
  private DisplayLayerListener layerListener;
  
  /* Render task types. */
  private static final int PRIORITY_MAP = 0;
  /**
   * Passed to each task and to RedrawCheckVisitor: labels 2, selection 1, and both map and plain
   * redraw tasks 0.
   */
  private static final int PRIORITY_LABEL = 2;
  private static final int PRIORITY_SELECTION = 1;
  private static final int PRIORITY_DRAW = 0;
  
  /**
   * The static methods from here on give other classes in this package access to this manager's
   * private state and helpers.
   */
  static
  BaseDisplay getMapDisplayOf(BaseDisplayManager extBaseDisplayManager)
  {
    return extBaseDisplayManager.mapDisplay;
  }
  
  static
  void clearCurrentTaskOf(BaseDisplayManager extBaseDisplayManager)
  {
    // Clears pendingTask, the label task, without cancelling it.
    extBaseDisplayManager.resetPendingTask();
  }
  
  static
  WeakHashMap getThreadTasks(BaseDisplayManager extBaseDisplayManager)
  {
    return extBaseDisplayManager.threadTasks;
  }
  
  static
  WeakHashMap getAreaTasks(BaseDisplayManager baseDisplayManager)
  {
    return baseDisplayManager.areaTasks;
  }
  
  static
  String getInstanceTag(BaseDisplayManager baseDisplayManager)
  {
    return baseDisplayManager.describeInstance();
  }
  
  static
  void clearPendingTaskOf(BaseDisplayManager baseDisplayManager)
  {
    // Clears currentTask, the selection task, without cancelling it.
    baseDisplayManager.resetCurrentTask();
  }
  
  static
  Envelope clipExtentOf(BaseDisplayManager extBaseDisplayManager, Envelope envelope)
  {
    return extBaseDisplayManager.clipToExtentLimit(envelope);
  }
  
  static
  void releaseTraversalOf(BaseDisplayManager extBaseDisplayManager)
  {
    extBaseDisplayManager.releaseTraversal();
  }
  
  static
  void addReservationOf(BaseDisplayManager extBaseDisplayManager, int i)
  {
    extBaseDisplayManager.addReservation(i);
  }
  
  static
  int getReservationsOf(BaseDisplayManager extBaseDisplayManager)
  {
    return extBaseDisplayManager.reservations;
  }
  
  /* Find out whether the current thread can
     or must be cancelled. */
  public boolean isCancelled()
  {
    RenderTask renderTask;
    // A thread with no entry counts as not cancelled.
    synchronized(threadTasks)
    {
      renderTask = (RenderTask)threadTasks.get(Thread.currentThread());
    }
    return renderTask != null ? renderTask.isCancelled() : false;
  }
  
  /* Pause or resume all area tasks. */
  private void cancelAreaTasks(boolean paused)
  {
    // Sets the paused flag on every area task. redrawArea pauses them before it scans the map and
    // resumes them afterwards.
    synchronized(areaTasks)
    {
      int i = 0;
      for (Iterator it = areaTasks.keySet().iterator(); it.hasNext(); i++)
      {
        DisplayArea da = (DisplayArea)it.next();
        RenderTask rt = (RenderTask)areaTasks.get(da);
        if (rt != null) {
          rt.setPaused(paused);
        }
      }
    }
  }
  
  /* Call the corresponding display listener(s) with a specified event argument. */
  protected
  void processDisplayEvent(DisplayEvent de)
  {
    if (_listeners != null) {
      // Events with any other ID reach no listener.
      switch (de.getID())
      {
      case DisplayEvent.CANCEL: 
        _listeners.cancel(de);
        break;
      case DisplayEvent.FINISH: 
        _listeners.finish(de);
        break;
      case DisplayEvent.START: 
        _listeners.start(de);
        break;
      case DisplayEvent.EXTENT: 
        _listeners.extent(de);
      }
    }
  }
  
  private void resetCurrentTask()
  {
    // The null test is made outside the lock, so a reference set concurrently can still be cleared
    // inside it.
    if (currentTask != null) {
      synchronized(renderLock)
      {
        currentTask = null;
      }
    }
  }
  
  private void setCurrentTask(RenderTask rt)
  {
    synchronized(renderLock)
    {
      // Cancelling the previous selection task before replacing it means only the newest one keeps
      // drawing.
      if (currentTask != null) {
        currentTask.cancel();
      }
      currentTask = rt;
    }
  }
  
  private void resetPendingTask()
  {
    if (pendingTask != null) {
      synchronized(pendingLock)
      {
        pendingTask = null;
      }
    }
  }
  
  private void setPendingTask(RenderTask rt)
  {
    synchronized(pendingLock)
    {
      // Same pattern as setCurrentTask, but for label tasks.
      if (pendingTask != null) {
        pendingTask.cancel();
      }
      pendingTask = rt;
    }
  }
  
  /* Display notification. */
  public synchronized
  void removeDisplayListener(DisplayListener displayListener)
  {
    _listeners = DisplayListenerMulticaster.remove(_listeners, displayListener);
  }
  
  /* Display notification. */
  public synchronized
  void addDisplayListener(DisplayListener displayListener)
  {
    _listeners = DisplayListenerMulticaster.add(_listeners, displayListener);
  }
  
  private Layer findCommonLayer(Layer layer1, Layer layer2)
    throws LayerNotFoundException
  {
    Layer found = null;
    Layerset layerset = getLayerset();
    // Returns null when the layerset or either layer is null, and returns the layerset when either
    // argument is the layerset itself.
    if ((layerset != null) && (layer1 != null) && (layer2 != null))
    {
      if ((layerset == layer1) || (layerset == layer2)) {
        return layerset;
      }
      LayerPairFinder finder = new LayerPairFinder(this, layer1, layer2);
      try
      {
        // LayerPairFinder signals a match by throwing IllegalArgumentException, and getFound then
        // supplies the layer. A traversal that ends normally means no match, so
        // LayerNotFoundException is thrown.
        getLayerset().traverse(finder, true);
        throw new LayerNotFoundException();
      }
      catch (IllegalArgumentException e)
      {
        return finder.getFound();
      }
    }
    return found;
  }
  
  /* Create a new render task for the layer and the geographic area. */
  private RenderTask createLayerTask(Envelope view, Layer target)
  {
    // A null target means all layers, drawn by a FeatureRenderTask; any other target gets a
    // PartialFeatureRenderTask limited to it.
    if (target == null) {
      return new FeatureRenderTask(this, getMapDisplay(), target, view, PRIORITY_MAP);
    }
    return new PartialFeatureRenderTask(this, getMapDisplay(), target, view, PRIORITY_MAP);
  }
  
  private final void startLayerTask(RenderTask previous, Envelope view, Layer target)
  {
    RenderTask mapRenderTask = createLayerTask(view, target);
    immediateDraw = false;
    // With a previous task, the new task is queued to run after it, so overlapping areas are drawn
    // in order.
    if (previous == null) {
      ThreadPool.get().execute(mapRenderTask);
    } else {
      ThreadPool.get().executeAfter(mapRenderTask, previous);
    }
    // Labels and selection are restarted after every map task, so the overlays match the new map.
    if (hasPendingLabels(getLayerset())) {
      startLabelTask();
    }
    if (hasSelectionTasks()) {
      startSelectionTask();
    }
  }
  
  private Envelope toEnvelope(Rectangle2D other)
  {
    Envelope envelope = new Envelope();
    envelope.setRect(other);
    return envelope;
  }
  
  private final Polygon toPolygon(Area area)
  {
    Object polygon;
    // A rectangular area becomes the Envelope of its bounds; any other shape becomes a
    // BasePolygon.
    if (area.isRectangular()) {
      polygon = toEnvelope(area.getBounds2D());
    } else {
      polygon = new BasePolygon(area);
    }
    return (Polygon)polygon;
  }
  
  /* Restart a running task for the given layer unless the task already covers it. */
  private final void applyTaskLayer(Layer target, RenderTask task)
    throws LayerNotFoundException
  {
    // covered is true when the running task already covers the target, either because it draws all
    // layers or because its layer is an ancestor of the target.
    boolean covered = task.getLayer() == null;
    if ((!covered) && (target != null)) {
      covered = findCommonLayer(target, task.getLayer()) == task.getLayer();
    }
    Layer layer = target;
    if (covered) {
      layer = task.getLayer();
    }
    // A task with no last layer is left running only when it covers the target. Otherwise the task
    // is left running when findCommonLayer gives its last layer for a target other than that
    // layer. Every remaining case cancels the task and restarts its whole area for the chosen
    // layer.
    if (task.getLastLayer() == null)
    {
      if (covered) {
        return;
      }
    }
    else if ((target != null) && (target != task.getLastLayer())
        && (findCommonLayer(target, task.getLastLayer()) == task.getLastLayer()))
    {
      return;
    }
    task.cancel();
    // The chosen layer is the task's own layer when covered, otherwise the target. For example,
    // with task layer G and child target C, covered is true and the restart draws G.
    startLayerTask(null, task.getDisplayArea().getArea(), layer);
  }
  
  /* Start a task for the envelope after the last task whose area it
     intersects; if a task's area already contains the envelope, that
     task is restarted instead. */
  private final void redrawArea(Envelope envelope, Layer layer)
  {
    RenderTask theTask = null;
    cancelAreaTasks(true);
    try
    {
      synchronized(areaTasks)
      {
        for (Iterator it = areaTasks.keySet().iterator(); it.hasNext();)
        {
          DisplayArea da = (DisplayArea)it.next();
          RenderTask rt = (RenderTask)areaTasks.get(da);
          if (rt != null)
          {
            Envelope area = da.getArea();
            // theTask ends as the last intersecting task in iteration order, which a WeakHashMap
            // does not define. If tasks A and B both overlap without containing the envelope, the
            // new task is chained after whichever comes later.
            if (area.intersects(envelope)) {
              if ((area.contains(envelope)) || (area.equals(envelope)))
              {
                applyTaskLayer(layer, rt);
                // Thrown only to leave the loop and skip startLayerTask once a containing task has
                // been handled; the first catch block swallows it.
                throw new InterruptedException();
              }
              theTask = rt;
            }
          }
        }
        startLayerTask(theTask, envelope, layer);
      }
    }
    catch (InterruptedException e) {}catch (Exception e)
    {
      // Any other failure, including LayerNotFoundException from applyTaskLayer, is logged and no
      // task is started.
      MessageCentre.get().log(this, e);
    }
    cancelAreaTasks(false);
  }
  
  /* Determine whether any layer needs a redraw of the specified task type. */
  private final boolean hasPriorityTasks(int priority)
  {
    try
    {
      // RedrawCheckVisitor throws a RuntimeException when it finds a layer needing this priority.
      // A traversal that completes means none does.
      getLayerset().traverse(new RedrawCheckVisitor(this, priority), true);
      return false;
    }
    catch (RuntimeException ie)
    {
      return true;
    }
  }
  
  /* Redraw the envelope: the map layers first,
     then the selection and the labels where needed. */
  public void redraw(Envelope envelope)
  {
    // Runs before the argument check, so even a call rejected for a null or empty envelope may
    // mark layers.
    markLayersForRedraw();
    if ((envelope == null) || (envelope.isEmpty())) {
      throw new IllegalArgumentException();
    }
    Dimension size = getSize();
    // A zero-sized display draws nothing and starts no task.
    if ((size.width > 0) && (size.height > 0))
    {
      synchronized(mapDisplay)
      {
        updateSelectionScale(getExtent());
        // Only the part of the envelope inside the current extent is redrawn; if there is no
        // overlap, nothing starts.
        Envelope env = getExtent().calcIntersection(envelope);
        if (!env.isEmpty())
        {
          if (hasPriorityTasks(PRIORITY_MAP))
          {
            RedrawLayerFinder finder = new RedrawLayerFinder(this);
            try
            {
              // A traversal ending in IllegalArgumentException redraws only finder.getLayer(). One
              // ending in UnsupportedOperationException redraws all layers. A traversal that
              // completes normally starts no map task.
              getLayerset().traverse(finder, true);
            }
            catch (IllegalArgumentException e)
            {
              redrawArea(env, finder.getLayer());
            }
            catch (UnsupportedOperationException e)
            {
              redrawArea(env, null);
            }
          }
          if (hasPriorityTasks(PRIORITY_SELECTION)) {
            startSelectionTask();
          }
          if (hasPriorityTasks(PRIORITY_LABEL)) {
            startLabelTask();
          }
        }
      }
    }
  }
  
  /* Mark all layers for a full redraw as soon as one layer is not opaque. */
  private void markLayersForRedraw()
  {
    boolean found = false;
    GroupLayer gl = getLayerset();
    // Only the layerset's top-level layers are checked, and any non-image layer is cast to
    // FeatureLayer. For example, if layer 1 of three is an image at transparency 0.5, the loop
    // stops there and all three get REDRAW_FULL.
    for (int i = 0; (i < gl.getSize()) && (!found); i++) {
      if ((gl.layerAt(i) instanceof ImageLayer))
      {
        if (((ImageLayer)gl.layerAt(i)).getTransparency() < 1.0D) {
          found = true;
        }
      }
      else if (!((FeatureLayer)gl.layerAt(i)).isOpaque()) {
        found = true;
      }
    }
    if (found) {
      for (int i = 0; i < gl.getSize(); i++) {
        gl.layerAt(i).setNeedsRedraw(Layer.REDRAW_FULL);
      }
    }
  }
  
  /* Redraw the map using the CURRENT geographic area. */
  public final void redraw()
  {
    if (getExtent() != null) {
      redraw(getExtent());
    }
  }
  
  /* Pass the extent, scale and size of the selection display to the layers. */
  private final void updateSelectionScale(Envelope envelope)
  {
    // Skipped when the extent limit clips the envelope to nothing. Otherwise the visitor receives
    // the selection display's own extent, scale and pixel size rather than the argument.
    if (!clipToExtentLimit(envelope.getEnvelope()).isEmpty())
    {
      Envelope selectionExtent = getSelectionDisplay().getExtent();
      Dimension d = getSelectionDisplay().getSize();
      double doubleValue = getSelectionDisplay().getInverseTransform().getScale();
      DatasetFetchVisitor visitor = new DatasetFetchVisitor(this, selectionExtent, doubleValue, d.width, d.height);
      getLayerset().traverse(visitor, true);
    }
  }
  
  /* Clip the envelope to the optional extent limit. */
  private Envelope clipToExtentLimit(Envelope envelope)
  {
    Envelope clipped = envelope;
    if (extentLimit != null) {
      clipped = envelope.calcIntersection(extentLimit);
    }
    return clipped;
  }
  
  /* Move to a new extent: while area tasks are running the whole extent
     is redrawn; otherwise the drawn image is reused and only the
     uncovered parts of the new extent are redrawn. */
  private boolean applyExtentChange(Envelope oldExtent, Envelope newExtent, boolean resize)
  {
    boolean redrawn = false;
    Dimension d = getSelectionDisplay().getSize();
    // While any area task exists, the old image is not reused: the display is resized if asked and
    // the whole new extent is redrawn.
    if (areaTasks.size() > 0)
    {
      if (resize) {
        getMapDisplay().setSize(d.width, d.height);
      }
      getMapDisplay().setExtent(newExtent);
      redrawFromExtent(newExtent);
      return true;
    }
    // Pieces of the new extent returned by Mosaic.difference against the old one; these are what
    // the old image cannot supply.
    Envelope[] envelopeList = Mosaic.difference(newExtent.getEnvelope(), oldExtent.getEnvelope());
    boolean uncovered = (envelopeList != null) && (envelopeList.length > 0);
    // The old image and its size are captured before setSize and setExtent change the display.
    BufferedImage image = getMapDisplay().getImage();
    int iImgWidth = image.getWidth();
    int iImgHeight = image.getHeight();
    
    getMapDisplay().setSize(d.width, d.height, false);
    getMapDisplay().setExtent(newExtent);
    // Position of the old extent in the new pixel space. For example, with a new extent that
    // starts 100 pixels to the right of the old one at the same scale, this rectangle starts at x
    // = -100, so the old picture is painted shifted left.
    Rectangle sourceRect = getMapDisplay().getTransform().transform(oldExtent).toRectangle();
    Graphics2D gSource = getMapDisplay().getImage().createGraphics();
    imagePainter.start(image, gSource, sourceRect.x, sourceRect.y, sourceRect.x + sourceRect.width, sourceRect.y + sourceRect.height, iImgWidth, iImgHeight, true);
    if (uncovered)
    {
      // The first piece goes through redrawFromExtent, which cancels tasks and restarts the
      // overlays once; the remaining pieces only get plain redraw tasks.
      redrawFromExtent(envelopeList[0]);
      for (int i = 1; i < envelopeList.length; i++) {
        startRedrawTask(envelopeList[i]);
      }
      return true;
    }
    // With nothing uncovered, only the overlays may need work, and the return value reports
    // whether any was started.
    if (hasSelectionTasks())
    {
      startSelectionTask();
      redrawn = true;
    }
    if (hasPendingLabels(getLayerset()))
    {
      startLabelTask();
      redrawn = true;
    }
    return redrawn;
  }
  
  /* Cancel all area tasks. */
  private final void cancelAllTasks()
  {
    RenderTask renderTask;
    synchronized(areaTasks)
    {
      for (Iterator it = areaTasks.keySet().iterator(); it.hasNext();)
      {
        Object o = it.next();
        renderTask = (RenderTask)areaTasks.get(o);
        // Tasks are only cancelled here; their entries stay in the map.
        if (renderTask != null) {
          renderTask.cancel();
        }
      }
    }
  }
  
  private final void startRedrawTask(Envelope envelope)
  {
    immediateDraw = false;
    // Draws all layers with no predecessor, unlike startLayerTask.
    RenderTask mapRenderTask = new FeatureRenderTask(this, getMapDisplay(), null, envelope, PRIORITY_DRAW);
    ThreadPool.get().execute(mapRenderTask);
  }
  
  private final void redrawFromExtent(Envelope envelope)
  {
    cancelAllTasks();
    startRedrawTask(envelope);
    if (hasSelectionTasks()) {
      startSelectionTask();
    }
    if (hasPendingLabels(getLayerset())) {
      startLabelTask();
    }
  }
  
  private final Envelope computeSelectionEnvelope(Envelope result)
  {
    // Keeps x and the top edge (y + height) and sets the width and height from the display's pixel
    // size at the current scale. For example, with y = 0, height 100 and a display 200 px tall at
    // 0.25 units per pixel, the height becomes 50 and y becomes 50, so the top stays at 100.
    Envelope selectionEnvelope = result.getEnvelope();
    Transform transform = getSelectionDisplay().getInverseTransform();
    Dimension d = getSelectionDisplay().getSize();
    selectionEnvelope.width = transform.distance(d.width);
    selectionEnvelope.height = transform.distance(d.height);
    selectionEnvelope.y = (result.y + result.height - selectionEnvelope.height);
    return selectionEnvelope;
  }
  
  private final void updateSelectionExtent(Envelope envelope)
  {
    // Sets the extent only while the selection display has no inverse transform, which
    // computeSelectionEnvelope needs.
    if (getSelectionDisplay().getInverseTransform() == null) {
      getSelectionDisplay().setExtent(envelope);
    }
  }
  
  public boolean setSize(int width, int height)
  {
    boolean redrawn = false;
    Envelope selectionEnvelope = null;
    // Non-positive sizes are ignored, and so is an unchanged size; both return false without
    // firing an event.
    if ((width <= 0) || (height <= 0)) {
      return redrawn;
    }
    Dimension d = mapDisplay.getSize();
    if ((width != d.width) || (height != d.height)) {
      synchronized(mapDisplay)
      {
        getSelectionDisplay().setSize(width, height);
        getLabelDisplay().setSize(width, height);
        Envelope envelope = getExtent();
        if (envelope == null)
        {
          getMapDisplay().setSize(width, height);
        }
        else
        {
          updateSelectionExtent(envelope);
          selectionEnvelope = computeSelectionEnvelope(envelope);
          getSelectionDisplay().setExtent(selectionEnvelope);
          getLabelDisplay().setExtent(selectionEnvelope);
          updateSelectionScale(selectionEnvelope);
          // Before any map task has run, the map display is resized and fully redrawn. Afterwards,
          // applyExtentChange may reuse the current image.
          if (immediateDraw)
          {
            getMapDisplay().setSize(width, height);
            getMapDisplay().setExtent(selectionEnvelope);
            redrawFromExtent(selectionEnvelope);
            redrawn = true;
          }
          else
          {
            redrawn = applyExtentChange(envelope, selectionEnvelope, true);
          }
        }
      }
    }
    if (redrawn) {
      processDisplayEvent(new DisplayEvent(selectionEnvelope, DisplayEvent.EXTENT));
    }
    return redrawn;
  }
  
  /* Set the geographic extent of the map while
     recalculating the selection and label geometry. */
  public boolean setExtent(Envelope extent)
  {
    boolean redrawn = false;
    Envelope selectionExtent = null;
    synchronized(mapDisplay)
    {
      // An envelope that Global.isValid rejects leaves every display and previousExtent unchanged.
      if (Global.isValid(extent))
      {
        Envelope envelope = getExtent();
        // The selection transform is captured before the extent changes so that the scales before
        // and after can be compared.
        Transform transform1 = getSelectionDisplay().getTransform();
        getSelectionDisplay().setExtent(extent);
        // The extent the selection display settles on, not the argument, is what the label and map
        // displays receive.
        selectionExtent = getSelectionDisplay().getExtent();
        getLabelDisplay().setExtent(selectionExtent);
        Transform transform2 = getSelectionDisplay().getTransform();
        if (transform2 == null)
        {
          getMapDisplay().setExtent(selectionExtent);
        }
        else
        {
          updateSelectionScale(selectionExtent);
          // A full redraw is needed when the scale changed or there is no earlier transform,
          // extent or drawing to reuse; a pure pan goes through applyExtentChange.
          if ((immediateDraw) || (transform1 == null) || (envelope == null) || (FloatingPointCompare.ne(transform1.getScale(), transform2.getScale())))
          {
            getMapDisplay().setExtent(selectionExtent);
            redrawFromExtent(selectionExtent);
            redrawn = true;
          }
          else
          {
            redrawn = applyExtentChange(envelope, selectionExtent, false);
          }
        }
        // Updated even when the new transform is null and nothing is drawn.
        previousExtent = envelope;
      }
    }
    if (redrawn) {
      processDisplayEvent(new DisplayEvent(selectionExtent, DisplayEvent.EXTENT));
    }
    return redrawn;
  }
  
  public Envelope getExtent()
  {
    Envelope extent = getMapDisplay().getExtent();
    // Falls back to the layerset extent and copies it into all three displays; it can still return
    // null if the layerset has none.
    if (extent == null)
    {
      Layerset layset = getLayerset();
      extent = layset.getExtent();
      if (extent != null)
      {
        getMapDisplay().setExtent(extent);
        getSelectionDisplay().setExtent(extent);
        getLabelDisplay().setExtent(extent);
      }
    }
    return extent;
  }
  
  public Dimension getSize()
  {
    return getMapDisplay().getSize();
  }
  
  public Layerset getLayerset()
  {
    return layerset;
  }
  
  public Display getMapDisplay()
  {
    return mapDisplay;
  }
  
  private final boolean hasPendingLabels(Layer layer)
  {
    try
    {
      // FeatureLayerVisitor throws a RuntimeException on a layer with labels to draw.
      getLayerset().traverse(new FeatureLayerVisitor(this), false);
      return false;
    }
    catch (RuntimeException ie)
    {
      return true;
    }
  }
  
  private final boolean hasSelectionTasks()
  {
    try
    {
      // SelectableLayerVisitor throws a RuntimeException on a layer with a selection to draw.
      getLayerset().traverse(new SelectableLayerVisitor(this), true);
      return false;
    }
    catch (RuntimeException ie)
    {
      return true;
    }
  }
  
  private final void startLabelTask()
  {
    LabelRenderTask theLabelTask = new LabelRenderTask(this, getLabelDisplay(), null, getExtent(), PRIORITY_LABEL);
    // The task is registered before it runs, so any older label task is cancelled first.
    setPendingTask(theLabelTask);
    ThreadPool.get().execute(theLabelTask);
  }
  
  private final void startSelectionTask()
  {
    SelectionRenderTask selectionTask = new SelectionRenderTask(this, getSelectionDisplay(), null, getExtent(), PRIORITY_SELECTION);
    setCurrentTask(selectionTask);
    ThreadPool.get().execute(selectionTask);
  }
  
  public Display getSelectionDisplay()
  {
    return selectionDisplay;
  }
  
  public LabelEngine getLabelEngine()
  {
    return labelEngine;
  }
  
  public Display getLabelDisplay()
  {
    return labelDisplay;
  }
  
  public Envelope getPreviousExtent()
  {
    return previousExtent == null ? null : previousExtent.getEnvelope();
  }
  
  /* Draw the image of the map display and, if no render
     thread is active, the label and selection images. */
  public void draw(Graphics graphics, int x, int y, int width, int height)
  {
    getMapDisplay().draw(graphics, x, y, width, height);
    // Overlays are painted only when no thread is registered in threadTasks.
    if (threadTasks.size() == 0)
    {
      if (hasPendingLabels(getLayerset())) {
        getLabelDisplay().draw(graphics, x, y, width, height);
      }
      if (hasSelectionTasks()) {
        getSelectionDisplay().draw(graphics, x, y, width, height);
      }
    }
  }
  
  public void setRenderingHints(RenderingHints renderingHints)
  {
    // A null argument is rejected before any display is touched, so the three displays never
    // disagree.
    if (renderingHints == null) {
      throw new IllegalArgumentException();
    }
    getMapDisplay().setRenderingHints(renderingHints);
    getLabelDisplay().setRenderingHints(renderingHints);
    getSelectionDisplay().setRenderingHints(renderingHints);
  }
  
  public RenderingHints getRenderingHints()
  {
    return getMapDisplay().getRenderingHints();
  }
  
  public Envelope getExtentLimit()
  {
    return extentLimit;
  }
  
  public void setExtentLimit(Envelope extentLimit)
  {
    if (extentLimit != null) {
      // getEnvelope of the argument is stored, not the argument itself.
      this.extentLimit = extentLimit.getEnvelope();
    } else {
      this.extentLimit = null;
    }
  }
  
  /* Getter for the unit of measure. */
  public int getMapUnit()
  {
    return mapUnit;
  }
  
  /* Setter for the unit of measure; other values are ignored. */
  public void setMapUnit(int mapUnit)
  {
    // Any value other than these four leaves the unit unchanged.
    if ((mapUnit == Units.DECIMAL_DEGREES) || (mapUnit == Units.METERS) || (mapUnit == Units.FEET) || (mapUnit == Units.UNKNOWN)) {
      this.mapUnit = mapUnit;
    }
  }
  
  /* Traverse all layers with the cache visitor. */
  private final synchronized void releaseTraversal()
  {
    // Resets the visitor, visits every layer, then updates the cache count. Any traversal failure
    // is ignored so that the count is still updated.
    traversalHelper.resetCacheable();
    try
    {
      layerset.traverse(traversalHelper, true);
    }
    catch (Exception ignored) {}
    traversalHelper.updateCacheCount();
  }
  
  /* Add to the thread reservation of the cache. */
  private final void addReservation(int i)
  {
    // Adds i, which may be negative, both to the cache's pool reservation and to this manager's
    // running total.
    int curReservation = ThreadPool.get().getReservationCount(Cache.get());
    ThreadPool.get().setReservation(Cache.get(), curReservation + i);
    reservations += i;
  }
  
  /* Reserve one pool thread for this manager. */
  private final void reserveThreads()
  {
    // Adds a free pool thread and reserves it for this manager; dispose reverses both steps with
    // -1 and removeReservation.
    ThreadPool.get().modifyFreeThreadCount(1);
    ThreadPool.get().setReservation(this, 1);
    releaseTraversal();
  }
  
  public void dispose()
  {
    // The null test makes repeated calls, including the one from finalize, undo the constructor's
    // work only once.
    if (layerset != null)
    {
      ThreadPool.get().modifyFreeThreadCount(-1);
      ThreadPool.get().removeReservation(this);
      releaseTraversal();
      layerset.removeLayerListener(layerListener);
      layerset = null;
    }
  }
  
  protected void finalize()
    throws Throwable
  {
    // Releases the thread reservation and the layer listener if the manager is collected without
    // dispose.
    dispose();
  }
  
  public BaseDisplayManager(Layerset layerset)
  {
    // The locks must exist before any task can start. The layerset is assigned before
    // reserveThreads, whose releaseTraversal visits it. A null layerset fails at
    // setDisplayManager.
    renderLock = new Boolean(true);
    pendingLock = new Boolean(true);
    mapUnit = Units.UNKNOWN;
    this.instanceId = (++instanceCounter);
    reservations = 0;
    traversalHelper = new CacheableLayerVisitor(this);
    this.layerset = layerset;
    layerset.setDisplayManager(this);
    mapDisplay = new BaseDisplay();
    labelDisplay = new BaseDisplay();
    selectionDisplay = new BaseDisplay();
    areaTasks = new WeakHashMap(4);
    threadTasks = new WeakHashMap(2);
    labelEngine = new BaseLabelEngine();
    reserveThreads();
    layerListener = new DisplayLayerListener(this);
    layerset.addLayerListener(layerListener);
  }
  
  private String describeInstance()
  {
    // For example, the third instance is tagged "-3".
    return new StringBuffer().append("-").append(instanceId).toString();
  }
}
