package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseMapDataset;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;

/** 
 * A minimum implementation of an image data class
 */
public class BaseImageClassProxy extends BaseMapDataset implements ImageClass
{
/**
 * Always throws UnsupportedOperationException
 */
public Cursor search(QueryFilter queryFilter)
{
	// This class cannot be queried, so callers must not call search on it.
	throw new UnsupportedOperationException();
}


/**
 * Set the image class extent
 *@param ext An envelope instance
 */
public void setExtent(Envelope ext)
{
	super.setExtent(ext);
	// Any call, even with null, blocks later default extents.
	extentSet = true;;
}




/**
 * Set the image class extent,
 * only if no extent has been set yet.
 */
public void setDefaultExtent(Envelope extent)
{
	if( !extentSet)
		setExtent(extent);
}

/**
 *  The field indicates whether an extent has been set
 */
private boolean extentSet = false;
public BaseImageClassProxy(
		String name,
		Envelope extent 
		)
	{
		super();
		
		super.setName(name);
	
		// A null extent leaves extentSet false, so setDefaultExtent can still apply later.
		if(extent != null)
			this.setExtent(extent);
	}
	
	public BaseImageClassProxy(
		String name)
	{
		this(name,null);
	}
}
