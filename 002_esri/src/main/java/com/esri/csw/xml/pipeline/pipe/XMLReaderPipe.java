package com.esri.csw.xml.pipeline.pipe;

import com.esri.csw.xml.pipeline.PipelineContext;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Like XMLFilterPipe, but it supplies a reader together with the input it parses. A pipe with no
 * input may return null from getInputSource.
 */
public interface XMLReaderPipe extends Pipe
{
	/**
	 * Get the reader instance that will be setup to read data (explicitly) from
	 * a file, inputstream, etc.  Most readers have an up-stream (filters), but
	 * some have a down-stream (sources), but we treat them all exactly the 
	 * same.
	 */
	public XMLReader getXMLReader( PipelineContext pipelineContext ) 
		throws PipeException;

	/**
	 * Get the reader source that will be set up to read the data.
	 */
	public InputSource getInputSource( PipelineContext pipelineContext ) 
		throws PipeException;
}
