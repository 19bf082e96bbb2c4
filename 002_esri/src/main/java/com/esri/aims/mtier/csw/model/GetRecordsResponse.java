/*
 * Lists the status words a GetRecords response can carry, from complete to processing.
 */
package com.esri.aims.mtier.csw.model;

public interface GetRecordsResponse
{
	String STATUS_COMPLETE = "complete";
	String STATUS_SUBSET = "subset";
	String STATUS_INTERIM = "interim";
	String STATUS_NONE = "none";
	String STATUS_PRROCESSING = "processing";
}
