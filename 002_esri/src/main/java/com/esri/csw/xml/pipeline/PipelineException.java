package com.esri.csw.xml.pipeline;

import com.esri.csw.xml.pipeline.filter.FilterTrace;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;

/**
 * Class <b>PipelineException</b> is a general exception that is thrown when a fault in a pipeline occurs. The
 * underlying exception is set as cause. A XMLFilter can be set too to print the trace. See this filter when printing
 * the trace.
 */
public class PipelineException extends SAXException {

    /**
     * The filter is optional; it stays null with the cause-only and message-only constructors.
     */
    private XMLFilter errorFilter = null;

    /**
     * Construct a new exception with the underlying cause exception.
     *
     * @param cause the source of the expeption
     */
    public PipelineException(Exception cause) {
        super(cause);
    }

    /**
     * Construct a new exception with the underlying cause exception.
     *
     * @param cause the source of the expeption
     * @param errorFilter the source of the expeption
     */
    public PipelineException(Exception cause, XMLFilter errorFilter) {
        super(cause);
        setErrorFilter(errorFilter);
    }

    /**
     * Construct a new exception with a message.
     *
     * @param msg the message text for the exception
     */
    public PipelineException(String msg) {
        super(msg);
    }

    /**
     * Construct a new exception with a message.
     *
     * @param msg the exception message text
     * @param cause the cause exception
     */
    public PipelineException(String msg, Exception cause) {
        super(msg, cause);
    }

    /**
     * Construct a new exception with a message.
     *
     * @param msg the message text for the exception
     * @param errorFilter the source of the expeption
     */
    public PipelineException(String msg, XMLFilter errorFilter) {
        super(msg);
        setErrorFilter(errorFilter);
    }

    /**
     * Construct a new exception with a message and a cause.
     *
     * @param msg the message text for the exception
     * @param cause the cause of the exception
     * @param errorFilter the source of the expeption
     */
    public PipelineException(String msg, Exception cause, XMLFilter errorFilter) {
        super(msg, cause);
        setErrorFilter(errorFilter);
    }

    /**
     * Returns the error filter that fired the exception.
     */
    public XMLFilter getErrorFilter() {
        return errorFilter;
    }

    /**
     * Sets the error filter that fired the exception.
     *
     * @param filter the source of the expeption
     */
    protected void setErrorFilter(XMLFilter filter) {
        // Setting a filter prints its trace straight away as a side effect, including during
        // construction.
        errorFilter = filter;
        printFilterTrace();
    }

    /**
     * Prints the trace of all the filters of the XMLReader chain that is in error.
     */
    public final void printFilterTrace() {
        FilterTrace.printFilterTrace(errorFilter);
    }

    /**
     * Prints the trace of all the filters of the XMLReader chain that is in error into the writer passed as argument.
     *
     * @param writer the writer
     */
    public final void printFilterTrace(Writer writer) throws IOException {
        FilterTrace.printFilterTrace(writer, errorFilter);
    }
}
