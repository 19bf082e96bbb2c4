package com.esri.ogc.filter.translator;

/**
 * Primarily a marker interface
 *
 */
public interface IModel extends ISolver, IModelAssert {

}
