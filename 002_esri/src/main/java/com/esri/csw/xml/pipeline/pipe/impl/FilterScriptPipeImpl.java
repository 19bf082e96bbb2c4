/*
 * Pipe that holds a script string and a content-handler flag, and builds a FilterScript filter
 * carrying that script whenever XMLFilterPipeImpl asks it to create a filter.
 */
package com.esri.csw.xml.pipeline.pipe.impl;

import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.filter.FilterScript;
import com.esri.csw.xml.pipeline.pipe.FilterScriptPipe;
import com.esri.csw.xml.pipeline.pipe.PipeException;

import org.xml.sax.XMLFilter;

public class FilterScriptPipeImpl extends XMLFilterPipeImpl
implements FilterScriptPipe
{
	private String js_script;
	private boolean isContentHandler;
	
	public FilterScriptPipeImpl()
	{
	}
	
	public FilterScriptPipeImpl(String id)
	{
		super( id );
	}

	public void setScript( String js_script )
	{
		this.js_script = js_script;
	}

	public String getScript()
	{
		return js_script;
	}

	public boolean getContentHandler()
	{
		return isContentHandler;
	}
	
	public void setContentHandler( boolean isContentHandler )
	{
		this.isContentHandler = isContentHandler;
	}

	protected XMLFilter createFilter( PipelineContext pipelineContext )
	throws PipeException
	{
		// The script is read when the filter is created, so a later setScript reaches only filters
		// created afterwards, and none at all once a static pipe has built its instance.
		FilterScript filter = new FilterScript();
		filter.setScript( js_script );
		return filter;
	}
}
