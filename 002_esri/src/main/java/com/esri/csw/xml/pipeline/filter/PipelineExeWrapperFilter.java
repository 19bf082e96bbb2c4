package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.pipeline.PipelineExe;

import java.io.IOException;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public class PipelineExeWrapperFilter extends PipelineGeneratorBase {

    // -----------------------------------------------------
    // instance data
    // -----------------------------------------------------

	private final PipelineExe pipelineExe;

	public PipelineExeWrapperFilter(PipelineExe paramPipelineExe) {
		pipelineExe = paramPipelineExe;
	}

	// -----------------------------------------------------
    // here are implementations of the PipelineGeneratorBase
	// -----------------------------------------------------

	/**
	 * @throws SAXException
	 * @throws IOException
	 * @see com.esri.csw.xml.pipeline.filter.PipelineGenerator#parse()
	 */
	public void parse() throws SAXException, IOException {
        // does nothing; the work starts in startDocument
	}

	//  -----------------------------------------------------
    //  here are implementations of the ContentHandler methods 
    //  -----------------------------------------------------

    public void setDocumentLocator(Locator locator) {
        // ignore
    }

	// -----------------------------------------------------
    // overrides PipelineFilterBase
	// -----------------------------------------------------
    /**
     * sets up and starts the pipeline
     */
    public void startDocument() throws SAXException {

        // set up a dummy workhorse
        XMLFilterImpl pu = new XMLFilterImpl();
        // The helper sends its events to this filter's own handler and reports this filter as its
        // parent, so the executed pipeline's output joins this chain.
        pu.setContentHandler(this.getContentHandler());
        pu.setParent(this);

        try {
        	// execute the shell pipeline
            pipelineExe.execute(this,getPipelineContext(),pu);

            // Our own startDocument goes downstream only after execute returns; finished runs even
            // if execute or the forward throws.
            super.startDocument();

        } finally {
        	// stop the shell pipeline
            pipelineExe.finished();
        }

    }

}
