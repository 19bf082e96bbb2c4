package com.esri.aims.sdk.cs.geom;

/**
 * Geometry is the root of implementation interface for all valid geometries.
 *
 * @see Envelope, Transform
 */

public interface Geometry extends Cloneable {

/**
 * Returns the internal envelope by reference, so callers must not modify it.
 */
Envelope getEnvelopeByRef();

/**
 * Fills dst instead of allocating a new envelope.
 */
Envelope getEnvelope(Envelope dst);

Envelope getEnvelope();

Object clone();

}
