package com.esri.aims.mtier.model.acetate;

/**
 * This interface is the type of the acetate elements and envelopes that have a
 * geometry, so that they can be used as a filter or display shape.
 */
public interface Shape extends AcetateElement {

    public String getType();
}
