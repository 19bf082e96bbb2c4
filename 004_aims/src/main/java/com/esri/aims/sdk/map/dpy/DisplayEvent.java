package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.util.EventObject;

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
 * DisplayEvent acts as indicator for subarea action and the Display action
 *
 */
public class DisplayEvent extends EventObject
{
  /**
   * Event ids used by getID: START 0, CANCEL 1, FINISH 2, EXTENT 3.
   */
  public static final int EXTENT = 3;
  public static final int FINISH = 2;
  public static final int CANCEL = 1;
  public static final int START = 0;

  private Envelope extent;
  private int eventId;
  private DisplayArea displayArea;

  /**
   * For display-wide events; getDisplayArea returns null here.
   */
  public DisplayEvent(Envelope envelope, int eventId)
    {
    super(envelope);
    extent = envelope;
    this.eventId = eventId;
    }

  /**
   * For area events; getExtent returns null here.
   */
  public DisplayEvent(DisplayArea displayArea, int eventId)
    {
    super(displayArea);
    this.displayArea = displayArea;
    this.eventId = eventId;
    }

  public String toString()
    {
    StringBuffer sb = new StringBuffer("DisplayEvent: ");

    // Shows only the numeric id, for example "DisplayEvent: 2" for FINISH.
    sb.append(String.valueOf(eventId));
    return sb.toString();
    }

  public DisplayArea getDisplayArea()
    {
    return displayArea;
    }

  public int getID()
    {
    return eventId;
    }

  public Envelope getExtent()
    {
    return extent;
    }
}
