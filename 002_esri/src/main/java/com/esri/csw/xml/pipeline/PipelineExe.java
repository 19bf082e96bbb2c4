package com.esri.csw.xml.pipeline;

import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
	The PipelineExe interface is an executable pipeline.
 */
public interface PipelineExe {

	/**
	Execute the pipeline. The input is provided by the caller.
	@param in a SAX XMLReader for a document
	@param context the pipeline context
	@param errorHandler a filter for error handling
	 */
	public void execute (XMLReader in, PipelineContext context, XMLFilter errorHandler) throws PipelineException;
	
	/**
	Execute the pipeline.
	@param context the pipeline context
	@param errorHandler a filter for error handling
	 */
	 
	public void execute (PipelineContext context, XMLFilter errorHandler) throws PipelineException;

	public void execute (XMLReader in, PipelineContext context) throws PipelineException;	
	
	public void execute (PipelineContext context) throws PipelineException;	
	
	public void execute () throws PipelineException;
	
	/**
	 * The input source that the no-reader execute overloads read from.
	 */
	public InputSource getInputSource ();

	public void setInputSource (InputSource s);

	/**
	 * The pool that is expected to take this pipeline back when it is finished.
	 */
	public void setPipelinePool (PipelinePool pool);
	
	/**
	 * Ends one use of the pipeline.
	 */
	public void finished ();
	
	/**
	 * Marks the pipeline as unusable.
	 */
	public void invalidate ();

     public void setID (String id);

     public String getID () ;

    /**
     * The context of the current or most recent execution.
     */
    public PipelineContext getContext ();

}
