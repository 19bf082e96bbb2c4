package com.esri.ogc.filter.translator.model;

/**
 * Structure container
 * 
 */
public interface IStruct extends ITerm, ITermContainer {
  /**
   * Get the 0-th item of this container
   *
   * @return
   */
  ITerm getHead();
}
