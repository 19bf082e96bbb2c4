/*
 * Holds the settings every pipe shares: a fixed id, an optional name and source, and the static,
 * caching, debug and exception-id flags. Subclasses read these through the getters. Most accessors
 * are final, but setSource can still be overridden, so subclasses can restrict which sources they
 * accept.
 */
package com.esri.csw.xml.pipeline.pipe.impl;

import com.esri.csw.xml.pipeline.pipe.Pipe;
import com.esri.csw.xml.pipeline.pipe.PipeException;

public abstract class AbstractPipe implements Pipe
{
	/**
	 * Set only by the constructor; the no-argument constructor leaves it null.
	 */
	private final String id;
	private boolean bCaching = false;
	private boolean bStatic = false;
	private String exceptionId = null;
	private boolean bDebug = false;
	private Object source = null;
	private String sName;
	
	public AbstractPipe()
	{
		this( null );
	}

	public AbstractPipe(String id)
	{
		this.id = id;
	}

	public final String getId()
	{
		return id;
	}

	public final String getName()
	{
		return sName;
	}
	public final void setName( String sName )
	{
		this.sName = sName;
	}
	public void setSource(Object source) throws PipeException
	{
		this.source = source;
	}
	public final Object getSource()
	{
		return source;
	}
	public final void setStatic( boolean bStatic )
	{
		this.bStatic = bStatic;
	}
	public final boolean getStatic()
	{
		return bStatic;
	}
	public final void setCaching( boolean bCaching )
	{
		this.bCaching = bCaching;
	}
	public final boolean getCaching()
	{
		return bCaching;
	}
	public String getExceptionId()
	{
		return exceptionId;
	}

	public void setExceptionId(String exceptionId)
	{
		this.exceptionId = exceptionId;
	}
	
	public void setDebug(boolean bDebug)
	{
		this.bDebug = bDebug;
	}

	public boolean getDebug()
	{
		return bDebug;
	}
	
	/**
	 * With id "p1" and no name set, this gives "Pipe: p1:null:" followed by Object's
	 * class-and-hash text.
	 */
	public String toString()
	{
		return "Pipe: " + id + ":" + sName + ":" + super.toString();
	}
}
