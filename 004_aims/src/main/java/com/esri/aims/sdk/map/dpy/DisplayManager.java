package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.lbl.LabelEngine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.RenderingHints;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * DisplayManager is the interface which acts as context to Aims's environment
 * where the layer drawing happens.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 */

public interface DisplayManager
{
  /**
   * Returns whether drawing in the Display Context
   * was cancelled
   * @return true if canceled false otherwise
   */
  boolean isCancelled();

  /**
  * returns a copy of the previous extent
  * @return the previous extent
  */
  Envelope getPreviousExtent();

  /**
   * Render the current(display) Layers in the specified area
   * of the original device
   * @param g the graphics of the original device
   * @param x the x coordinate from which the device has to interogate
   * @param y the y coord. fro which the dev. will start interog
   * @param w the width of the interrogating area
   * @param h the heigh of the interrogating area
   */
  void draw(Graphics g, int x, int y, int w, int h);

  /**
   * sets the drawing hints for the layer rendering
   * @param hints the RenderingHints object
   */
  void setRenderingHints(RenderingHints hints);

  /**
   * returns the display rendering hints
   * @return the display rendering hints
   */
  RenderingHints getRenderingHints();

  /**
   * Removes a DisplayListener from the Drawing Context
   * @param l the DisplayListener associated to the device
   */
  void removeDisplayListener(DisplayListener l);

    /**
   * Add a DisplayListener to the Drawing Context
   * @param l the DisplayListener associated to the device
   */
  void addDisplayListener(DisplayListener l);

/**
   * Interrogates the Context while there are maps
   * in the Layers to finish the building, when is finshed the
   * DisplayListeners are notified
   */
  void redraw();

  /**
   * Redraws only what falls inside the given envelope instead of the whole extent.
   */
  void redraw(Envelope envelope);

  /**
   * Current display size in device pixels.
   */
  Dimension getSize();

  /**
   * Builts the displayng size of the bounded area
   * considering the maximum envelope of the extent
   * @return newSize true if a real new size set
   */
  boolean setSize(int inWidth, int inHeight);

  /**
   * returns the reference area envelope, on which
   * most of the calculations are based
   */
  Envelope getExtentLimit();

  /**
   * Sets the maximum envelope of the extent
   * @param newHomeEnvelope the new envelope
   */
  void setExtentLimit(Envelope newHomeEnvelope);

  /**
   * returns the owned extent envelope
   * which covers the (on screen) Buffered Image
   */
  Envelope getExtent();

  /*
   * sets a new value for the extent
   * @returns true if a new extent was set
   */
  boolean setExtent(Envelope newExtent);

  /**
   * gets the display container(image) for
   * the current selected features
   * @return the selection display
   */
  Display getSelectionDisplay();

  /**
   * Labeling is drawn through its own engine and display, kept apart from the map and selection
   * displays.
   */
  LabelEngine getLabelEngine();

  Display getLabelDisplay();

  /**
   * The layerset is the root that elements use to reach this manager.
   */
  Layerset getLayerset();

  Display getMapDisplay();

  /**
   * Map unit code used for scale calculations; see setMapUnit.
   */
  int getMapUnit();

  void setMapUnit(int unit);
}
