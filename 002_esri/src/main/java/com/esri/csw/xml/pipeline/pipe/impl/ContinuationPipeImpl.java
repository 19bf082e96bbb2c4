/*
 * Pipe whose filter is a new ContinuationFilter on each call, aimed at the continuation pipeline
 * id given at construction when there is one.
 */
package com.esri.csw.xml.pipeline.pipe.impl;

import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.filter.ContinuationFilter;
import com.esri.csw.xml.pipeline.pipe.PipeException;
import com.esri.csw.xml.pipeline.pipe.XMLFilterPipe;

import org.xml.sax.XMLFilter;

public class ContinuationPipeImpl extends AbstractPipe
	implements XMLFilterPipe
{
	private final String continuationPipelineId; 
	public ContinuationPipeImpl(String continuationPipelineId)
	{
		this.continuationPipelineId = continuationPipelineId;
	}
	
	public ContinuationPipeImpl()
	{
		this.continuationPipelineId = null;
	}

	public XMLFilter getXMLFilter(PipelineContext pipelineContext)
		throws PipeException
	{
		XMLFilter filter = null;
		// A null id selects the no-argument ContinuationFilter constructor rather than passing
		// null through.
		if(null == this.continuationPipelineId) {
			filter = new ContinuationFilter();
		} else {
			filter = new ContinuationFilter(this.continuationPipelineId);
		}
		return filter;
	}

}
