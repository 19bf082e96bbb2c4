/*
 * A FEATURECOORDSYS element that keeps id and string attributes through BaseSysElement.
 */
package com.esri.aims.sdk.axl.geod;

public class FeatureCoordSysElement extends BaseSysElement
{
	static public final String TagName = "FEATURECOORDSYS";
	
	public FeatureCoordSysElement()
	{
		super();
	}
}
