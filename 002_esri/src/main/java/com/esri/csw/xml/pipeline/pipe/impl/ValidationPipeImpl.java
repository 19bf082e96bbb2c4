/*
 * Pipe that validates against a schema given as a namespace, a space, then a schema location. Each
 * createFilter call returns a new ValidationFilter built from the current pair. The pipe ignores
 * any source it is given and offers no InputSource.
 */
package com.esri.csw.xml.pipeline.pipe.impl;

import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.filter.ValidationFilter;
import com.esri.csw.xml.pipeline.pipe.PipeException;
import com.esri.csw.xml.pipeline.pipe.ValidationPipe;

import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;

public class ValidationPipeImpl extends XMLFilterPipeImpl
implements ValidationPipe
{
	private String nsSchemaPair = null;
	public ValidationPipeImpl(String nsSchemaPair)
	{
		this.nsSchemaPair = nsSchemaPair;
	}
	
	public ValidationPipeImpl(String namespace, String schemaLocation)
	{
		// For example, ("urn:x", "x.xsd") is stored as "urn:x x.xsd".
		this.nsSchemaPair = namespace + " " + schemaLocation;
	}

	public void setSchema(String nsSchemaPair)
	{
		this.nsSchemaPair = nsSchemaPair;
	}

	public String getSchema()
	{
		return nsSchemaPair;
	}

	protected XMLFilter createFilter(PipelineContext pipelineContext)
	throws PipeException
	{
		//return a new filter instance every time
		return new ValidationFilter( nsSchemaPair );
	}

	/**
	 * This does not return an InputSource
	 */
	public InputSource getInputSource(PipelineContext pipelineContext)
		throws PipeException
	{
		return null;
	}

	/**
	 * Don't allow you to set anything
	 */
	public void setSource(Object source) throws PipeException
	{
	}
}
