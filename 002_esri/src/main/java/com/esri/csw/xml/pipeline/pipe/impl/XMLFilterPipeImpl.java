package com.esri.csw.xml.pipeline.pipe.impl;

import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.xml.pipeline.PipeClassNameRef;
import com.esri.csw.xml.pipeline.PipeParamRef;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.PipelineExe;
import com.esri.csw.xml.pipeline.XMLResource;
import com.esri.csw.xml.pipeline.filter.PipelineExeWrapperFilter;
import com.esri.csw.xml.pipeline.filter.PipelineFilter;
import com.esri.csw.xml.pipeline.filter.RuntimeFilter;
import com.esri.csw.xml.pipeline.filter.ServletResponseFilter;
import com.esri.csw.xml.pipeline.pipe.PipeException;
import com.esri.csw.xml.pipeline.pipe.XMLFilterPipe;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

import org.xml.sax.XMLFilter;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * XMLFilterPipeImpl is the base class for any filters
 */
public class XMLFilterPipeImpl extends AbstractPipe
implements XMLFilterPipe
{
	/**
	 * Only used when the static flag is on. It is built on the first call and then returned for
	 * every later context, so parameters resolved then stay fixed.
	 */
	private XMLFilter filterInstance = null;
	
	public XMLFilterPipeImpl()
	{
	}
	
	public XMLFilterPipeImpl( String id )
	{
		super( id );
	}

	public void setSource(Object source) throws PipeException
	{
		boolean bValid = false;
		if( (source instanceof XMLFilter) )
		{
			bValid = true;
		} else if(
				(source instanceof PipeParamRef) 
				|| (source instanceof PipeClassNameRef)
				|| (source instanceof File)
				|| (source instanceof Writer)
				|| (source instanceof OutputStream)
				|| (source == null)
				|| (source instanceof XMLResource)
				)
		{
			bValid = true;
		}
		if(bValid)
		{
			super.setSource(source);
		} else {
			throw new PipeException(
				"XMLFilterPipe cannot accept source: " + source );				
		}
	}

	/**
	 * Get the filter instance that will be setup to read data (explicitly) from
	 * a file, inputstream, etc.  Some filters have an up-stream 
	 * (transformations) and some have a down-stream (validation), but 
	 * we treat them all exactly the same.
	 */
	public final XMLFilter getXMLFilter(PipelineContext pipelineContext)
		throws PipeException
	{
		XMLFilter filter = null;
		if(getStatic())
		{
			if(null == filterInstance)
			{
				filterInstance = createFilter( pipelineContext );	
			}
			filter = filterInstance;
		} else {
			filter = createFilter( pipelineContext );
		}
		// The name is set again on every call, even on a cached instance.
		if(filter instanceof PipelineFilter)
		{
			((PipelineFilter)filter).setName(getName());
		}
		return filter;
	}


	/**
	 * This can be called directly through the public interface
	 * or used by other filters to extract the underlying reader.
	 * 
	 * Accepts XMLFilter, PipelineExe, XMLFilterPipe, File, OutputStream,
	 * HttpServletResponse and Writer; anything else gives null.
	 */
	public static XMLFilter extractXMLFilter( 
				Object object,
				PipelineContext pipelineContext )
			throws IOException, PipeException
	{
		XMLFilter filter = null;
		if( object instanceof XMLFilter )
		{
			filter = (XMLFilter)object;
		}
		// No else joins this to the previous check, so an XMLFilter that is also a PipelineExe,
		// XMLFilterPipe, File or stream is replaced by the later match.
		if( object instanceof PipelineExe )
		{
			// this is the filter that wraps a <pipeline-exe>
			filter = new PipelineExeWrapperFilter((PipelineExe)object);
		}
		else if(object instanceof XMLFilterPipe)
		{
			filter = ((XMLFilterPipe)object).getXMLFilter( pipelineContext );
		}
		else if( object instanceof File )
		{
			File outFile = (File)object;
			// FileWriter creates or truncates the file as soon as the filter is built, even if no
			// event is ever written.
			Writer fileWriterStream = new FileWriter( outFile );
			filter = XMLWriterFactory.newWriter( fileWriterStream );
		}
		else if( object instanceof OutputStream )
		{
			OutputStream outStream = (OutputStream)object;
			// Uses the platform default charset, not one taken from the document.
			Writer fileWriterStream = new OutputStreamWriter( outStream );
			filter = XMLWriterFactory.newWriter( fileWriterStream );
		}
		else if( object instanceof HttpServletResponse )
		{
			// the servlet's response, written when the document ends
			filter = new ServletResponseFilter( (HttpServletResponse)object );
		}
		else if( object instanceof Writer )
		{
			// wraps writer in an XML writer filter
			Writer writerOutStream = (Writer)object;
			filter = XMLWriterFactory.newWriter( writerOutStream );
		}
		return filter;
	}


	/**
	 * Explicitly create the filter object rather than allowing it to be cached.
	 */
	protected XMLFilter createFilter( PipelineContext pipelineContext )
		throws PipeException
	{
		XMLFilter filter = null;
		Object object = getSource();
		if( object instanceof PipeClassNameRef )
		{
			// If the object is a class name, then we can 
			// simply instantiate it
			String className = ((PipeClassNameRef)object).getId();
			try {
				filter = (XMLFilter)Class.forName(className).newInstance();
			} catch (Exception e) {
				// There is a class name specified but something went wrong
				// This should fail outright, in the very least, 
				// the name was probably wrong.
				throw new PipeException( e );
			}
		}
		else if( object instanceof PipeParamRef )
		{
			//get this from the param list
			String paramId = ((PipeParamRef)object).getName();
			try {
				object = pipelineContext.getParameter( paramId );
				// Resolved when the filter is built. With the static flag on, whichever value is
				// present on the first call stays in use.
				if(null == object)
				{
					// the parameter is not set yet, so put in a
					// RuntimeFilter for it
					filter = new RuntimeFilter( paramId );
				} else {
					filter = 
						extractXMLFilter( object, pipelineContext );
				}				
			} catch (Exception e) {
				throw new PipeException(e);
			}
		}	
		else {
			if(object == null)
			{
				// the absolute simplest pipeline is nothing
				// puts nothing to something
				filter = new XMLFilterImpl();
			} else {
				try {
					filter = extractXMLFilter( object, pipelineContext );
				} catch (IOException e) {
					throw new PipeException(e);
				}
			}
		}
		return filter;
	}

	public String toString()
	{
		return "XMLFilterPipeImpl: " + super.toString()
			+ "\nsource: " + getSource();
	}
}
