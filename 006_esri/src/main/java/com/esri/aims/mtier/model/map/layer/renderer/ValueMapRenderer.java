package com.esri.aims.mtier.model.map.layer.renderer;

import java.util.Vector;

/**
 * A renderer that picks a symbol per feature by matching lookupField against an ordered list of
 * ValueMap entries.
 */
public class ValueMapRenderer extends Renderer {

	// definition of the Vector that will serve as the
	// collection container storing different kinds of 
	// Value Map objects like - Range, Exact,   
	private Vector objects = new Vector();  
        
	// private instance/global variables
	private String lookupField;
	
	// Defines the implementation of the abstract method declared in the
	// Renderer super-class for this ValueMap class. 
	public String getType(){
		return "ValueMap";
	}

	/**
	 * Adds a ValueMap object to the collection.
	 */
	public void addObject( Object obj ){
		objects.add( obj );
	}
	
	/**
	 * returns a ValueMap object specified at a particular index in the collection.
	 */
	public ValueMap getObject( int index ){
		// This throws ClassCastException if addObject stored a non-ValueMap.
		return (ValueMap) objects.get( index );
	}

	/**
	 * sets the lookupField
	 */
	public void setLookupField( String str ){
		lookupField = str;
	}
	
	/**
	 * gets the value of the lookupField
	 */
	public String getLookupField(){
		return lookupField;
	}
	
	/**
	 * clears the collection of ValueMap objects
	 */
	public void clear(){
		objects.clear();
	}
	
	/**
	 * removes a ValueMap object specified at a particular index in the collection.
	 */
	 public Object remove( int index ){
		return objects.remove( index );
	 }

	/**
	 * returns the count of ValueMap objects in the collection.
	 */
	public int count(){
		return objects.size();
	}

	/** 
	* replace a ValueMap object specified at a particular index in the
	 * collection with the Object that is passed in. 
	 */
	public Object replace( int index, Object ob ){
		// This inserts and then removes the shifted old entry: with [A,B], replace(0,X) gives
		// [X,B] and returns A. An index equal to count() makes the remove throw after the insert
		// has already added the entry.
		objects.add( index, ob );
		return objects.remove( index + 1 );
	}
}
