/*
 * A COORDSYS element that keeps id and string attributes through BaseSysElement.
 */
package com.esri.aims.sdk.axl.geod;

public class CoordSysElement extends BaseSysElement
{
	static public final String TagName = "COORDSYS";

	public CoordSysElement()
	{
		super();
	}
}
