/*
 * Curve subtype that declares no members of its own.
 */
package com.esri.aims.sdk.cs.geom;

public interface Segment extends Curve
{
}
