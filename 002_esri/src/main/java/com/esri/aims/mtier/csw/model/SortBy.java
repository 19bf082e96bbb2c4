/*
 * One sort criterion: a property to sort on and its order.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public interface SortBy
{
  String getOrder();
  
  OWSTypeName getProperty();
}
