package com.esri.aims.mtier.model.map.layer.raster;

import java.io.Serializable;

/**
 * Band is a part of a Bands collection.  It holds the number of the band
 * and its value.
 */
public class Band implements Serializable 
{	
	// bandNumber identifies the index of the Band in the Raster
	private String bandNumber;
	
	// the value of the band
	private String bandValue;
	
	// set bandNumber property
	public void setBandNumber( String value )
	{
		// The band number is kept as a String, so no numeric range is checked here.
		bandNumber = value;
	}
	
	// return bandNumber property
	public String getBandNumber()
	{
		return bandNumber; 
	}

	//set bandValue  property
	public void setBandValue( String value )
	{
		// The value is stored as given; null is accepted.
		bandValue = value; 
	}
	
	//return bandValue property
	public String getBandValue()
	{
			return bandValue; 
	}
	
}
