package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFeatureClass;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.DataEvent;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.util.EmptyCursor;

/** 
 * A minimum implementation of a feature class that
 * limits data modifications and queries to synchronize
 * schemes between a server and a client.
 * This implementation is mainly used to synchronize geometries,
 * attributes , capabilities, and extents between a 
 * server and a client.
 */
public class BaseFeatureClassProxy extends BaseFeatureClass
{
/**
 * When data events fired by the underline 
 * datastore (in which the feature class live),
 * this method is called. If 
 * [BaseFeatureClassProxy.setProcessDataEvent] set to
 * false then the method returns without propagating the
 * event to the client.
 */
protected void processDataEvent(DataEvent ev)
{
	// While the flag is false, events are dropped without reaching the base class. The constructor
	// sets it to false.
	if(this.processingDataEvents)
		super.processDataEvent(ev);
}

/**
 * It is used to set whether to process incoming
 * data events or not. Set to variable to true to 
 * refresh geometries,
 * attribute values, schemes, etc. It is false by default.
 */
protected void setProcessDataEvent(boolean value)
{
	this.processingDataEvents = value;
}



/**
 * Returns whether to process incoming
 * data events or not. Return true if the variable is set to true
 */
public boolean getProcessDataEvent()
{
	return this.processingDataEvents;
}

/**
 * Fetches the data with the given id from the base feature class
 */
public  Identifiable getData(Comparable id)
{
	// The data is read directly from the base class even though search always returns an empty
	// cursor.
	return super.getData(id);
}

/**
 * Always returns an empty cursor
 */
public Cursor search(QueryFilter queryFilter)
{
	// Queries are never answered here. Callers get an empty cursor rather than null.
	return new EmptyCursor();
}

/**
 * Set the feature class extent
 *@param ext An envelope instance
 */
public void setExtent(Envelope ext)
{
	super.setExtent(ext);
	// Any explicit call, even with null, marks the extent as set, and setDefaultExtent is then
	// ignored.
	extentSet = true;
}




/**
 * Set the featureclass extent,
 * only if no extent has been set yet.
 */
public void setDefaultExtent(Envelope extent)
{
	// A default applies only before the first setExtent call, including one made by the
	// constructor.
	if( !extentSet)
		setExtent(extent);
}

/**
 *  The field indicates whether incoming data events are processed
 */
private boolean processingDataEvents;
private boolean extentSet = false;
public BaseFeatureClassProxy(
		String name,
		int featureType,
		Envelope extent,
		Fields fields)
	{
		super();
		processingDataEvents = false;
		
		super.setName(name);
		super.setFeatureType(featureType);
		// Null fields or a null extent leave the base values unchanged. A null extent also leaves
		// extentSet false, so a later default can still apply.
		if(fields != null)
			super.setFields(fields);
		if(extent != null)
			this.setExtent(extent);
	}
	
	public BaseFeatureClassProxy(
		String name,
		int featureType)
	{
		this(name, featureType, null,null);
	}
}
