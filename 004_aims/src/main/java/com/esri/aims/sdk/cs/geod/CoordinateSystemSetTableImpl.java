package com.esri.aims.sdk.cs.geod;

/**
 * A coordinate system set table; header column 4 holds the default reference datum
 * (empty or "*" when any datum may be used).
 */
public class CoordinateSystemSetTableImpl extends GeodeticTableImpl implements CoordinateSystemSetTable
{
	private String _defaultDatum;

	public CoordinateSystemSetTableImpl(GeodeticPropertyFile file, GeodeticTableHeader header)
	{
		super(file, header);
		_defaultDatum = header.getLength() > 4 ? header.getColumn(4) : "";
	}

	public String defaultReferenceDatum()
	{
		return _defaultDatum;
	}

	public boolean useAnyReferenceDatum()
	{
		return _defaultDatum.length() == 0 || _defaultDatum.equals("*");
	}
}
