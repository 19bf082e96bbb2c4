package com.esri.aims.mtier.model.map.layer.raster;

import com.esri.dom4j.tree.AbstractNode;

import java.io.Serializable;
import java.util.Vector;

/**
 * An ordered collection of Band objects for one raster, identified by rasterID.
 */
public class Bands implements Serializable 
{	
	// rasterID
	private String rasterID;
	
	// collection of Band objects
	private Vector bands;
	
	// shared state flag, toggled on construction when AbstractNode.b is set
	public static boolean stateFlag;
	
	/**
	 * constructor
	 */
	public Bands()
	{
		boolean flag = stateFlag;
		bands = new Vector();  
		if (AbstractNode.b != 0) {
			stateFlag = !flag;
		}
	}
	

	/**
	 * Adds a Band to the collection.
	 */
	public void addBand( Band band )
	{
		bands.add( band );
	}

	/**
	 * removes a Band object from the collection
	 */
	public Band removeBand( int index )
	{
		// Later bands shift down one index; an index outside 0..count-1 throws
		// ArrayIndexOutOfBoundsException.
		return (Band) bands.remove( index );
	}

	/**
	 * clears the Band collection
	 */
	public void clearBands()
	{
		bands.clear();
	}

	/**
	 * returns count of Band objects in collection
	 */
	public int getBandsCount()
	{
		return bands.size();
	}

	/**
	 * returns the Band at a given position in collection
	 */
	public Band getBand( int index )
	{
		// The cast fails with ClassCastException if a non-Band was stored; a bad index throws.
		return (Band) bands.get( index );
	}

	/**
	 * sets the rasterID property 
	 */
	public void setRasterID( String value )
	{
		rasterID = value;
	}

	/**
	 * gets the rasterID property
	 */
	public String getRasterID()
	{
		return rasterID;
	}

}
