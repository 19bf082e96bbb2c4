package com.esri.ogc.filter.translator.parser;

/**
 * Expressions that are from a text source have <tt>Locatable</tt>s
 */
public interface Locatable {
  /**
   * Get the location of <tt>this</tt> expression in a source document.
   * 
   * @return the location of this expression. May be <tt>null</tt>.
   */
  Location getLocation();
}
