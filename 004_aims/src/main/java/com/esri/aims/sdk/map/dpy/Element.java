package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.MapData;
import com.esri.aims.sdk.map.draw.Symbol;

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
 * Element represents the graphics objects of an
 * GraphicsLayer; Element objects draw themselves.
 *
 */
public interface Element
	extends Cloneable, Identifiable, MapData
{
  /**
   * @return a copy of the element
   */
  Object clone();

  /**
   * sets the specified graphic layer which encloses this Element
   * @param layer the specified GL
   */
  void setLayer(GraphicsLayer layer);

  /**
   * sets its Id
   * @param id the element identity which is to be set
   */
  void setDataID(DataID id);

  /**
   * draws the MapElement to specified graphics, based on the given Symbol
   * @param destination the Graphics on which the draw is performed
   * @param symbol the symbol owned by this.Element
   * @param flags the specified rendering hints for the drawing
   */
  void draw(Graphics2D destination, Symbol symbol, int flags);

  /**
   * Invalidates the Element spatial parameters
   */
  void invalidate();

  /**
   * Transforms this.Element with the given transform
   * @param transform1 the transform which is to be applied
   */
  void transform(Transform transform1);

  /**
   * move the element with the specified amout of cordinates on East or North
   * @param xamount the amount of unit to be added to Easting of this.Element
   * @param yamount the amount of unit to be added to Nording of this.Element
   */
  void move(double xamount, double yamount);
}
