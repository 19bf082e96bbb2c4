package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Iterator;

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
 * Display is an interface which builds the BufferedImage layers
 * and shows them in stack.
 *
 */
public interface Display
{
  /**
   * Clears only the part of the display that the envelope covers.
   */
  void clear(Envelope env);

  /*-------------------------------------------------*/

  /**
   * returns the display device Inverse Transform
   * so that it can be accessed when ever is needed
   * @return the Inverse Transform of the device
   */
  Transform getInverseTransform();

  /**
   * returns the display device Transform
   * so that it can be accessed when ever is needed
   * @return the Transform of the device
   */
  Transform getTransform();

  /**
   * Sets the Display component sizes
   * @param width the picture width
   * @param height the picture height
   * @param isImageType a flag that specifies if the Display is constructed as Image
   */
  void setSize(int width,int height, boolean isImageType);

  /**
   * sets the prefered Display component size
   * @param width the picture width
   * @param height the picture height
   */
  void setSize(int width,int height);

  /**
   * returns the current size of the dispay component
   * @return the current Dimension of dispaly component
   */
  Dimension getSize();

  /**
   * sets the background color of the Display component
   * @param color the new color
   */
  void setBackground(Color color);

    /**
     * returns the background color of the Display component
     * @return the current back ground color
     */
  Color getBackground();

  /**
   * sets the covered Envelope of the MapUnits
   * @param env the Envelope containing all the geometries
   */
  void setExtent(Envelope env);

  /**
   * returns the current Envelope of the MapUnits containing all the geometries
   * @return the Envelope conataining all the geometries
   */
  Envelope getExtent();

  /**
   * returns the builder assigned to this display
   * @return the graphical object builders
   */
  OSBFactory getOSBFactory();

  /**
   * sets the graphical object builder for this display, if the builder construction
   * is a little bit different then the deafult one
   * @param osbFactory the graphical object builders
   */
  void setOSBFactory(OSBFactory osbFactory);

  /**
   * Calls the paint method with original Graphics of the device
   * @param g the original Graphics
   * @param x the start paint x coord in device
   * @param y the start paint y coord in device
   * @param width the Display picture width
   * @param height the Display picture height
   */
  void draw(Graphics g, int x, int y, int width, int height);
  /**
   * Sets the Hints for painting
   */
  void setRenderingHints(RenderingHints hints);

  /**
   * Gets the Hints for painting
   */
  RenderingHints getRenderingHints();

  /**
   * returns the subareas of the Display component
   * @return an builed Iterator containing of the subAOIs objects
   */
  Iterator getDisplayAreas();

  /**
   * builds a new subAOI for the current display
   * @param env the scaleDefiningEnvelope of the wnated subAOI
   * @return the new build subaoi
   */
  DisplayArea createDisplayArea(Envelope env);

  /**
   * returns the pictuer of the entire Display
   * @return the bufferd image of that Display component
   */
  BufferedImage getImage();
}
