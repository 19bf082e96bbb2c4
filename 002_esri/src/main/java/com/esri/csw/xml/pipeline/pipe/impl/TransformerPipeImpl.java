/*
 * Pipe that turns an XSLT stylesheet into a TrAX filter. createFilter first makes sure a
 * SAXTransformerFactory exists, then resolves the source, looking up a parameter reference in the
 * pipeline context, and hands the stylesheet to extractFilter, which compiles it into templates.
 * The factory is kept in a field, so a factory set through setTransformerFactory, or the one
 * created on the first call, is reused by every later filter.
 */
package com.esri.csw.xml.pipeline.pipe.impl;

import com.esri.csw.xml.BasicXsl;
import com.esri.csw.xml.XslException;
import com.esri.csw.xml.pipeline.PipeParamRef;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.filter.RuntimeFilter;
import com.esri.csw.xml.pipeline.pipe.PipeException;
import com.esri.csw.xml.pipeline.pipe.TransformerPipe;
import com.esri.csw.xml.pipeline.trax.TrAXFilter;

import java.io.File;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;

import org.xml.sax.XMLFilter;

public class TransformerPipeImpl extends XMLFilterPipeImpl
implements TransformerPipe
{
	/**
	 * Null until it is set or until createFilter builds one; every filter this pipe creates after
	 * that shares it.
	 */
	private SAXTransformerFactory transformerFactory = null;
	/**
	 * Optional factory class name; when null, BasicXsl picks its default factory.
	 */
	private String className = null;
	
	public TransformerPipeImpl()
	{
	}
	
	public TransformerPipeImpl(String id)
	{
		super( id );
	}

	public String getTransformerFactoryClassname()
	{
		return className;
	}

	public void setTransformerFactoryClassname( String className )
	{
		this.className = className;
	}

	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.pipe.TransformerPipe#getTransformerFactory()
	 */
	public SAXTransformerFactory getTransformerFactory()
	{
		return transformerFactory;
	}

	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.pipe.TransformerPipe#setTransformerFactory(javax.xml.transform.sax.SAXTransformerFactory)
	 */
	public void setTransformerFactory( SAXTransformerFactory factory )
	{
		transformerFactory = factory;
	}

	/**
	 * Only File and InputStream sources give a filter; any other object leaves the result null.
	 * Both branches compile the stylesheet into Templates with the pipe's factory, so the factory
	 * must exist before this is called.
	 */
	private XMLFilter extractFilter( 
				Object object,
				PipelineContext pipelineContext )
			throws PipeException
	{
		XMLFilter filterReader = null;
		if( object instanceof File )
		{
			// Use the XSLT file as the transformation of this filter.
			File xslFile = (File)object;
			// Checked before any parsing, so the error names the stylesheet's absolute path.
			if(!xslFile.exists())
			{
				throw new PipeException(
					"XSLT file doesn't exist: " 
						+ xslFile.getAbsolutePath() );
			}
			try {
				Source source = BasicXsl.getSourceForXSL( object );
				if( null == source )
				{
					throw new PipeException(
						"XSLT produced a NULL javax.xml.transform.Source: " 
							+ xslFile.getAbsolutePath() );
				}
				// newTemplates compiles the stylesheet; a compile failure arrives as
				// TransformerConfigurationException and is rethrown as a PipeException.
				filterReader = new TrAXFilter( transformerFactory, transformerFactory.newTemplates( source ) );
			} catch (TransformerConfigurationException e) {
				throw new PipeException(e);
			} catch (XslException e) {
				throw new PipeException(e);
			}
		}

		else if (object instanceof InputStream)
		{
			try {
				Source source = BasicXsl.getSourceForXSL( object );
				if( null == source )
				{
					throw new PipeException(
						"XSLT produced a NULL javax.xml.transform.Source: " 
							+ object );
				}
				filterReader = new TrAXFilter( transformerFactory, transformerFactory.newTemplates( source ) );
			} catch (TransformerConfigurationException e) {
				throw new PipeException(e);
			} catch (XslException e) {
				throw new PipeException(e);
			}		
		}
		return filterReader;
	}

	/**
	 * Create a filter but not the source.
	 */
	protected XMLFilter createFilter( PipelineContext pipelineContext )
	throws PipeException
	{
		Object object = getSource();
		XMLFilter filterReader = null;

		// Only create a new transformer factory if none has been
		// expressly set.
		
		if( null == transformerFactory )
		{
			// getCaching passes the pipe's caching flag to the factory. Because the field is
			// assigned here, this block runs only while no factory exists.
			try {
				// get which version
				if(null != className)
				{
					transformerFactory =
						(SAXTransformerFactory)BasicXsl.newTransformerFactory( className, getCaching() );
				} else {
					transformerFactory =
						(SAXTransformerFactory)BasicXsl.newTransformerFactory( getCaching() );
				}
			} catch (XslException e1) {
				throw new PipeException(e1);
			}
		}

		if( object instanceof PipeParamRef )
		{
			String paramName = ((PipeParamRef)object).getName();
			try {
				object = pipelineContext.getParameter(
							paramName );
				// A missing parameter is not an error here; a RuntimeFilter carrying the parameter
				// name is returned instead.
				if(null == object)
				{
					// the parameter is not set yet, so put in a
					// RuntimeFilter for it
					filterReader = new RuntimeFilter( paramName );
				} else {
					filterReader = 
						extractFilter( object, pipelineContext );
				}				
			} catch (Exception e) {
				throw new PipeException(e);
			}
		}	
		else
		{
			filterReader = 
				extractFilter( object, pipelineContext );
		}
		
		return filterReader;
	}

	public String toString()
	{
		return "TransformerPipeImpl: " + super.toString()
			+ "\nsource: " + getSource();
	}
}
