/*
 * Indexed geometry collection; getGeometry may throw ArrayIndexOutOfBoundsException outside size.
 */
package com.esri.aims.sdk.cs.geom;

public interface GeometryCollection extends Geometry {

int size();

Geometry getGeometry(int i) throws ArrayIndexOutOfBoundsException;

}
