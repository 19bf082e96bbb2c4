/*
 * Runs a pooled chain of SAX readers as one pipeline: execute links the filter array into a parent
 * chain, gives the first link a source reader, and parses through the last link. Each run stores a
 * context tied to the manager, then resets every filter and hands it that context. A caller's
 * final filter can be appended before parsing. If the caller gives no reader and the first filter
 * is not a generator, a reader is borrowed from a shared pool and returned after the parse, even
 * when it fails. finished and invalidate hand this object back to, or drop it from, the pool set
 * by setPipelinePool, so that pool must be set first.
 */
package com.esri.csw.xml.pipeline;

import com.esri.csw.util.xml.XMLReaderPool;
import com.esri.csw.xml.pipeline.filter.FilterTrace;
import com.esri.csw.xml.pipeline.filter.PipelineFilter;
import com.esri.csw.xml.pipeline.filter.PipelineGenerator;
import com.esri.csw.xml.pipeline.filter.ResetFilter;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xalan.transformer.TrAXFilter;
import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

public class PipelineExeImpl implements PipelineExe {
    private static final Logger log = Logger.getLogger(PipelineExeImpl.class.getName());
	private PipelineContext context;

	/**
	 *  Filter array for use by this pipeline. Each entry should be unique per
	 *  pipeline instance.
	 *
	 */
    private XMLReader[] filters = null;

	/**
	 * Source handed to parse; when null, _execute calls parse with a string argument instead.
	 */
	private InputSource is;
	private String ID;
	private PipelineManager manager;

    /**
     * Pipeline pool from which this pipeline is borrowed.
     */
	private PipelinePool pipelinePool;
	/**
	 * Looked up only on the first run that needs a borrowed reader, then kept for later runs.
	 */
	private XMLReaderPool pool;


	public PipelineExeImpl(PipelineManager manager) {
		this.manager=manager;
	}
    public final PipelineContext getContext() {
		return this.context;
	}
    public final void setID(String id) {
		ID = id;
	}
    public final String getID() {
		return ID;
	}
    public final void setPipelinePool(PipelinePool pipelinePool) {
		this.pipelinePool = pipelinePool;
	}
    public final void finished() {
		pipelinePool.returnPipeline(this);
	}
    /**
     * Any failure from the pool is rethrown unchecked, so callers need not declare it.
     */
    public final void invalidate() {
        try {
            this.pipelinePool.invalidatePipeline(this);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
	}
    /**
     * Traces from the last filter, since it is the one whose parse drives the whole chain.
     */
    public final void printFilterTrace(){
        FilterTrace.printFilterTrace(this.filters[this.filters.length-1]);
    }
    public final void printFilterTrace(Writer writer) throws IOException {
        FilterTrace.printFilterTrace(writer,this.filters[this.filters.length-1]);

    }
	public final void execute(PipelineContext context) throws PipelineException {
		execute(null, context, null);
	}
	public final void execute() throws PipelineException {
		execute(null, null, null);
	}
	/**
	 *  Execute the pipeline.
	 *
	 * @param  reader                         Incoming SAX event source for the
	 *      first filter element; if null, a pooled reader is used unless the
	 *      first filter is a generator
	 * @param  context                        Values passed on to the filters
	 *      of the pipeline
	 * @exception  PipelineException
	 *      if anything goes wrong.
	 */
	public final void execute(XMLReader reader, PipelineContext context) throws PipelineException {
		execute(reader,context,null);
	}

	public void execute(PipelineContext context, XMLFilter finalFilter) throws PipelineException {
		execute(null,context,finalFilter);
	}

	/**
	 * The context is kept after the run, so getContext returns the one used last.
	 */
	public void execute(XMLReader reader, PipelineContext context, XMLFilter finalFilter) throws PipelineException {
		if (null == context){
			context = new PipelineContext(this.manager);
		}
        else {
			context.setPipelineManager(this.manager);
		}
        this.context=context;

		boolean returnToPool=false;
		XMLReader lastFilter=null;
		XMLReader nxtFilter=null;

        for (int i=0; i<this.filters.length;i++){
             nxtFilter=this.filters[i];
             if (null==nxtFilter){
                 // A null slot leaves the chain unusable, so the pipeline is removed from its pool
                 // before the failure is thrown.
                 invalidate(); throw new PipelineException("Filter #"+i+": in "+this.toString()+" was null!");
            }
            if (0==i){
                // A generator makes its own events, so it is given no upstream reader.
                if (null==reader&&!(nxtFilter instanceof PipelineGenerator)){
                    if (null==pool) pool=XMLReaderPool.getXMLReaderPool();
                    returnToPool=true;
                    reader=pool.borrowXMLReader();
                }
                if (null!=reader&&nxtFilter instanceof XMLFilter){
                    ((XMLFilter)nxtFilter).setParent(reader);
                }
            }

            //ensure a clean reset before every document
			if (nxtFilter instanceof ResetFilter){
				((ResetFilter)nxtFilter).reset();
			}
			if (nxtFilter instanceof TrAXFilter){
			}
			if (nxtFilter instanceof PipelineFilter){
			   ((PipelineFilter)nxtFilter).setPipelineContext(context);
			}

            context.setTransformerParameters(nxtFilter);

			//Parent the filter
            if (lastFilter!=null&&nxtFilter instanceof XMLFilter){
                ((XMLFilter)nxtFilter).setParent(lastFilter);
            }
            // Each filter becomes the parent of the next, so after the loop nxtFilter is the tail
            // and parsing it pulls events through every earlier link.
            lastFilter=nxtFilter;
        }

        // The caller's filter is chained after the tail and becomes what gets parsed; it is
        // neither reset nor given the context.
        if (null!=finalFilter){
            finalFilter.setParent(nxtFilter);
            nxtFilter = finalFilter;
        }
        try{
            _execute(nxtFilter);
        }finally{
             // returnToPool is set only when this method borrowed the reader, so a caller's reader
             // never goes into the pool.
             if(returnToPool) pool.returnXMLReader(reader);
        }
	}
	private void _execute(XMLReader reader) throws PipelineException {
    	if(log.isLoggable(Level.FINE)){
    		log.fine("Prepared pipeline: " + this.ID + "\n");
    	}
        //Run pipeline
    	try {
			if (null == this.is){
				reader.parse("");
			}
            else {
				reader.parse(this.is);
			}
        }catch ( RuntimeException re ) {
        	// The trace starts at the reader that was parsed, so it covers the whole chain,
        	// including any final filter.
        	log.severe("runtime exception in pipeline: " + this.ID + FilterTrace.getFilterTrace(reader));
            throw re;
        }catch ( Exception e ) {
		   // PipelineExceptions from filters pass through as they are, and other checked
		   // exceptions are wrapped once.
		   if (e instanceof PipelineException){
			   throw (PipelineException)e;
		   }
		   throw new PipelineException(e);
        }
    }
	public InputSource getInputSource() {
		return this.is;
	}
	public void setInputSource(InputSource is) {
		this.is = is;
	}

	/**
	 * Give this pipeline the given filter array to use. Note, this pipeline
	 * should own this array exclusively, no other pipeline should also use it.
	 */
	 public void setFilterArray(XMLReader[] filterArray) {
		this.filters=filterArray;

	}
}
