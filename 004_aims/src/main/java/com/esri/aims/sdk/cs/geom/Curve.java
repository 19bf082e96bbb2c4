package com.esri.aims.sdk.cs.geom;

/**
 * Curve geometry is a subtype of Geometry that implements behaviors common to sub-classes.
 *
 * @see Geometry
*/

public interface Curve extends Geometry {

/**
 * A curve is closed when its start and end points coincide.
 */
boolean isClosed();

public Point getStartPoint();
public Point getEndPoint();

}
