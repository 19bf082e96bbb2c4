/*
 * Holds the status strings a GetRecords response can report: complete, subset, interim, none and
 * processing.
 */
package com.esri.csw.model;

public interface GetRecordsResponse
{
	public static final String STATUS_COMPLETE = "complete"; 
	public static final String STATUS_SUBSET = "subset"; 
	public static final String STATUS_INTERIM = "interim"; 
	public static final String STATUS_NONE= "none"; 
	public static final String STATUS_PRROCESSING = "processing"; 
}
