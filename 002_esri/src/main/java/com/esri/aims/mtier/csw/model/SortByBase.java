/*
 * Immutable pairing of a sort property with its order string, stored as given.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public class SortByBase implements SortBy
{
  private final OWSTypeName typeName;
  private final String order;
  
  public SortByBase(OWSTypeName typeName, String order)
  {
    // Neither value is checked, so null or any order string is accepted.
    this.order = order;
    this.typeName = typeName;
  }

  public String getOrder()
  {
    return this.order;
  }

  public OWSTypeName getProperty()
  {
    return this.typeName;
  }
}
