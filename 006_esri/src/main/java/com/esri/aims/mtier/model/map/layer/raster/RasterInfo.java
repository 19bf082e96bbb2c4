package com.esri.aims.mtier.model.map.layer.raster;

import com.esri.dom4j.tree.AbstractNode;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds one Bands object per raster, in the order they were added.
 */
public class RasterInfo implements Serializable {
	
	private Vector bandsList;

	public RasterInfo(){
		boolean flag = Bands.stateFlag;
		bandsList = new Vector();
		if (flag) {
			AbstractNode.b++;
		}
	}

	/**
	* Adds a Bands object to the collection of Bands objects.
	*/
	public void addBands( Bands target ){
		bandsList.add( target );
	}

	/**
	* returns a Bands object at a given index in the collection.
	*/	
	public Bands getBands( int index){
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..getBandsCount()-1.
		return (Bands) bandsList.get( index );
	}

	/**
	 * Clears the collection of contained Bands objects.
	 */
	public void clearBands(){
		bandsList.clear();
	}

	/**
	 * returns the number of Bands objects in the collection.
	 */
	public int getBandsCount(){
		return bandsList.size();
	}
}
