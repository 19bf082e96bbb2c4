package com.esri.aims.sdk.map.dpy;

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
 * DisplayAdapter is an empty DisplayListener implementation.
 *
 */
public class DisplayAdapter implements DisplayListener
{

  /**
   * Each callback is empty, so a subclass overrides only the notifications it needs.
   */
  public void extent(DisplayEvent e)
    {
    }

  public void finish(DisplayEvent e)
    {
    }

  public void cancel(DisplayEvent e)
    {
    }

  public void start(DisplayEvent e)
    {
    }
}
