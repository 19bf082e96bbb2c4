package com.esri.csw.xml.pipeline.pipe;

/**
 * Settings shared by every pipe in a pipeline; the flags only record a choice, and whoever builds
 * the filters acts on them.
 */
public interface Pipe
{
	// should be unique to all of the other pipes in the current pipeline
	public String getId();
	
	// the name of the pipe, may not always be set
	public String getName();

	// set the name here to whatever you'd like
	public void setName( String sName );

	// the source of the pipe, e.g. a PipeParamRef, PipeClassNameRef,
	// Reader or File; both PipeClassNameRef and PipeParamRef allow for
	// dependency injection
	public void setSource(Object source) throws PipeException;

	// the source that was set
	public Object getSource();

	// create the filter only once and reuse it
	// this value defaults to false
	public void setStatic(boolean bStatic);

	// defaults to false;
	// get the state of whether or not the filter is
	// static and should be created only once
	public boolean getStatic();

	// caching flag, defaults to false
	public void setCaching(boolean bCaching);
	/**
	 * Only recorded here; TransformerPipeImpl passes it on when it creates a transformer factory.
	 */
	public boolean getCaching();
	
	// Optionally set an exception Id if the caller doesn't
	// want to use the default pipeline exception
	public String getExceptionId();
	/**
	 * A null id means the caller keeps the default pipeline exception.
	 */
	public void setExceptionId(String id);

	// debug flag, defaults to false
	public void setDebug(boolean bDebug);
	public boolean getDebug();

}
