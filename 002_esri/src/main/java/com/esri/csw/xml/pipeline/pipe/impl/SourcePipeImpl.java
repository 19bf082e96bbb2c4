package com.esri.csw.xml.pipeline.pipe.impl;

import com.esri.csw.xml.SAXBuffer;
import com.esri.csw.xml.pipeline.PipeClassNameRef;
import com.esri.csw.xml.pipeline.PipeParamRef;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.XMLResource;
import com.esri.csw.xml.pipeline.filter.PipelineFilterBase;
import com.esri.csw.xml.pipeline.filter.SAXBufferSourceFilter;
import com.esri.csw.xml.pipeline.filter.XMLFilterSource;
import com.esri.csw.xml.pipeline.pipe.PipeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * Turns a concrete input (file, stream, buffer, resource or parameter reference) into the filter
 * that starts a pipeline.
 */
public class SourcePipeImpl extends XMLFilterPipeImpl
{

	public SourcePipeImpl()
	{
	}
	
	public SourcePipeImpl(String id)
	{
		super( id );
	}

	/**
	 * Only accept PipeParamRef, PipeClassNameRef, File, Reader,
	 * InputSource, InputStream, SAXBuffer and XMLResource sources.
	 * Anything else throws a PipeException.
	 */
	public void setSource(Object source) throws PipeException
	{
		// A null source is not in this list, so it is rejected here, unlike in XMLFilterPipeImpl.
		if(	(
				(source instanceof PipeParamRef) 
				|| (source instanceof PipeClassNameRef) 
				|| (source instanceof File) 
				|| (source instanceof Reader) 
				|| (source instanceof InputSource) 
				|| (source instanceof InputStream)
				|| (source instanceof SAXBuffer)
				|| (source instanceof XMLResource)
			) )
		{
			super.setSource(source);
			
		} else {
			throw new PipeException(
				"Invalid source object. Found: " + source 
				);
		}
	}

	/**
	 * Returns null for a Reader, a PipeParamRef or any type not listed, so createFilter can also
	 * return null.
	 */
	public XMLFilter extractReader(
				Object object, PipelineContext pipelineContext )
			throws PipeException
	{
		PipelineFilterBase sourceFilter = null;
		if( object instanceof File )
		{
			sourceFilter = new XMLFilterSource((File)object);
		}
		else if( object instanceof InputStream )
		{
			sourceFilter = new XMLFilterSource((InputStream)object);
		}
		else if( object instanceof URL )
		{
			// URL can only get here as a resolved parameter value; setSource itself rejects URL.
			sourceFilter = new XMLFilterSource((URL)object);
		}
		else if( object instanceof InputSource )
		{
			sourceFilter = new XMLFilterSource((InputSource)object);
		}
		else if( object instanceof SAXBuffer )
		{
			sourceFilter = new SAXBufferSourceFilter((SAXBuffer)object);
		}
		else if( object instanceof XMLResource )
		{
			sourceFilter = new XMLFilterSource((XMLResource)object);
		}
		return sourceFilter;
	}

	/**
	 * Get the source of the xml filter and pass it on to
	 * any listener that is listening.
	 */
	public XMLFilter createFilter(PipelineContext pipelineContext)
		throws PipeException
	{
		XMLFilter sourceFilter = null;
		Object object = getSource();

		if( object instanceof PipeClassNameRef )
		{
			// If the object is a class name, then we might be
			// able to instantiate it
			String className = ((PipeClassNameRef)object).getId();
			try {
				// The named class needs a public no-argument constructor and must implement
				// XMLFilter, or this fails as a PipeException.
				sourceFilter = (XMLFilter)Class.forName(className).newInstance();
			} catch (Exception e) {
				// There is a class name specified but something went wrong
				// This should fail outright, in the very least, the name was probably wrong.
				e.printStackTrace();
				throw new PipeException(e);
			}
		}
		else if( object instanceof PipeParamRef )
		{
			//get this from the param list
			Object paramObj = pipelineContext.getParameter(
						((PipeParamRef)object).getName()
						);
			// use the extension value if it is a reader
			if(paramObj instanceof XMLFilter) {
				// An XMLFilter value is used directly as the source filter.
				sourceFilter = (XMLFilter)paramObj;
			}else if(paramObj instanceof XMLReader) {
				// A reader that is not also a filter cannot start the pipeline.
				throw new PipeException(
					"Parameter source is an XMLReader but not an XMLFilter. Found: " + paramObj
					);
			}else {
				// use the normal extraction method
				sourceFilter = extractReader( paramObj, pipelineContext );
			}
		}
		else
		{
			// use the normal extraction method
			sourceFilter = extractReader( object, pipelineContext );
		}
		return sourceFilter;
	}
	
	/**
	 * Get the source of the XML Reader and pass it on to
	 * any listener that is listening.
	 */
	public InputSource getInputSource(PipelineContext pipelineContext)
		throws PipeException
	{
		InputSource source = null;
		// Unlike createFilter, a parameter value here may be a Reader, but a SAXBuffer,
		// XMLResource or URL yields null.
		Object object = getSource();

		// class name references have no InputSource
		if(!(object instanceof PipeClassNameRef))
		{
			try {
				if( object instanceof PipeParamRef )
				{
					//get this from the param list
					String paramName = ((PipeParamRef)object).getName();
					// The parameter is read when this is called, so the value in effect at run
					// time is the one used.
					object = pipelineContext.getParameter( paramName );
					source = extractInputSource( object );
				} else {
					source = extractInputSource( object );
				}
				
			} catch (FileNotFoundException e) {
				throw new PipeException(e);
			}
		}
		return source;
	}

	/* 
	 * Converts an InputSource, File, Reader or InputStream
	 * into an InputSource; anything else gives null.
	 */
	public static InputSource extractInputSource( 
				Object object )
		throws FileNotFoundException
	{
		// A second InputSource branch further down can never be reached, because the first one
		// takes every InputSource.
		InputSource inputSrc = null;
		if( object instanceof InputSource )
		{
			inputSrc = (InputSource)object;
		}
		else if( object instanceof File )
		{
			// Opens a stream at once and hands it to the InputSource; a missing file throws
			// FileNotFoundException, which the caller wraps.
			inputSrc = new InputSource(new FileInputStream((File)object));
		}
		else if( object instanceof Reader )
		{
			inputSrc = new InputSource( (Reader)object );
		}
		else if( object instanceof InputSource )
		{
			inputSrc = (InputSource)object;
		}
		else if( object instanceof InputStream )
		{
			InputStream inStream = (InputStream)object;
			inputSrc = new InputSource(inStream);
		}
		return inputSrc;
	}

	public String toString()
	{
		return "SourcePipeImpl: " + super.toString();
	}
}
