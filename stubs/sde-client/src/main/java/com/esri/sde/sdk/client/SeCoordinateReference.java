/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

/** The coordinate reference of a layer; the stand-in keeps coordinates as stored. */
public class SeCoordinateReference {
}
