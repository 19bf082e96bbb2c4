package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.PipelineException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * <p>Defines methods common to all <code>PipelineFilter</code> classes in the
 * pipeline. Primarily, <code>PipelineFilter</code>
 * instances that need to communicate with the pipeline's <code>PipelineContext</code>
 * will want to implement the 
 * {@link PipelineFilter PipelineFilter}
 * interface.
 * </p>
 * <p>Runtime exceptions raised by the SAX events are recorded on the
 * pipeline context before being rethrown.</p>
 */
public abstract class PipelineFilterBase extends XMLFilterImpl implements PipelineFilter {

    // -----------------------------------------------------
    // ----- instance data
    // -----------------------------------------------------

    private PipelineContext pipelineContext;

    private String name;
    
    protected  PipelineFilterBase() {
    	super();
    }

    // -----------------------------------------------------
    // providing convenience methods for managing exceptions
    // -----------------------------------------------------
    /**
     * Convenience method for handling the appropriate exception
     * reference. Sets the appropriate context exception setting and
     * effectively casts the type for the throws clause.
     *
     * @param e a subclass of Exception.
     */
    protected final void throwPipelineException(Exception e) throws SAXException {
        // Each branch records the exception on the context before rethrowing; checked exceptions
        // other than SAX ones are wrapped in a SAXException.
        if (e instanceof PipelineException) {
            getPipelineContext().setException(e);
            throw(PipelineException) e;
        }
        else if (e instanceof SAXException) {
            getPipelineContext().setException(e);
            throw(SAXException) e;
        }
        else {
            getPipelineContext().setException(e);
            throw new SAXException(e);
        }
    }

    /**
     * <p>Creates a new PipelineException to be thrown as a result
     * of an well-defined application error. See
     * {@link #throwPipelineException(Exception)}
     * for its SAX-specific use. This convenience is for non-SAX-specific
     * use.</p>
     *
     * <p>Set as the exception on the pipeline context, then throws the
     * PipelineException instance.</p>
     *
     * @param msg a description of the pipeline exception.
     */
    protected final void throwPipelineException(String msg) throws PipelineException {
        // Recorded on the context before it is thrown, so the context holds the failure even if
        // the throw is caught further up.
        PipelineException pe = new PipelineException(msg);
        getPipelineContext().setException(pe);
        throw pe;
    }


    // -----------------------------------------------------
    // ----- other methods
    // -----------------------------------------------------

    public final String getName() {
        return name;
    }

    public final void setName(String s) {
        name = s;
    }


    // -----------------------------------------------------
    // ----- implement PipelineFilter
    // -----------------------------------------------------
    public final PipelineContext getPipelineContext() {
        return pipelineContext;
    }

    public final void setPipelineContext(PipelineContext pc) {
        pipelineContext = pc;
    }

    // -----------------------------------------------------
    // ----- implement ContentHandler
    // -----------------------------------------------------

    public void startDocument() throws SAXException {
        try {
            super.startDocument();
        }
        catch (RuntimeException ex) {
            // The context must be set before any SAX event arrives, or this recording step itself
            // fails with a null context.
            getPipelineContext().setException(ex);
            throw ex;
        }
    }
    public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException {
        try {
            super.startElement(uri,localName,qName,attributes);
        }
        catch (RuntimeException ex) {
            getPipelineContext().setException(ex);
            throw ex;
        }
    }
    public void endElement(String uri,String localName,String qName) throws SAXException {
        try {
            super.endElement(uri,localName,qName);
        }
        catch (RuntimeException ex) {
            getPipelineContext().setException(ex);
            throw ex;
        }
    }
    public void endDocument() throws SAXException {
        try {
            super.endDocument();
        }
        catch (RuntimeException ex) {
            getPipelineContext().setException(ex);
            throw ex;
        }
    }
    public void characters(char[] ch,int start,int length) throws SAXException {
        try {
            super.characters(ch,start,length);
        }
        catch (RuntimeException ex) {
            getPipelineContext().setException(ex);
            throw ex;
        }
    }

    public String toString() {
        // With a name set, e.g. "foo", the result is "(foo) " followed by the default string.
        if(null != getName()) {
            return "("+getName()+") "+super.toString();
        }
        return super.toString();
    }

}
