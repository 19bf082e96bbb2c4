package com.esri.csw.xml.pipeline;

import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * 
 *  Proxy for a pipeline exe that is fetched lazily from the PipelineManager
 *  (via requirePipeline and getExePipeline) when the proxy is first used.
 *  finished() releases the underlying exe; it is fetched again the next
 *  time the proxy is used.
 * 
 */
public class PipelineExeProxy implements PipelineExe {
	private final PipelineManager manager;
	private final String pipelineID;
	private PipelineExe underlyingExe = null;

	public PipelineExeProxy(PipelineManager manager, String pipelineID) {
		this.manager = manager;
		this.pipelineID = pipelineID;
	}
	public static PipelineExe createProxy(PipelineManager manager, String pipelineID){
		 return new PipelineExeProxy(manager,pipelineID);
	 }
	public PipelineExe createProxy(String pipelineID){
		 return new PipelineExeProxy(manager,pipelineID);
	 }

	
	/**
	 * Loads the pipeline and fetches an exe only when none is held, so every call between two
	 * finished() calls uses the same exe.
	 */
	private void ensureExe() throws PipelineException {
		if (null == underlyingExe){
			this.manager.requirePipeline(this.pipelineID);
			this.underlyingExe = this.manager.getExePipeline(this.pipelineID);
		}
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#execute(org.xml.sax.XMLReader, com.esri.csw.xml.pipeline.PipelineContext, org.xml.sax.XMLFilter)
	 */
	public void execute(XMLReader reader, PipelineContext context, XMLFilter finalFilter) throws PipelineException {
		ensureExe();
		this.underlyingExe.execute(reader, context, finalFilter);
		
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#execute(com.esri.csw.xml.pipeline.PipelineContext, org.xml.sax.XMLFilter)
	 */
	public void execute(PipelineContext context, XMLFilter finalFilter) throws PipelineException {
		ensureExe();
		this.underlyingExe.execute(context, finalFilter);
		
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#execute(org.xml.sax.XMLReader, com.esri.csw.xml.pipeline.PipelineContext)
	 */
	public void execute(XMLReader reader, PipelineContext context) throws PipelineException {
		ensureExe();
		this.underlyingExe.execute(reader, context);
		
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#execute(com.esri.csw.xml.pipeline.PipelineContext)
	 */
	public void execute(PipelineContext context) throws PipelineException {
		ensureExe();
		this.underlyingExe.execute(context);
		
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#execute()
	 */
	public void execute() throws PipelineException {
		ensureExe();
		this.underlyingExe.execute();
		
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#getInputSource()
	 */
	public InputSource getInputSource() {
		//the proxy only forwards the input source, it does not keep it
		return null;
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#setInputSource(org.xml.sax.InputSource)
	 */
	public void setInputSource(InputSource source) {
		try {

			// Setting the input source also fetches the exe, so the source stays with that exe
			// until finished().
			ensureExe();

			this.underlyingExe.setInputSource(source);
		} catch (PipelineException e) {
			// The interface method declares no checked exception, so a failed fetch is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}

	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#setPipelinePool(com.esri.csw.xml.pipeline.PipelinePool)
	 */
	public void setPipelinePool(PipelinePool pool) {
		//not used by the proxy
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#finished()
	 */
	public void finished() {
		// Releases the held exe and clears it, so the next use fetches a fresh one; calling this
		// twice does nothing the second time.
		if (null != underlyingExe) {
			underlyingExe.finished();
			this.underlyingExe = null;
		}
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#invalidate()
	 */
	public void invalidate() {
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#setID(java.lang.String)
	 */
	public void setID(String id) {
		//the ID of a proxy is fixed by its pipeline ID
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#getID()
	 */
	public String getID() {
		// Gives the held exe's ID when one is held, else the pipeline ID this proxy was made with.
		if (null!=underlyingExe){
			return underlyingExe.getID();
		}
		return this.pipelineID;
	}
	/* (non-Javadoc)
	 * @see com.esri.csw.xml.pipeline.PipelineExe#getContext()
	 */
	public PipelineContext getContext() {
		// Null until the exe has been fetched, and again after finished().
		if (null!=underlyingExe){
			return underlyingExe.getContext();
		}
		return null;
	}


}
