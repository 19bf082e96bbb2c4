/*
 * Layer holding an ordered list of acetate objects in a Vector; items are added, counted, read by
 * index and removed through the layer, and getAcetateObjectsCollection returns the live list
 * itself, not a copy.
 */
package com.esri.aims.mtier.model.map.layer;

import com.esri.aims.mtier.model.acetate.Acetate;

import java.util.Vector;

public class AcetateLayer extends Layer
{
	private Vector acetateObjects = new Vector();
	private static final String typeName = "".intern();
	
	// Constructor
	public AcetateLayer(String id, String maxScale, String minScale)
	{
		this.setID(id);
		this.setMaxScale(maxScale);
		this.setMinScale(minScale);
	}

	// Getters
	public String getType()
	{
		return typeName;
	}
	
	// Other vector methods
	public void add(Object element)
	{
		// Accepts any object, unlike addAcetate; an element that is not an Acetate later makes
		// getAcetateObject throw ClassCastException.
		acetateObjects.add(element);
	}
	
	public Acetate getAcetateObject(int index)
	{
		return (Acetate)acetateObjects.get(index);
	}
	
	public int getCount()
	{
		return acetateObjects.size();
	}
	
	public void remove(int index)
	{
		acetateObjects.remove(index);
	}
	
	public void clear()
	{
		acetateObjects.clear();
	}
	
	public Vector getAcetateObjectsCollection()
	{
		return acetateObjects;
	}
	
	public void addAcetate(Acetate acetateObject)
	{
		acetateObjects.add(acetateObject);
	}
	
}
