/*
 * Declares a sort criterion: a property type name and an order string, with ASC and DESC given as
 * constants.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public interface SortBy {
  static public final String SORT_DESC = "DESC";
  static public final String SORT_ASC = "ASC";
  
  public String getOrder();
  public OWSTypeName getProperty();
}
