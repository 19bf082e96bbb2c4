/*
 * Declares an empty public class with no fields or methods.
 */
package com.esri.aims.sdk.cs.geod;

public class ProjectedCoordinateSystem 
{
}
