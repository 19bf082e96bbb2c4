/*
 * Static factory methods that create each pipe implementation. The no-argument form leaves the
 * pipe's id, or for a continuation pipe its target pipeline id, null, and the string form passes
 * that value to the constructor. Validation pipes take their schema instead, either as one
 * namespace-and-location string or as two parts.
 */
package com.esri.csw.xml.pipeline.pipe;

import com.esri.csw.xml.pipeline.pipe.impl.ContinuationPipeImpl;
import com.esri.csw.xml.pipeline.pipe.impl.FilterScriptPipeImpl;
import com.esri.csw.xml.pipeline.pipe.impl.SourcePipeImpl;
import com.esri.csw.xml.pipeline.pipe.impl.ValidationPipeImpl;
import com.esri.csw.xml.pipeline.pipe.impl.XMLFilterPipeImpl;

public class PipeFactory
{

	public static Pipe createContinuationPipe()
	{
		return new ContinuationPipeImpl();
	}

	public static Pipe createContinuationPipe(String id)
	{
		return new ContinuationPipeImpl(id);
	}

	public static FilterScriptPipe createScriptPipe()
	{
		return new FilterScriptPipeImpl();
	}

	public static FilterScriptPipe createScriptPipe(String id)
	{
		return new FilterScriptPipeImpl(id);
	}

	public static ValidationPipe createValidationPipe(String nsSchemaPair)
	{
		return new ValidationPipeImpl(nsSchemaPair);
	}

	/**
	 * The constructor joins the parts with a single space, so ("ns", "a.xsd") gives the same
	 * schema as createValidationPipe("ns a.xsd").
	 */
	public static ValidationPipe createValidationPipe(
		String namespace,
		String schemaLocation)
	{
		return new ValidationPipeImpl(namespace, schemaLocation);
	}

	public static Pipe createSourcePipe()
	{
		return new SourcePipeImpl();
	}

	public static Pipe createSourcePipe(String id)
	{
		return new SourcePipeImpl(id);
	}
	
	public static XMLFilterPipe createFilterPipe()
	{
		return new XMLFilterPipeImpl();
	}
	
	public static XMLFilterPipe createFilterPipe(String id)
	{
		return new XMLFilterPipeImpl(id);
	}
}
