/*
 * Contract for geodetic values built from a table row, giving their source table and a clone.
 */
package com.esri.aims.sdk.cs.geod;

public interface GeodeticObject
{
	GeodeticTable getTable();

	GeodeticObject createObject(GeodeticRow row, int version) throws InvalidRowDataException;

	Object clone();

}
