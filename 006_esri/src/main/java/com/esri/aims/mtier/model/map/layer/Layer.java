package com.esri.aims.mtier.model.map.layer;

import java.io.Serializable;

public abstract class Layer implements Serializable
{
	private String id = null;
	private String name = null;
	private String maxScale = null;
	private String minScale = null;
	private boolean visible = true;
	private static final String typeName = "".intern();
	public static int sharedCounter = 0;

	// In all cases, the subclass must implement this method
	public abstract String getType();
	
	// Constructors
	public Layer(String id, String minScale, String maxScale)
	{
		this.id = id;
		this.minScale = minScale;
		this.maxScale = maxScale;
	}
	
	public Layer()
	{
	
	}

	// Setters
	public void setID(String someID)
	{
		 this.id = someID;
	}

	public void setMaxScale(String max)
	{
		this.maxScale = max;
	}

	public void setMinScale(String min)
	{
		this.minScale = min;
	}

	// Getters
	public String getMaxScale()
	{
		 return maxScale;
	}
	
	public String getMinScale()
	{
		return minScale;
	}
	
	public String getID()
	{
		return id;
	}
	
	// Setter
	public void setName(String name)
	{
		 this.name = name;
	}
	
	// Getter
	public String getName()
	{
		// this.name was set through setName.
		if(name!=null)
			return name;
		
		// this.name was never set, 
		// use instead static String var typeName
		return typeName;
	}		 

	// Setter
	public void setVisible(boolean dontHide)
	{
	 	 this.visible = dontHide;
	}

	// Getter
	public boolean isVisible()
	{
	 	 return visible;
	}
	
}
