package com.esri.aims.sdk.map.dpy;

import java.util.EventListener;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 * DisplayListener receives the start, cancel, finish and extent
 * notifications of a display.
 *
 */
public interface DisplayListener extends EventListener
{
  /**
   * Called for EXTENT events, when the display extent changes.
   */
  public abstract void extent(DisplayEvent e);

  public abstract void finish(DisplayEvent e);

  /**
   * Called when drawing is stopped before it finishes.
   */
  public abstract void cancel(DisplayEvent e);

  public abstract void start(DisplayEvent e);
}
