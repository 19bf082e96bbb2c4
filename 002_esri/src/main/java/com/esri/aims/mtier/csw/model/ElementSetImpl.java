/*
 * Immutable pairing of an element set name with its type names.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public class ElementSetImpl implements ElementSet
{
  private final String name;
  
  private final OWSTypeName[] typeNames;

  public ElementSetImpl (final String name, final OWSTypeName[] typeNames)
  {
    this.name = name;
    // Stores the caller's array itself, so later changes by the caller still show through.
    this.typeNames = typeNames;
  }
  
  public String getName()
  {
    return name;
  }

  public OWSTypeName[] getTypeNames()
  {
    // The clone keeps callers from changing the stored array; a null array makes this call throw
    // NullPointerException.
    return this.typeNames.clone();
  }
}
