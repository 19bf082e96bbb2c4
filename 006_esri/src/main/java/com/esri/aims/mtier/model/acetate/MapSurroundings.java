package com.esri.aims.mtier.model.acetate;

/**
 * This interface is the parent type of all the objects that exist to support
 * the map.
 */
public interface MapSurroundings extends AcetateElement {
    public String getType();
}
