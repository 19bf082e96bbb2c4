/*
 * Marker subtype of Transform; it declares no members of its own.
 */
package com.esri.aims.sdk.cs.geom;

public interface DisplayTransform extends Transform {
}
