package com.esri.csw.xml.pipeline.pipe;

import com.esri.csw.xml.pipeline.PipelineContext;

import org.xml.sax.XMLFilter;

/**
 * Anything that can contribute a SAX filter to a pipeline. The context is passed in because a
 * source may refer to a parameter that is only resolved when the filter is built.
 */
public interface XMLFilterPipe extends Pipe
{
	/**
	 * Get the filter instance that will be setup to read data (explicitly) from
	 * a file, inputstream, etc.  Some filters have an up-stream 
	 * (transformations) and some have a down-stream (validation), but 
	 * we treat them all exactly the same.
	 */
	public XMLFilter getXMLFilter( PipelineContext pipelineContext ) 
		throws PipeException;
}
