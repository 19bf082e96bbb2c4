package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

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
 * DisplayArea is a interface for Display SubAreas from that
 * the Display component is succesively build.
 */

public interface DisplayArea
{
  /**
   * Releases resources held by this area; do not use the area afterwards.
   */
  public void dispose();

  /**
   * clears the subArea
   */
  public void clear();

  /**
   * returns the subAOI InverseTransform
   * @return the Inverse Transform of the sub AOI
   */
  Transform getInverseTransform();

  /**
   * returns the subAOI Transform
   * @return the Transform of the sub AOI
   */
  Transform getTransform();

  /**
   * constructs a G2d graphics object based on this area's pictures
   * @return the Graphics2D projection of the subAOI
   */
  Graphics2D getGraphics();

  /**
   * returns the size of the subAOI area
   * @return the current Dimension of subAOI
   */
  Dimension getSize();

  /**
   * returns the Draw background Color
   * @return the back ground Color
   */
  Color getBackground();

  /**
   * returns the scale defining Envelope of the sub AOI
   * @return the scaleEnvelope Envelope
   */
  Envelope getExtent();

  /**
   * returns the total area covered by sub AOI on the displaying device
   * @return the Envelope of the area on device cordinates
   */
  Envelope getArea();
}
