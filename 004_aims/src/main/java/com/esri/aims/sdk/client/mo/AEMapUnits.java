/*
 * Holds integer codes for map units: decimal degrees, feet and meters.
 */
package com.esri.aims.sdk.client.mo;

public class AEMapUnits
{
	static final public int DecimalDegrees = 0;
	static final public int Feet = 2;
	static final public int Meters= 3;

	AEMapUnits() {}
}
