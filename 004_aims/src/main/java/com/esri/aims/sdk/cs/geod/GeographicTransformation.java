package com.esri.aims.sdk.cs.geod;

/**
 * Describes a geographic transformation
 * 
 */
public class GeographicTransformation {

}
