/*
 * Pipeline generator that reads the HTTP request from the "httpRequest" context parameter and has
 * a GETMessageGenerator write it as CSW request SAX events, using itself as the output handler.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.csw.xml.pipeline.filter.PipelineGeneratorBase;
import com.esri.ogc.ows.ExceptionReport;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.SAXException;

public class GETRequestGenerator extends PipelineGeneratorBase {
    /**
     * Chosen through GETMessageGenerator.newInstance when this generator is constructed.
     */
    private final GETMessageGenerator gen =
        GETMessageGenerator.newInstance();

    /**
     * Creator
     */
    public GETRequestGenerator() {
        super();
    }

    public void parse() throws SAXException {
        HttpServletRequest request =
            (HttpServletRequest)getPipelineContext().getParameter("httpRequest");

        if (null == request) {
            super.throwPipelineException("Expecting parameter \"httpRequest\" to be set for RequestGenerator.");
        }

        try {
            this.gen.writeRequest(request, this);
        } catch (ExceptionReport e) {
            // Exception reports from the message generator are rethrown as pipeline exceptions.
            throwPipelineException(e);
        }
    }
}
