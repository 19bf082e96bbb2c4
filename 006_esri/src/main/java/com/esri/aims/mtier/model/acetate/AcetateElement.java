package com.esri.aims.mtier.model.acetate;

/**
 * This interface is the root of the acetate model. It is the type of the
 * element held by an Acetate.
 */
public interface AcetateElement {
}
