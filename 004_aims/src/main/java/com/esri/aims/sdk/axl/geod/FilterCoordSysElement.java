/*
 * A FILTERCOORDSYS element that keeps id and string attributes through BaseSysElement.
 */
package com.esri.aims.sdk.axl.geod;

public class FilterCoordSysElement extends BaseSysElement
{
	static public final String TagName = "FILTERCOORDSYS";

	public FilterCoordSysElement()
	{
		super();
	}
}
