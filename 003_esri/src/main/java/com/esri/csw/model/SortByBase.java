/*
 * Holds the property type name and order given to the constructor in final fields; neither is
 * checked, so the order may be any string or null.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public class SortByBase implements SortBy{
  private final OWSTypeName typeName;
  private final String order;
  
  public SortByBase(OWSTypeName typeName, String order) {
    this.order = order;
    this.typeName = typeName;
  }

  /* (non-Javadoc)
   * @see com.esri.csw.model.SortBy#getOrder()
   */
  public String getOrder() {
    return order;
  }

  /* (non-Javadoc)
   * @see com.esri.csw.model.SortBy#getProperty()
   */
  public OWSTypeName getProperty() {
    return typeName;
  }
  
}
