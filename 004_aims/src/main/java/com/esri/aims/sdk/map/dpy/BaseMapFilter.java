package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.BaseSpatialFilter;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, map implementations, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 * BaseMapFilter is the default MapFilter class implementation.
 * For optimal results when extending this class, please implement the
 * MapFilter interface.
 *
 */

public class BaseMapFilter extends BaseSpatialFilter implements MapFilter
  {
  /**
   * Must be set before getScale is called, or that call throws NullPointerException.
   */
  private DisplayArea displayArea;

    /**
     * Calculates the MapFilter scale, based on its displayArea
     * @return scale the scale at the notified subAOI level
     */
  public double getScale()
    {
    // The scale comes from the display area's inverse (device-to-map) transform.
    return displayArea.getInverseTransform().getScale();
    }

  /*-------------------------------------------*/

  /**
   * @return the current displayArea object
   */
  public DisplayArea getDisplayArea()
    {
    return this.displayArea;
    }

  /**
   * Set the display area to the notified DisplayArea object
   * @param dspArea the new display area
   */
  public void setDisplayArea(DisplayArea dspArea)
    {
    this.displayArea = dspArea;
    }

  /*-------------------------------------------*/



  }
