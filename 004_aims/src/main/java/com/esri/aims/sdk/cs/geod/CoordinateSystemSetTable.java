package com.esri.aims.sdk.cs.geod;

/**
 * A table of coordinate systems (a set such as "UTM"), whose rows share a default reference datum.
 */
public interface CoordinateSystemSetTable extends GeodeticTable
{
	/** The name of the reference datum the set's rows use unless a row names one. */
	String defaultReferenceDatum();

	/** True when the set's rows may be used with any reference datum. */
	boolean useAnyReferenceDatum();
}
